// Stand-in for Minecraft 1.20.1's ResourcePackProfile (intermediary class_3288): a pack found in
// the resourcepacks folder; its id is the file name behind "file/", as the game names file packs.
package net.minecraft;

public final class class_3288 {
    private final String name;

    public class_3288(String name) {
        this.name = name;
    }

    public String method_14463() {
        return "file/" + name;
    }

    public class_2561 method_14457() {
        return class_2561.method_43470(name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name);
    }
}
