package com.talrora.b5.crystal.hook;

import com.talrora.b5.crystal.CrystalHandler;

import net.minecraft.class_1511;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/**
 * Hooks into play-channel network packet handling on the client.
 *
 * <p>Two inject points are supported:
 * <ol>
 *   <li>{@code onEntitySpawn} – forwards spawned end crystals ({@code class_1511})
 *       to {@link CrystalHandler}.</li>
 *   <li>{@code playExplosionSound} – forwards the server-broadcast explosion sound and its
 *       arguments to {@link CrystalHandler}.</li>
 * </ol>
 */
@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {

	/**
	 * Fires right before a spawned server entity is added to the client world.
	 * If the entity is an end crystal, delegates to
	 * {@link CrystalHandler#handleIncomingServerEntity}.
	 */
	@ModifyArgs(method = "method_11112", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_53875(Lnet/minecraft/class_1297;)V"))
	public void onEntitySpawn(Args args) {
		// Index 0 is the only argument of the targeted method_53875 call. This runs before that
		// call, so handleIncomingServerEntity sees the crystal before ClientWorldMixin.addEntity
		// does.
		if (args.get(0) instanceof class_1511 endCrystal) {
			CrystalHandler.handleIncomingServerEntity(endCrystal, class_310.method_1551().field_1687);
		}
	}

	/**
	 * Fires when the server tells the client to play an explosion sound.
	 * Builds a position from the sound's coordinate arguments and passes it together with
	 * the arguments to {@link CrystalHandler#handleServerExplosionSound}.
	 */
	@ModifyArgs(method = "method_11124", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_8486(DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FFZ)V"))
	public void playExplosionSound(Args args) {
		// Args.get returns boxed values, so indices 0 to 2 are the three doubles of the
		// method_8486 descriptor and must be read as Double.
		class_243 pos = new class_243(args.get(0), args.get(1), args.get(2));
		// The Args object itself is handed on, so any change the handler makes to it alters the
		// sound that is played.
		CrystalHandler.handleServerExplosionSound(pos, args);
	}

}
