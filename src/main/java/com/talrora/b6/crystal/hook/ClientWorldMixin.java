package com.talrora.b6.crystal.hook;

import com.talrora.b6.anchor.AnchorHandler;
import com.talrora.b6.crystal.CrystalHandler;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Keeps crystal prediction in step with entity adds, server block updates and disconnects.
@Mixin(value = ClientLevel.class, remap = false)
public class ClientWorldMixin {
	/**
	 * Every crystal added to the level passes through here; cancelling ci keeps it out.
	 */
	@Inject(method = "addEntity", at = @At("HEAD"), cancellable = true)
	public void addEntity(Entity entity, CallbackInfo ci) {
		if (entity instanceof EndCrystal endCrystal) {
			CrystalHandler.handleClientWorldCrystalSpawns(endCrystal, ci);
		}
	}

	/**
	 * Runs before setBlock applies the server's state, so the level still holds the old one.
	 */
	@Inject(method = "setServerVerifiedBlockState", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;II)Z", shift = At.Shift.BEFORE), cancellable = true)
	public void handleBlockUpdate(BlockPos blockPos, BlockState blockState, int flags, CallbackInfo ci) {
		CrystalHandler.handleBlockUpdates(blockPos, blockState);
	}

	// Crystal state is cleared before anchor state, both before vanilla's disconnect handling.
	@Inject(method = "disconnect", at = @At("HEAD"))
	public void onDisconnect(Component reason, CallbackInfo ci) {
		CrystalHandler.handleDisconnect();
		AnchorHandler.onWorldDisconnect();
	}
}
