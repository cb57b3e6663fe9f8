/*
 * Forwards the identifier of each class_8711 custom payload, as a string, to ServerOptOut.disable,
 * and calls ServerOptOut.onDisconnect when the connection ends. Both injections run at HEAD and
 * never cancel, so the handler's own processing always follows.
 */
package com.talrora.b5.crystal.hook;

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

	@Inject(method = "method_52780", at = @At("HEAD"))
	private void talrora$onCustomPayload(class_2658 packet, CallbackInfo ci) {
		class_8710 payload = packet.comp_1646();
		if (payload instanceof class_8711 unknown) {
			class_2960 id = unknown.comp_1678();
			// A payload with a null id is skipped, so disable never receives the string "null".
			if (id != null) {
				ServerOptOut.disable(id.toString());
			}
		}
	}

	@Inject(method = "method_10839", at = @At("HEAD"))
	private void talrora$onDisconnect(class_9812 info, CallbackInfo ci) {
		ServerOptOut.onDisconnect();
	}
}
