/*
 * Singleton crystal optimizer. It runs only when the config switch is on and the server has not
 * opted out, and it logs only under a separate debug flag. It also provides helpers for comparing
 * positions and for playing an explosion sound on the client world.
 */
package com.talrora.b4.crystal;

import com.talrora.b4.base.Optimizer;
import com.talrora.core.TalroRaConfig;
import com.talrora.core.ServerOptOut;

import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_638;

/**
 * CrystalOptimizer holds the crystal optimization feature's settings and helpers.
 */
public class CrystalOptimizer extends Optimizer {

    private static final CrystalOptimizer INSTANCE = new CrystalOptimizer();
    public static CrystalOptimizer get() { return INSTANCE; }

    /**
     * @param a the first position.
     * @param b the second position.
     *
     * @return true if both positions are equal, otherwise false
     */
    public static boolean positionsMatch(class_243 a, class_243 b) {
        // The result depends entirely on class_243.equals, and no tolerance is added here.
        return a.equals(b);
    }

    /**
     * Plays an end crystal explosion sound at the given position.
     *
     * @param world the client world.
     * @param pos the position of the sound.
     */
    public static void playExplosionSound(class_638 world, class_243 pos) {
        // Two draws from field_9229.method_43057 are subtracted, so the pitch centres on 0.7. If
        // each draw lies in [0,1), the difference lies in (-1,1) and the pitch falls between 0.56
        // and 0.84.
        float pitch = (1.0F + (world.field_9229.method_43057() - world.field_9229.method_43057()) * 0.2F) * 0.7F;
        // Volume is fixed at 4.0F, and the trailing false is passed as the last argument of
        // method_8486.
        world.method_8486(pos.method_10216(), pos.method_10214(), pos.method_10215(),
                class_3417.field_15152.comp_349(), class_3419.field_15245, 4.0F, pitch, false);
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
     * @return Whether crystals should explode on the client side.
     */
    public static boolean shouldExplodeClientSide() {
        return TalroRaConfig.crystalClientSideExplosion();
    }

}
