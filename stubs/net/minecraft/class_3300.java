// Stand-in for Minecraft 1.20.1's ResourceManager (intermediary class_3300): assets/<namespace>/
// <path> from the classpath, where the game and the mods keep theirs.
package net.minecraft;

import java.net.URL;
import java.util.Optional;

public final class class_3300 {
    public Optional<class_3298> method_14486(class_2960 id) {
        URL url = class_3300.class.getClassLoader().getResource("assets/" + id.namespace() + "/" + id.path());
        return Optional.ofNullable(url).map(class_3298::new);
    }
}
