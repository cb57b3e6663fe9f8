package com.talrora.b5.crystal;

import com.talrora.b5.base.Optimizer;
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

    /** Compares two positions for exact equality. */
    public static boolean positionsMatch(class_243 a, class_243 b) {
        // Exact match with no tolerance, so positions differing by any rounding error do not
        // match.
        return a.equals(b);
    }

    /** Plays the vanilla explosion sound at the given position with randomized pitch. */
    public static void playExplosionSound(class_638 world, class_243 pos) {
        // Pitch is 0.7 when both draws are equal; a draw difference of 0.5 gives (1 + 0.1) * 0.7 =
        // 0.77.
        float pitch = (1.0f + (world.field_9229.method_43057() - world.field_9229.method_43057()) * 0.2f) * 0.7f;
        world.method_8486(pos.method_10216(), pos.method_10214(), pos.method_10215(),
                class_3417.field_15152.comp_349(), class_3419.field_15245, 4.0f, pitch, false);
    }

    public void logMessage(Object msg) {
        this.log("Crystal Optimizer", msg);
    }

    @Override
    public boolean shouldOptimize() {
        // Both must hold, so a server opt-out overrides the local config.
        return TalroRaConfig.crystalEnabled() && !ServerOptOut.isCrystalDisabled();
    }

    @Override
    protected boolean shouldDebug() {
        return TalroRaConfig.crystalDebug();
    }

    /**
     * Reads config only; unlike shouldOptimize, it ignores a server opt-out.
     */
    public static boolean shouldExplodeClientSide() {
        return TalroRaConfig.crystalClientSideExplosion();
    }
}
