/*
 * Singleton that gates crystal optimization on the config and on any server opt-out, and offers
 * helpers to compare positions and play an explosion sound locally.
 */
package com.talrora.b2.crystal;

import com.talrora.b2.base.Optimizer;
import com.talrora.core.TalroRaConfig;
import com.talrora.core.ServerOptOut;

import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_638;

public class CrystalOptimizer extends Optimizer {
    private static final CrystalOptimizer INSTANCE = new CrystalOptimizer();

    public static CrystalOptimizer get() {
        return INSTANCE;
    }

    public static boolean positionsMatch(class_243 first, class_243 second) {
        // Delegates entirely to class_243.equals, so any tolerance is whatever that method allows.
        return first.equals(second);
    }

    public static void playExplosionSound(class_638 world, class_243 pos) {
        // With a and b the two values from method_43057, pitch = (1 + (a - b) * 0.2) * 0.7; for
        // example a = 0.9, b = 0.4 gives 1.1 * 0.7 = 0.77.
        float pitch = (1.0F + (world.field_9229.method_43057() - world.field_9229.method_43057()) * 0.2F) * 0.7F;
        world.method_8486(pos.method_10216(), pos.method_10214(), pos.method_10215(),
            class_3417.field_15152, class_3419.field_15245,
            4.0F, pitch, false);
    }

    public void logMessage(Object message) {
        log("Crystal Optimizer", message);
    }

    @Override
    public boolean shouldOptimize() {
        // Both must hold: the config switch on and the server not having opted out.
        return TalroRaConfig.crystalEnabled()
            && !ServerOptOut.isCrystalDisabled();
    }

    @Override
    protected boolean shouldDebug() {
        return TalroRaConfig.crystalDebug();
    }

    /**
     * Read straight from config, so unlike shouldOptimize it ignores the server opt-out.
     */
    public static boolean shouldExplodeClientSide() {
        return TalroRaConfig.crystalClientSideExplosion();
    }
}
