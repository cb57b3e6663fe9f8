/*
 * Tells CrystalHandler about crystal placements made by the local client's item use. The hook runs
 * just before the class_1799.method_7934 call inside method_7884, so only uses that reach that
 * call are reported. It passes the clicked block and the spawn point, which is horizontally
 * centred on the block above.
 */
package com.talrora.b3.crystal.hook;

import com.talrora.b3.crystal.CrystalHandler;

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
        // The client singleton's world is used, which the guard above ensures matches the side
        // this hook runs on.
        class_638 world = class_310.method_1551().field_1687;
        class_2338 originalPos = context.method_8037();
        // The crystal goes on top of the clicked block. For example, clicked (10, 64, -3) gives
        // (10, 65, -3), so x = 10.5, y = 65.0 and z = -2.5.
        class_2338 clickedPos = originalPos.method_10084();
        double x = clickedPos.method_10263() + 0.5;
        // No offset is added to y, so it lies on the bottom face of the block above.
        double y = clickedPos.method_10264();
        double z = clickedPos.method_10260() + 0.5;
        CrystalHandler.handleItemUse(world, originalPos, x, y, z);
    }
}
