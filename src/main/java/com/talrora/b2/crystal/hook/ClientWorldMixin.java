/*
 * Forwards three class_638 events to the handlers: entity additions at the head of method_53875,
 * block changes in method_41928 just before its method_30092 call, and method_8525 at its head.
 * Only class_1511 entities are forwarded. Block updates pass only the position and state. On
 * method_8525, CrystalHandler is notified before AnchorHandler.
 */
package com.talrora.b2.crystal.hook;

import com.talrora.b2.anchor.AnchorHandler;
import com.talrora.b2.crystal.CrystalHandler;

import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_638.class)
public class ClientWorldMixin {
    @Inject(
            method = "method_53875",
            at = @At("HEAD"),
            cancellable = true
    )
    public void addEntity(class_1297 entity, CallbackInfo ci) {
        if (entity instanceof class_1511 crystal) {
            // Passing ci lets CrystalHandler cancel the whole method_53875 call, so the entity is
            // not added when it does.
            CrystalHandler.handleClientWorldCrystalSpawns(crystal, ci);
        }
    }

    @Inject(
            method = "method_41928",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_1937;method_30092(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;II)Z",
                    shift = At.Shift.BEFORE
            ),
            cancellable = true
    )
    public void handleBlockUpdate(class_2338 pos, class_2680 state, int flags, CallbackInfo ci) {
        // ci is not passed on, so even though the injection is cancellable, this handler cannot
        // stop the method_30092 call that follows.
        CrystalHandler.handleBlockUpdates(pos, state);
    }

    @Inject(
            method = "method_8525",
            at = @At("HEAD")
    )
    public void onDisconnect(CallbackInfo ci) {
        CrystalHandler.handleDisconnect();
        AnchorHandler.onWorldDisconnect();
    }
}
