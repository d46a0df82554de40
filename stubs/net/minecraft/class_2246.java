// Stand-in for Minecraft 1.20.1's Blocks (intermediary class_2246): the blocks the mod builds with.
package net.minecraft;

public final class class_2246 {
    /** Stone. */
    public static final class_2248 field_10340 = new class_2248("stone");
    /** Cobblestone. */
    public static final class_2248 field_10445 = new class_2248("cobblestone");
    /** Bricks. */
    public static final class_2248 field_10104 = new class_2248("bricks");
    /** Sandstone. */
    public static final class_2248 field_9979 = new class_2248("sandstone");

    private class_2246() {
    }
}
