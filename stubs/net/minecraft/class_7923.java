// Stand-in for Minecraft 1.20.1's Registries (intermediary class_7923): a handful of vanilla
// items, blocks, enchantments and entity types.
package net.minecraft;

/**
 * Holds only the ids added below. In Minecraft these registries contain every vanilla entry, so
 * other vanilla ids are absent in this stub.
 */
public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
    public static final class_2378<class_2248> field_41175 = new class_2378<>();
    public static final class_2378<class_1887> field_41176 = new class_2378<>();
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>();

    static {
        for (String id : new String[] {"diamond", "iron_ingot", "gold_ingot", "stone", "glass", "oak_planks",
                "torch", "bread", "apple"}) {
            field_41178.add(id, new class_1792(id, 64));
        }
        field_41178.add("ender_pearl", new class_1792("ender_pearl", 16));
        for (String id : new String[] {"diamond_sword", "diamond_pickaxe", "diamond_chestplate", "bow"}) {
            field_41178.add(id, new class_1792(id, 1));
        }
        for (class_2248 block : new class_2248[] {class_2246.field_10340, class_2246.field_10445,
                class_2246.field_10104, class_2246.field_9979}) {
            field_41175.add(block.id().path(), block);
        }
        for (String id : new String[] {"air", "dirt", "grass_block", "glass", "oak_planks", "torch"}) {
            field_41175.add(id, new class_2248(id));
        }
        for (String id : new String[] {"sharpness", "protection", "efficiency", "unbreaking", "mending",
                "fire_aspect", "looting", "power"}) {
            field_41176.add(id, new class_1887(id));
        }
        for (String id : new String[] {"zombie", "skeleton", "creeper", "cow", "pig", "sheep", "chicken",
                "villager", "item"}) {
            field_41177.add(id, new class_1299<>(id));
        }
    }

    private class_7923() {
    }
}
