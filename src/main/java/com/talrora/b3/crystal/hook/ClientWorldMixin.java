/*
 * Hooks the client world so CrystalHandler can act on three events. It can veto crystal entities
 * before they are added. It sees each block change before method_30092 applies it. It is told,
 * along with AnchorHandler, when the world disconnects.
 */
package com.talrora.b3.crystal.hook;

import com.talrora.b3.anchor.AnchorHandler;
import com.talrora.b3.crystal.CrystalHandler;

import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_638.class)
public class ClientWorldMixin {
	
	/**
	 * Cancellable, so handleClientWorldCrystalSpawns can cancel ci and keep the crystal out of the
	 * world.
	 */
	@Inject(method = "method_53875", at = @At(value = "HEAD"), cancellable = true)
	public void addEntity(class_1297 entity, CallbackInfo ci) {
		if(entity instanceof class_1511 endCrystalEntity) {
			CrystalHandler.handleClientWorldCrystalSpawns(endCrystalEntity, ci);
		}
	}
	
	/**
	 * Shift BEFORE puts the hook right before method_30092 is called, so the world still holds the
	 * old state at pos.
	 */
	@Inject(method = "method_41928", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_30092(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;II)Z", shift = At.Shift.BEFORE), cancellable = true)
	public void handleBlockUpdate(class_2338 pos, class_2680 state, int flags, CallbackInfo ci) {
		// Receives only pos and state, not ci, so this hook never cancels the update.
		CrystalHandler.handleBlockUpdates(pos, state);
	}

	/**
	 * At HEAD, so both handlers clear their per-world state before the world's own disconnect
	 * logic runs.
	 */
	@Inject(method = "method_8525", at = @At(value = "HEAD"))
	public void onDisconnect(CallbackInfo ci) {
		CrystalHandler.handleDisconnect();
		AnchorHandler.onWorldDisconnect();
	}
}
