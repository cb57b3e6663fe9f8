package com.talrora.b6.anchor.hook;

import com.talrora.b6.anchor.AnchorHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RespawnAnchorBlock.class, remap = false)
public class AbstractBlockMixin {
    /**
     * Fires at the charge call inside useItemOn, not at its head, so only paths that reach that
     * call report a charge.
     */
    @Inject(method = "useItemOn", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/RespawnAnchorBlock;charge(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)V"))
    public void talrora$onCharge(ItemStack tool, BlockState state, Level world, BlockPos pos, Player player,
                                  InteractionHand hand, BlockHitResult hit, CallbackInfoReturnable<InteractionResult> cir) {
        // Uses the client's level rather than the world argument, so handler state always follows
        // the client world.
        AnchorHandler.handleGlowstoneInteraction(pos, Minecraft.getInstance().level);
    }

    /**
     * Runs at the head of every useWithoutItem call and cancels nothing, so vanilla handling
     * always continues.
     */
    @Inject(method = "useWithoutItem", at = @At("HEAD"))
    public void talrora$onUse(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit,
                               CallbackInfoReturnable<InteractionResult> cir) {
        AnchorHandler.handleAnchorRemoval(hit, Minecraft.getInstance().level);
    }
}
