/*
 * Listens at the head of the common network handler's custom payload and disconnect methods. Each
 * payload of the class_8711 kind has its id string passed to ServerOptOut.disable. A disconnect
 * tells ServerOptOut to reset.
 */
package com.talrora.b4.crystal.hook;

import com.talrora.core.ServerOptOut;

import net.minecraft.class_2658;
import net.minecraft.class_8673;
import net.minecraft.class_8711;
import net.minecraft.class_9812;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Unknown custom payload channels sent by the server are reported to ServerOptOut
@Mixin(class_8673.class)
public class CommonNetworkHandlerMixin {
    @Inject(method = "method_52780", at = @At("HEAD"))
    private void talrora$onCustomPayload(class_2658 packet, CallbackInfo ci) {
        // Other payload types are ignored.
        if (packet.comp_1646() instanceof class_8711 payload) {
            var id = payload.comp_1678();
            // A null id is skipped, so toString is never called on null.
            if (id != null) {
                ServerOptOut.disable(id.toString());
            }
        }
    }

    @Inject(method = "method_10839", at = @At("HEAD"))
    private void talrora$onDisconnect(class_9812 info, CallbackInfo ci) {
        // Runs for every disconnect, whatever the info argument holds.
        ServerOptOut.onDisconnect();
    }
}
