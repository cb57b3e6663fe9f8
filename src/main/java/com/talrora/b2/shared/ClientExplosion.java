/*
 * Simulates an explosion in a client class_638 world. explode casts rays to gather block
 * positions, records their current states, sets them all to air, places fire on some of them if
 * fire is set, and plays a sound. It returns each cleared position's previous state. A ray's
 * strength comes from power times a random factor, and each block it crosses reduces it through
 * getBlastResistance. When treatOriginAsWater is set, the origin block takes field_10382's
 * resistance. All randomness comes from the world's field_9229.
 */
package com.talrora.b2.shared;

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
     * Rays are aimed at the surface cells of a 16x16x16 lattice, which gives 4096 - 14^3 = 1352
     * rays per explosion.
     */
    private static final int RAY_GRID = 16;
    /**
     * Used both as the distance a ray advances each step and as the multiplier on resistance.
     */
    private static final float STEP = 0.3F;
    /**
     * A fixed strength loss applied on every step, even through empty space.
     */
    private static final float STEP_DECAY = 0.22500001F;

    private final class_638 world;
    private final class_243 center;
    private final float power;
    private final boolean fire;
    private final class_2338 origin;
    private final boolean treatOriginAsWater;

    public ClientExplosion(
            class_638 world,
            class_243 center,
            float power,
            boolean fire,
            class_2338 origin,
            boolean treatOriginAsWater
    ) {
        this.world = world;
        this.center = center;
        this.power = power;
        this.fire = fire;
        this.origin = origin;
        this.treatOriginAsWater = treatOriginAsWater;
    }

    public Map<class_2338, class_2680> explode() {
        // Collect affected blocks by casting rays
        List<class_2338> destroyed = collectAffectedBlocks();

        // Store block states before destruction
        Map<class_2338, class_2680> previousStates = new HashMap<>(destroyed.size());

        for (class_2338 pos : destroyed) {
            // The snapshot is taken before destroyBlocks runs; after it, every entry would read
            // air.
            previousStates.put(pos, world.method_8320(pos));
        }

        // Destroy blocks
        destroyBlocks(destroyed);

        // Spawn fire if explosion is fire-based
        if (fire) {
            spawnFire(destroyed);
        }

        // Play explosion sound
        playExplosionSound();

        return previousStates;
    }

    private void playExplosionSound() {
        // Pitch is 0.7 times one plus a fifth of the difference between two random draws, so two
        // equal draws give exactly 0.7.
        float pitch = (1.0F + (world.field_9229.method_43057() - world.field_9229.method_43057()) * 0.2F) * 0.7F;

        world.method_43128(
                class_310.method_1551().field_1724,
                center.method_10216(),
                center.method_10214(),
                center.method_10215(),
                class_3417.field_15152,
                class_3419.field_15245,
                4.0F,
                pitch
        );
    }

    private void spawnFire(List<class_2338> positions) {
        for (class_2338 pos : positions) {
            if (world.field_9229.method_43048(3) != 0) continue;

            class_2680 here = world.method_8320(pos);
            class_2338 belowPos = pos.method_10074();
            class_2680 below = world.method_8320(belowPos);

            // This runs after destroyBlocks, so here reads the state after clearing, not before.
            if (here.method_26215() && below.method_26216(world, belowPos)) {
                world.method_8501(pos, class_4770.method_24416(world, pos));
            }
        }
    }

    private void destroyBlocks(List<class_2338> positions) {
        class_156.method_43028(positions, world.field_9229);
        class_2680 air = class_2246.field_10124.method_9564();

        for (class_2338 pos : positions) {
            world.method_8501(pos, air);
        }
    }

    private List<class_2338> collectAffectedBlocks() {
        Set<class_2338> result = new HashSet<>();

        for (int x = 0; x < RAY_GRID; x++) {
            for (int y = 0; y < RAY_GRID; y++) {
                for (int z = 0; z < RAY_GRID; z++) {

                    // Only cells on the lattice's outer faces cast rays; interior cells would just
                    // repeat directions.
                    boolean onSurface =
                            x == 0 || x == RAY_GRID - 1 ||
                                    y == 0 || y == RAY_GRID - 1 ||
                                    z == 0 || z == RAY_GRID - 1;

                    if (onSurface) {
                        castRay(x, y, z, result);
                    }
                }
            }
        }

        // The HashSet merges positions hit by more than one ray, so each block is recorded and
        // cleared once.
        return new ObjectArrayList<>(result);
    }

    private void castRay(int x, int y, int z, Set<class_2338> hits) {
        // Ray direction normalization
        double dirX = ((float) x / (RAY_GRID - 1)) * 2.0F - 1.0F;
        double dirY = ((float) y / (RAY_GRID - 1)) * 2.0F - 1.0F;
        double dirZ = ((float) z / (RAY_GRID - 1)) * 2.0F - 1.0F;

        double length = Math.sqrt(dirX * dirX + dirY * dirY + dirZ * dirZ);
        dirX /= length;
        dirY /= length;
        dirZ /= length;

        // The strength factor runs from 0.7 to 1.3. For example, power 6 with a draw of 0.5 starts
        // the ray at 6.0.
        float remaining = power * (0.7F + world.field_9229.method_43057() * 0.6F);
        double rx = center.field_1352;
        double ry = center.field_1351;
        double rz = center.field_1350;

        while (remaining > 0.0F) {
            class_2338 pos = class_2338.method_49637(rx, ry, rz);
            // The ray stops as soon as it reaches a position that method_24794 rejects.
            if (!world.method_24794(pos)) break;

            class_2680 state = world.method_8320(pos);
            class_3610 fluid = world.method_8316(pos);

            // Factor in block blast resistance
            Optional<Float> resistance = getBlastResistance(pos, state, fluid);

            if (resistance.isPresent()) {
                // A resistance of 6 costs (6 + 0.3) * 0.3 = 1.89 here. Empty positions cost
                // nothing at this step.
                remaining -= (resistance.get() + STEP) * STEP;
            }

            // A block is hit only if the ray still has strength after paying that block's
            // resistance.
            if (remaining > 0.0F) {
                hits.add(pos);
            }

            rx += dirX * STEP;
            ry += dirY * STEP;
            rz += dirZ * STEP;

            // In open space a ray starting at 6.0 takes 27 steps before it reaches zero, so its
            // last sample is 26 * 0.3 = 7.8 blocks from the centre.
            remaining -= STEP_DECAY;
        }
    }

    public Optional<Float> getBlastResistance(class_2338 pos, class_2680 state, class_3610 fluid) {
        // This override is checked first, so it applies even when the origin holds air.
        if (pos.equals(origin) && treatOriginAsWater) {
            return Optional.of(class_2246.field_10382.method_9520());
        }

        if (state.method_26215() && fluid.method_15769()) {
            // Only a position with air and an empty fluid skips the resistance cost.
            return Optional.empty();
        }

        // Otherwise, the larger of the block's and the fluid's resistance is used.
        return Optional.of(Math.max(state.method_26204().method_9520(), fluid.method_15760()));
    }
}
