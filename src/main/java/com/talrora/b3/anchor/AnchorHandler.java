/*
 * Predicts, on the client, the result of using a charged anchor in multiplayer, then reconciles
 * with the server. handleAnchorRemoval clears the block locally, records it in the shared buffer
 * and then either simulates the explosion or clears nearby glowstone. handleReinteract keeps ray
 * hits landing on recorded positions. handleBlockUpdateFromServer moves a recorded position from
 * the interacted set to the pending-sound set, and handleServerExplosionSound mutes the server
 * sound near either set. Each handle method returns at once unless AnchorOptimizer.shouldOptimize
 * is true.
 */
package com.talrora.b3.anchor;

import com.talrora.b3.base.MemoryOptimizer;
import com.talrora.b3.shared.ClientExplosion;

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

public class AnchorHandler implements MemoryOptimizer {
    /**
     * A single buffer shared by all the static handlers and by onConfigDisable on any instance.
     */
    private static final AnchorBuffer BUFFER = AnchorBuffer.createBuffer();
    /**
     * Used as the distance limit in both sound checks of handleServerExplosionSound.
     */
    private static final double RADIUS = 2.00;
    private static final float ANCHOR_EXPLOSION_POWER = 5.00F;

    public static void init() {
    }

    public static void handleReinteract(
        class_1297 entity,
        double maxDistance,
        float tickDelta,
        CallbackInfoReturnable<class_239> cir
    ) {
        AnchorOptimizer anchor = AnchorOptimizer.get();

        if (!anchor.shouldOptimize()) {
            return;
        }

        class_243 eyePos = entity.method_5836(tickDelta);
        class_239 vanillaHit = entity.method_5745(maxDistance, tickDelta, false);

        // When the hit type is field_1333 the ray runs the full maxDistance; otherwise it stops at
        // the vanilla hit, so recorded positions behind that hit are not picked. For example,
        // maxDistance 4.5 gives 20.25, whose square root 4.5 scales the look vector.
        double distanceSquared = vanillaHit.method_17783() == class_239.class_240.field_1333
            ? maxDistance * maxDistance
            : eyePos.method_1025(vanillaHit.method_17784());

        class_243 lookDirection = entity.method_5828(tickDelta);
        class_243 rayEnd = eyePos.method_1019(lookDirection.method_1021(Math.sqrt(distanceSquared)));

        // Keep targeting anchors removed client-side until the server confirms the removal
        for (class_2338 interacted : BUFFER.getInteractedPositions()) {
            class_238 box = new class_238(interacted);
            if (box.method_992(eyePos, rayEnd).isPresent()) {
                class_243 centre = class_243.method_24953(interacted);
                // The face comes from the vector pointing from the block centre to the eye, so the
                // hit reports the side facing the player.
                class_2350 side = class_2350.method_10142(
                    eyePos.field_1352 - centre.field_1352,
                    eyePos.field_1351 - centre.field_1351,
                    eyePos.field_1350 - centre.field_1350
                );
                // Replaces the vanilla result with the first recorded position the ray crosses;
                // when several are crossed, set iteration order decides.
                cir.setReturnValue(new class_3965(centre, side, interacted, false));
                return;
            }
        }
    }

    public static void handleGlowstoneInteraction(class_2338 pos, class_638 world) {
        AnchorOptimizer anchor = AnchorOptimizer.get();

        if (!anchor.shouldOptimize()) {
            return;
        }

        anchor.playGlowstoneSound(world, pos);
    }

    public static void handleAnchorRemoval(class_3965 hit, class_638 world) {
        AnchorOptimizer anchor = AnchorOptimizer.get();

        if (!anchor.shouldOptimize()) {
            return;
        }

        class_2338 pos = hit.method_17777();
        class_2680 state = world.method_8320(pos);

        // Only a state with the charge property and a charge above zero is removed, and not where
        // anchors work, as the use sets the spawn point there. Anything else leaves the world and
        // buffer unchanged.
        if (!state.method_28498(class_4969.field_23153)) {
            return;
        }

        int charge = state.method_11654(class_4969.field_23153);
        if (charge == 0 || class_4969.method_27353(world)) {
            return;
        }

        anchor.logMessage("Removed anchor from world");
        // The block becomes field_10124's default state before any server reply arrives.
        world.method_8501(pos, class_2246.field_10124.method_9564());

        // Recording the position makes raycasts keep targeting it and makes nearby server
        // explosion sounds muted until the server confirms.
        BUFFER.addInteracted(pos);

        if (anchor.shouldExplodeClientSide()) {
            simulateClientExplosion(pos, world);
        } else {
            wipeAdjacentGlowstone(pos, world);
        }
    }

    private static void simulateClientExplosion(class_2338 pos, class_638 world) {
        AnchorOptimizer anchor = AnchorOptimizer.get();

        class_238 anchorBox = new class_238(pos);
        // Any entity overlapping the block's box skips the simulation; the block stays removed and
        // no snapshot is stored.
        boolean entityInAnchor = !world.method_8335(null, anchorBox).isEmpty();

        if (entityInAnchor) {
            anchor.logMessage("Skipped client explosion (entity inside anchor): " + pos);
            return;
        }

        // Water in the field_11062 neighbours or directly above sets waterShielded, which is
        // passed to ClientExplosion.
        boolean horizontalStillWater = class_2350.class_2353.field_11062.method_29716()
            .map(pos::method_10093)
            .anyMatch(neighbor -> hasStillWater(neighbor, world));
        boolean waterAbove = world.method_8316(pos.method_10084()).method_15767(class_3486.field_15517);
        boolean waterShielded = horizontalStillWater || waterAbove;

        anchor.logMessage("Client explosion occurred");
        ClientExplosion explosion = new ClientExplosion(world, pos.method_46558(), ANCHOR_EXPLOSION_POWER, false, pos, waterShielded);
        // The returned states are stored so revertClientExplosion can restore the destroyed
        // blocks.
        Map<class_2338, class_2680> destroyed = explosion.explode();
        BUFFER.addClientExplosion(pos, destroyed);
    }

    private static void wipeAdjacentGlowstone(class_2338 pos, class_638 world) {
        class_2338.class_2339 cursor = new class_2338.class_2339();
        // Walks the 5x5x5 cube around the anchor, 125 positions, reusing one mutable cursor; only
        // blocks matching field_10171 are replaced.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    cursor.method_10103(pos.method_10263() + dx, pos.method_10264() + dy, pos.method_10260() + dz);
                    if (world.method_8320(cursor).method_27852(class_2246.field_10171)) {
                        world.method_8501(cursor, class_2246.field_10124.method_9564());
                    }
                }
            }
        }
    }

    public static void handleBlockUpdateFromServer(class_2626 packet) {
        AnchorOptimizer anchor = AnchorOptimizer.get();

        if (!anchor.shouldOptimize()) {
            return;
        }

        class_2338 pos = packet.method_11309();

        // Only updates for recorded positions act; moving the position ends raycast redirection
        // there and queues muting of the next nearby server sound.
        if (BUFFER.isInteracted(pos)) {
            anchor.logMessage("Server confirmed removal at: " + pos);
            BUFFER.removeInteracted(pos);
            BUFFER.addPendingSound(pos);
        }
    }

    public static void handleServerExplosionSound(class_243 explosionPos, Args playSoundArgs) {
        AnchorOptimizer anchor = AnchorOptimizer.get();

        if (!anchor.shouldOptimize()) {
            return;
        }

        anchor.logMessage("Server explosion sound at: " + explosionPos);

        // Positions the server has not yet confirmed are checked first; a match zeroes argument 5
        // of the intercepted sound call and leaves the interacted set unchanged.
        for (class_2338 interacted : BUFFER.getInteractedPositions()) {
            if (interacted.method_19770(explosionPos) <= RADIUS) {
                anchor.logMessage("Silencing duplicate explosion near interacted: " + interacted);
                playSoundArgs.set(5, 0.0F);
                return;
            }
        }

        class_2338 source = class_2338.method_49638(explosionPos);
        // The explosion point is turned into a block position first; one match clears every
        // pending entry, so one muted sound uses up the whole set.
        if (BUFFER.hasPendingSoundNear(source, RADIUS)) {
            anchor.logMessage("Silencing duplicate explosion near pending: " + explosionPos);
            playSoundArgs.set(5, 0.0F);
            BUFFER.clearPendingSounds();
        }
    }

    public static void handleBlockPlacement(class_1750 ctx) {
        AnchorOptimizer anchor = AnchorOptimizer.get();

        if (!anchor.shouldOptimize()) {
            return;
        }

        // Only logs a message; the placement itself goes ahead unchanged.
        if (ctx.method_8041().method_31574(class_1802.field_23141)) {
            anchor.logMessage("Placed a block client side");
        }
    }

    /**
     * Returns false unless the fluid is in field_15517, true when method_15771 holds, and false
     * when method_15761 is below 2. Otherwise it returns true only when the block below is not
     * water, so level 3 over air gives true and level 3 over water gives false.
     */
    private static boolean hasStillWater(class_2338 pos, class_1937 world) {
        class_3610 fluid = world.method_8316(pos);
        if (!fluid.method_15767(class_3486.field_15517)) {
            return false;
        }
        if (fluid.method_15771()) {
            return true;
        }
        if (fluid.method_15761() < 2) {
            return false;
        }
        return !world.method_8316(pos.method_10074()).method_15767(class_3486.field_15517);
    }

    public static boolean isInteracted(class_2338 pos) {
        return BUFFER.isInteracted(pos);
    }

    public static void clearInteracted(class_2338 pos) {
        BUFFER.removeInteracted(pos);
    }

    public static void onWorldDisconnect() {
        // Emptied on disconnect so positions from one session do not redirect raycasts or mute
        // sounds in the next.
        BUFFER.clearAll();
    }

    @Override
    public void onConfigDisable() {
        BUFFER.clearAll();
    }
}
