// Stand-in for Minecraft's UseOnContext (Mojang names): the world, the clicked block and
// the stack in hand.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UseOnContext {
    private final Level world;
    private final BlockPos blockPos;
    private final ItemStack stack;

    public UseOnContext(Level world, BlockPos blockPos, ItemStack stack) {
        this.world = world;
        this.blockPos = blockPos;
        this.stack = stack;
    }

    public Level getLevel() {
        return world;
    }

    public BlockPos getClickedPos() {
        return blockPos;
    }

    public ItemStack getItemInHand() {
        return stack;
    }
}
