package com.talrora.b3.shared;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_156;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3610;
import net.minecraft.class_4770;
import net.minecraft.class_638;

/**
 * Client-side explosion. It picks blocks by ray marching, records their states, sets them to air,
 * may place fire and plays a sound.
 */
public class ClientExplosion {
	// ray grid size per axis; rays start from the grid's surface cells
	private static final int RAY_GRID = 16;
	// how far we move each ray march step
	private static final float STEP = 0.3f;
	// intensity lost on every ray march step
	private static final float STEP_DECAY = 0.22500001F;
	
	// ClientWorld instance
	private final class_638 world;
	// Explosion origin
	private final class_243 center;
	// Explosion strength
	private final float power;
	// whether the explosion may place fire
	private final boolean fire;
	// position of the origin's block POS
	private final class_2338 origin;
	// treats the origin block as water for blast resistance
	private final boolean treatOriginAsWater;

	public ClientExplosion(class_638 world, class_243 center, float power, boolean fire, class_2338 origin, boolean treatOriginAsWater) {
		this.world = world;
		this.center = center;
		this.power = power;
		this.fire = fire;
		this.origin = origin;
		this.treatOriginAsWater = treatOriginAsWater;
	}

	// simulates an explosion, returns the previous states of the destroyed blocks
	public Map<class_2338, class_2680> explode() {
		// States must be read before destroyBlocks overwrites every listed position with air.
		List<class_2338> blocksToDestroy = collectAffectedBlocks();
		Map<class_2338, class_2680> destroyed = new HashMap<>(blocksToDestroy.size());
		for (class_2338 pos : blocksToDestroy) {
			destroyed.put(pos, world.method_8320(pos));
		}

		destroyBlocks(blocksToDestroy);

		if (fire) {
			// Runs after clearing, so the air check in spawnFire treats destroyed positions as
			// empty.
			spawnFire(blocksToDestroy);
		}

		playExplosionSound();

		return destroyed;
	}

	private void playExplosionSound() {
		float pitch = (1F + (
			world.field_9229.method_43057() - world.field_9229.method_43057()
		) * 0.2F) * 0.7F;

		world.method_43128(
			class_310.method_1551().field_1724,
			center.method_10216(), center.method_10214(), center.method_10215(),
			class_3417.field_15152.comp_349(),
			class_3419.field_15245,
			4f, pitch
		);
	}

	private void spawnFire(List<class_2338> affected) {
		for (class_2338 pos : affected) {
			// A position is considered for fire only when method_43048(3) returns 0.
			if (world.field_9229.method_43048(3) != 0) {
				continue;
			}

			class_2338 below = pos.method_10074();
			class_2680 currentState = world.method_8320(pos);
			class_2680 belowState = world.method_8320(below);

			if (!currentState.method_26215() || !belowState.method_26216(world, below)) {
				continue;
			}

			world.method_8501(pos, class_4770.method_24416(world, pos));
		}
	}

	private void destroyBlocks(List<class_2338> blocks) {
		class_156.method_43028(blocks, world.field_9229);
		class_2680 air = class_2246.field_10124.method_9564();

		for (class_2338 pos : blocks) {
			world.method_8501(pos, air);
		}
	}

	// casts a ray from every surface cell of the grid and collects the blocks they reach
	private List<class_2338> collectAffectedBlocks() {
		Set<class_2338> affected = new HashSet<>();

		for (int x = 0; x < RAY_GRID; x++) {
			for (int y = 0; y < RAY_GRID; y++) {
				for (int z = 0; z < RAY_GRID; z++) {
					boolean onEdge =
						x == 0 || x == RAY_GRID - 1 ||
							y == 0 || y == RAY_GRID - 1 ||
							z == 0 || z == RAY_GRID - 1;

					// Only the outer shell of the 16-cell cube casts rays: 16³ − 14³ = 4096 − 2744
					// = 1352 rays.
					if (!onEdge) {
						continue;
					}

					castRay(x, y, z, affected);
				}
			}
		}

		// The set has already merged positions reached by several rays.
		return new ObjectArrayList<>(affected);
	}

	// marches a ray from the center and collects the blocks it still has the intensity to break
	private void castRay(int x, int y, int z, Set<class_2338> affected) {
		// Maps 0..15 onto -1..1, so 0 gives -1, 15 gives 1 and 5 gives -1/3. The vector is
		// normalised below so each step moves exactly STEP.
		double dx = x / (float) (RAY_GRID - 1) * 2.0F - 1.0F;
		double dy = y / (float) (RAY_GRID - 1) * 2.0F - 1.0F;
		double dz = z / (float) (RAY_GRID - 1) * 2.0F - 1.0F;

		double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
		dx /= length;
		dy /= length;
		dz /= length;

		// Power times (0.7 + 0.6 × a random float). For example, power 6 with a random value of
		// 0.5 gives 6.
		float intensity = power * (0.7F + world.field_9229.method_43057() * 0.6F);
		double cx = center.field_1352;
		double cy = center.field_1351;
		double cz = center.field_1350;

		while (intensity > 0.0F) {
			class_2338 pos = class_2338.method_49637(cx, cy, cz);
			// The ray stops at the first position method_24794 rejects, even with intensity left.
			if (!world.method_24794(pos)) {
				break;
			}

			class_2680 state = world.method_8320(pos);
			class_3610 fluid = world.method_8316(pos);

			// blast resistance
			Optional<Float> resistance = getBlastResistance(pos, state, fluid);
			if (resistance.isPresent()) {
				// A resisting position costs (resistance + 0.3) × 0.3, so resistance 6 costs 1.89.
				intensity -= (resistance.get() + STEP) * STEP;
			}

			// A position is kept only if intensity is still positive after its cost. Empty
			// positions cost nothing and are kept too.
			if (intensity > 0) {
				affected.add(pos);
			}

			cx += dx * STEP;
			cy += dy * STEP;
			cz += dz * STEP;
			// With no resistance, power 4 lasts about 4 / 0.225 ≈ 18 steps, roughly 5.4 blocks.
			intensity -= STEP_DECAY;
		}
	}

	public Optional<Float> getBlastResistance(class_2338 pos, class_2680 state, class_3610 fluid) {
		// This check comes first, so it overrides whatever block or fluid is really at the origin.
		if (pos.equals(origin) && treatOriginAsWater) {
			return Optional.of(class_2246.field_10382.method_9520());
		}

		// Empty means no cost at all, whereas any present value also pays the extra 0.3 in
		// castRay.
		if (state.method_26215() && fluid.method_15769()) {
			return Optional.empty();
		}

		return Optional.of(Math.max(
			state.method_26204().method_9520(),
			fluid.method_15760()
		));
	}
}
