// Stand-in for Minecraft 1.20.1's DrawContext (intermediary class_332): draws fills, outlines,
// text and textures on an image, honouring the scissor, and remembers the texts drawn in the frame.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class class_332 {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final class_1060 textures;
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<String> texts = new ArrayList<>();

    public class_332(int width, int height, class_1060 textures) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.graphics = image.createGraphics();
        this.graphics.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9));
        this.textures = textures;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * The shadow flag is ignored here, while the game draws a drop shadow under the text when it
     * is true.
     */
    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        if (scissors.isEmpty() || scissors.peek().contains(x, y)) {
            texts.add(x + "," + y + " " + text);
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, y + 8);
        return x + font.method_1727(text);
    }

    public int method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        return method_51433(font, text.text(), x, y, color, shadow);
    }

    /** Draws the region (u, v, regionW, regionH) of a texW x texH texture into the rectangle. */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        // A texture that is not registered becomes one solid fill here, while the game draws its
        // missing-texture pattern instead.
        class_1043 registered = textures.get(texture);
        if (registered == null) {
            method_25294(x, y, x + width, y + height, 0xFFF800F8);
            return;
        }
        BufferedImage source = registered.image().image();
        double sx = source.getWidth() / (double) textureWidth;
        double sy = source.getHeight() / (double) textureHeight;
        graphics.drawImage(source, x, y, x + width, y + height, (int) (u * sx), (int) (v * sy),
                (int) ((u + regionWidth) * sx), (int) ((v + regionHeight) * sy), null);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        Rectangle area = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        scissors.push(scissors.isEmpty() ? area : scissors.peek().intersection(area));
        graphics.setClip(scissors.peek());
    }

    public void method_44380() {
        scissors.pop();
        graphics.setClip(scissors.peek());
    }

    /** Host side: the frame drawn so far. */
    public BufferedImage image() {
        return image;
    }

    /** Host side: each text drawn, as "x,y text". */
    public List<String> texts() {
        return texts;
    }
}
