// Stand-in for Minecraft 1.20.1's TextFieldWidget (intermediary class_342): one line of editable
// text; typing appends, BACKSPACE deletes the last character.
package net.minecraft;

import java.util.function.BiFunction;

public class class_342 extends class_339 {
    private static final int KEY_BACKSPACE = 259;
    private static final BiFunction<String, Integer, class_5481> PLAIN =
            (string, firstIndex) -> class_5481.method_30747(string, class_2583.field_24360);

    private final class_327 font;
    private String text = "";
    private int maxLength = 32;
    private boolean drawsBackground = true;
    private class_2561 placeholder;
    private BiFunction<String, Integer, class_5481> renderTextProvider = PLAIN;
    private int editableColor = 0xFFE0E0E0;
    private int ticks;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1854(BiFunction<String, Integer, class_5481> renderTextProvider) {
        this.renderTextProvider = renderTextProvider != null ? renderTextProvider : PLAIN;
    }

    public void method_1868(int color) {
        this.editableColor = color;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_1882() {
        return text;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    public void method_1865() {
        ticks++;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_25370() || !field_22763) {
            return false;
        }
        // Every char from space up is appended, including the section sign and DEL. Minecraft's
        // text field rejects those two and inserts at a movable cursor instead.
        if (chr >= ' ' && text.length() < maxLength) {
            text += chr;
        }
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only BACKSPACE is handled in this stub. Minecraft's text field also handles arrow keys,
        // Delete, Home, End, and the copy, cut, paste and select-all shortcuts.
        if (!method_25370() || keyCode != KEY_BACKSPACE) {
            return false;
        }
        if (!text.isEmpty()) {
            text = text.substring(0, text.length() - 1);
        }
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A hit only returns true, and focus is set by the screen stub. Unlike Minecraft, the
        // click does not move the cursor to where it lands.
        return isMouseOver(mouseX, mouseY);
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        int x = method_46426();
        int y = method_46427();
        if (drawsBackground) {
            graphics.method_25294(x - 1, y - 1, x + field_22758 + 1, y + field_22759 + 1, 0xFFA0A0A0);
            graphics.method_25294(x, y, x + field_22758, y + field_22759, 0xFF000000);
        }
        int textX = x + 4;
        int textY = y + (field_22759 - 8) / 2;
        if (text.isEmpty() && !method_25370() && placeholder != null) {
            graphics.method_51433(font, placeholder.getString(), textX, textY, 0xFF707070, false);
            return;
        }
        // Only the end of a long text fits; the cursor always stands at the end.
        int fits = Math.max(1, (field_22758 - 8) / class_327.CHAR_WIDTH);
        int first = Math.max(0, text.length() - fits);
        String shown = text.substring(first);
        if (!shown.isEmpty()) {
            graphics.method_51430(font, renderTextProvider.apply(shown, first), textX, textY, editableColor, true);
        }
        if (method_25370() && (ticks / 6) % 2 == 0) {
            int cursorX = textX + font.method_1727(shown);
            graphics.method_25294(cursorX, textY - 1, cursorX + 1, textY + 9, editableColor);
        }
    }
}
