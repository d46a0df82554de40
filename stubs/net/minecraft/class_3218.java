// Stand-in for Minecraft 1.20.1's ServerWorld (intermediary class_3218): stores the blocks set and
// the entities added, and has a world spawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_3218 extends class_1937 {
    private final Map<class_2338, class_2680> blocks = new LinkedHashMap<>();
    private final List<class_1297> entities = new ArrayList<>();
    private final class_2338 spawn = new class_2338(0, 64, 0);

    public class_3218(class_5321<class_1937> key) {
        super(key);
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        return blocks.put(pos, state) != state;
    }

    public boolean method_8649(class_1297 entity) {
        return entities.add(entity);
    }

    public class_2338 method_43126() {
        return spawn;
    }

    public Map<class_2338, class_2680> blocks() {
        return blocks;
    }

    public List<class_1297> entities() {
        return entities;
    }
}
