package com.talrora.b6.crystal.hook;

import com.talrora.b6.crystal.CrystalHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

// Hands spawned end crystals and server explosion sounds to the crystal handler.
@Mixin(value = ClientPacketListener.class, remap = false)
public class ClientPlayNetworkHandlerMixin {
	/**
	 * Runs just before handleAddEntity passes the entity to ClientLevel.addEntity, so the handler
	 * sees a crystal before ClientWorldMixin.addEntity does.
	 */
	@ModifyArgs(method = "handleAddEntity", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ClientLevel;addEntity(Lnet/minecraft/world/entity/Entity;)V"))
	public void onEntitySpawn(Args args) {
		if (args.get(0) instanceof EndCrystal endCrystal) {
			CrystalHandler.handleIncomingServerEntity(endCrystal, Minecraft.getInstance().level);
		}
	}

	/**
	 * Indices 0 to 2 are the sound's coordinates; the handler may silence the sound through args.
	 */
	@ModifyArgs(method = "handleExplosion", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ClientLevel;playLocalSound(DDDLnet/minecraft/sounds/SoundEvent;Lnet/minecraft/sounds/SoundSource;FFZ)V"))
	public void playExplosionSound(Args args) {
		Vec3 pos = new Vec3(args.get(0), args.get(1), args.get(2));
		CrystalHandler.handleServerExplosionSound(pos, args);
	}
}
