package com.kf.aiadmin.admin;

import net.minecraft.class_2168;
import net.minecraft.class_3222;

/**
 * Single source of truth for OP/admin authorization.
 *
 * <p>Admin actions are gated on a vanilla operator permission level of at
 * least {@link #REQUIRED_OP_LEVEL}.</p>
 */
public final class PermissionHelper {

    /** Vanilla operator level needed to run admin actions. */
    public static final int REQUIRED_OP_LEVEL = 2;

    private PermissionHelper() {
    }

    /** True if the command source is authorized to run admin actions. */
    public static boolean hasPermission(class_2168 source) {
        // Both overloads use the same level, so changing REQUIRED_OP_LEVEL moves the command check
        // and the player check together.
        return source.method_9259(REQUIRED_OP_LEVEL);
    }

    /** True if the player is an authorized admin. */
    public static boolean hasPermission(class_3222 player) {
        return player.method_5687(REQUIRED_OP_LEVEL);
    }
}
