// Stand-in for Minecraft 1.20.1's MinecraftServer: the overworld and the Nether, a player list and a
// task queue that the example game's loop runs.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final class_3218 overworld = new class_3218(class_1937.field_25179);
    private final class_3218 nether = new class_3218(class_1937.field_25180);
    private final List<class_3222> everyone = new ArrayList<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_3324 method_3760() {
        return playerManager;
    }

    public String method_3818() {
        return "A Minecraft Server";
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return key == class_1937.field_25179 ? overworld : key == class_1937.field_25180 ? nether : null;
    }

    /** Runs the task on the server thread, at the next turn of the loop. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Host side: runs the queued tasks, including those they queue. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    /** Host side: a player joins at the given position. */
    public class_3222 join(String name, int opLevel, double x, double y, double z) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name);
        class_3222 player = new class_3222(this, overworld, profile, opLevel);
        player.method_5808(x, y, z, 0f, 0f);
        playerManager.method_14571().add(player);
        everyone.add(player);
        return player;
    }

    /** Host side: every player that joined, kicked ones included. */
    public List<class_3222> everyone() {
        return everyone;
    }
}
