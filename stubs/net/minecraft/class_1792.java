// Stand-in for Minecraft 1.20.1's Item (intermediary class_1792): an id and a stack size.
package net.minecraft;

public final class class_1792 {
    private final class_2960 id;
    private final int maxCount;

    public class_1792(String path, int maxCount) {
        this.id = new class_2960("minecraft", path);
        this.maxCount = maxCount;
    }

    public int method_7882() {
        return maxCount;
    }

    public class_2960 id() {
        return id;
    }
}
