// Stand-in for Minecraft 1.20.1's EnchantmentHelper (intermediary class_1890).
package net.minecraft;

import java.util.Map;

public final class class_1890 {
    private class_1890() {
    }

    /** Replaces the stack's enchantments with the given ones. */
    public static void method_8214(Map<class_1887, Integer> enchantments, class_1799 stack) {
        stack.enchantments().clear();
        stack.enchantments().putAll(enchantments);
    }
}
