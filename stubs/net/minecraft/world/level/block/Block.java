// Stand-in for Minecraft's Block (Mojang names): blast resistance, full-block flag,
// and the properties of its states with their defaults.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final float blastResistance;
    private final boolean solid;
    private final BlockState defaultState;

    public Block(float blastResistance, boolean solid) {
        this(blastResistance, solid, Map.of());
    }

    protected Block(float blastResistance, boolean solid, Map<Property<?>, Comparable<?>> properties) {
        this.blastResistance = blastResistance;
        this.solid = solid;
        this.defaultState = new BlockState(this, properties);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /** Stand-in helper: whether this is a full block. */
    public boolean isSolid() {
        return solid;
    }

    public float getExplosionResistance() {
        return blastResistance;
    }
}
