package com.talrora.b5.crystal.hook;

import com.talrora.b5.crystal.CrystalHandler;

import net.minecraft.class_1269;
import net.minecraft.class_1774;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Injects into the end crystal item's use-on-block method to report a crystal placement
 * to {@link CrystalHandler} as soon as the player places one.
 *
 * <p>Fires right before the held stack is decremented. The spawn position is the block
 * above the clicked block, centered horizontally (+ 0.5 offsets). All prediction logic
 * is delegated to {@link CrystalHandler#handleItemUse}.
 */
@Mixin(class_1774.class)
public class EndCrystalItemMixin {

	/**
	 * Fires just before the placed end crystal is removed from the player's hand stack.
	 * Reads the clicked position, offsets it one block up, and calls
	 * {@link CrystalHandler#handleItemUse}.
	 */
	@Inject(method = "method_7884", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1799;method_7934(I)V"))
	public void onUse(class_1838 ctx, CallbackInfoReturnable<class_1269> cir) {
		// Reached only on the path that calls method_7934 on the stack, so placements rejected
		// earlier are never reported. In singleplayer the integrated server runs this too; only the
		// client's own use is handled.
		if (!ctx.method_8045().method_8608()) {
			return;
		}
		class_638 world = class_310.method_1551().field_1687;
		class_2338 clickedPos = ctx.method_8037();
		class_2338 spawnPos = clickedPos.method_10084();
		// Only x and z get +0.5; y stays at the bottom of the block. Example: clicked (10, 64, -3)
		// gives spawn (10.5, 65.0, -2.5), the centre of block -3 on z.
		double x = spawnPos.method_10263() + 0.5;
		double y = spawnPos.method_10264();
		double z = spawnPos.method_10260() + 0.5;
		CrystalHandler.handleItemUse(world, clickedPos, x, y, z);
	}

}
