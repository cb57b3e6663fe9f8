// Stand-in for Minecraft's UseOnContext (Mojang names): the clicked block and the
// stack in hand.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public class UseOnContext {
    private final BlockPos blockPos;
    private final ItemStack stack;

    public UseOnContext(BlockPos blockPos, ItemStack stack) {
        this.blockPos = blockPos;
        this.stack = stack;
    }

    public BlockPos getClickedPos() {
        return blockPos;
    }

    public ItemStack getItemInHand() {
        return stack;
    }
}
