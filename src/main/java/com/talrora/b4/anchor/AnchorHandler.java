/*
 * Predicts the use of a charged anchor on the client in multiplayer. The block is cleared locally
 * and recorded in a shared buffer, and then either a simulated explosion runs or nearby glowstone
 * is wiped. Until the server's block update for a recorded position arrives, handleReinteract
 * keeps raycasts landing on it. handleBlockUpdateFromServer then moves it to the pending-sound
 * set, and handleServerExplosionSound mutes the server's explosion sound near either set. Each
 * handle method returns at once when AnchorOptimizer.shouldOptimize is false, and disconnecting or
 * disabling the config clears all buffered state.
 */
package com.talrora.b4.anchor;

import com.talrora.b4.base.MemoryOptimizer;
import com.talrora.b4.shared.ClientExplosion;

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
     * All static hooks share this single buffer, so its state lasts until clearAll is called on
     * disconnect or config disable.
     */
    private static final AnchorBuffer BUFFER = AnchorBuffer.createBuffer();
    /**
     * Both sound checks use this distance: method_19770 against interacted positions, and
     * hasPendingSoundNear against pending ones.
     */
    private static final double RADIUS = 2.0;
    private static final float ANCHOR_EXPLOSION_POWER = 5.0f;

    /**
     * The body is empty, but calling it triggers class initialisation, which creates BUFFER.
     */
    public static void init() {}

    // Lets the crosshair keep targeting anchors that were already removed on the client
    public static void handleReinteract(class_1297 entity, double maxDistance, float tickDelta, CallbackInfoReturnable<class_239> cir) {
        AnchorOptimizer anchor = AnchorOptimizer.get();
        if(!anchor.shouldOptimize()) return;
        class_243 eyePos = entity.method_5836(tickDelta);
        class_239 vanillaHit = entity.method_5745(maxDistance, tickDelta, false);
        // With no hit, the ray uses the full reach; otherwise it stops at the vanilla hit, so a
        // real block in front still wins. For example, maxDistance 4.5 gives 20.25, and its square
        // root restores a ray length of 4.5.
        double distanceSquared = (vanillaHit.method_17783() == class_239.class_240.field_1333) ? 
            maxDistance * maxDistance : eyePos.method_1025(vanillaHit.method_17784());

        class_243 lookDirection = entity.method_5828(tickDelta);
        class_243 rayEnd = eyePos.method_1019(lookDirection.method_1021(Math.sqrt(distanceSquared)));

        // The first recorded box the segment crosses is returned. Iteration order of the
        // concurrent set is unspecified, so with several overlapping candidates any one may win.
        for (class_2338 interacted : BUFFER.getInteractedPositions()) {
            class_238 box = new class_238(interacted);
            if (box.method_992(eyePos, rayEnd).isPresent()) {
                // The side comes from the eye offset against the block's centre.
                class_243 centre = class_243.method_24953(interacted);
                class_2350 side = class_2350.method_10142(
                    eyePos.field_1352 - centre.field_1352,
                    eyePos.field_1351 - centre.field_1351,
                    eyePos.field_1350 - centre.field_1350
                );
                // The hit point is the block centre rather than the exact ray intersection.
                cir.setReturnValue(new class_3965(centre, side, interacted, false));
                return;
            }
        }
    }

    public static void handleGlowstoneInteraction(class_2338 pos, class_638 world) {
        AnchorOptimizer anchor = AnchorOptimizer.get();
        if(!anchor.shouldOptimize()) return;
        anchor.playGlowstoneSound(world, pos);
    }

    public static void handleAnchorRemoval(class_3965 hit, class_638 world) {
        AnchorOptimizer anchor = AnchorOptimizer.get();
        if(!anchor.shouldOptimize()) return;
        class_2338 pos = hit.method_17777();
        class_2680 state = world.method_8320(pos);
        // Only blocks carrying the charge property with a charge above zero are removed, and not
        // where anchors work, as the use sets the spawn point there; others are left to normal
        // handling.
        if (!state.method_28498(class_4969.field_23153)) return;
        int charge = state.method_11654(class_4969.field_23153);
        if (charge == 0 || class_4969.method_27353(world)) return;
        anchor.logMessage("Removed anchor from world");
        // The block is cleared before the position is recorded, so a raycast can only find it
        // through the interacted set from here on.
        world.method_8501(pos, class_2246.field_10124.method_9564());
        BUFFER.addInteracted(pos);
        if(anchor.shouldExplodeClientSide()){
            simulateClientExplosion(pos, world);
        } else {
            wipeAdjacentGlowstone(pos, world);
        }
    }

/**
 * An entity touching the anchor's block box cancels the simulation entirely. Otherwise, water on a
 * horizontal side (checked by hasStillWater) or any field_15517 fluid above marks the blast as
 * shielded, and the returned snapshot of destroyed blocks is kept for revertClientExplosion.
 */
private static void simulateClientExplosion(class_2338 pos, class_638 world) {
        AnchorOptimizer anchor = AnchorOptimizer.get();
        class_238 anchorBox = new class_238(pos);
        boolean entityInAnchor = !world.method_8335(null, anchorBox).isEmpty();
        if (entityInAnchor) {
            anchor.logMessage("Skipped client explosion (entity inside anchor): " + pos);
            return;
        }
        boolean horizontalStillWater = class_2350.class_2353.field_11062.method_29716()
                    .map(pos::method_10093)
                    .anyMatch(neighbor -> hasStillWater(neighbor, world));
        boolean waterAbove = world.method_8316(pos.method_10084()).method_15767(class_3486.field_15517);
        boolean waterShielded = horizontalStillWater || waterAbove;
        anchor.logMessage("Client explosion occurred");
        ClientExplosion explosion = new ClientExplosion(world, pos.method_46558(), ANCHOR_EXPLOSION_POWER, false, pos, waterShielded);
        Map<class_2338, class_2680> destroyed = explosion.explode();
        BUFFER.addClientExplosion(pos, destroyed);
    }

    /**
     * This clears every field_10171 block in the 5×5×5 cube (125 cells) centred on pos. One
     * mutable cursor is reused for all cells instead of allocating a position per cell.
     */
    private static void wipeAdjacentGlowstone(class_2338 pos, class_638 world) {
        class_2338.class_2339 cursor = new class_2338.class_2339();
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
    if(!anchor.shouldOptimize()) return;    
    class_2338 pos = packet.method_11309();
        // Updates for positions not in the interacted set are ignored; a confirmed position moves
        // from interacted to pending-sound.
        if (BUFFER.isInteracted(pos)) {
            anchor.logMessage("Server confirmed removal at: " + pos);
            BUFFER.removeInteracted(pos);
            BUFFER.addPendingSound(pos);
        }

    }
public static void handleServerExplosionSound(class_243 explosionPos, Args playSoundArgs) {
    AnchorOptimizer anchor = AnchorOptimizer.get();
    if(!anchor.shouldOptimize()) return;
    anchor.logMessage("Server explosion sound at: " + explosionPos);
    // Interacted positions are checked first, and the method returns after the first match,
    // leaving the pending set untouched.
    for (class_2338 interacted : BUFFER.getInteractedPositions()) {
        if (interacted.method_19770(explosionPos) <= RADIUS) {
            anchor.logMessage("Silencing duplicate explosion near interacted: " + interacted);
            // The argument at index 5 of the intercepted call is set to 0f.
            playSoundArgs.set(5, 0f);
            return;
        }
    }

    // The explosion position is turned into a block position before the pending check.
    class_2338 source = class_2338.method_49638(explosionPos);
    if (BUFFER.hasPendingSoundNear(source, RADIUS)) {
        anchor.logMessage("Silencing duplicate explosion near pending: " + explosionPos);
        playSoundArgs.set(5, 0f); 
        // One muted sound consumes every pending suppression, not just the one that matched.
        BUFFER.clearPendingSounds();
    }
}

    public static void handleBlockPlacement(class_1750 ctx) {
        AnchorOptimizer anchor = AnchorOptimizer.get();
        if(!anchor.shouldOptimize()) return;
        // This only logs when the placed item matches field_23141; it changes no state.
        if (ctx.method_8041().method_31574(class_1802.field_23141)) {
          anchor.logMessage("Placed a block client side");
        }
    }

    /**
     * Returns false without field_15517 fluid and true when method_15771 holds. Otherwise it
     * requires method_15761 of at least 2.0 (1.5 gives false) and no such fluid in the block
     * below.
     */
    private static boolean hasStillWater(class_2338 pos, class_1937 world) {
        class_3610 fluid = world.method_8316(pos);

        if (!fluid.method_15767(class_3486.field_15517)) return false;
        if (fluid.method_15771()) return true;
        if (fluid.method_15761() < 2.0f) return false;

        return !world.method_8316(pos.method_10074()).method_15767(class_3486.field_15517);
    }

    public static boolean isInteracted(class_2338 pos) { return BUFFER.isInteracted(pos); }
    public static void clearInteracted(class_2338 pos) { BUFFER.removeInteracted(pos); }
    public static void onWorldDisconnect() { BUFFER.clearAll(); }

    /**
     * Disabling the feature drops all predicted state so stale positions cannot mute sounds or
     * redirect raycasts.
     */
    @Override public void onConfigDisable() { BUFFER.clearAll(); }
}
