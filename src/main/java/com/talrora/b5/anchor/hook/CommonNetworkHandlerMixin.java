package com.talrora.b5.anchor.hook;

import com.talrora.b5.anchor.AnchorHandler;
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

/**
 * Hooks into {@link class_8673} to:
 * <ul>
 *   <li>Catch server-side opt-out sent as a custom payload.</li>
 *   <li>Reset module state on every disconnect.</li>
 * </ul>
 */
@Mixin(class_8673.class)
public class CommonNetworkHandlerMixin {
    /**
     * Only class_8711 payloads are inspected; any id they carry is passed to ServerOptOut.disable,
     * which decides whether it matters.
     */
    @Inject(method = "method_52780", at = @At("HEAD"))
    private void talrora$onCustomPayload(class_2658 packet, CallbackInfo ci) {
        class_8710 payload = packet.comp_1646();
        if (payload instanceof class_8711 unknown) {
            class_2960 id = unknown.comp_1678();
            // A payload without an id is ignored rather than passed on as a null string.
            if (id != null) {
                ServerOptOut.disable(id.toString());
            }
        }
    }

    /**
     * Runs at the head of every disconnect: opt-out state resets first, then anchor state, so no
     * server's opt-out carries into the next session.
     */
    @Inject(method = "method_10839", at = @At("HEAD"))
    private void talrora$onDisconnect(class_9812 info, CallbackInfo ci) {
        ServerOptOut.onDisconnect();
        AnchorHandler.onWorldDisconnect();
    }
}
