// Stand-in for Minecraft's RespawnAnchorBlock (Mojang names).
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class RespawnAnchorBlock extends Block {
    public static final IntegerProperty CHARGE = new IntegerProperty("charges");

    public RespawnAnchorBlock() {
        super(1200.0F, true, Map.of(CHARGE, 0));
    }

    public static boolean canSetSpawn(Level world, BlockPos pos) {
        return world.respawnAnchorWorks;
    }
}
