/*
 * Holds at most one ClientCrystalEntity per interaction position in a ConcurrentHashMap, so
 * several threads can add, look up and remove entries.
 */
package com.talrora.b1.crystal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2338;

public class ClientCrystalBuffer {
    /**
     * ConcurrentHashMap rejects null keys and values, so add and get throw on a null position.
     */
    private final Map<class_2338, ClientCrystalEntity> byInteractPos = new ConcurrentHashMap<>();

    public static ClientCrystalBuffer createBuffer() {
        return new ClientCrystalBuffer();
    }

    public boolean add(ClientCrystalEntity crystal, class_2338 interactPos) {
        // putIfAbsent keeps an existing crystal, so a second add at the same position returns
        // false and the new crystal is not stored.
        return byInteractPos.putIfAbsent(interactPos, crystal) == null;
    }

    public boolean remove(ClientCrystalEntity crystal) {
        // The two-argument remove deletes only if the position still maps to an equal crystal, so
        // a stale crystal cannot evict a newer one at its position.
        return byInteractPos.remove(crystal.getInteractPos(), crystal);
    }

    public ClientCrystalEntity get(class_2338 interactPos) {
        return byInteractPos.get(interactPos);
    }

    public boolean contains(ClientCrystalEntity crystal) {
        // Checks the position, not the instance, so this is true even when a different crystal
        // occupies that spot.
        return byInteractPos.containsKey(crystal.getInteractPos());
    }

    public Iterable<ClientCrystalEntity> all() {
        // Returns the live value view, which reflects later adds and removes rather than a
        // snapshot.
        return byInteractPos.values();
    }

    public void clear() {
        byInteractPos.clear();
    }
}
