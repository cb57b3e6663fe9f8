/*
 * Singleton that decides whether the anchor hooks may run and provides their glowstone sound and
 * logging. It runs only when the anchor option is enabled, the game is in multiplayer, and the
 * server has not opted out. Debug logging and the client-side explosion mode are separate config
 * switches.
 */
package com.talrora.b1.anchor;

import com.talrora.b1.base.Optimizer;
import com.talrora.core.TalroRaConfig;
import com.talrora.core.ServerOptOut;

import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_638;

public class AnchorOptimizer extends Optimizer {
    private static final AnchorOptimizer INSTANCE = new AnchorOptimizer();

    public static AnchorOptimizer get() {
        return INSTANCE;
    }

    public void playGlowstoneSound(class_638 world, class_2338 pos) {
        // Plays at the block's centre with the local player as source, at volume and pitch 1.
        world.method_43128(
                class_310.method_1551().field_1724,
                pos.method_10263() + 0.5,
                pos.method_10264() + 0.5,
                pos.method_10260() + 0.5,
                class_3417.field_23116,
                class_3419.field_15245,
                1.0F,
                1.0F
        );
    }

    public void logMessage(Object message) {
        log("Anchor Logger", message);
    }

    @Override
    public boolean shouldOptimize() {
        // All three must hold. A server opt-out turns every anchor hook off even while the config
        // option is on.
        return TalroRaConfig.anchorEnabled()
            && isMultiplayer()
            && !ServerOptOut.isAnchorDisabled();
    }

    @Override
    protected boolean shouldDebug() {
        return TalroRaConfig.anchorDebug();
    }

    public boolean shouldExplodeClientSide() {
        return TalroRaConfig.anchorClientSideExplosion();
    }
}
