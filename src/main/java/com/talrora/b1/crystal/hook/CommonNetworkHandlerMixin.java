/*
 * Feeds the server opt-out tracker from the network handler. Every custom payload's channel
 * identifier is passed as a string to ServerOptOut.disable, and a disconnect calls
 * ServerOptOut.onDisconnect. Both hooks run at HEAD, before vanilla handling.
 */
package com.talrora.b1.crystal.hook;

import com.talrora.core.ServerOptOut;

import net.minecraft.class_2561;
import net.minecraft.class_2658;
import net.minecraft.class_2960;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Common mixin to update the server-opt-out system
 */
@Mixin(class_634.class)
public class CommonNetworkHandlerMixin {

    @Inject(method = "method_11152", at = @At("HEAD"))
    private void talrora$onCustomPayload(class_2658 packet, CallbackInfo ci) {
        class_2960 id = packet.method_11456();

        // A null id is skipped, so toString is never called on it.
        if (id != null) {
            ServerOptOut.disable(id.toString());
        }
    }

    @Inject(method = "method_10839", at = @At("HEAD"))
    private void talrora$onDisconnect(class_2561 reason, CallbackInfo ci) {
        ServerOptOut.onDisconnect();
    }
}
