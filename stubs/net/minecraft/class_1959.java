// Stand-in for Minecraft 1.20.1's Biome (intermediary class_1959); the plain world has a single one.
package net.minecraft;

public final class class_1959 {
    private class_1959() {
    }
}
