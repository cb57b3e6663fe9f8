/*
 * Holds at most one client crystal per interaction position in a concurrent map, so it can be read
 * and changed from several threads.
 */
package com.talrora.b2.crystal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2338;

public class ClientCrystalBuffer {
    private final Map<class_2338, ClientCrystalEntity> byInteractPos = new ConcurrentHashMap<>();

    public static ClientCrystalBuffer createBuffer() {
        return new ClientCrystalBuffer();
    }

    public boolean add(ClientCrystalEntity crystal, class_2338 interactPos) {
        // putIfAbsent returns null only when the slot was empty; false means another crystal
        // already holds that position and it was not replaced.
        return byInteractPos.putIfAbsent(interactPos, crystal) == null;
    }

    public boolean remove(ClientCrystalEntity crystal) {
        // Removes the entry only while it still maps to this exact crystal, keyed by the crystal's
        // own position.
        return byInteractPos.remove(crystal.getInteractPos(), crystal);
    }

    public ClientCrystalEntity get(class_2338 pos) {
        return byInteractPos.get(pos);
    }

    public boolean contains(ClientCrystalEntity crystal) {
        // Checks the position only, so it is true even when a different crystal holds it.
        return byInteractPos.containsKey(crystal.getInteractPos());
    }

    public Iterable<ClientCrystalEntity> all() {
        // A live view of the map: later adds and removals show through it.
        return byInteractPos.values();
    }

    public void clear() {
        byInteractPos.clear();
    }
}
