/*
 * Keeps the client-side records for predicted anchor explosions: positions the player used and
 * cleared locally, positions the server confirmed that still expect an explosion sound, per-anchor
 * snapshots of blocks a simulated explosion destroyed, and timestamped delayed explosions. The
 * position sets and the delayed map are concurrent, so they can be read and changed from different
 * threads, while the snapshot map is a plain HashMap. Each add and remove returns the set's
 * boolean, so a caller can tell a duplicate or absent position apart. clearAll resets all five
 * collections together.
 */
package com.talrora.b6.anchor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class AnchorBuffer {
    /**
     * timestamp is compared with System.currentTimeMillis in cleanupExpiredExplosions, so it must
     * be in epoch milliseconds.
     */
    public record PendingExplosion(ClientLevel world, boolean flag, long timestamp) {}

    private final Set<BlockPos> interactedPositions = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Set<BlockPos> clientAnchors = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Set<BlockPos> pendingSoundSuppressions = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Map<BlockPos, Map<BlockPos, BlockState>> clientExplosions = new HashMap<>();
    private final ConcurrentMap<BlockPos, PendingExplosion> delayedExplosions = new ConcurrentHashMap<>();

    public static AnchorBuffer createBuffer() {
        return new AnchorBuffer();
    }

    public boolean addInteracted(BlockPos pos) {
        return interactedPositions.add(pos);
    }

    public boolean removeInteracted(BlockPos pos) {
        return interactedPositions.remove(pos);
    }

    public boolean isInteracted(BlockPos pos) {
        return interactedPositions.contains(pos);
    }

    /**
     * Returns the live backing set, not a copy, so iterating it is weakly consistent: entries
     * added or removed during a loop may or may not be seen.
     */
    public Set<BlockPos> getInteractedPositions() {
        return interactedPositions;
    }

    public boolean addClientAnchor(BlockPos pos) {
        return clientAnchors.add(pos);
    }

    public boolean removeClientAnchor(BlockPos pos) {
        return clientAnchors.remove(pos);
    }

    public boolean isClientAnchor(BlockPos pos) {
        return clientAnchors.contains(pos);
    }

    public boolean addPendingSound(BlockPos pos) {
        return pendingSoundSuppressions.add(pos);
    }

    public boolean removePendingSound(BlockPos pos) {
        return pendingSoundSuppressions.remove(pos);
    }

    /**
     * maxDistance is compared with distSqr directly, so it is in squared blocks. With 2.0, a
     * candidate one block off on one axis (1) or on two axes (2) matches, but one off on all three
     * axes (3) does not. An empty set gives false.
     */
    public boolean hasPendingSoundNear(BlockPos pos, double maxDistance) {
        return pendingSoundSuppressions.stream()
                .anyMatch(candidate -> candidate.distSqr(pos) <= maxDistance);
    }

    public void clearPendingSounds() {
        pendingSoundSuppressions.clear();
    }

    public void putDelayedExplosion(BlockPos pos, PendingExplosion explosion) {
        delayedExplosions.put(pos, explosion);
    }

    public PendingExplosion removeDelayedExplosion(BlockPos pos) {
        return delayedExplosions.remove(pos);
    }

    public void addClientExplosion(BlockPos anchorPos, Map<BlockPos, BlockState> destroyed) {
        // The key is made immutable so that a mutable position passed by a caller cannot change
        // later and strand the entry under a stale hash.
        clientExplosions.put(anchorPos.immutable(), destroyed);
    }

    public boolean hasClientExplosionAt(BlockPos anchorPos) {
        return clientExplosions.containsKey(anchorPos);
    }

    public void revertClientExplosion(ClientLevel world, BlockPos anchorPos) {
        // Removing the snapshot first means a second call for the same anchor finds null and does
        // nothing.
        Map<BlockPos, BlockState> destroyed = clientExplosions.remove(anchorPos);
        if (destroyed == null) {
            return;
        }

        for (Map.Entry<BlockPos, BlockState> entry : destroyed.entrySet()) {
            world.setBlock(entry.getKey(), entry.getValue(), 3);
        }
    }

    public void cleanupExpiredExplosions(long maxAgeMillis) {
        long now = System.currentTimeMillis();
        // An entry is dropped only when it is strictly older than maxAgeMillis. With 1000, an
        // entry stamped at 5000 is removed at now 6500 (1500 > 1000) but kept at now 6000 (exactly
        // 1000).
        delayedExplosions.entrySet().removeIf(entry -> now - entry.getValue().timestamp() > maxAgeMillis);
    }

    public void clearAll() {
        interactedPositions.clear();
        clientAnchors.clear();
        pendingSoundSuppressions.clear();
        delayedExplosions.clear();
        clientExplosions.clear();
    }
}
