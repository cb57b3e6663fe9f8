/*
 * Watches every custom payload packet and the disconnect event on the client network handler. Each
 * payload's identifier is passed to ServerOptOut. On disconnect, ServerOptOut and then
 * AnchorHandler are reset.
 */
package com.talrora.b1.anchor.hook;

import com.talrora.b1.anchor.AnchorHandler;
import com.talrora.core.ServerOptOut;

import net.minecraft.class_2561;
import net.minecraft.class_2658;
import net.minecraft.class_2960;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public class CommonNetworkHandlerMixin {
    @Inject(method = "method_11152", at = @At("HEAD"))
    private void talrora$onCustomPayload(class_2658 packet, CallbackInfo ci) {
        // Every payload's identifier is forwarded, whatever its channel. ServerOptOut.disable
        // decides whether the string matters.
        class_2960 id = packet.method_11456();
        if (id != null) {
            ServerOptOut.disable(id.toString());
        }
    }

    /**
     * ServerOptOut is reset before AnchorHandler's per-world state is cleared.
     */
    @Inject(method = "method_10839", at = @At("HEAD"))
    private void talrora$onDisconnect(class_2561 reason, CallbackInfo ci) {
        ServerOptOut.onDisconnect();
        AnchorHandler.onWorldDisconnect();
    }
}
