/*
 * Injects at three points of the client world: entity addition, server block updates and
 * disconnect. Crystals being added go to the crystal handler with the callback, so the handler can
 * cancel the addition. On disconnect both the crystal and anchor handlers are reset.
 */
package com.talrora.b4.crystal.hook;

import com.talrora.b4.anchor.AnchorHandler;
import com.talrora.b4.crystal.CrystalHandler;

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
    @Inject(method = "method_53875", at = @At("HEAD"), cancellable = true)
    public void addEntity(class_1297 entity, CallbackInfo ci) {
        if (entity instanceof class_1511 endCrystalEntity) {
            // Only crystals reach the handler; every other entity is added without interference.
            CrystalHandler.handleClientWorldCrystalSpawns(endCrystalEntity, ci);
        }
    }

    // Passes server block updates to the crystal handler before they are applied
    @Inject(method = "method_41928", at = {@At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_30092(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;II)Z", shift = At.Shift.BEFORE)}, cancellable = true)
    public void handleBlockUpdate(class_2338 pos, class_2680 state, int flags, CallbackInfo ci) {
        // Although the injection is cancellable, ci is not passed on, so this method itself never
        // cancels the update.
        CrystalHandler.handleBlockUpdates(pos, state);
    }

    @Inject(method = "method_8525", at = {@At("HEAD")})
    public void onDisconnect(CallbackInfo ci) {
        // Runs at the head, before the original disconnect code, with crystal state cleared before
        // anchor state.
        CrystalHandler.handleDisconnect();
        AnchorHandler.onWorldDisconnect();
    }

}
