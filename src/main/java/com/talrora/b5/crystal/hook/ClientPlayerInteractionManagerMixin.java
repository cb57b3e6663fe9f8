package com.talrora.b5.crystal.hook;

import com.talrora.b5.crystal.ClientCrystalEntity;
import com.talrora.b5.crystal.CrystalHandler;

import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects crystal handling on every client-initiated attack action.
 *
 * <p>At the {@code HEAD} of {@code method_2918} (attack entity), routes hits to
 * {@link CrystalHandler} based on entity type:
 * <ul>
 *   <li>{@link ClientCrystalEntity} – client-predicted crystal.</li>
 *   <li>{@code class_1511} – vanilla server-synced end crystal.</li>
 * </ul>
 */
@Mixin(class_636.class)
public abstract class ClientPlayerInteractionManagerMixin {
	/**
	 * Shadows the target class's own field; the name and type must match it exactly or the mixin
	 * will not apply.
	 */
	@Shadow
	@Final
	private class_310 field_3712;

	/**
	 * Fires when the local player attacks an entity.
	 * Passes the target to {@link CrystalHandler} before any normal attack logic runs.
	 */
	@Inject(method = "method_2918", at = @At("HEAD"))
	public void onCrystalBreak(class_1657 player, class_1297 target, CallbackInfo ci) {
		// Injected at HEAD without cancelling, so the normal attack still runs afterwards. The
		// else-if means at most one handler runs per attack, and ClientCrystalEntity is tested
		// first.
		if (target instanceof ClientCrystalEntity clientCrystal) {
			CrystalHandler.handleClientCrystalAttacks(clientCrystal, this.field_3712.field_1687);
		} else if (target instanceof class_1511 endCrystal) {
			CrystalHandler.handleCrystalAttacks(endCrystal, this.field_3712.field_1687);
		}
	}
}
