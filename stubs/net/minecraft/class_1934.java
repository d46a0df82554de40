// Stand-in for Minecraft 1.20.1's GameMode (intermediary class_1934).
package net.minecraft;

import java.util.Locale;

public enum class_1934 {
    /** Survival. */
    field_9215,
    /** Creative. */
    field_9220,
    /** Adventure. */
    field_9216,
    /** Spectator. */
    field_9219;

    public String method_8381() {
        return switch (this) {
            case field_9215 -> "survival";
            case field_9220 -> "creative";
            case field_9216 -> "adventure";
            case field_9219 -> "spectator";
        };
    }

    @Override
    public String toString() {
        return method_8381().toUpperCase(Locale.ROOT);
    }
}
