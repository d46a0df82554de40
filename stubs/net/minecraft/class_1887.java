// Stand-in for Minecraft 1.20.1's Enchantment (intermediary class_1887): just its id.
package net.minecraft;

public final class class_1887 {
    private final class_2960 id;

    public class_1887(String path) {
        this.id = new class_2960("minecraft", path);
    }

    public class_2960 id() {
        return id;
    }
}
