// Stand-in for Minecraft's RespawnAnchorBlock (Mojang names).
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class RespawnAnchorBlock extends Block {
    public static final IntegerProperty CHARGE = new IntegerProperty("charges");

    public RespawnAnchorBlock() {
        super(1200.0F, true, Map.of(CHARGE, 0));
    }
}
