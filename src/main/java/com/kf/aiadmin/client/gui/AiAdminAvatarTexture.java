package com.kf.aiadmin.client.gui;

import com.kf.aiadmin.AiAdminMod;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;

/**
 * Registers the companion avatar image as a dynamic texture so any
 * AI Admin screen can draw the actual artwork.
 *
 * Where the image lives
 * ---------------------
 *   assets/ai_admin/textures/gui/ai_admin_avatar.png
 *
 * If the file is missing, {@link #isLoaded()} stays false.
 */
public final class AiAdminAvatarTexture {

    public static final class_2960 AVATAR =
            new class_2960("ai_admin", "textures/gui/ai_admin_avatar.png");

    private static boolean loaded = false;

    private AiAdminAvatarTexture() {}

    /**
     * Reads the PNG from the resource manager and uploads it as a dynamic
     * texture. Safe to call every frame - does no work after first success.
     */
    public static void ensureLoaded() {
        // Nothing is repeated once the texture is registered, which makes calling this every frame
        // cheap.
        if (loaded) return;
        class_310 mc = class_310.method_1551();
        try {
            Optional<class_3298> res = mc.method_1478().method_14486(AVATAR);
            // A missing resource returns without setting the flag, so every later call looks the
            // file up again.
            if (res.isEmpty()) return;
            try (InputStream in = res.get().method_14482()) {
                class_1011 img = class_1011.method_4309(in);
                class_1043 tex = new class_1043(img);
                mc.method_1531().method_4616(AVATAR, tex);
                // Set only after the texture is registered, so a failed read leaves the next call
                // free to retry.
                loaded = true;
            }
        } catch (IOException e) {
            // The failure is logged and loaded stays false; called once per frame, this retries
            // and logs again each time.
            AiAdminMod.LOGGER.warn("Could not load AI Admin avatar from {}", AVATAR, e);
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
