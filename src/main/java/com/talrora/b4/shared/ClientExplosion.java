/*
 * Simulates an explosion on the client world alone: rays are cast from a centre point, the blocks
 * they reach become air, fire may be lit and a sound is played. explode drives these steps in
 * order. collectAffectedBlocks fills a set through castRay, and getBlastResistance drains each
 * ray's power. The prior states are captured before destroyBlocks runs, then spawnFire and the
 * sound follow. treatOriginAsWater makes the origin block resist like water.
 */
package com.talrora.b4.shared;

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
 * A client-side only explosion utility.
 * It does not send packets to the server.
 */
public class ClientExplosion {

    /**
     * 16 points per axis; only the 16³ − 14³ = 4096 − 2744 = 1352 border points cast a ray.
     */
    private static final int RAY_GRID = 16;
    /**
     * Distance a ray advances per step, also the factor applied to each block's resistance loss.
     */
    private static final float STEP = 0.3f;
    /**
     * Flat loss each step, even through air, so every ray ends after a bounded number of steps.
     */
    private static final float STEP_DECAY = 0.22500001f;

    private final class_638 world;
    private final class_243 center;
    private final float power;
    private final boolean fire;
    private final class_2338 origin;
    /**
     * When true, the origin position uses water's resistance instead of its real block and fluid.
     */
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
        var affected = collectAffectedBlocks();
        // States are read before destroyBlocks, so the map holds what each block was rather than
        // air.
        var states = new HashMap<class_2338, class_2680>(affected.size());

        for (var pos : affected) {
            states.put(pos, world.method_8320(pos));
        }

        destroyBlocks(affected);

        // Fire comes after destruction, so the affected positions are already air when spawnFire
        // checks them.
        if (fire) {
            spawnFire(affected);
        }

        playExplosionSound();

        return states;
    }

    private void playExplosionSound() {
        // With draws d1 and d2, pitch = (1 + (d1 − d2)·0.2)·0.7; equal draws give 0.7.
        float pitch = (1.0F + (world.field_9229.method_43057() - world.field_9229.method_43057()) * 0.2F) * 0.7F;

        world.method_43128(
                class_310.method_1551().field_1724,
                center.method_10216(),
                center.method_10214(),
                center.method_10215(),
                class_3417.field_15152.comp_349(),
                class_3419.field_15245,
                4.0F,
                pitch
        );
    }

    private void spawnFire(List<class_2338> positions) {
        for (class_2338 pos : positions) {
            // Skips the position unless the draw with bound 3 returns 0.
            if (world.field_9229.method_43048(3) != 0) continue;

            var state = world.method_8320(pos);
            var belowState = world.method_8320(pos.method_10074());

            // Only place fire in air above an opaque full block
            if (state.method_26215() && belowState.method_26216()) {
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

    /**
     * A set keeps a block hit by several rays to one entry; it is returned as a new list in the
     * set's iteration order.
     */
    private List<class_2338> collectAffectedBlocks() {
        Set<class_2338> output = new HashSet<>();

        for (int x = 0; x < RAY_GRID; x++) {
            for (int y = 0; y < RAY_GRID; y++) {
                for (int z = 0; z < RAY_GRID; z++) {
                    // Only cast rays from the grid boundary
                    boolean isBorder = x == 0 || x == RAY_GRID - 1 ||
                            y == 0 || y == RAY_GRID - 1 ||
                            z == 0 || z == RAY_GRID - 1;

                    if (!isBorder) continue;

                    castRay(x, y, z, output);
                }
            }
        }

        return new ObjectArrayList<>(output);
    }

    private void castRay(int x, int y, int z, Set<class_2338> hits) {
        // Maps index 0..15 to −1..1: 0 → −1, 15 → 1, 5 → 5/15·2 − 1 ≈ −0.333.
        double dirX = (x / (RAY_GRID - 1.0f)) * 2.0f - 1.0f;
        double dirY = (y / (RAY_GRID - 1.0f)) * 2.0f - 1.0f;
        double dirZ = (z / (RAY_GRID - 1.0f)) * 2.0f - 1.0f;

        // Border points always have one component at ±1, so length is at least 1 and never zero.
        double length = Math.sqrt(dirX * dirX + dirY * dirY + dirZ * dirZ);
        dirX /= length;
        dirY /= length;
        dirZ /= length;

        // Blast power with random scattering
        float remaining = power * (0.7f + world.field_9229.method_43057() * 0.6f);

        double px = center.field_1352;
        double py = center.field_1351;
        double pz = center.field_1350;

        while (remaining > 0.0f) {
            class_2338 pos = class_2338.method_49637(px, py, pz);
            // The ray stops at the first position failing the world check, without recording it.
            if (!world.method_24794(pos)) break;

            var state = world.method_8320(pos);
            var fluid = world.method_8316(pos);

            var resistance = getBlastResistance(pos, state, fluid);

            if (resistance.isPresent()) {
                // Resistance 3 costs (3 + 0.3)·0.3 = 0.99 power; an empty result costs nothing
                // here.
                remaining -= (resistance.get() + STEP) * STEP;
            }

            // Record the block while the ray still has power left
            if (remaining > 0.0f) {
                // A ray used up by this block's resistance does not record it, so that block
                // survives unless another ray reaches it.
                hits.add(pos);
            }

            // Through air alone, power 7.8 lasts about 7.8 / 0.225 ≈ 35 steps, roughly 10.5
            // blocks.
            remaining -= STEP_DECAY;
            px += dirX * STEP;
            py += dirY * STEP;
            pz += dirZ * STEP;
        }
    }

    /**
     * Gives empty for air holding no fluid; otherwise the larger of the block's and the fluid's
     * resistance.
     */
    public Optional<Float> getBlastResistance(class_2338 pos, class_2680 state, class_3610 fluid) {
        // Handle the specific case for calculating the explosion origin block
        if (pos.equals(this.origin) && this.treatOriginAsWater) {
            // Checked first, so the origin counts as water even if it is currently air.
            return Optional.of(class_2246.field_10382.method_9520());
        }

        if (state.method_26215() && fluid.method_15769()) {
            return Optional.empty();
        }

        return Optional.of(Math.max(state.method_26204().method_9520(), fluid.method_15760()));
    }

}
