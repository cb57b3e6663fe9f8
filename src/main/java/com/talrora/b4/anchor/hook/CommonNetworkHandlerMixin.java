/*
 * Links connection events to the feature switches. The channel id of any custom payload that is a
 * class_8711 goes to ServerOptOut.disable. A disconnect resets ServerOptOut and then
 * AnchorHandler. Both hooks run at the head of the method and never cancel, so the original
 * handling always follows.
 */
package com.talrora.b4.anchor.hook;

import com.talrora.b4.anchor.AnchorHandler;
import com.talrora.core.ServerOptOut;

import net.minecraft.class_2658;
import net.minecraft.class_2960;
import net.minecraft.class_8673;
import net.minecraft.class_8710;
import net.minecraft.class_8711;
import net.minecraft.class_9812;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_8673.class)
public class CommonNetworkHandlerMixin {

    /**
     * Hands the channel id of every unknown custom payload from the server
     * to ServerOptOut, so the server can switch features off.
     */
    @Inject(method = "method_52780", at = @At("HEAD"))
    private void talrora$onCustomPayload(class_2658 packet, CallbackInfo ci) {
        class_8710 payload = packet.comp_1646();

        // Any payload that is not a class_8711 returns here, so those payloads never reach
        // ServerOptOut.
        if (!(payload instanceof class_8711 unknown)) return;

        class_2960 id = unknown.comp_1678();

        // A null id is skipped, so toString is never called on it.
        if (id == null) return;

        ServerOptOut.disable(id.toString());
    }

    /**
     * Resets server opt-outs and anchor state upon disconnect.
     */
    @Inject(method = "method_10839", at = @At("HEAD"))
    private void talrora$onDisconnect(class_9812 info, CallbackInfo ci) {
        ServerOptOut.onDisconnect();
        AnchorHandler.onWorldDisconnect();
    }

}
