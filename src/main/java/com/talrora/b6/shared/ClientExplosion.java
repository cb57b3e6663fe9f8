package com.talrora.b6.shared;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Util;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

/**
 * Replays the vanilla explosion ray-cast against the client level, clears the hit blocks locally
 * and reports their previous states.
 */
public class ClientExplosion {
	// standard Minecraft explosion ray-cast
	private static final int RAY_GRID = 16;
	private static final float STEP = 0.3f;
	/**
	 * Power lost per step regardless of blocks, 0.3 * 0.75.
	 */
	private static final float STEP_DECAY = 0.22500001f;

	private final ClientLevel world;
	private final Vec3 center;
	private final float power;
	private final boolean fire;
	private final BlockPos origin;
	private final boolean treatOriginAsWater;

	public ClientExplosion(ClientLevel world,
						   Vec3 center, // explosion center
						   float power, // explosion power / radius
						   boolean fire, // whether blocks catch on fire
						   BlockPos origin, // block that may be treated as water
						   boolean treatOriginAsWater // use water's blast resistance for the origin block
) {
		this.world = world;
		this.center = center;
		this.power = power;
		this.fire = fire;
		this.origin = origin;
		this.treatOriginAsWater = treatOriginAsWater;
	}

	/**
	 * Returns the pre-explosion state of every destroyed block; an explosion that hits nothing
	 * returns an empty map.
	 */
	public Map<BlockPos, BlockState> explode() {
		// collect vanilla ray-cast set
		List<BlockPos> destroyed = collectAffectedBlocks();
		// capture previous state before mutation
		Map<BlockPos, BlockState> previousStates = new HashMap<>(destroyed.size());
		for (BlockPos pos : destroyed) {
			// Must be read before destroyBlocks overwrites these positions with air.
			previousStates.put(pos, world.getBlockState(pos));
		}

		// mutate local state and play explosion sound
		destroyBlocks(destroyed);
		if (fire) {
			// Runs after destruction, so the air check in spawnFire sees the blocks that were just
			// cleared.
			spawnFire(destroyed);
		}
		playExplosionSound();

		return previousStates;
	}

	private void playExplosionSound() {
		float pitch = (1f + (world.getRandom().nextFloat() - world.getRandom().nextFloat()) * 0.2f) * 0.7f;
		world.playSound(Minecraft.getInstance().player, center.x(), center.y(), center.z(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 4f, pitch);
	}

	private void spawnFire(List<BlockPos> positions) {
		for (BlockPos pos : positions) {
			// 33% chance, rolled before any block check
			if (world.getRandom().nextInt(3) != 0) continue;
			BlockState above = world.getBlockState(pos);
			BlockState below = world.getBlockState(pos.below());
			if (above.isAir() && below.isSolidRender()) {
				world.setBlockAndUpdate(pos, BaseFireBlock.getState(world, pos));
			}
		}
	}

	private void destroyBlocks(List<BlockPos> positions) {
		// Shuffles the caller's list in place; previousStates is already filled, so the order does
		// not change the returned map.
		Util.shuffle(positions, world.getRandom());
		BlockState air = Blocks.AIR.defaultBlockState();
		for (BlockPos pos : positions) {
			world.setBlockAndUpdate(pos, air);
		}
	}

	private List<BlockPos> collectAffectedBlocks() {
		Set<BlockPos> result = new HashSet<>();
		for (int x = 0; x < RAY_GRID; x++) {
			for (int y = 0; y < RAY_GRID; y++) {
				for (int z = 0; z < RAY_GRID; z++) {
					// Only the surface points of the 16x16x16 grid start rays: 4096 - 2744 interior
					// points = 1352 rays.
					boolean onSurface = x == 0 || x == RAY_GRID - 1 || y == 0 || y == RAY_GRID - 1 || z == 0 || z == RAY_GRID - 1;
					if (onSurface) {
						castRay(x, y, z, result);
					}
				}
			}
		}
		// The set removes blocks hit by several rays; the list is mutable so destroyBlocks can
		// shuffle it.
		return new ObjectArrayList<>(result);
	}

	private void castRay(int x, int y, int z, Set<BlockPos> hits) {
		// unit direction vector from grid coords to [-1, 1]
		double dirX = x / (RAY_GRID - 1f) * 2f - 1f;
		double dirY = y / (RAY_GRID - 1f) * 2f - 1f;
		double dirZ = z / (RAY_GRID - 1f) * 2f - 1f;
		// Grid coordinates 0..15 map to -1..1; (0,0,0) gives (-1,-1,-1) with length √3. Surface
		// points always have a ±1 component, so len is never zero.
		double len = Math.sqrt(dirX * dirX + dirY * dirY + dirZ * dirZ);
		dirX /= len;
		dirY /= len;
		dirZ /= len;

		// Each ray starts with 70% to 130% of power, so repeated explosions differ.
		float remaining = power * (0.7f + world.getRandom().nextFloat() * 0.6f);
		double rx = center.x, ry = center.y, rz = center.z;

		while (remaining > 0f) {
			BlockPos pos = BlockPos.containing(rx, ry, rz);
			// Stops at the world's height limits, so no out-of-range position is read.
			if (!world.isInWorldBounds(pos)) break;
			BlockState state = world.getBlockState(pos);
			FluidState fluid = world.getFluidState(pos);
			Optional<Float> resistance = getBlastResistance(pos, state, fluid);
			if (resistance.isPresent()) {
				// blast resistance weakens the ray
				remaining -= (resistance.get() + STEP) * STEP;
			}
			// A block counts as hit only if the ray still has power after paying its resistance;
			// air with no fluid costs nothing.
			if (remaining > 0f) hits.add(pos);

			rx += dirX * STEP;
			ry += dirY * STEP;
			rz += dirZ * STEP;
			remaining -= STEP_DECAY;
		}
	}

	/**
	 * Empty means air with no fluid. Otherwise the higher of block and fluid resistance applies,
	 * so a waterlogged block resists like water.
	 */
	public Optional<Float> getBlastResistance(BlockPos pos, BlockState state, FluidState fluid) {
		// Checked before the air test, so an air origin still resists like water.
		if (pos.equals(origin) && treatOriginAsWater) {
			return Optional.of(Blocks.WATER.getExplosionResistance()); // treat the origin block as water
		}

		if (state.isAir() && fluid.isEmpty()) {
			return Optional.empty();
		}

		return Optional.of(Math.max(
				state.getBlock().getExplosionResistance(),
				fluid.getExplosionResistance()
		));
	}
}
