/*
 * Hooks the head of LocalPlayer's static pick so AnchorHandler.handleReinteract can substitute a
 * hit on a locally cleared anchor. Only blockReach is forwarded and entityReach is unused. When
 * the handler sets a return value, the cancellable injection skips the rest of pick.
 */
package com.talrora.b6.anchor.hook;

import com.talrora.b6.anchor.AnchorHandler;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = LocalPlayer.class, remap = false)
public class AnchorClientPlayerEntityMixin {

    @Inject(method = "pick", at = @At("HEAD"), cancellable = true)
    private static void talrora$reinteractThroughWipedAnchors(Entity entity, double blockReach, double entityReach, float tickDelta, CallbackInfoReturnable<HitResult> cir) {
        AnchorHandler.handleReinteract(entity, blockReach, tickDelta, cir);
    }
}
