// Stand-in for Minecraft 1.20.1's PlayerEntity (intermediary class_1657): a profile and an
// inventory.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1297 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();

    public class_1657(class_1937 world, GameProfile profile) {
        super(null, world);
        this.profile = profile;
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    /** Drops the stack into the world in front of the player. */
    public void method_7328(class_1799 stack, boolean retainOwnership) {
        class_1299<?> item = class_7923.field_41177.method_17966(new class_2960("minecraft", "item")).orElseThrow();
        class_1297 drop = item.method_5883(method_37908());
        drop.method_5808(method_23317(), method_23318(), method_23321(), 0f, 0f);
        if (method_37908() instanceof class_3218 level) {
            level.method_8649(drop);
        }
        stack.setCount(0);
    }
}
