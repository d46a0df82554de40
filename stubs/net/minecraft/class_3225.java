// Stand-in for Minecraft 1.20.1's ServerPlayerInteractionManager (intermediary class_3225): the
// player's game mode.
package net.minecraft;

public final class class_3225 {
    private class_1934 gameMode = class_1934.field_9215;

    public boolean method_30118(class_1934 mode) {
        boolean changed = gameMode != mode;
        gameMode = mode;
        return changed;
    }

    public class_1934 gameMode() {
        return gameMode;
    }
}
