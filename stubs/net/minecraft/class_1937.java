// Stand-in for Minecraft 1.20.1's World (intermediary class_1937): a dimension key and one biome.
// The example game has the overworld and the Nether.
package net.minecraft;

public class class_1937 {
    public static final class_5321<class_1937> field_25179 =
            new class_5321<>(new class_2960("minecraft", "overworld"));
    public static final class_5321<class_1937> field_25180 =
            new class_5321<>(new class_2960("minecraft", "the_nether"));
    private static final class_6880<class_1959> PLAINS =
            new class_6880<>(new class_5321<>(new class_2960("minecraft", "plains")));

    private final class_5321<class_1937> key;

    public class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        return PLAINS;
    }
}
