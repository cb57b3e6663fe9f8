/*
 * Fabric client entry point whose only work is logging one startup line when the client
 * initializes.
 */
package com.talrora;

import com.talrora.core.MixinSelectPlugin;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnchorMod implements ClientModInitializer {

	public static final String MOD_ID = "talrora-anchor";
	private static final Logger LOGGER = LoggerFactory.getLogger("TalroRa");

	@Override
	public void onInitializeClient() {
		// The message joins the mod id with the mixin plugin's coverage report for "anchor".
		LOGGER.info("[TalroRa] {} initialized — {}", MOD_ID,
			MixinSelectPlugin.coverageReport("anchor"));
	}
}
