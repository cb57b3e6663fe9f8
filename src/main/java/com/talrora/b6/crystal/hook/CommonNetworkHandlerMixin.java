package com.talrora.b6.crystal.hook;

import com.talrora.core.ServerOptOut;

import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.network.DisconnectionDetails;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.common.custom.DiscardedPayload;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Listens for server opt-out payloads and resets the opt-out state on disconnect.
@Mixin(value = ClientCommonPacketListenerImpl.class, remap = false)
public class CommonNetworkHandlerMixin {
	// Unknown custom payloads arrive as DiscardedPayload; their id is checked against the opt-out channels.
	@Inject(method = "handleCustomPayload", at = @At("HEAD"))
	private void talrora$onCustomPayload(ClientboundCustomPayloadPacket packet, CallbackInfo ci) {
		CustomPacketPayload payload = packet.payload();
		// Only payloads that arrive as DiscardedPayload are inspected; payloads of a registered
		// type never reach ServerOptOut here.
		if (payload instanceof DiscardedPayload unknown) {
			Identifier id = unknown.id();
			// The full "namespace:path" string is passed on. Ids that match none of the opt-out
			// channels are ignored by ServerOptOut, so other unknown payloads change nothing.
			if (id != null) { ServerOptOut.disable(id.toString()); }
		}
	}

	// Reset the opt-out state so the next session starts enabled.
	@Inject(method = "onDisconnect", at = @At("HEAD"))
	private void talrora$onDisconnect(DisconnectionDetails info, CallbackInfo ci) {
		// At HEAD, the flags are cleared before the vanilla disconnect handling runs.
		ServerOptOut.onDisconnect();
	}
}
