/*
 * Reports a crystal item placement to the crystal handler just before the stack count is changed.
 * It passes the clicked block and a spawn point centred on posUp.
 */
package com.talrora.b4.crystal.hook;

import com.talrora.b4.crystal.CrystalHandler;

import net.minecraft.class_1269;
import net.minecraft.class_1774;
import net.minecraft.class_1838;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1774.class)
public class EndCrystalItemMixin {
    @Inject(method = "method_7884", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1799;method_7934(I)V"))
    public void onUse(class_1838 context, CallbackInfoReturnable<class_1269> cir) {
        // In singleplayer the integrated server runs this too; only the client's own use is handled.
        if (!context.method_8045().method_8608()) return;
        final var world = class_310.method_1551().field_1687;
        final var posUp = context.method_8037().method_10084();
        final var pos = context.method_8037();
        // X and Z get 0.5 to land in the block's centre, while Y stays at the block's bottom; a
        // posUp of (4, 65, -2) gives (4.5, 65.0, -1.5).
        CrystalHandler.handleItemUse(world, pos, posUp.method_10263() + 0.5, posUp.method_10264(), posUp.method_10260() + 0.5);
    }
}
