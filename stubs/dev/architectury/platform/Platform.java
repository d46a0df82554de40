// Stand-in for Architectury API's Platform: the installed mods (each fabric.mod.json on the
// classpath, plus the game) and the game's folders, which the example game sets.
package dev.architectury.platform;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class Platform {
    /**
     * Architectury reports the launched game directory; here it is the relative folder run until
     * setGameFolder.
     */
    private static Path gameFolder = Path.of("run");

    private Platform() {
    }

    public static Collection<Mod> getMods() {
        List<Mod> mods = new ArrayList<>();
        // The game entry is fixed here; Architectury asks the mod loader.
        mods.add(new Installed("minecraft", "Minecraft", "1.20.1"));
        try {
            for (URL url : Collections.list(Platform.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                    mods.add(new Installed(json.get("id").getAsString(), json.get("name").getAsString(),
                            json.get("version").getAsString()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    public static Path getGameFolder() {
        return gameFolder;
    }

    public static Path getConfigFolder() {
        return gameFolder.resolve("config");
    }

    /** Host side: where the game keeps its files. */
    public static void setGameFolder(Path folder) {
        gameFolder = folder;
    }

    private record Installed(String getModId, String getName, String getVersion) implements Mod {
    }
}
