// Stand-in for Minecraft's Level (Mojang names): block and fluid states in maps (air
// and no fluid where unset), the entities in it, and every sound played, recorded in playedSounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    /** Stand-in record of one played sound. */
    public record PlayedSound(double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {
    }

    private final RandomSource random = new RandomSource(new Random());
    public final List<PlayedSound> playedSounds = new CopyOnWriteArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, FluidState> fluids = new HashMap<>();
    protected final List<Entity> entities = new CopyOnWriteArrayList<>();
    /** Stand-in: true in a dimension where respawn anchors set the spawn point (the Nether). */
    public boolean respawnAnchorWorks;

    public boolean isClientSide() {
        return this instanceof ClientLevel;
    }

    public RandomSource getRandom() {
        return random;
    }

    /**
     * Outside the build height this still gives plain air, while the game gives void air there.
     */
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public FluidState getFluidState(BlockPos pos) {
        return fluids.getOrDefault(pos, FluidState.EMPTY);
    }

    /** Stand-in helper: sets the fluid at a position. */
    public void setFluidState(BlockPos pos, FluidState fluid) {
        fluids.put(pos.immutable(), fluid);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /**
     * flags are ignored and no neighbours update, and this returns true even when the state is
     * unchanged, while the game returns false in that case.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos)) {
            return false;
        }
        blocks.put(pos.immutable(), state);
        return true;
    }

    /** Inside the build height, -64 to 319. */
    public boolean isInWorldBounds(BlockPos pos) {
        // Only y is checked, with the same range in every dimension, while the game also bounds x
        // and z at 30 million.
        return pos.getY() >= -64 && pos.getY() < 320;
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && entity.getBoundingBox().intersects(box)) {
                found.add(entity);
            }
        }
        return found;
    }

    public void playSound(Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {
        playedSounds.add(new PlayedSound(x, y, z, sound, category, volume, pitch));
    }

    /** Stand-in helper: the entities in this world. */
    public List<Entity> entities() {
        return List.copyOf(entities);
    }

    /** Stand-in helper: an entity leaves this world. */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** Stand-in helper: the block states set in this world. */
    public Map<BlockPos, BlockState> blocks() {
        return Map.copyOf(blocks);
    }
}
