// Stand-in for Minecraft's FluidState (Mojang names): empty, or water with a level
// (8 for a source) and a still flag.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(0, false);

    private final int level;
    private final boolean still;

    private FluidState(int level, boolean still) {
        this.level = level;
        this.still = still;
    }

    /** Stand-in helper: a water state. */
    public static FluidState water(int level, boolean still) {
        return new FluidState(level, still);
    }

    public boolean is(TagKey tag) {
        // Only the water tag is recognised here; Minecraft checks the fluid's membership in any
        // tag, while this stub gives false for every other tag.
        return tag == FluidTags.WATER && !isEmpty();
    }

    public boolean isSource() {
        return still;
    }

    public int getAmount() {
        return level;
    }

    public boolean isEmpty() {
        return level == 0;
    }

    public float getExplosionResistance() {
        return isEmpty() ? 0.0F : Blocks.WATER.getExplosionResistance();
    }
}
