// Stand-in for Minecraft 1.20.1's EntityType (intermediary class_1299): creates plain entities of
// its type.
package net.minecraft;

public final class class_1299<T extends class_1297> {
    private final class_2960 id;

    public class_1299(String path) {
        this.id = new class_2960("minecraft", path);
    }

    @SuppressWarnings("unchecked")
    public T method_5883(class_1937 world) {
        return (T) new class_1297(this, world);
    }

    public class_2960 id() {
        return id;
    }
}
