/*
 * Forwards the class_1750 context of every method_7712 call on class_1747 to AnchorHandler before
 * any placement logic runs. The injection cannot cancel, so placement always proceeds afterwards.
 */
package com.talrora.b4.anchor.hook;

import com.talrora.b4.anchor.AnchorHandler;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1747.class)
public class AnchorItemMixin {

    /**
     * Passes every block placement to the anchor handler.
     */
    @Inject(method = "method_7712", at = @At("HEAD"))
    public void talrora$onPlace(class_1750 context, CallbackInfoReturnable<class_1269> cir) {
        AnchorHandler.handleBlockPlacement(context);
    }

}
