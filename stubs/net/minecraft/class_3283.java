// Stand-in for Minecraft 1.20.1's ResourcePackManager (intermediary class_3283): the zip packs in
// <game folder>/resourcepacks and which of them are selected.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

public class class_3283 {
    private final Path folder;
    private final Map<String, class_3288> profiles = new TreeMap<>();
    private final Set<String> enabled = new LinkedHashSet<>();

    public class_3283(Path folder) {
        this.folder = folder;
    }

    /** Lists the packs in the folder again; a selected pack whose file is gone is dropped. */
    public void method_14445() {
        profiles.clear();
        if (Files.isDirectory(folder)) {
            try (Stream<Path> files = Files.list(folder)) {
                files.map(file -> file.getFileName().toString()).filter(name -> name.endsWith(".zip"))
                        .map(class_3288::new).forEach(pack -> profiles.put(pack.method_14463(), pack));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        enabled.retainAll(profiles.keySet());
    }

    public Collection<class_3288> method_14441() {
        return profiles.values();
    }

    /** Selects the pack; false when there is no such pack or it is selected already. */
    public boolean method_49427(String id) {
        return profiles.containsKey(id) && enabled.add(id);
    }

    public Collection<class_3288> method_14444() {
        List<class_3288> selected = new ArrayList<>();
        enabled.forEach(id -> selected.add(profiles.get(id)));
        return selected;
    }

    public Collection<String> method_29210() {
        return List.copyOf(enabled);
    }

    public void method_14447(Collection<String> ids) {
        enabled.clear();
        ids.stream().filter(profiles::containsKey).forEach(enabled::add);
    }
}
