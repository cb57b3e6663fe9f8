package com.talrora.b5.anchor.hook;

import com.talrora.b5.anchor.AnchorHandler;

import net.minecraft.class_1297;
import net.minecraft.class_239;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets the anchor handler decide the crosshair target before vanilla computes it.
 */
@Mixin(class_746.class)
public class AnchorClientPlayerEntityMixin {
	/**
	 * Cancellable at HEAD: if the handler sets a return value on cir, vanilla's own target
	 * computation is skipped.
	 */
	@Inject(method = "method_76763", at = @At("HEAD"), cancellable = true)
	private static void talrora$reinteractThroughWipedAnchors(
			class_1297 entity, double blockReach, double entityReach,
			float tickDelta, CallbackInfoReturnable<class_239> cir) {
		// entityReach is not passed on; only block reach and tickDelta reach the handler.
		AnchorHandler.handleReinteract(
				entity, blockReach, tickDelta, cir);
	}
}
