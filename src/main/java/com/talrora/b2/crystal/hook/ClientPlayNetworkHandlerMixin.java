/*
 * Intercepts two calls inside class_634 handlers and passes them to CrystalHandler. When
 * method_11112 hands a class_1511 entity to the world's method_53875, that entity and the current
 * client world go to handleIncomingServerEntity. When method_11124 calls the world's method_8486,
 * its first three doubles become a class_243 position, which is passed along with the live
 * argument list. Because require = 0, the second injection is allowed to find no target.
 */
package com.talrora.b2.crystal.hook;

import com.talrora.b2.crystal.CrystalHandler;

import net.minecraft.class_1511;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {
    @ModifyArgs(
            method = "method_11112",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_638;method_53875(Lnet/minecraft/class_1297;)V"
            )
    )
    public void onEntitySpawn(Args args) {
        if (args.get(0) instanceof class_1511 crystal) {
            CrystalHandler.handleIncomingServerEntity(crystal, class_310.method_1551().field_1687);
        }
    }

    @ModifyArgs(
            method = "method_11124",
            require = 0,
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_638;method_8486(DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FFZ)V"
            )
    )
    public void playExplosionSound(Args args) {
        class_243 pos = new class_243(args.get(0), args.get(1), args.get(2));

        // The Args object itself is passed on, so the handler can still change the arguments
        // before method_8486 runs.
        CrystalHandler.handleServerExplosionSound(pos, args);
    }
}
