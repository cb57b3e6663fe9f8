/*
 * Routes two network-handler events to AnchorHandler. Block update packets go to it before the
 * handler processes them. The arguments of the sound call inside method_11124 are passed to it so
 * it can rewrite them in place.
 */
package com.talrora.b1.anchor.hook;

import com.talrora.b1.anchor.AnchorHandler;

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
     * HEAD injection, so AnchorHandler sees each block update packet before the handler applies it
     * to the world.
     */
    @Inject(
            method = "method_11136",
            at = {@At("HEAD")}
    )
    public void talrora$onBlockUpdate(class_2626 packet, CallbackInfo ci) {
        AnchorHandler.handleBlockUpdateFromServer(packet);
    }

    /**
     * The target signature starts with three doubles, which become the sound position, followed by
     * sound, category, two floats and a boolean at indices 3 to 7.
     */
    @ModifyArgs(
            method = "method_11124",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_8486(DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FFZ)V"),
            require = 0 // Don't crash if target doesn't exist
    )
    public void talrora$modifyExplosionSoundVolume(Args args, class_2664 packet) {
        // Args.get is generic, so the three values are unboxed as doubles to match the DDD prefix
        // of the target descriptor.
        class_243 explosionPos = new class_243(args.get(0), args.get(1), args.get(2));
        AnchorHandler.handleServerExplosionSound(explosionPos, args);
    }
}
