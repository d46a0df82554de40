// Stand-in for Minecraft 1.20.1's PlayerInventory (intermediary class_1661): 36 slots.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_1661 {
    private static final int SLOTS = 36;
    private final List<class_1799> stacks = new ArrayList<>();

    /** Moves as much of the stack as fits into the inventory; true when all of it fit. */
    public boolean method_7394(class_1799 stack) {
        int max = stack.item().method_7882();
        for (class_1799 slot : stacks) {
            if (stack.method_7960()) {
                break;
            }
            if (slot.item() == stack.item() && slot.enchantments().equals(stack.enchantments()) && slot.count() < max) {
                int moved = Math.min(max - slot.count(), stack.count());
                slot.setCount(slot.count() + moved);
                stack.setCount(stack.count() - moved);
            }
        }
        while (!stack.method_7960() && stacks.size() < SLOTS) {
            class_1799 slot = new class_1799(stack.item(), Math.min(max, stack.count()));
            slot.enchantments().putAll(stack.enchantments());
            stacks.add(slot);
            stack.setCount(stack.count() - slot.count());
        }
        return stack.method_7960();
    }

    public List<class_1799> stacks() {
        return stacks;
    }
}
