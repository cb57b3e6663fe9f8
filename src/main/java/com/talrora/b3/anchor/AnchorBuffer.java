/*
 * Keeps the shared state for client-side anchor prediction. It tracks positions removed locally
 * that are waiting for the server, positions whose next server explosion sound should be muted,
 * block snapshots taken before simulated explosions so they can be put back, and timestamped
 * pending explosions. The sets are backed by ConcurrentHashMap, so they can be changed and
 * iterated from different threads; the snapshot map is a plain HashMap. clearAll empties every
 * collection together.
 */
package com.talrora.b3.anchor;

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
     * Positions the player used that were removed from the local world; each entry stays until a
     * block update for that position arrives or it is cleared.
     */
    private final Set<class_2338> interactedPositions = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Set<class_2338> clientAnchors = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Server-confirmed positions whose next nearby explosion sound is muted; entries are dropped
     * all at once by clearPendingSounds rather than one by one.
     */
    private final Set<class_2338> pendingSoundSuppressions = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * For each anchor position, maps each destroyed block position to the state it had before the
     * simulated explosion.
     */
    private final Map<class_2338, Map<class_2338, class_2680>> clientExplosions = new HashMap<>();
    private final ConcurrentMap<class_2338, PendingExplosion> delayedExplosions = new ConcurrentHashMap<>();

    public static AnchorBuffer createBuffer() {
        return new AnchorBuffer();
    }

    /**
     * The add and remove methods return the Set result, so a duplicate add or a remove of an
     * absent position returns false.
     */
    public boolean addInteracted(class_2338 pos) {
        return interactedPositions.add(pos);
    }

    public boolean removeInteracted(class_2338 pos) {
        return interactedPositions.remove(pos);
    }

    public boolean isInteracted(class_2338 pos) {
        return interactedPositions.contains(pos);
    }

    public Set<class_2338> getInteractedPositions() {
        return interactedPositions;
    }

    public boolean addClientAnchor(class_2338 pos) {
        return clientAnchors.add(pos);
    }

    public boolean removeClientAnchor(class_2338 pos) {
        return clientAnchors.remove(pos);
    }

    public boolean isClientAnchor(class_2338 pos) {
        return clientAnchors.contains(pos);
    }

    public boolean addPendingSound(class_2338 pos) {
        return pendingSoundSuppressions.add(pos);
    }

    public boolean removePendingSound(class_2338 pos) {
        return pendingSoundSuppressions.remove(pos);
    }

    /**
     * Scans every pending position and compares its method_10262 value against pos with
     * maxDistance inclusively; an empty set gives false.
     */
    public boolean hasPendingSoundNear(class_2338 pos, double maxDistance) {
        return pendingSoundSuppressions.stream()
            .anyMatch(candidate -> candidate.method_10262(pos) <= maxDistance);
    }

    public void clearPendingSounds() {
        pendingSoundSuppressions.clear();
    }

    public void putDelayedExplosion(class_2338 pos, PendingExplosion explosion) {
        delayedExplosions.put(pos, explosion);
    }

    public PendingExplosion removeDelayedExplosion(class_2338 pos) {
        return delayedExplosions.remove(pos);
    }

    public void addClientExplosion(class_2338 anchorPos, Map<class_2338, class_2680> destroyed) {
        // The key is the method_10062 result of anchorPos, while the lookup and revert methods use
        // the position passed to them.
        clientExplosions.put(anchorPos.method_10062(), destroyed);
    }

    public boolean hasClientExplosionAt(class_2338 anchorPos) {
        return clientExplosions.containsKey(anchorPos);
    }

    public void revertClientExplosion(class_638 world, class_2338 anchorPos) {
        // Removing before restoring makes a second revert for the same anchor a no-op, and an
        // unknown anchor returns early.
        Map<class_2338, class_2680> destroyed = clientExplosions.remove(anchorPos);
        if (destroyed == null) {
            return;
        }

        for (Map.Entry<class_2338, class_2680> entry : destroyed.entrySet()) {
            // Each saved state is written back with flag value 3, in the map's iteration order.
            world.method_8652(entry.getKey(), entry.getValue(), 3);
        }
    }

    public void cleanupExpiredExplosions(long maxAgeMillis) {
        long now = System.currentTimeMillis();
        // Age is measured against System.currentTimeMillis, so timestamps must use the same clock;
        // with maxAgeMillis 5000, an entry 6000 ms old is removed and one exactly 5000 ms old
        // stays.
        delayedExplosions.entrySet().removeIf(entry -> now - entry.getValue().timestamp() > maxAgeMillis);
    }

    public void clearAll() {
        interactedPositions.clear();
        clientAnchors.clear();
        pendingSoundSuppressions.clear();
        delayedExplosions.clear();
        clientExplosions.clear();
    }

    public record PendingExplosion(class_638 world, boolean flag, long timestamp) {}
}
