/*
 * Fabric common entrypoint: when the loader initializes mods, it hands startup to AiAdminMod.init.
 */
package com.kf.aiadmin.fabric;

import com.kf.aiadmin.AiAdminMod;

import net.fabricmc.api.ModInitializer;

/** Fabric common entrypoint. */
public class AiAdminFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        AiAdminMod.init();
    }
}
