/*
 * Tracks client-side anchor prediction state: positions removed locally and awaiting the server,
 * positions whose server explosion sound should be muted, saved block states from simulated
 * explosions so they can be written back, and timestamped delayed explosions. The sets and the
 * delayed map are backed by ConcurrentHashMap, so they can be added to and queried from different
 * threads, while clientExplosions is a plain HashMap. clearAll empties all five collections at
 * once.
 */
package com.talrora.b4.anchor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_638;

public class AnchorBuffer {

    /**
     * getInteractedPositions hands out this live set, not a copy, so callers iterating it see
     * concurrent additions and removals without a ConcurrentModificationException.
     */
    private final Set<class_2338> interactedPositions = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Set<class_2338> clientAnchors = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Set<class_2338> pendingSoundSuppressions = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Unlike the other collections this map is not concurrent; its keys are the result of
     * method_10062 on the anchor position, so later lookups must be equal to that key.
     */
    private final Map<class_2338, Map<class_2338, class_2680>> clientExplosions = new HashMap<>();
    private final ConcurrentMap<class_2338, PendingExplosion> delayedExplosions = new ConcurrentHashMap<>();

    public static AnchorBuffer createBuffer() {
        return new AnchorBuffer();
    }

    public boolean addInteracted(class_2338 pos) { return interactedPositions.add(pos); }
    public boolean removeInteracted(class_2338 pos) { return interactedPositions.remove(pos); }
    public boolean isInteracted(class_2338 pos) { return interactedPositions.contains(pos); }
    public Set<class_2338> getInteractedPositions() { return interactedPositions; }

    public boolean addClientAnchor(class_2338 pos) { return clientAnchors.add(pos); }
    public boolean removeClientAnchor(class_2338 pos) { return clientAnchors.remove(pos); }
    public boolean isClientAnchor(class_2338 pos) { return clientAnchors.contains(pos); }

    public boolean addPendingSound(class_2338 pos) { return pendingSoundSuppressions.add(pos); }
    public boolean removePendingSound(class_2338 pos) { return pendingSoundSuppressions.remove(pos); }
    public boolean hasPendingSoundNear(class_2338 pos, double maxDistance) {
        // This scans every pending position and compares method_10262's result directly against
        // maxDistance. An empty set gives false.
        return pendingSoundSuppressions.stream().anyMatch(p -> p.method_10262(pos) <= maxDistance);
    }
    public void clearPendingSounds() { pendingSoundSuppressions.clear(); }

    public void putDelayedExplosion(class_2338 pos, PendingExplosion explosion) { delayedExplosions.put(pos, explosion); }
    public PendingExplosion removeDelayedExplosion(class_2338 pos) { return delayedExplosions.remove(pos); }

    /**
     * A second explosion at the same anchor replaces the earlier snapshot; the given map is stored
     * as passed.
     */
    public void addClientExplosion(class_2338 anchorPos, Map<class_2338, class_2680> destroyed) {
        clientExplosions.put(anchorPos.method_10062(), destroyed);
    }

    public boolean hasClientExplosionAt(class_2338 anchorPos) { return clientExplosions.containsKey(anchorPos); }

    public void revertClientExplosion(class_638 world, class_2338 anchorPos) {
        // Removing before restoring makes a repeated call a no-op, because the second remove
        // returns null and the method exits early.
        Map<class_2338, class_2680> destroyed = clientExplosions.remove(anchorPos);
        if (destroyed == null) return;
        for (Map.Entry<class_2338, class_2680> entry : destroyed.entrySet()) {
            // Each saved state is written back at its own position with flag value 3.
            world.method_8652(entry.getKey(), entry.getValue(), 3);
        }
    }

    /**
     * Entries older than maxAgeMillis are dropped. For example, with maxAgeMillis 500 and
     * timestamp 1000, an entry is removed at now 1600 (600 > 500) but kept at now 1500 (500 is not
     * greater).
     */
    public void cleanupExpiredExplosions(long maxAgeMillis) {
        long now = System.currentTimeMillis();
        delayedExplosions.entrySet().removeIf(entry -> now - entry.getValue().timestamp() > maxAgeMillis);
    }

    public void clearAll() {
        interactedPositions.clear();
        clientAnchors.clear();
        pendingSoundSuppressions.clear();
        delayedExplosions.clear();
        clientExplosions.clear();
    }

    /**
     * timestamp is in milliseconds from System.currentTimeMillis, the clock
     * cleanupExpiredExplosions measures age against.
     */
    public record PendingExplosion(class_638 world, boolean flag, long timestamp) {}
}
