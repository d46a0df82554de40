/*
 * Bitmap icons, each stored as strings of characters and drawn by filling one rectangle per 'o'
 * cell. draw walks each row and column and fills a square of scale by scale pixels at that cell's
 * offset, so a glyph at scale 1 covers an 8x8 area with its top-left corner at (x, y). Any other
 * character leaves a gap. Because the loops use each glyph's own row count and row length, rows
 * that are shorter or longer than eight are drawn as they are.
 */
package com.kf.aiadmin.client.gui.components;

import net.minecraft.class_332;

/**
 * 8x8-Pixelsymbole. Jede Zeile ist ein String, {@code 'o'} markiert einen gefuellten Punkt.
 */
public final class AdminIcons {

    private AdminIcons() {
    }

    /**
     * Rows run top to bottom and columns left to right. Every glyph here has eight rows of eight
     * characters, and most leave the bottom row empty.
     */
    public static final String[] GIVE = {
            "...oo...",
            "...oo...",
            "oooooooo",
            "oooooooo",
            "...oo...",
            "...oo...",
            "........",
            "........"
    };

    public static final String[] TELEPORT = {
            "...oo...",
            "..oooo..",
            ".oooooo.",
            "........",
            ".oooooo.",
            "..oooo..",
            "...oo...",
            "........"
    };

    public static final String[] GAMEMODE = {
            "...oo...",
            ".oooooo.",
            "oo.oo.oo",
            "oooooooo",
            "oo.oo.oo",
            ".oooooo.",
            "...oo...",
            "........"
    };

    public static final String[] KICK = {
            "....o...",
            "....oo..",
            "oooooooo",
            "oooooooo",
            "....oo..",
            "....o...",
            "........",
            "........"
    };

    public static final String[] BIOME = {
            "...oo...",
            "..oooo..",
            ".oooooo.",
            "..oooo..",
            "...oo...",
            "...oo...",
            "...oo...",
            "........"
    };

    public static final String[] LOCATION = {
            "..oooo..",
            ".oooooo.",
            ".oooooo.",
            ".oooooo.",
            "..oooo..",
            "...oo...",
            "...oo...",
            "........"
    };

    public static final String[] MODS = {
            "........",
            ".oo..oo.",
            ".oo..oo.",
            "........",
            ".oo..oo.",
            ".oo..oo.",
            "........",
            "........"
    };

    public static final String[] HELP = {
            "..oooo..",
            ".o....o.",
            "......o.",
            "....oo..",
            "....o...",
            "........",
            "....o...",
            "........"
    };

    public static final String[] SETTINGS = {
            "..o.....",
            "ooooooo.",
            "..o.....",
            "........",
            ".....o..",
            "ooooooo.",
            ".....o..",
            "........"
    };

    public static final String[] TRASH = {
            "..oooo..",
            ".oooooo.",
            "..o..o..",
            ".oooooo.",
            ".oooooo.",
            ".oooooo.",
            "..oooo..",
            "........"
    };

    /**
     * CLOSE is the only glyph that fills the bottom row, so it reaches the lower edge of the 8x8
     * box.
     */
    public static final String[] CLOSE = {
            "o......o",
            ".o....o.",
            "..o..o..",
            "...oo...",
            "...oo...",
            "..o..o..",
            ".o....o.",
            "o......o"
    };

    public static final String[] SEND = {
            "........",
            "...o....",
            "...oo...",
            "ooooooo.",
            "ooooooo.",
            "...oo...",
            "...o....",
            "........"
    };

    public static final String[] CHECK = {
            "........",
            ".......o",
            "......oo",
            "o....oo.",
            "oo..oo..",
            ".oooo...",
            "..oo....",
            "........"
    };

    public static final String[] CROSS = {
            "oo....oo",
            ".oo..oo.",
            "..oooo..",
            "...oo...",
            "..oooo..",
            ".oo..oo.",
            "oo....oo",
            "........"
    };

    public static final String[] KEY = {
            "..oo....",
            ".o..o...",
            ".o..o...",
            "..oo....",
            "...o....",
            "...o.o..",
            "...o.o..",
            "........"
    };

    public static final String[] GLOBE = {
            "..oooo..",
            ".o.oo.o.",
            ".oooooo.",
            "oo.oo.oo",
            ".oooooo.",
            ".o.oo.o.",
            "..oooo..",
            "........"
    };

    /** Zeichnet {@code glyph} mit {@code scale} Pixeln je Punkt in {@code color}. */
    public static void draw(class_332 graphics, String[] glyph, int x, int y, int scale, int color) {
        // Row maps to the y offset and col to the x offset, each multiplied by scale.
        for (int row = 0; row < glyph.length; row++) {
            String line = glyph[row];
            for (int col = 0; col < line.length(); col++) {
                // Only lowercase 'o' fills a cell.
                if (line.charAt(col) == 'o') {
                    // Example: scale 2, row 1, col 3 fills x+6..x+8 by y+2..y+4, a 2x2 block.
                    graphics.method_25294(x + col * scale, y + row * scale,
                            x + (col + 1) * scale, y + (row + 1) * scale, color);
                }
            }
        }
    }

    /** Kantenlaenge eines Symbols (8 Punkte) in Pixeln. */
    public static int pixelSize(String[] glyph, int scale) {
        // Returns 8 * scale without looking at the glyph, so it matches what draw covers only when
        // the glyph is eight cells in each direction.
        return 8 * scale;
    }
}
