package com.talrora.b1.crystal;

import com.talrora.b1.base.Optimizer;
import com.talrora.core.TalroRaConfig;
import com.talrora.core.ServerOptOut;

import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_638;

/**
 * Singleton. Optimizing needs the crystal config enabled and no server opt-out.
 */
public class CrystalOptimizer extends Optimizer {
    private static final CrystalOptimizer INSTANCE = new CrystalOptimizer();

    /**
     * Get the singleton instance
     * @return The CrystalOptimizer instance
     */
    public static CrystalOptimizer get() {
        return INSTANCE;
    }

    /**
     * Check if two positions are the same
     * @param a Position A
     * @param b Position B
     * @return true if positions match exactly
     */
    public static boolean positionsMatch(class_243 a, class_243 b) {
        // Exact equality on class_243, so positions that differ only by floating-point rounding do
        // not match.
        return a.equals(b);
    }

    /**
     * Play explosion sound at the given position
     * @param world The world
     * @param pos The explosion position
     */
    public static void playExplosionSound(class_638 world, class_243 pos) {
        // Pitch is 0.7 × (1 + 0.2 × the difference of two random draws). With equal draws it is
        // exactly 0.7.
        float pitch = (1.0f + (world.field_9229.method_43057() - world.field_9229.method_43057()) * 0.2f) * 0.7f;
        // Volume is fixed at 4.0 with the sound class_3417.field_15152 in category
        // class_3419.field_15245.
        world.method_8486(pos.method_10216(), pos.method_10214(), pos.method_10215(),
            class_3417.field_15152,
            class_3419.field_15245, 4.0f, pitch, false);
    }

    public void logMessage(Object message) {
        log("Crystal Optimizer", message);
    }

    @Override
    public boolean shouldOptimize() {
        return TalroRaConfig.crystalEnabled() && !ServerOptOut.isCrystalDisabled();
    }

    @Override
    protected boolean shouldDebug() {
        return TalroRaConfig.crystalDebug();
    }

    /**
     * Check if client-side explosion should be used
     * @return true if client-side explosions are enabled
     */
    public static boolean shouldExplodeClientSide() {
        // Reads config only. Unlike shouldOptimize, it ignores any server opt-out.
        return TalroRaConfig.crystalClientSideExplosion();
    }
}
