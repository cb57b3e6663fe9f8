/*
 * Watches class_8673 handlers on behalf of ServerOptOut. At the head of method_52780 the packet's
 * payload is read. Only class_8711 payloads with a non-null identifier get through, and the
 * identifier's string form is passed to ServerOptOut.disable. At the head of method_10839,
 * ServerOptOut.onDisconnect is called, which ends each connection's series of disable calls.
 */
package com.talrora.b2.crystal.hook;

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
    @Inject(
            method = "method_52780",
            at = @At("HEAD")
    )
    private void talrora$onCustomPayload(class_2658 packet, CallbackInfo ci) {
        class_8710 payload = packet.comp_1646();
        // Other payload types are ignored.
        if (!(payload instanceof class_8711 unknown)) return;

        class_2960 id = unknown.comp_1678();
        // Guards against calling toString on a missing identifier.
        if (id == null) return;

        ServerOptOut.disable(id.toString());
    }

    @Inject(
            method = "method_10839",
            at = @At("HEAD")
    )
    private void talrora$onDisconnect(class_2561 info, CallbackInfo ci) {
        ServerOptOut.onDisconnect();
    }
}
