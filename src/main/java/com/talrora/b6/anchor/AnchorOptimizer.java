/*
 * Shared singleton that decides from the config and the server opt-out whether the respawn-anchor
 * handling runs, and exposes the anchor debug and client-side explosion options. It also plays the
 * anchor charge sound at a block and logs through the base class under an "Anchor Logger" tag.
 */
package com.talrora.b6.anchor;

import com.talrora.b6.base.Optimizer;
import com.talrora.core.TalroRaConfig;
import com.talrora.core.ServerOptOut;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public class AnchorOptimizer extends Optimizer {
    private static final AnchorOptimizer INSTANCE = new AnchorOptimizer();

    public static AnchorOptimizer get() {
        return INSTANCE;
    }

    public void playGlowstoneSound(ClientLevel world, BlockPos pos) {
        // The +0.5 offsets put the sound at the block's centre, so block (10, 64, -3) plays at
        // (10.5, 64.5, -2.5).
        world.playSound(Minecraft.getInstance().player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, 1.0f, 1.0f);
    }

    public void logMessage(Object message) {
        log("Anchor Logger", message);
    }

    @Override
    public boolean shouldOptimize() {
        // All three conditions must hold. Short-circuit evaluation means the server opt-out is
        // only checked when the option is on and the session is multiplayer.
        return TalroRaConfig.anchorEnabled() && isMultiplayer() && !ServerOptOut.isAnchorDisabled();
    }

    @Override
    protected boolean shouldDebug() {
        return TalroRaConfig.anchorDebug();
    }

    public boolean shouldExplodeClientSide() {
        return TalroRaConfig.anchorClientSideExplosion();
    }
}
