// Stand-in for Minecraft's BlockPlaceContext (Mojang names).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(BlockPos blockPos, ItemStack stack) {
        // The world is null, so getLevel gives null here, while the game's context always carries
        // its level.
        super(null, blockPos, stack);
    }
}
