/*
 * Injects two hooks into method_9534 of class_4969 and forwards each to AnchorHandler, always
 * passing the world held by the client instance from class_310.method_1551() instead of the world
 * argument. Within one call the HEAD hook runs first and hands over the hit result, while the
 * second hook fires only when execution reaches the call to method_26382 and hands over the block
 * position.
 */
package com.talrora.b2.anchor.hook;

import com.talrora.b2.anchor.AnchorHandler;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_4969;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4969.class)
public class AbstractBlockMixin {

    /**
     * Runs just before the method_26382 call, so calls that return before reaching it never notify
     * the handler.
     */
    @Inject(method = "method_9534", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4969;method_26382(Lnet/minecraft/class_1297;Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;)V"))
    public void talrora$onCharge(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
            class_1268 hand, class_3965 hit,
            CallbackInfoReturnable<class_1269> cir) {
        AnchorHandler.handleGlowstoneInteraction(pos, class_310.method_1551().field_1687);
    }

    @Inject(method = "method_9534", at = @At("HEAD"))
    public void talrora$onUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
            class_1268 hand, class_3965 hit,
            CallbackInfoReturnable<class_1269> cir) {
        // Fires on every call, before any of the original body runs, and does not cancel it.
        AnchorHandler.handleAnchorRemoval(hit, class_310.method_1551().field_1687);
    }
}
