// Stand-in for Minecraft 1.20.1's ItemStack (intermediary class_1799): item, count, enchantments.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    private final class_1792 item;
    private int count;
    private final Map<class_1887, Integer> enchantments = new LinkedHashMap<>();

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * Only the count decides here; the game also treats a stack of air as empty.
     */
    public boolean method_7960() {
        return count <= 0;
    }

    public class_1792 item() {
        return item;
    }

    public int count() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Map<class_1887, Integer> enchantments() {
        return enchantments;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(count + " x " + item.id());
        enchantments.forEach((e, level) -> sb.append(' ').append(e.id()).append('=').append(level));
        return sb.toString();
    }
}
