/*
 * Reports two kinds of server data to CrystalHandler just before the client world uses them. When
 * the packet handler in method_11112 adds an entity to the client world, any crystal entity is
 * passed on along with the current client world. When method_11124 plays a positioned sound, the
 * position and the call's mutable arguments are passed on. Because the hooks are @ModifyArgs, the
 * handler can change these arguments before the real call runs.
 */
package com.talrora.b3.crystal.hook;

import com.talrora.b3.crystal.CrystalHandler;

import net.minecraft.class_1511;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {
	@ModifyArgs(method = "method_11112", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_53875(Lnet/minecraft/class_1297;)V"))
	public void onEntitySpawn(Args args) {
		// Entities of any other type pass through untouched.
		if (args.get(0) instanceof class_1511 endCrystalEntity) {
			CrystalHandler.handleIncomingServerEntity(endCrystalEntity, class_310.method_1551().field_1687);
		}
	}
	
	/**
	 * With require = 0, Mixin skips this hook without failing if the target call is not found.
	 */
	@ModifyArgs(method = "method_11124", require = 0, at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_8486(DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FFZ)V"))
	public void playExplosionSound(Args args) {
		// The target descriptor starts with three doubles, so arguments 0 to 2 are the sound's x,
		// y and z.
		class_243 pos = new class_243(args.get(0), args.get(1), args.get(2));
		CrystalHandler.handleServerExplosionSound(pos, args);
	}
	
}
