// Stand-in for Minecraft 1.20.1's Direction (intermediary class_2350): the four horizontal facings.
package net.minecraft;

import java.util.Locale;

public enum class_2350 {
    SOUTH(0, 1), WEST(-1, 0), NORTH(0, -1), EAST(1, 0);

    private final int offsetX;
    private final int offsetZ;

    class_2350(int offsetX, int offsetZ) {
        this.offsetX = offsetX;
        this.offsetZ = offsetZ;
    }

    /** The facing of a yaw in degrees; yaw 0 looks south (+Z). */
    public static class_2350 fromYaw(float yaw) {
        return values()[Math.floorMod((int) Math.floor(yaw / 90.0 + 0.5), 4)];
    }

    public int method_10148() {
        return offsetX;
    }

    public int method_10165() {
        return offsetZ;
    }

    public String method_10151() {
        return name().toLowerCase(Locale.ROOT);
    }
}
