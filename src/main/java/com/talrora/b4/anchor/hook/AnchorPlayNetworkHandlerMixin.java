/*
 * Two hooks on class_634. One forwards every class_2626 packet to AnchorHandler before the
 * original handler applies it. The other lets AnchorHandler rewrite the arguments of the
 * method_8486 sound call made inside method_11124.
 */
package com.talrora.b4.anchor.hook;

import com.talrora.b4.anchor.AnchorHandler;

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
     * Passes block updates from the server to the anchor handler.
     */
    @Inject(method = "method_11136", at = @At("HEAD"))
    public void talrora$onBlockUpdate(class_2626 packet, CallbackInfo ci) {
        AnchorHandler.handleBlockUpdateFromServer(packet);
    }

    /**
     * Modify explosion sound's volume.
     */
    @ModifyArgs(method = "method_11124",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_8486(DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FFZ)V"))
    public void talrora$modifyExplosionSoundVolume(Args args, class_2664 packet) {
        // Arguments 0 to 2 are the three leading doubles of the method_8486 descriptor, and they
        // are combined into a class_243. Args itself is also passed, so the handler can overwrite
        // entries before the call happens.
        class_243 pos = new class_243(args.get(0), args.get(1), args.get(2));
        AnchorHandler.handleServerExplosionSound(pos, args);
    }

}
