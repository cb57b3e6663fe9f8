package com.talrora.b6.crystal.hook;

import com.talrora.b6.crystal.CrystalHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.EndCrystalItem;
import net.minecraft.world.item.context.UseOnContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Notifies the crystal handler when an end crystal item is placed.
@Mixin(value = EndCrystalItem.class, remap = false)
public class EndCrystalItemMixin {
	/**
	 * Placed just before the stack is shrunk, so this runs only on the path that reaches shrink,
	 * not when useOn returns earlier.
	 */
	@Inject(method = "useOn", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;shrink(I)V"))
	public void onUse(UseOnContext context, CallbackInfoReturnable<InteractionResult> cir) {
		// In singleplayer the integrated server runs this too; only the client's own use is handled.
		if (!context.getLevel().isClientSide()) {
			return;
		}

		// Get the world
		ClientLevel world = Minecraft.getInstance().level;

		// Get the block position where the crystal is being placed
		BlockPos pos = context.getClickedPos();
		BlockPos crystalPos = pos.above();

		// The crystal is centred on the block above the clicked one. Clicking (10, 64, -3) gives
		// (10.5, 65, -2.5); Y stays whole because the crystal stands on that block's top face.
		double crystalX = crystalPos.getX() + 0.5;
		double crystalY = crystalPos.getY();
		double crystalZ = crystalPos.getZ() + 0.5;

		// Both the clicked block and the computed crystal position are passed on.
		CrystalHandler.handleItemUse(world, pos, crystalX, crystalY, crystalZ);
	}
}
