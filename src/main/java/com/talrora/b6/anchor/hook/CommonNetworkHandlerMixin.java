/*
 * Hooks the client's common packet listener at two points, custom payload handling and
 * disconnection, both at method head and neither cancelling. Together they feed the server opt-out
 * state and reset it, along with the anchor buffer, when a connection ends.
 */
package com.talrora.b6.anchor.hook;

import com.talrora.b6.anchor.AnchorHandler;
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

@Mixin(value = ClientCommonPacketListenerImpl.class, remap = false)
public class CommonNetworkHandlerMixin {
    // Channel ids of unrecognised payloads are passed on to the server opt-out check
    @Inject(method = "handleCustomPayload", at = @At("HEAD"))
    private void talrora$onCustomPayload(ClientboundCustomPayloadPacket packet, CallbackInfo ci) {
        CustomPacketPayload payload = packet.payload();
        // Only payloads the client could not decode arrive as DiscardedPayload, so channels with a
        // registered codec never reach the opt-out check.
        if (payload instanceof DiscardedPayload unknown) {
            Identifier id = unknown.id();
            if (id != null) {
                ServerOptOut.disable(id.toString());
            }
        }
    }

    @Inject(method = "onDisconnect", at = @At("HEAD"))
    private void talrora$onDisconnect(DisconnectionDetails info, CallbackInfo ci) {
        // Both per-connection states are dropped here, so nothing recorded on one server carries
        // into the next connection.
        ServerOptOut.onDisconnect();
        AnchorHandler.onWorldDisconnect();
    }
}
