// Stand-in for Minecraft 1.20.1's ClientPlayerEntity (intermediary class_746): the local player as
// the client sees it.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    public class_746(GameProfile profile) {
        super(null, profile);
    }
}
