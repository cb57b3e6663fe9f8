/*
 * Singleton end crystal optimizer. It gates optimization on config and server opt-out, and
 * compares positions exactly. It also plays the explosion sound locally at a given point.
 */
package com.talrora.b3.crystal;

import com.talrora.b3.base.Optimizer;
import com.talrora.core.TalroRaConfig;
import com.talrora.core.ServerOptOut;

import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_638;

/**
 * 末影水晶优化器（单例）。
 */
public class CrystalOptimizer extends Optimizer {

    private static final CrystalOptimizer INSTANCE = new CrystalOptimizer();

    public static CrystalOptimizer get() {
        return INSTANCE;
    }

    public static boolean positionsMatch(class_243 a, class_243 b){
        // This relies on exact equals with no tolerance, so any fractional difference counts as a
        // mismatch.
        return a.equals(b);
    }

    public static void playExplosionSound(class_638 world, class_243 pos) {
        // The pitch is (1 + (a − b) × 0.2) × 0.7. For a = 0.9 and b = 0.1 that gives 1.16 × 0.7 =
        // 0.812. The volume is fixed at 4.0F.
        float pitch = (1.0F + (world.field_9229.method_43057() - world.field_9229.method_43057()) * 0.2F) * 0.7F;
        world.method_8486(pos.method_10216(), pos.method_10214(), pos.method_10215(),
                class_3417.field_15152.comp_349(), class_3419.field_15245, 4.0F, pitch, false);
    }

    public void logMessage(Object message) {
        log("Crystal Optimizer", message);
    }

    @Override public boolean shouldOptimize() {
        // Both conditions must hold, so a server opt-out overrides the local config.
        return TalroRaConfig.crystalEnabled() && !ServerOptOut.isCrystalDisabled();
    }

    @Override protected boolean shouldDebug() {
        return TalroRaConfig.crystalDebug();
    }

    public static boolean shouldExplodeClientSide() {
        // Reads only the config, independent of shouldOptimize and server opt-out.
        return TalroRaConfig.crystalClientSideExplosion();
    }
}
