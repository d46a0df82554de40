// Stand-in for Architectury API's NetworkManager: packets between the example game's client and
// its server in the same process. A packet is handled at the next turn of the receiving side's
// task queue; packets to a player without a client here (or kicked) are dropped.
package dev.architectury.networking;

import dev.architectury.utils.Env;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;

public final class NetworkManager {
    private static final Map<Side, Map<class_2960, NetworkReceiver>> RECEIVERS = new HashMap<>();
    private static class_3222 localPlayer;

    private NetworkManager() {
    }

    public static void registerReceiver(Side side, class_2960 id, NetworkReceiver receiver) {
        RECEIVERS.computeIfAbsent(side, s -> new HashMap<>()).put(id, receiver);
    }

    public static void sendToServer(class_2960 id, class_2540 buf) {
        Consumer<Runnable> server = localPlayer.field_13995::execute;
        deliver(Side.C2S, id, buf, new Context(Env.SERVER, localPlayer, server), server);
    }

    public static void sendToPlayer(class_3222 player, class_2960 id, class_2540 buf) {
        if (player != localPlayer || !player.field_13995.method_3760().method_14571().contains(player)) {
            return;
        }
        class_310 client = class_310.method_1551();
        deliver(Side.S2C, id, buf, new Context(Env.CLIENT, client.field_1724, client::execute), client::execute);
    }

    /** Host side: the server player whose client runs in this process. */
    public static void connect(class_3222 player) {
        localPlayer = player;
    }

    private static void deliver(Side side, class_2960 id, class_2540 buf, PacketContext context,
                                Consumer<Runnable> thread) {
        NetworkReceiver receiver = RECEIVERS.getOrDefault(side, Map.of()).get(id);
        if (receiver != null) {
            thread.accept(() -> receiver.receive(buf, context));
        }
    }

    public enum Side {
        S2C, C2S
    }

    @FunctionalInterface
    public interface NetworkReceiver {
        void receive(class_2540 buf, PacketContext context);
    }

    public interface PacketContext {
        class_1657 getPlayer();

        void queue(Runnable runnable);

        Env getEnvironment();
    }

    private record Context(Env env, class_1657 player, Consumer<Runnable> thread) implements PacketContext {
        @Override
        public class_1657 getPlayer() {
            return player;
        }

        @Override
        public void queue(Runnable runnable) {
            thread.accept(runnable);
        }

        @Override
        public Env getEnvironment() {
            return env;
        }
    }
}
