// Stand-in for Minecraft 1.20.1's ServerPlayNetworkHandler (intermediary class_3244): the player's
// connection, which can be kicked.
package net.minecraft;

public final class class_3244 {
    private final class_3222 player;
    private String kickReason;

    public class_3244(class_3222 player) {
        this.player = player;
    }

    /** Disconnects the player with the reason; the player leaves the server's player list. */
    public void method_14367(class_2561 reason) {
        kickReason = reason.getString();
        player.field_13995.method_3760().method_14571().remove(player);
    }

    public String kickReason() {
        return kickReason;
    }
}
