// Stand-in for Minecraft 1.20.1's SoundManager (intermediary class_1144): the stand-in game has no
// sound device, so nothing is played.
package net.minecraft;

public final class class_1144 {
}
