// Stand-in for Minecraft 1.20.1's Block (intermediary class_2248): an id and one default state.
package net.minecraft;

public final class class_2248 {
    private final class_2960 id;
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(String path) {
        this.id = new class_2960("minecraft", path);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public class_2960 id() {
        return id;
    }
}
