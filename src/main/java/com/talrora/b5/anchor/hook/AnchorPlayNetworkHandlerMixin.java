package com.talrora.b5.anchor.hook;

import com.talrora.b5.anchor.AnchorHandler;

import net.minecraft.class_243;
import net.minecraft.class_2626;
import net.minecraft.class_2664;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(class_634.class)
public class AnchorPlayNetworkHandlerMixin {
    /**
     * Sees every block update packet before vanilla applies it.
     */
    @Inject(method = "method_11136", at = @At("HEAD"))
    public void talrora$onBlockUpdate(class_2626 packet, CallbackInfo ci) {
        AnchorHandler.handleBlockUpdateFromServer(packet);
    }

    /**
     * ModifyArgs lets the handler rewrite method_8486 arguments in place; indices 0 to 2 are the
     * three doubles of the target descriptor.
     */
    @ModifyArgs(method = "method_11124", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_8486(DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FFZ)V"))
    public void talrora$modifyExplosionSoundVolume(Args args, class_2664 packet) {
        // Args holds boxed values; reading them as doubles matches the DDD descriptor and breaks if
        // the target signature changes.
        class_243 pos = new class_243(args.get(0), args.get(1), args.get(2));
        AnchorHandler.handleServerExplosionSound(pos, args);
    }
}
