/*
 * Feeds two kinds of server data on class_634 to AnchorHandler. Block update packets are passed at
 * the start of method_11136, before the method applies them. Inside method_11124, the arguments of
 * the method_8486 sound call are intercepted so the handler can rewrite them in place. With
 * require = 0, a missing sound target does not fail mixin application; that hook simply never
 * runs.
 */
package com.talrora.b3.anchor.hook;

import com.talrora.b3.anchor.AnchorHandler;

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

    // Block Update 同步
    @Inject(method = "method_11136", at = @At("HEAD"))
    public void talrora$onBlockUpdate(class_2626 packet, CallbackInfo ci) {
        // The packet is handed over before vanilla processes it.
        AnchorHandler.handleBlockUpdateFromServer(packet);
    }

    // 处理服务端下发的爆炸音效音量调整
    @ModifyArgs(method = "method_11124",
                require = 0,
                at = @At(
                        value = "INVOKE",
                        target = "Lnet/minecraft/class_638;method_8486(DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FFZ)V"
                ))
    public void talrora$modifyExplosionSoundVolume(Args args, class_2664 packet){
        // Indices 0 to 2 are the three doubles (DDD) at the front of the target descriptor.
        class_243 pos = new class_243(args.get(0), args.get(1), args.get(2));
        // The whole Args is passed so the handler can overwrite arguments; the two floats of the
        // descriptor sit at indices 5 and 6.
        AnchorHandler.handleServerExplosionSound(pos, args);
    }
}
