/*
 * Keeps the client-side bookkeeping for predicted anchor uses. It tracks positions the player has
 * used, positions waiting for a server explosion sound, block states saved from simulated
 * explosions, and timed pending explosions. Callers decide when a position moves from one
 * collection to another, and clearAll empties all five at once. The position sets and the
 * pending-explosion map are concurrent collections, but the saved-explosion map is not.
 */
package com.talrora.b2.anchor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_638;

/**
 * Client-side state and buffers for predicted respawn anchor interactions.
 */
public class AnchorBuffer {
    /**
     * A delayed explosion entry whose timestamp is compared with System.currentTimeMillis() in
     * cleanupExpiredExplosions, so it must come from that clock in milliseconds.
     */
    public record PendingExplosion(class_638 world, boolean flag, long timestamp) {
    }

    private final Set<class_2338> interactedPositions = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Set<class_2338> clientAnchors = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Set<class_2338> pendingSoundSuppressions = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * This map is a plain HashMap. Entries leave through revertClientExplosion or clearAll.
     */
    private final Map<class_2338, Map<class_2338, class_2680>> clientExplosions = new HashMap<>();
    private final ConcurrentMap<class_2338, PendingExplosion> delayedExplosions = new ConcurrentHashMap<>();

    public static AnchorBuffer createBuffer() {
        return new AnchorBuffer();
    }

    public boolean addInteracted(class_2338 pos) {
        return this.interactedPositions.add(pos);
    }

    public boolean removeInteracted(class_2338 pos) {
        return this.interactedPositions.remove(pos);
    }

    public boolean isInteracted(class_2338 pos) {
        return this.interactedPositions.contains(pos);
    }

    /**
     * Returns the live set, not a copy, so a caller iterating it can see adds and removes made
     * during the loop without a ConcurrentModificationException.
     */
    public Set<class_2338> getInteractedPositions() {
        return this.interactedPositions;
    }

    public boolean addClientAnchor(class_2338 pos) {
        return this.clientAnchors.add(pos);
    }

    public boolean removeClientAnchor(class_2338 pos) {
        return this.clientAnchors.remove(pos);
    }

    public boolean isClientAnchor(class_2338 pos) {
        return this.clientAnchors.contains(pos);
    }

    public boolean addPendingSound(class_2338 pos) {
        return this.pendingSoundSuppressions.add(pos);
    }

    public boolean removePendingSound(class_2338 pos) {
        return this.pendingSoundSuppressions.remove(pos);
    }

    /**
     * True if any recorded position has a method_10262 value against pos of at most maxDistance;
     * the bound is inclusive and an empty set gives false.
     */
    public boolean hasPendingSoundNear(class_2338 pos, double maxDistance) {
        return this.pendingSoundSuppressions.stream().anyMatch(candidate -> candidate.method_10262(pos) <= maxDistance);
    }

    public void clearPendingSounds() {
        this.pendingSoundSuppressions.clear();
    }

    public void putDelayedExplosion(class_2338 pos, PendingExplosion explosion) {
        this.delayedExplosions.put(pos, explosion);
    }

    public PendingExplosion removeDelayedExplosion(class_2338 pos) {
        return this.delayedExplosions.remove(pos);
    }

    public void addClientExplosion(class_2338 anchorPos, Map<class_2338, class_2680> destroyed) {
        // A later call for the same key replaces the earlier saved map, so only the most recent
        // explosion at a position can be reverted.
        this.clientExplosions.put(anchorPos.method_10062(), destroyed);
    }

    public boolean hasClientExplosionAt(class_2338 anchorPos) {
        return this.clientExplosions.containsKey(anchorPos);
    }

    public void revertClientExplosion(class_638 world, class_2338 anchorPos) {
        // Removing before restoring makes a second call for the same position a no-op, because the
        // lookup then returns null.
        Map<class_2338, class_2680> destroyed = this.clientExplosions.remove(anchorPos);
        if (destroyed == null) {
            return;
        }

        for (Map.Entry<class_2338, class_2680> entry : destroyed.entrySet()) {
            world.method_8652(entry.getKey(), entry.getValue(), 3);
        }
    }

    public void cleanupExpiredExplosions(long maxAgeMillis) {
        long now = System.currentTimeMillis();
        // An entry is dropped only when strictly older than maxAgeMillis: with timestamp 1000, now
        // 1600 and maxAgeMillis 500, the age 600 removes it, while an age of exactly 500 keeps it.
        this.delayedExplosions.entrySet().removeIf(entry -> now - entry.getValue().timestamp() > maxAgeMillis);
    }

    public void clearAll() {
        this.interactedPositions.clear();
        this.clientAnchors.clear();
        this.pendingSoundSuppressions.clear();
        this.delayedExplosions.clear();
        this.clientExplosions.clear();
    }
}
