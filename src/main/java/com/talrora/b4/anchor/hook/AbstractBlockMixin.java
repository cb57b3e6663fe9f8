/*
 * Mixin on class_4969 that forwards two interaction points to AnchorHandler: one just before
 * method_55765 invokes method_26382, and one at the start of method_55766. Both pass
 * class_310.method_1551().field_1687 in place of the world argument the hooked method receives.
 * Neither injection cancels or sets a return value, so the original logic always continues once
 * the handler returns.
 */
package com.talrora.b4.anchor.hook;

import com.talrora.b4.anchor.AnchorHandler;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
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
     * Notifies the anchor handler right before the anchor gets charged.
     */
    @Inject(method = "method_55765", at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_4969;method_26382(Lnet/minecraft/class_1297;Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;)V"))
    public void talrora$onCharge(class_1799 stack, class_2680 state,
                                  class_1937 world, class_2338 pos,
                                  class_1657 player, class_1268 hand,
                                  class_3965 hit, CallbackInfoReturnable<class_1269> cir) {
        // This runs before each invocation of method_26382 inside method_55765. Only pos is
        // forwarded; stack, player, hand and hit are ignored.
        AnchorHandler.handleGlowstoneInteraction(pos, class_310.method_1551().field_1687);
    }

    @Inject(method = "method_55766", at = @At("HEAD"))
    public void talrora$onUse(class_2680 vanillaState, class_1937 world, class_2338 pos,
                               class_1657 player, class_3965 hit,
                               CallbackInfoReturnable<class_1269> cir) {
        // Only the hit result goes to the handler, not pos or vanillaState, and it runs before any
        // of method_55766 itself.
        AnchorHandler.handleAnchorRemoval(hit, class_310.method_1551().field_1687);
    }

}
