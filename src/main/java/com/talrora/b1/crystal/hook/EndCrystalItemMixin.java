/*
 * Reports end crystal placements to CrystalHandler at the point where the item's use method calls
 * method_7934 on the stack. The crystal's spawn point is derived from the clicked block.
 */
package com.talrora.b1.crystal.hook;

import com.talrora.b1.crystal.CrystalHandler;

import net.minecraft.class_1269;
import net.minecraft.class_1774;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1774.class)
public class EndCrystalItemMixin {

    @Inject(method = "method_7884", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1799;method_7934(I)V"))
    public void onUse(class_1838 context, CallbackInfoReturnable<class_1269> cir) {
        // In singleplayer the integrated server runs this too; only the client's own use is handled.
        if (!context.method_8045().method_8608()) {
            return;
        }

        // The world comes from the game client rather than from the context; the check above has
        // already confirmed that the context world is client-side.
        class_638 world = class_310.method_1551().field_1687;

        class_2338 pos = context.method_8037();
        class_2338 abovePos = pos.method_10084();

        // The crystal is centred on top of the clicked block. For a click at (10, 64, -3),
        // abovePos is (10, 65, -3), giving x 10.5, y 65.0, z -2.5.
        double x = abovePos.method_10263() + 0.5D;
        double y = abovePos.method_10264();
        double z = abovePos.method_10260() + 0.5D;

        // Both the clicked position and the computed spawn point are passed on.
        CrystalHandler.handleItemUse(world, pos, x, y, z);
    }
}
