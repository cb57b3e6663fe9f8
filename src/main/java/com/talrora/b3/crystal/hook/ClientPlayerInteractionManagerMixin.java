/*
 * Sends the player's attacks to CrystalHandler before method_2918 runs, choosing a handler by the
 * type of the target. Targets that are neither crystal type are ignored.
 */
package com.talrora.b3.crystal.hook;

import com.talrora.b3.crystal.ClientCrystalEntity;
import com.talrora.b3.crystal.CrystalHandler;

import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_636.class)
public abstract class ClientPlayerInteractionManagerMixin {
	/**
	 * Shadowed client instance of the target class; the hook reads the current world from its
	 * field_1687.
	 */
	@Shadow @Final private class_310 field_3712;
	
	/**
	 * HEAD injection, so the handler sees the attack before any of method_2918's own logic.
	 */
	@Inject(method = "method_2918", at = @At(value = "HEAD"))
	public void onCrystalBreak(class_1657 player, class_1297 target, CallbackInfo ci) {
		// The ClientCrystalEntity test comes first and the else-if keeps the two handlers
		// exclusive, so one attack never reaches both.
		if(target instanceof ClientCrystalEntity clientCrystalEntity) {
			CrystalHandler.handleClientCrystalAttacks(clientCrystalEntity, field_3712.field_1687);
		} else if(target instanceof class_1511 endCrystalEntity) {
			CrystalHandler.handleCrystalAttacks(endCrystalEntity, field_3712.field_1687);
		}
	}
}
