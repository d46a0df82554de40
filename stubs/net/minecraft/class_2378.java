// Stand-in for Minecraft 1.20.1's Registry (intermediary class_2378): values looked up by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    /** Host side: registers a vanilla entry under "minecraft:path". */
    public T add(String path, T value) {
        entries.put(new class_2960("minecraft", path), value);
        return value;
    }

    public Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(entries.get(id));
    }
}
