// Stand-in for Minecraft 1.20.1's ButtonWidget (intermediary class_4185): a click plays the down
// sound, then presses the button.
package net.minecraft;

import java.util.function.Supplier;

public class class_4185 extends class_339 {
    public static final class_7841 field_40754 = Supplier::get;

    private final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress,
                         class_7841 narration) {
        super(x, y, width, height, message);
        // The narration argument is dropped in this stub, while Minecraft's button keeps it to
        // build its narration.
        this.onPress = onPress;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Draws a flat grey box with its label, where Minecraft draws the button texture, which
        // changes when hovered or disabled.
        graphics.method_25294(method_46426(), method_46427(), method_46426() + field_22758,
                method_46427() + field_22759, 0xFF404040);
        graphics.method_51433(class_310.method_1551().field_1772, method_25369().getString(),
                method_46426() + 4, method_46427() + (field_22759 - 8) / 2, 0xFFFFFFFF, true);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !field_22763 || !isMouseOver(mouseX, mouseY)) {
            return false;
        }
        method_25354(class_310.method_1551().soundManager());
        onPress.onPress(this);
        return true;
    }

    /** What a press does. */
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** How the button's narration is built. */
    public interface class_7841 {
        class_2561 createNarration(Supplier<class_2561> message);
    }
}
