// Stand-in for Architectury API's KeyMappingRegistry: key mappings the client reacts to.
package dev.architectury.registry.client.keymappings;

import net.minecraft.class_304;

public final class KeyMappingRegistry {
    private KeyMappingRegistry() {
    }

    public static void register(class_304 mapping) {
        class_304.register(mapping);
    }
}
