/*
 * Runs at the head of every BlockItem.place call, before any placement happens, and only forwards
 * the context to AnchorHandler, which logs when the held item is a respawn anchor. The injection
 * is not cancellable and never changes placement.
 */
package com.talrora.b6.anchor.hook;

import com.talrora.b6.anchor.AnchorHandler;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BlockItem.class, remap = false)
public class AnchorItemMixin {
    @Inject(method = "place", at = @At("HEAD"))
    public void talrora$onPlace(BlockPlaceContext ctx, CallbackInfoReturnable<InteractionResult> cir) {
        AnchorHandler.handleBlockPlacement(ctx);
    }
}
