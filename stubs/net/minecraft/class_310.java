// Stand-in for Minecraft 1.20.1's MinecraftClient (intermediary class_310): the open screen, the
// local player, the game folder, a fixed-width font, resource packs, resources, textures and a
// task queue that the example game's loop runs. The window opens at 640x360 GUI pixels.
package net.minecraft;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public class class_310 implements Executor {
    public static final int WIDTH = 640;
    public static final int HEIGHT = 360;

    private static class_310 instance;

    public class_437 field_1755;
    private int width = WIDTH;
    private int height = HEIGHT;
    public final class_746 field_1724;
    public final File field_1697;
    public final class_327 field_1772 = new class_327();
    private final class_3283 resourcePacks;
    private final class_3300 resources = new class_3300();
    private final class_1060 textures = new class_1060();
    private final class_1144 sounds = new class_1144();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310(File runDirectory, class_746 player) {
        this.field_1697 = runDirectory;
        this.field_1724 = player;
        this.resourcePacks = new class_3283(runDirectory.toPath().resolve("resourcepacks"));
        this.resourcePacks.method_14445();
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }

    /** Host side: the window takes a new size, and the open screen is laid out again for it. */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        if (field_1755 != null) {
            field_1755.init(this, width, height);
        }
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public class_3283 method_1520() {
        return resourcePacks;
    }

    /** Reloads the resources from the selected packs. */
    public CompletableFuture<Void> method_1521() {
        resourcePacks.method_14445();
        return CompletableFuture.completedFuture(null);
    }

    public class_3300 method_1478() {
        return resources;
    }

    public class_1060 method_1531() {
        return textures;
    }

    /** Runs the task on the client thread, at the next turn of the loop. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Host side: runs the queued tasks, including those they queue. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    public class_1144 soundManager() {
        return sounds;
    }
}
