/*
 * Fabric client entry point that, on client initialization, logs the mod id with the coverage
 * report MixinSelectPlugin builds for "crystal".
 */
package com.talrora;

import com.talrora.core.MixinSelectPlugin;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrystalMod implements ClientModInitializer {

    public static final String  MOD_ID = "talrora-crystal";
    private static final Logger LOGGER = LoggerFactory.getLogger("TalroRa");

    @Override
    public void onInitializeClient() {
        // The report is computed inside this method, so it is built when the client initializes,
        // not when the class loads.
        LOGGER.info("[TalroRa] {} initialized — {}",
            MOD_ID, MixinSelectPlugin.coverageReport("crystal"));
    }
}
