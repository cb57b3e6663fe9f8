/*
 * Hooks the client world at three points: entity additions, block-state updates and disconnect.
 * Each is forwarded to CrystalHandler, and disconnect also reaches AnchorHandler. Only the spawn
 * hook passes its callback info on, so only a spawn can be cancelled by the handler.
 */
package com.talrora.b1.crystal.hook;

import com.talrora.b1.anchor.AnchorHandler;
import com.talrora.b1.crystal.CrystalHandler;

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
        /**
         * If CrystalHandler cancels ci here at HEAD, the crystal is never added to the world.
         */
        @Inject(method = "method_2942", at = @At("HEAD"), cancellable = true)
    public void addEntity(int id, class_1297 entity, CallbackInfo ci) {
        if (entity instanceof class_1511 serverCrystal) {
            CrystalHandler.handleClientWorldCrystalSpawns(serverCrystal, ci);
        }
    }

    /**
     * Fires just before method_30092 writes the block, so the handler sees the incoming state
     * while the old one is still in place. Although the injection is cancellable, ci is not handed
     * on, so this hook never stops the update.
     */
    @Inject(method = "method_41928", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_30092(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;II)Z", shift = At.Shift.BEFORE), cancellable = true)
    public void handleBlockUpdate(class_2338 pos, class_2680 newState, int flags, CallbackInfo ci) {
        CrystalHandler.handleBlockUpdates(pos, newState);
    }

    /**
     * Both handlers are reset at HEAD, before the world's own teardown runs.
     */
    @Inject(method = "method_8525", at = @At("HEAD"))
    public void onDisconnect(CallbackInfo ci) {
        CrystalHandler.handleDisconnect();
        AnchorHandler.onWorldDisconnect();
    }
}
