// Stand-in for Minecraft 1.20.1's NativeImage (intermediary class_1011): a decoded PNG.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class class_1011 {
    private final BufferedImage image;

    private class_1011(BufferedImage image) {
        this.image = image;
    }

    public static class_1011 method_4309(InputStream in) throws IOException {
        // ImageIO also decodes JPEG or BMP; NativeImage accepts PNG only.
        BufferedImage image = ImageIO.read(in);
        if (image == null) {
            throw new IOException("Not a readable image");
        }
        return new class_1011(image);
    }

    public BufferedImage image() {
        return image;
    }
}
