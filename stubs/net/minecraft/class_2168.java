// Stand-in for Minecraft 1.20.1's ServerCommandSource (intermediary class_2168): who runs a
// command; feedback goes to the given chat output.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class class_2168 {
    private final class_3222 player;
    private final int level;
    private final Consumer<String> chat;

    public class_2168(class_3222 player, int level, Consumer<String> chat) {
        this.player = player;
        this.level = level;
        this.chat = chat;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /**
     * broadcastToOps is ignored here, while the game also relays the feedback to the other
     * operators when it is true.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        chat.accept(feedback.get().getString());
    }

    public void method_9213(class_2561 message) {
        chat.accept(message.getString());
    }
}
