/*
 * Hooks the start of method_56153 on class_757 so AnchorHandler.handleReinteract runs before the
 * original target computation. Because the injection is cancellable and the handler receives cir,
 * the handler can supply the returned class_239 and skip the rest of the method.
 */
package com.talrora.b4.anchor.hook;

import com.talrora.b4.anchor.AnchorHandler;

import net.minecraft.class_1297;
import net.minecraft.class_239;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_757.class)
public class AnchorGameRendererMixin {

    /**
     * Lets the anchor handler supply the crosshair target before vanilla computes it.
     */
    @Inject(method = "method_56153", at = @At("HEAD"), cancellable = true)
    private void talrora$reinteractThroughWipedAnchors(class_1297 cameraEntity, double blockReach,
                                                        double entityReach, float tickDelta, CallbackInfoReturnable<class_239> cir) {
        // entityReach is dropped, so only blockReach and tickDelta reach the handler.
        AnchorHandler.handleReinteract(cameraEntity, blockReach, tickDelta, cir);
    }

}
