package com.kf.aiadmin.command;

import com.kf.aiadmin.admin.PermissionHelper;
import com.kf.aiadmin.network.AiAdminNetwork;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

/**
 * Registers the {@code /aiadmin} command tree.
 *
 * <p>Only players passing {@link PermissionHelper#hasPermission} may run any subcommand.
 * The root literal carries a {@code requires} predicate so unprivileged
 * players do not even see {@code /aiadmin} in tab-completion.</p>
 */
public final class AiAdminCommand {

    /**
     * Holds only the static register method and is never instantiated.
     */
    private AiAdminCommand() {}

    public static void register(
            CommandDispatcher<class_2168> dispatcher,
            class_7157 registryAccess,
            class_2170.class_5364 environment
    ) {
        // The requires predicate hides the root and every subcommand under it from players who
        // fail the permission check.
        LiteralArgumentBuilder<class_2168> root = class_2170.method_9247("aiadmin")
                .requires(PermissionHelper::hasPermission);

        // Ask the executing player's client to open the AI Admin Companion GUI.
        root.then(class_2170.method_9247("interact")
                .executes(ctx -> {
                    // The permission is checked again inside each executor. A return of 0 makes
                    // the run count as unsuccessful, and 1 counts as success.
                    class_3222 player = ctx.getSource().method_9207();
                    if (!PermissionHelper.hasPermission(player)) {
                        ctx.getSource().method_9213(class_2561.method_43471("aiadmin.permission.denied"));
                        return 0;
                    }
                    // This only sends the open request, and the client opens the GUI itself.
                    AiAdminNetwork.openGuiForPlayer(player);
                    ctx.getSource().method_9226(() -> class_2561.method_43470("Opening AI Admin Companion..."), false);
                    return 1;
                }));

        // Inline usage/help text for anyone with permission.
        root.then(class_2170.method_9247("help")
                .executes(ctx -> {
                    class_3222 player = ctx.getSource().method_9207();
                    if (!PermissionHelper.hasPermission(player)) {
                        ctx.getSource().method_9213(class_2561.method_43471("aiadmin.permission.denied"));
                        return 0;
                    }
                    ctx.getSource().method_9226(() -> class_2561.method_43470(
                            "Commands: give, gamemode, teleport, kick, biome, modlist, help"), false);
                    ctx.getSource().method_9226(() -> class_2561.method_43470(
                            "Type /aiadmin interact for the AI dialogue GUI."), false);
                    return 1;
                }));

        // Register only after every then() call, so the subcommands are part of the registered
        // tree.
        dispatcher.register(root);
    }
}
