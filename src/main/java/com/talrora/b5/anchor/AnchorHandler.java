package com.talrora.b5.anchor;

import com.talrora.b5.base.MemoryOptimizer;
import com.talrora.b5.shared.ClientExplosion;

import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1750;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2626;
import net.minecraft.class_2680;
import net.minecraft.class_3486;
import net.minecraft.class_3610;
import net.minecraft.class_3965;
import net.minecraft.class_4969;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/**
 * Anchor interaction optimization.
 * Intercepts re-interaction, removal pipeline, and client-side explosions.
 *
 * Key optimizations:
 * - Charged anchors are removed client side right away; their positions are
 * buffered so the crosshair keeps targeting them until the server confirms.
 * - The removal is followed by a simulated client-side explosion, or by
 * clearing nearby blocks.
 * - The server's duplicate explosion sound near removed anchors is silenced.
 */
public class AnchorHandler implements MemoryOptimizer {

    /**
     * One buffer is shared by every static handler below. Stored positions outlive any single
     * interaction until they are removed or clearAll runs.
     */
    private static final AnchorBuffer BUFFER = AnchorBuffer.createBuffer();
    private static final double RADIUS = 2.0;
    private static final float ANCHOR_EXPLOSION_POWER = 5.0f;

    // ============================================================================
    // Initialization
    // ============================================================================

    public static void init() {
    }

    // ============================================================================
    // Re-interaction Cache
    // ============================================================================

    /**
     * Checks all interacted anchor positions against the look ray.
     * If the ray hits one of them, a hit on that position is returned.
     */
    public static void handleReinteract(class_1297 entity, double maxDistance, float tickDelta,
            CallbackInfoReturnable<class_239> cir) {
        AnchorOptimizer opt = AnchorOptimizer.get();
        if (!opt.shouldOptimize())
            return;

        class_243 eyePos = entity.method_5836(tickDelta);
        class_239 hit = entity.method_5745(maxDistance, tickDelta, false);
        // On a miss the ray spans the full reach. On a hit it stops at the hit point, so buffered
        // anchors behind a nearer block are never targeted. For example, a maxDistance of 4.5
        // gives 20.25, and its square root restores 4.5.
        double maxSquaredDistance = hit.method_17783() == class_239.class_240.field_1333 ? maxDistance * maxDistance
                : eyePos.method_1025(hit.method_17784());
        class_243 viewVec = entity.method_5828(tickDelta);
        class_243 rayEnd = eyePos.method_1019(viewVec.method_1021(Math.sqrt(maxSquaredDistance)));

        // The first buffered box the segment crosses wins, in set iteration order. This is not
        // necessarily the closest one.
        for (class_2338 interacted : BUFFER.getInteractedPositions()) {
            class_238 box = new class_238(interacted);
            if (box.method_992(eyePos, rayEnd).isPresent()) {
                // The face is picked from the offset between the eye and the block's centre.
                class_243 centre = class_243.method_24953(interacted);
                class_2350 direction = class_2350.method_10142(
                        eyePos.field_1352 - centre.field_1352,
                        eyePos.field_1351 - centre.field_1351,
                        eyePos.field_1350 - centre.field_1350);
                // The hit sits at the block centre with the final flag false. It stands in for the
                // removed block until the server's update arrives.
                cir.setReturnValue(new class_3965(centre, direction, interacted, false));
                return;
            }
        }
    }

    // ============================================================================
    // Glowstone Interaction (Charging Phase)
    // ============================================================================

    /**
     * When the player uses glowstone on an anchor, the charge sound is played
     * client side.
     */
    public static void handleGlowstoneInteraction(class_2338 placedPos, class_638 world) {
        AnchorOptimizer opt = AnchorOptimizer.get();
        if (!opt.shouldOptimize())
            return;

        // Play glowstone sound for immediate feedback
        opt.playGlowstoneSound(world, placedPos);
    }

    // ============================================================================
    // Anchor Removal (Breaking Phase)
    // ============================================================================

    public static void handleAnchorRemoval(class_3965 hitResult, class_638 world) {
        AnchorOptimizer opt = AnchorOptimizer.get();
        if (!opt.shouldOptimize())
            return;

        class_2338 blockPos = hitResult.method_17777();
        class_2680 state = world.method_8320(blockPos);
        // Blocks without the charge property return early, and so do uncharged anchors and anchors
        // where they work (the use sets the spawn point), which leaves the world unchanged.
        if (!state.method_28498(class_4969.field_23153)) return;

        int charge = state.method_11654(class_4969.field_23153);
        if (charge == 0 || class_4969.method_27353(world)) return;

        opt.logMessage("Removed anchor from world");

        // Break the anchor
        world.method_8501(blockPos, class_2246.field_10124.method_9564());
        // Buffered only after the block is cleared. From here, handleReinteract keeps aiming at
        // this position.
        BUFFER.addInteracted(blockPos);

        if (opt.shouldExplodeClientSide()) {
            // Simulate the explosion
            simulateClientExplosion(blockPos, world);
        } else {
            // Remove matching blocks within two blocks of the anchor
            wipeAdjacentGlowstone(blockPos, world);
        }
    }

    /**
     * The explosion's affected blocks are recorded per anchor so revertClientExplosion can restore
     * them later.
     */
    private static void simulateClientExplosion(class_2338 blockPos, class_638 world) {
        AnchorOptimizer opt = AnchorOptimizer.get();
        class_238 explosionBounds = new class_238(blockPos);
        // If something is inside this box, do not create an explosion
        boolean isEntityBlocking = !world.method_8335(null, explosionBounds).isEmpty();
        // Any entity overlapping the anchor's block box cancels the simulation entirely. The
        // anchor itself is still removed.
        if (isEntityBlocking) {
            opt.logMessage("Skipped client explosion (entity inside anchor): " + blockPos);
            return;
        }

        boolean horizontalStillWater = class_2350.class_2353.field_11062.method_29716()
                .map(blockPos::method_10093)
                .anyMatch(offset -> hasStillWater(offset, world));
        // Water directly above also counts
        boolean hasWaterAbove = world.method_8316(blockPos.method_10084()).method_15767(class_3486.field_15517);

        // Still water on any horizontal side, or any water directly above, marks the explosion as
        // water-shielded.
        boolean waterShielded = horizontalStillWater || hasWaterAbove;

        opt.logMessage("Client explosion occurred");
        ClientExplosion explosion = new ClientExplosion(
                world, blockPos.method_46558(),
                ANCHOR_EXPLOSION_POWER, false,
                blockPos, waterShielded);
        Map<class_2338, class_2680> affectedBlocks = explosion.explode();
        BUFFER.addClientExplosion(blockPos, affectedBlocks);
    }

    private static void wipeAdjacentGlowstone(class_2338 blockPos, class_638 world) {
        // One mutable position is reused across all 125 cells of the 5×5×5 cube centred on the
        // anchor.
        class_2338.class_2339 mutable = new class_2338.class_2339();
        for (int i = -2; i <= 2; ++i) {
            for (int j = -2; j <= 2; ++j) {
                for (int k = -2; k <= 2; ++k) {
                    mutable.method_10103(blockPos.method_10263() + i, blockPos.method_10264() + j, blockPos.method_10260() + k);
                    class_2680 blockState = world.method_8320(mutable);
                    // Only the one block type tested here is replaced with air. Every other block
                    // in the cube is left alone.
                    if (blockState.method_27852(class_2246.field_10171)) {
                        world.method_8501(mutable, class_2246.field_10124.method_9564());
                    }
                }
            }
        }
    }

    // ============================================================================
    // Block Update Handling (Server Confirmation Phase)
    // ============================================================================

    public static void handleBlockUpdateFromServer(class_2626 packet) {
        AnchorOptimizer opt = AnchorOptimizer.get();
        if (!opt.shouldOptimize())
            return;

        class_2338 pos = packet.method_11309();

        // Updates for positions this client never removed are ignored.
        if (BUFFER.isInteracted(pos)) {
            opt.logMessage("Server confirmed removal at: " + pos);

            BUFFER.removeInteracted(pos);
            // The position moves from interacted to pending. The explosion sound may arrive after
            // this update and must still be silenced.
            BUFFER.addPendingSound(pos);
        }
    }

    // ============================================================================
    // Sound & Explosion Handling (Server Explosion Phase)
    // ============================================================================

    public static void handleServerExplosionSound(class_243 position, Args args) {
        AnchorOptimizer opt = AnchorOptimizer.get();
        if (!opt.shouldOptimize())
            return;

        opt.logMessage("Server explosion sound at: " + position);

        // The sound is silenced by setting argument 5 of the playSound call to zero.
        for (class_2338 interacted : BUFFER.getInteractedPositions()) {
            // Interacted positions are checked first. A match silences the sound but leaves the
            // pending set untouched.
            if (interacted.method_19770(position) <= RADIUS) {
                opt.logMessage("Silencing duplicate explosion near interacted: " + interacted);
                args.set(5, 0.0f);
                return;
            }
        }

        class_2338 soundPos = class_2338.method_49638(position);
        if (BUFFER.hasPendingSoundNear(soundPos, RADIUS)) {
            opt.logMessage("Silencing duplicate explosion near pending: " + position);
            args.set(5, 0.0f);
            // After one silenced sound, every pending suppression is discarded, not just the
            // nearest.
            BUFFER.clearPendingSounds();
        }
    }

    // ============================================================================
    // Block Placement
    // ============================================================================

    public static void handleBlockPlacement(class_1750 context) {
        AnchorOptimizer opt = AnchorOptimizer.get();
        if (!opt.shouldOptimize())
            return;

        // Placement only produces a log line and never changes the world.
        if (context.method_8041().method_31574(class_1802.field_23141)) {
            opt.logMessage("Placed a block client side");
        }
    }

    // ============================================================================
    // Water Check
    // ============================================================================

    private static boolean hasStillWater(class_2338 blockPos, class_1937 world) {
        // A source block counts as still. Flowing water below level 2 does not. Higher flowing
        // levels count only when no water lies directly below.
        class_3610 state = world.method_8316(blockPos);
        if (!state.method_15767(class_3486.field_15517))
            return false;
        else if (state.method_15771())
            return true;
        else if (state.method_15761() < 2)
            return false;
        else
            return !world.method_8316(blockPos.method_10074()).method_15767(class_3486.field_15517);
    }

    // ============================================================================
    // Public API
    // ============================================================================

    public static boolean isInteracted(class_2338 pos) {
        return BUFFER.isInteracted(pos);
    }

    public static void clearInteracted(class_2338 pos) {
        BUFFER.removeInteracted(pos);
    }

    public static void onWorldDisconnect() {
        BUFFER.clearAll();
    }

    @Override
    public void onConfigDisable() {
        BUFFER.clearAll();
    }
}
