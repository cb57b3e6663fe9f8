/*
 * Lets AnchorHandler take over the crosshair target at the start of method_56153 in class_757. The
 * injection is cancellable, so the handler can set a return value through cir and skip the vanilla
 * computation. It can also leave cir alone and let vanilla run.
 */
package com.talrora.b3.anchor.hook;

import com.talrora.b3.anchor.AnchorHandler;

import net.minecraft.class_1297;
import net.minecraft.class_239;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * GameRenderer 的准星目标覆写，用于穿过已清除的重生锚重新交互。
 */
@Mixin(class_757.class)
public class AnchorGameRendererMixin {

    @Inject(method = "method_56153", at = @At("HEAD"), cancellable = true)
    private void talrora$reinteractThroughWipedAnchors(
            class_1297 entity,
            double blockReach,
            double entityReach,
            float tickDelta,
            CallbackInfoReturnable<class_239> cir
    ) {
        // entityReach is not passed on; the handler only receives the entity, block reach, tick
        // delta and the callback.
        AnchorHandler.handleReinteract(entity, blockReach, tickDelta, cir);
    }
}
