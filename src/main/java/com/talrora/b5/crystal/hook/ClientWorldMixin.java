package com.talrora.b5.crystal.hook;

import com.talrora.b5.anchor.AnchorHandler;
import com.talrora.b5.crystal.CrystalHandler;

import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks into various client-world operations to keep the crystal-prediction system in sync.
 *
 * <p>Three injection points:
 * <ul>
 *   <li>{@code addEntity} (HEAD, cancellable) – forwards spawned end crystals to
 *       {@link CrystalHandler}, which receives the callback and may cancel the spawn.</li>
 *   <li>{@code handleBlockUpdate} (before {@code setBlockState}) – notifies
 *       {@link CrystalHandler} of the changed block.</li>
 *   <li>{@code onDisconnect} – notifies the crystal and anchor handlers on disconnect.</li>
 * </ul>
 */
@Mixin(class_638.class)
public class ClientWorldMixin {

	/**
	 * Intercepts entity spawns at the very beginning of {@code addEntity}.
	 * If the entity is an end crystal, delegates to
	 * {@link CrystalHandler#handleClientWorldCrystalSpawns}, which may cancel the spawn.
	 */
	@Inject(method = "method_53875", at = @At("HEAD"), cancellable = true)
	public void addEntity(class_1297 entity, CallbackInfo ci) {
		// Every crystal added to this world passes through here, including ones already passed to
		// handleIncomingServerEntity. Cancelling ci skips the rest of method_53875, so the crystal
		// is never added.
		if (entity instanceof class_1511 endCrystal) {
			CrystalHandler.handleClientWorldCrystalSpawns(endCrystal, ci);
		}
	}

	/**
	 * Fires just before the block state is set during a client-side block update.
	 * Passes the affected position and new state to {@link CrystalHandler#handleBlockUpdates}.
	 */
	@Inject(method = "method_41928", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_30092(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;II)Z", shift = At.Shift.BEFORE), cancellable = true)
	public void handleBlockUpdate(class_2338 blockPos, class_2680 blockState, int flags, CallbackInfo ci) {
		// Runs before method_30092 applies the new state, so the world still holds the old state
		// at blockPos when the handler is called.
		CrystalHandler.handleBlockUpdates(blockPos, blockState);
	}

	/**
	 * Fires when the client world is disconnected.
	 * Notifies {@link CrystalHandler} and {@link AnchorHandler#onWorldDisconnect()}.
	 */
	@Inject(method = "method_8525", at = @At("HEAD"))
	public void onDisconnect(class_2561 reason, CallbackInfo ci) {
		// The crystal handler is notified before the anchor handler, and both run before the rest
		// of method_8525.
		CrystalHandler.handleDisconnect();
		AnchorHandler.onWorldDisconnect();
	}

}
