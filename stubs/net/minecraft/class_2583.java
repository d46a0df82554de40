// Stand-in for Minecraft 1.20.1's Style (intermediary class_2583); only the empty style is used.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583();

    private class_2583() {
    }
}
