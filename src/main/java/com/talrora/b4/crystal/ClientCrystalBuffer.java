/*
 * Stores client crystals in a concurrent map keyed by the position they were placed through, so a
 * position holds at most one crystal.
 */
package com.talrora.b4.crystal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2338;

/**
 * Client side crystals keyed by their interaction position.
 */
public class ClientCrystalBuffer {

    private final Map<class_2338, ClientCrystalEntity> byInteractPos = new ConcurrentHashMap<>();

    /**
     * @return A fresh, independent buffer.
     */
    public static ClientCrystalBuffer createBuffer() {
        return new ClientCrystalBuffer();
    }

    public boolean add(ClientCrystalEntity crystal, class_2338 interactPos) {
        // The first crystal stored for a position is kept. A second add for the same position
        // returns false and changes nothing.
        return byInteractPos.putIfAbsent(interactPos, crystal) == null;
    }

    public boolean remove(ClientCrystalEntity crystal) {
        // The key comes from the crystal itself, not from the position given to add. The entry is
        // removed only if it still maps to this exact crystal, so a stale crystal cannot evict
        // another one.
        return byInteractPos.remove(crystal.getInteractPos(), crystal);
    }

    public ClientCrystalEntity get(class_2338 interactPos) {
        return byInteractPos.get(interactPos);
    }

    public boolean contains(ClientCrystalEntity crystal) {
        // Only the key is checked, so this returns true even when a different crystal occupies
        // that position.
        return byInteractPos.containsKey(crystal.getInteractPos());
    }

    public Iterable<ClientCrystalEntity> all() {
        return byInteractPos.values();
    }

    public void clear() {
        byInteractPos.clear();
    }
}
