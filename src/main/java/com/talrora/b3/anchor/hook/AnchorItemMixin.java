/*
 * Reports every placement attempt through class_1747.method_7712 to AnchorHandler before the
 * method runs, leaving its result untouched.
 */
package com.talrora.b3.anchor.hook;

import com.talrora.b3.anchor.AnchorHandler;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 监听方块物品的放置。
 */
@Mixin(class_1747.class)
public class AnchorItemMixin {
    @Inject(method = "method_7712", at = @At("HEAD"))
    public void talrora$onPlace(class_1750 ctx, CallbackInfoReturnable<class_1269> cir) {
        // Because this fires at HEAD, the handler runs before the method decides its outcome and
        // cannot assume the placement succeeded.
        AnchorHandler.handleBlockPlacement(ctx);
    }
}
