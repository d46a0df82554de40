/*
 * Subclass of AdminButton that adds no drawing or state of its own. Both the constructor and the
 * static factory pass every argument unchanged to AdminButton.
 */
package com.kf.aiadmin.client.gui.components;

import net.minecraft.class_4185;

/** Knopf im Stil von {@link AdminButton}, Akzent ueber {@link AdminButton#accent}. */
public class AdminActionButton extends AdminButton {

    public AdminActionButton(int x, int y, int w, int h, String[] icon, String title, String subtitle, class_4185.class_4241 onPress) {
        super(x, y, w, h, icon, title, subtitle, onPress);
    }

    public static AdminActionButton of(int x, int y, int w, int h, String[] icon, String title, String subtitle, class_4185.class_4241 onPress) {
        return new AdminActionButton(x, y, w, h, icon, title, subtitle, onPress);
    }
}
