// Stand-in for Minecraft 1.20.1's NativeImageBackedTexture (intermediary class_1043).
package net.minecraft;

public final class class_1043 {
    private final class_1011 image;

    public class_1043(class_1011 image) {
        this.image = image;
    }

    public class_1011 image() {
        return image;
    }
}
