/*
 * Fabric client entrypoint: once the loader starts the client side, it runs AiAdminClient.init.
 */
package com.kf.aiadmin.fabric;

import com.kf.aiadmin.client.AiAdminClient;

import net.fabricmc.api.ClientModInitializer;

/** Fabric client entrypoint. */
public class AiAdminFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        AiAdminClient.init();
    }
}
