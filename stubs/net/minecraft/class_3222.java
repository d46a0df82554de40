// Stand-in for Minecraft 1.20.1's ServerPlayerEntity (intermediary class_3222): a player on the
// plain server, with an operator level, a game mode and a connection.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public final class_3225 field_13974 = new class_3225();
    public final class_3244 field_13987 = new class_3244(this);
    private int opLevel;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile, int opLevel) {
        super(world, profile);
        this.field_13995 = server;
        this.opLevel = opLevel;
    }

    public boolean method_5687(int level) {
        return opLevel >= level;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    /** Moves the player into that world, at the position and rotation given. */
    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        setWorld(world);
        method_5808(x, y, z, yaw, pitch);
    }

    public int opLevel() {
        return opLevel;
    }

    /** Host side: what /op and /deop change. */
    public void setOpLevel(int opLevel) {
        this.opLevel = opLevel;
    }
}
