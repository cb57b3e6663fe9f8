/*
 * Hooks the start of the client game mode's attack call. When the target is a client-side crystal
 * or a vanilla end crystal, it is passed with the client's current level to the matching crystal
 * handler method. Other targets are ignored.
 */
package com.talrora.b6.crystal.hook;

import com.talrora.b6.crystal.ClientCrystalEntity;
import com.talrora.b6.crystal.CrystalHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Routes attacks on client-side and vanilla end crystals to the crystal handler.
@Mixin(value = MultiPlayerGameMode.class, remap = false)
public abstract class ClientPlayerInteractionManagerMixin {
	/**
	 * Shadowed client instance owned by the target class; its level field supplies the world
	 * handed to the handler.
	 */
	@Shadow
	@Final
	private Minecraft minecraft;

	/**
	 * HEAD injection that never cancels, so vanilla attack handling still runs after the handler
	 * returns.
	 */
	@Inject(method = "attack", at = @At("HEAD"))
	public void onCrystalBreak(Player player, Entity target, CallbackInfo ci) {
		// The client-side crystal type is tested before the vanilla one, so it takes the first
		// branch even if it were also an EndCrystal.
		if (target instanceof ClientCrystalEntity clientCrystal) {
			CrystalHandler.handleClientCrystalAttacks(clientCrystal, this.minecraft.level);
		} else if (target instanceof EndCrystal vanillaCrystal) {
			CrystalHandler.handleCrystalAttacks(vanillaCrystal, this.minecraft.level);
		}
	}
}
