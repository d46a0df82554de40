// Stand-in for Minecraft 1.20.1's CommandRegistryAccess (intermediary class_7157); nothing in it
// is used.
package net.minecraft;

public final class class_7157 {
}
