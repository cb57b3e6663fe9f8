/*
 * Watches two methods of class_8673: each custom payload of type class_8711 has its identifier
 * string handed to ServerOptOut.disable, and on disconnect ServerOptOut and then AnchorHandler are
 * notified.
 */
package com.talrora.b2.anchor.hook;

import com.talrora.b2.anchor.AnchorHandler;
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

    @Inject(method = "method_52780", at = @At("HEAD"))
    private void talrora$onCustomPayload(class_2658 packet, CallbackInfo ci) {
        class_8710 payload = packet.comp_1646();
        // Payloads of any other type are skipped; the pattern binding also performs the cast.
        if (!(payload instanceof class_8711 unknown))
            return;
        class_2960 id = unknown.comp_1678();
        // A null identifier is dropped so toString is never called on null.
        if (id == null)
            return;
        ServerOptOut.disable(id.toString());
    }

    @Inject(method = "method_10839", at = @At("HEAD"))
    private void talrora$onDisconnect(class_2561 info, CallbackInfo ci) {
        // ServerOptOut is notified before AnchorHandler, keeping that order on every disconnect.
        ServerOptOut.onDisconnect();
        AnchorHandler.onWorldDisconnect();
    }
}
