/*
 * Watches incoming custom-payload packets. Each payload of type class_8711 that has a channel id
 * makes ServerOptOut disable that channel's string form. On disconnect, ServerOptOut.onDisconnect
 * is called.
 */
package com.talrora.b3.crystal.hook;

import com.talrora.core.ServerOptOut;

import net.minecraft.class_2561;
import net.minecraft.class_2658;
import net.minecraft.class_2960;
import net.minecraft.class_8673;
import net.minecraft.class_8710;
import net.minecraft.class_8711;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_8673.class)
public class CommonNetworkHandlerMixin {

    /**
     * HEAD injection, so the channel is recorded before the handler's own processing of the
     * packet.
     */
    @Inject(method = "method_52780", at = @At("HEAD"))
    private void talrora$onCustomPayload(class_2658 packet, CallbackInfo ci) {
        class_8710 payload = packet.comp_1646();
        // Only class_8711 payloads are checked; payloads of other types never reach ServerOptOut.
        if (payload instanceof class_8711 unknownCustomPayload) {
            class_2960 channelId = unknownCustomPayload.comp_1678();
            // The null check keeps toString from throwing when the payload has no channel id.
            if (channelId != null) {
                ServerOptOut.disable(channelId.toString());
            }
        }
    }

    @Inject(method = "method_10839", at = @At("HEAD"))
    private void talrora$onDisconnect(class_2561 reason, CallbackInfo ci) {
        ServerOptOut.onDisconnect();
    }
}
