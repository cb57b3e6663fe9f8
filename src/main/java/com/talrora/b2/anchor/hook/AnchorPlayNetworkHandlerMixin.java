/*
 * Hooks two methods of class_634 to feed AnchorHandler: every block-update packet entering
 * method_11136 is passed on before the original handling, and the sound call inside method_11124
 * has its arguments exposed so the handler can read the position and change them.
 */
package com.talrora.b2.anchor.hook;

import com.talrora.b2.anchor.AnchorHandler;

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

    @Inject(method = "method_11136", at = @At("HEAD"))
    public void talrora$onBlockUpdate(class_2626 packet, CallbackInfo ci) {
        AnchorHandler.handleBlockUpdateFromServer(packet);
    }

    /**
     * require = 0 lets the mixin apply even when this call is not found, in which case no sound is
     * altered.
     */
    @ModifyArgs(method = "method_11124", require = 0, at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_8486(DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FFZ)V"))
    public void talrora$modifyExplosionSoundVolume(Args args, class_2664 packet) {
        // The first three arguments of the sound call are the x, y and z coordinates
        class_243 pos = new class_243(
            args.get(0),
            args.get(1),
            args.get(2));

        // Args is live, so any value the handler sets in it is what method_8486 then receives; pos
        // is a new object built from the first three values.
        AnchorHandler.handleServerExplosionSound(pos, args);
    }
}
