// Stand-in for Minecraft 1.20.1's CommandManager (intermediary class_2170).
package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public final class class_2170 {
    private class_2170() {
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    /** Stand-in for the registration environment (which kind of server registers commands). */
    public enum class_5364 {
        ALL, DEDICATED, INTEGRATED
    }
}
