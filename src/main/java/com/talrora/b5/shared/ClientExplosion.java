/*
 * Simulates an explosion in the client world. Rays are cast outward from the center, and every
 * position a ray reaches with energy left is set to air. Fire is optionally placed afterwards, and
 * the sound is played locally. explode() is the only public driver and returns the states the
 * cleared positions held before the change, so a caller can put them back. All random draws come
 * from the world's field_9229, so two runs with the same inputs can clear different blocks.
 */
package com.talrora.b5.shared;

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

public class ClientExplosion {

	/**
	 * Rays start only from cells on the surface of a 16×16×16 grid, so 4096 − 14³ = 4096 − 2744 =
	 * 1352 rays are cast.
	 */
	private static final int RAY_GRID = 16;
	/**
	 * Each ray advances 0.3 blocks per step, and the same value scales the resistance cost.
	 */
	private static final float STEP = 0.3F;
	/**
	 * Energy lost on every step, whatever the ray passes through; 0.225 is 0.3 × 0.75.
	 */
	private static final float STEP_DECAY = 0.22500001F;

	private final class_638 world;
	private final class_243 center;
	private final float power;
	private final boolean fire;
	private final class_2338 origin;
	private final boolean treatOriginAsWater;

	public ClientExplosion(class_638 world, class_243 center, float power, boolean fire, class_2338 origin, boolean treatOriginAsWater) {
		this.world = world;
		this.center = center;
		this.power = power;
		this.fire = fire;
		this.origin = origin;
		this.treatOriginAsWater = treatOriginAsWater;
	}

	public Map<class_2338, class_2680> explode() {
		List<class_2338> destroyed = this.collectAffectedBlocks();
		// States are captured before destroyBlocks runs; afterwards every position would read back
		// as air.
		Map<class_2338, class_2680> previousStates = new HashMap<>(destroyed.size());
		for (class_2338 pos : destroyed) {
			previousStates.put(pos, this.world.method_8320(pos));
		}
		this.destroyBlocks(destroyed);
		// Fire comes after destruction because spawnFire requires the position itself to be empty.
		if (this.fire) {
			this.spawnFire(destroyed);
		}
		this.playExplosionSound();
		return previousStates;
	}

	private void playExplosionSound() {
		float pitch = (1.0F + (this.world.field_9229.method_43057() - this.world.field_9229.method_43057()) * 0.2F) * 0.7F;
		this.world.method_43128(class_310.method_1551().field_1724, this.center.method_10216(), this.center.method_10214(), this.center.method_10215(), class_3417.field_15152.comp_349(), class_3419.field_15245, 4.0F, pitch);
	}

	private void spawnFire(List<class_2338> positions) {
		for (class_2338 pos : positions) {
			// Only positions where method_43048(3) returns 0 are tried for fire.
			if (this.world.field_9229.method_43048(3) != 0) {
				continue;
			}
			class_2680 here = this.world.method_8320(pos);
			class_2680 below = this.world.method_8320(pos.method_10074());
			if (here.method_26215() && below.method_26216()) {
				this.world.method_8501(pos, class_4770.method_24416(this.world, pos));
			}
		}
	}

	private void destroyBlocks(List<class_2338> positions) {
		class_156.method_43028(positions, this.world.field_9229);
		class_2680 air = class_2246.field_10124.method_9564();
		for (class_2338 pos : positions) {
			this.world.method_8501(pos, air);
		}
	}

	private List<class_2338> collectAffectedBlocks() {
		Set<class_2338> result = new HashSet<>();
		for (int x = 0; x < RAY_GRID; ++x) {
			for (int y = 0; y < RAY_GRID; ++y) {
				for (int z = 0; z < RAY_GRID; ++z) {
					// Interior cells are skipped, since their directions would only repeat those
					// of surface cells.
					boolean onSurface = x == 0 || x == RAY_GRID - 1 || y == 0 || y == RAY_GRID - 1 || z == 0 || z == RAY_GRID - 1;
					if (!onSurface) {
						continue;
					}
					this.castRay(x, y, z, result);
				}
			}
		}
		return new ObjectArrayList<>(result);
	}

	private void castRay(int x, int y, int z, Set<class_2338> hits) {
		// Maps 0..15 onto −1..1. For example, x = 0 gives −1, x = 15 gives 1, and x = 5 gives 5/15
		// × 2 − 1 ≈ −0.333. Normalizing afterwards makes each step exactly 0.3 blocks long.
		double dirX = x / (RAY_GRID - 1.0F) * 2.0F - 1.0F;
		double dirY = y / (RAY_GRID - 1.0F) * 2.0F - 1.0F;
		double dirZ = z / (RAY_GRID - 1.0F) * 2.0F - 1.0F;
		double length = Math.sqrt(dirX * dirX + dirY * dirY + dirZ * dirZ);
		dirX /= length;
		dirY /= length;
		dirZ /= length;
		// Starting energy is power times (0.7 + 0.6 × a random float). For example, power 6 with a
		// draw of 0.5 gives 6 × 1.0 = 6.
		float remaining = this.power * (0.7F + this.world.field_9229.method_43057() * 0.6F);
		double rx = this.center.field_1352;
		double ry = this.center.field_1351;
		double rz = this.center.field_1350;
		while (remaining > 0.0F) {
			class_2338 pos = class_2338.method_49637(rx, ry, rz);
			// The ray ends as soon as it reaches a position that method_24794 rejects.
			if (!this.world.method_24794(pos)) {
				break;
			}
			class_2680 state = this.world.method_8320(pos);
			class_3610 fluid = this.world.method_8316(pos);
			Optional<Float> resistance = this.getBlastResistance(pos, state, fluid);
			if (resistance.isPresent()) {
				// For a resistance of 3, this step costs (3 + 0.3) × 0.3 = 0.99, on top of the
				// 0.225 decay below.
				remaining -= (resistance.get() + STEP) * STEP;
			}
			// Empty positions are added too whenever energy remains, so the result includes air
			// that is later set to air again.
			if (remaining > 0.0F) {
				hits.add(pos);
			}
			rx += dirX * STEP;
			ry += dirY * STEP;
			rz += dirZ * STEP;
			remaining -= STEP_DECAY;
		}
	}

	public Optional<Float> getBlastResistance(class_2338 pos, class_2680 state, class_3610 fluid) {
		// The origin override is checked first, so it applies even when the origin is empty.
		if (pos.equals(this.origin) && this.treatOriginAsWater) {
			return Optional.of(class_2246.field_10382.method_9520());
		}
		// Empty space with no fluid costs nothing; the ray only loses its per-step decay there.
		if (state.method_26215() && fluid.method_15769()) {
			return Optional.empty();
		}
		// The cost is the larger of the block's and the fluid's resistance.
		return Optional.of(Math.max(state.method_26204().method_9520(), fluid.method_15760()));
	}

}
