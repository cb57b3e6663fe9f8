/*
 * Hooks class_1774.method_7884 where it calls class_1799.method_7934, and forwards each
 * client-side use to CrystalHandler.handleItemUse with the clicked position and a spawn point. The
 * spawn point keeps spawnPos's second coordinate and adds 0.5 to the first and third. For example,
 * a spawnPos of 10,65,-3 gives 10.5, 65.0, -2.5. The world is taken from the class_310 singleton,
 * not from the context.
 */
package com.talrora.b2.crystal.hook;

import com.talrora.b2.crystal.CrystalHandler;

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
    @Inject(
            method = "method_7884",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_1799;method_7934(I)V"
            )
    )
    public void onUse(class_1838 context, CallbackInfoReturnable<class_1269> cir) {
        // In singleplayer the integrated server runs this too; only the client's own use is handled.
        if (!context.method_8045().method_8608()) {
            return;
        }

        // The side check above means this only runs where the class_310 client world is the one
        // being used.
        class_638 world = class_310.method_1551().field_1687;

        class_2338 clickedPos = context.method_8037();
        class_2338 spawnPos = clickedPos.method_10084();

        double spawnX = spawnPos.method_10263() + 0.5;
        double spawnY = spawnPos.method_10264();
        double spawnZ = spawnPos.method_10260() + 0.5;

        CrystalHandler.handleItemUse(world, clickedPos, spawnX, spawnY, spawnZ);
    }
}
