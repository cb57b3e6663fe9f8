// Stand-in for Minecraft's BaseFireBlock (Mojang names).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BaseFireBlock {
    /**
     * Always gives plain fire, whatever the position, while the game gives soul fire above soul
     * sand or soul soil.
     */
    public static BlockState getState(Level world, BlockPos pos) {
        return Blocks.FIRE.defaultBlockState();
    }
}
