package com.talrora.b5.anchor;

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
 * Buffer for anchor optimization data.
 *
 * Handles:
 *  - Interacted anchor positions (removed client side before the server confirms)
 *  - Known client anchor positions
 *  - Positions whose server explosion sound should be suppressed
 *  - Client-side explosion data, so it can be reverted
 *  - Delayed explosion data
 */
public class AnchorBuffer {

    /** Player-initiated removal positions — awaiting server confirmation */
    private final Set<class_2338> interactedPositions = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /** Positions known to be anchors on the client */
    private final Set<class_2338> clientAnchors = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /** Suppressed sound locations — need to match against incoming explosion sounds */
    private final Set<class_2338> pendingSoundSuppressions = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /** Active client-side explosion data (anchor pos -> affected blocks) */
    private final Map<class_2338, Map<class_2338, class_2680>> clientExplosions = new HashMap<>();

    /**
     * Delayed explosions, keyed by anchor position, together with the time
     * they were stored.
     */
    private final ConcurrentMap<class_2338, PendingExplosion> delayedExplosions = new ConcurrentHashMap<>();

    // ============================================================================
    // Factory
    // ============================================================================

    public static AnchorBuffer createBuffer() {
        // Each call returns a separate buffer with its own empty sets and maps, so nothing is
        // shared between instances.
        return new AnchorBuffer();
    }

    // ============================================================================
    // Interacted Positions
    // ============================================================================

    public boolean addInteracted(class_2338 pos) {
        return interactedPositions.add(pos);
    }

    public boolean removeInteracted(class_2338 pos) {
        return interactedPositions.remove(pos);
    }

    public boolean isInteracted(class_2338 pos) {
        return interactedPositions.contains(pos);
    }

    /**
     * Returns the live set, not a copy. Callers iterate it while other threads may add or remove
     * entries. The set is backed by a ConcurrentHashMap, so that iteration never throws
     * ConcurrentModificationException, but it may or may not see those concurrent changes.
     */
    public Set<class_2338> getInteractedPositions() {
        return interactedPositions;
    }

    // ============================================================================
    // Client Anchors
    // ============================================================================

    public boolean addClientAnchor(class_2338 pos) {
        return clientAnchors.add(pos);
    }

    public boolean removeClientAnchor(class_2338 pos) {
        return clientAnchors.remove(pos);
    }

    public boolean isClientAnchor(class_2338 pos) {
        return clientAnchors.contains(pos);
    }

    // ============================================================================
    // Pending Sound Suppressions
    // ============================================================================

    public boolean addPendingSound(class_2338 pos) {
        return pendingSoundSuppressions.add(pos);
    }

    public boolean removePendingSound(class_2338 pos) {
        return pendingSoundSuppressions.remove(pos);
    }

    /**
     * This is a linear scan over every pending position. The result is true as soon as any one
     * position's method_10262 value against pos is at most maxDistance, and false when the set is
     * empty.
     */
    public boolean hasPendingSoundNear(class_2338 pos, double maxDistance) {
        return pendingSoundSuppressions.stream()
                .anyMatch(p -> p.method_10262(pos) <= maxDistance);
    }

    /**
     * Drops every pending position at once, not just the one that matched.
     */
    public void clearPendingSounds() {
        pendingSoundSuppressions.clear();
    }

    // ============================================================================
    // Delayed Explosions
    // ============================================================================

    public void putDelayedExplosion(class_2338 pos, PendingExplosion data) {
        delayedExplosions.put(pos, data);
    }

    public PendingExplosion removeDelayedExplosion(class_2338 pos) {
        return delayedExplosions.remove(pos);
    }

    // ============================================================================
    // Active Client Explosions
    // ============================================================================

    public void addClientExplosion(class_2338 anchorPos, Map<class_2338, class_2680> destroyedBlocks) {
        // The key is anchorPos.method_10062() rather than anchorPos itself. Later lookups and
        // removals must pass a position equal to that key.
        clientExplosions.put(anchorPos.method_10062(), destroyedBlocks);
    }

    public boolean hasClientExplosionAt(class_2338 anchorPos) {
        return clientExplosions.containsKey(anchorPos);
    }

    /**
     * Restores (undoes) client-side explosion blocks for a given anchor position.
     */
    public void revertClientExplosion(class_638 world, class_2338 anchorPos) {
        // Removing before restoring means a second revert for the same anchor finds nothing and
        // returns early. Each recorded explosion is undone at most once.
        Map<class_2338, class_2680> destroyed = clientExplosions.remove(anchorPos);
        if (destroyed == null) return;
        for (Map.Entry<class_2338, class_2680> entry : destroyed.entrySet()) {
            // Writes back each recorded state with flag 3. Iteration follows HashMap order, so
            // blocks are not restored in any fixed sequence.
            world.method_8652(entry.getKey(), entry.getValue(), 3);
        }
    }

    /**
     * Cleanup logic: Removes delayed explosions that are older than the
     * given age.
     */
    public void cleanupExpiredExplosions(long maxAgeMillis) {
        long now = System.currentTimeMillis();
        // An entry survives while its age is at most maxAgeMillis. For example, with an entry
        // stored at 1000, maxAge 500 and now 1500, the age is 500 and the entry is kept. At now
        // 1501 it is removed.
        delayedExplosions.entrySet().removeIf(entry -> now - entry.getValue().timestamp() > maxAgeMillis);
    }

    public void clearAll() {
        interactedPositions.clear();
        clientAnchors.clear();
        pendingSoundSuppressions.clear();
        delayedExplosions.clear();
        clientExplosions.clear();
    }

    // ============================================================================
    // Pending Explosion Data Class
    // ============================================================================

    public record PendingExplosion(class_638 world, boolean flag, long timestamp) {
    }
}
