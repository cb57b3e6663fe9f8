/*
 * Simulates an explosion in the client world only. It casts rays from a centre point to find the
 * blocks the blast reaches, records their current states, sets them to a single default state,
 * optionally lights fire, and plays an explosion sound. explode() is the entry point and returns
 * the pre-blast states so a caller can put them back. The origin block can be given water's
 * resistance, which weakens rays passing through it.
 */
package com.talrora.b1.shared;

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
     * Rays start only from the surface cells of a 16×16×16 grid, which gives 16³ − 14³ = 1352
     * directions.
     */
    private static final int RAY_GRID = 16;
    /**
     * Length of each ray step in blocks; it also scales how much a block's resistance drains the
     * ray.
     */
    private static final float STEP = 0.3f;
    /**
     * Intensity a ray loses on every step, whatever it passes through.
     */
    private static final float STEP_DECAY = 0.22500001F;
    private final class_638 world;
    private final class_243 center;
    private final float power;
    private final boolean fire;
    /**
     * When treatOriginAsWater is set, this position resists like water, whatever it actually
     * holds.
     */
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

    /**
     * States are captured before any block changes, so the map holds what was there before. Fire
     * is placed after destruction, so the air check in spawnFire sees the cleared blocks.
     */
    public Map<class_2338, class_2680> explode() {
        List<class_2338> blocks = this.collectAffectedBlocks();
        Map<class_2338, class_2680> destroyedBlocks = new HashMap<>(blocks.size());

        for (class_2338 pos : blocks) {
            destroyedBlocks.put(pos, this.world.method_8320(pos));
        }

        this.destroyBlocks(blocks);

        if (this.fire) {
            this.spawnFire(blocks);
        }

        this.playExplosionSound();

        return destroyedBlocks;
    }

    private void playExplosionSound() {
        // The difference of two random floats in [0,1) lies in (-1, 1), so the pitch falls between
        // 0.56 and 0.84.
        float pitch = (1.0F + (this.world.field_9229.method_43057() - this.world.field_9229.method_43057()) * 0.2F) * 0.7F;

        this.world.method_43128(class_310.method_1551().field_1724, this.center.method_10216(), this.center.method_10214(), this.center.method_10215(), class_3417.field_15152, class_3419.field_15245, 4.0F, pitch);
    }

    private void spawnFire(List<class_2338> blocks) {
        for (class_2338 pos : blocks) {
            // Each affected block gets a one-in-three chance of fire, and fire is placed only if
            // the block is now air and the block below passes method_26216.
            if (this.world.field_9229.method_43048(3) == 0) {
                class_2680 blockState = this.world.method_8320(pos);
                class_2338 belowPos = pos.method_10074();
                class_2680 belowState = this.world.method_8320(belowPos);
                if (blockState.method_26215() && belowState.method_26216(this.world, belowPos)) {
                    this.world.method_8501(pos, class_4770.method_24416(this.world, pos));
                }
            }
        }

    }

    private void destroyBlocks(List<class_2338> blocks) {
        // Shuffles in place with the world's random; the cast relies on collectAffectedBlocks
        // returning an ObjectArrayList.
        class_156.method_43028((ObjectArrayList<class_2338>) blocks, this.world.field_9229);
        class_2680 blockState = class_2246.field_10124.method_9564();

        for (class_2338 pos : blocks) {
            this.world.method_8501(pos, blockState);
        }
    }

    private List<class_2338> collectAffectedBlocks() {
        Set<class_2338> affected = new HashSet<>();

        for (int i = 0; i < RAY_GRID; ++i) {
            for (int j = 0; j < RAY_GRID; ++j) {
                for (int k = 0; k < RAY_GRID; ++k) {
                    // Only rays starting on the surface of the grid are cast
                    if (i == 0 || i == RAY_GRID - 1 || j == 0 || j == RAY_GRID - 1 || k == 0 || k == RAY_GRID - 1) {
                        double dx = i / (RAY_GRID - 1.0F) * 2.0F - 1.0F;
                        double dy = j / (RAY_GRID - 1.0F) * 2.0F - 1.0F;
                        double dz = k / (RAY_GRID - 1.0F) * 2.0F - 1.0F;
                        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
                        dx /= length;
                        dy /= length;
                        dz /= length;
                        // Each ray gets its own strength, between 0.7 and 1.3 times power.
                        float intensity = this.power * (0.7F + this.world.field_9229.method_43057() * 0.6F);
                        double x = this.center.field_1352;
                        double y = this.center.field_1351;
                        double z = this.center.field_1350;

                        // Example: power 6 gives 4.2 to 7.8. In open air a ray loses only 0.225
                        // per 0.3-block step, so it lasts at most 35 steps, about 10 blocks.
                        for (; intensity > 0.0F; intensity -= STEP_DECAY) {
                            class_2338 pos = class_2338.method_49637(x, y, z);
                            // A ray ends as soon as it leaves the world's valid region.
                            if (!this.world.method_24794(pos)) {
                                break;
                            }

                            class_2680 blockState = this.world.method_8320(pos);
                            class_3610 fluidState = this.world.method_8316(pos);
                            Optional<Float> optional = getBlastResistance(pos, blockState, fluidState);
                            if (optional.isPresent()) {
                                // Resistance r costs an extra (r + 0.3) × 0.3 on top of the step
                                // decay; for r = 6 that is 1.89 per step.
                                intensity -= (optional.get() + STEP) * STEP;
                            }

                            // Positions are recorded even when they hold air, so the result
                            // includes empty cells the ray reached.
                            if (intensity > 0.0F) {
                                affected.add(pos);
                            }

                            x += dx * STEP;
                            y += dy * STEP;
                            z += dz * STEP;
                        }
                    }
                }
            }
        }

        // The set merges positions hit by several rays; the list order follows the set and is
        // later shuffled.
        return new ObjectArrayList<>(affected);
    }

    /**
     * Returns empty only for air with no fluid; otherwise it returns the larger of the block's and
     * the fluid's resistance.
     */
    public Optional<Float> getBlastResistance(class_2338 pos, class_2680 state, class_3610 fluidState) {
        // Blast resistance of water on the origin block
        if (pos.equals(origin) && treatOriginAsWater) {
            return Optional.of(class_2246.field_10382.method_9520());
        }
        return state.method_26215() && fluidState.method_15769() ? Optional.empty() : Optional.of(Math.max(state.method_26204().method_9520(), fluidState.method_15760()));
    }

}
