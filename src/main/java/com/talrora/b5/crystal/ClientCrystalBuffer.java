package com.talrora.b5.crystal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2338;

/**
 * Holds at most one crystal per interact position; the concurrent map allows access from threads
 * besides the caller.
 */
public class ClientCrystalBuffer {
    private final Map<class_2338, ClientCrystalEntity> byInteractPos = new ConcurrentHashMap<>();

    public static ClientCrystalBuffer createBuffer() {
        return new ClientCrystalBuffer();
    }

    /**
     * Returns false and keeps the existing crystal when the position is already taken.
     */
    public boolean add(ClientCrystalEntity crystal, class_2338 interactPos) {
        return this.byInteractPos.putIfAbsent(interactPos, crystal) == null;
    }

    public boolean remove(ClientCrystalEntity crystal) {
        // Removes only if the position still maps to this crystal, so a newer crystal there stays.
        return this.byInteractPos.remove(crystal.getInteractPos(), crystal);
    }

    public ClientCrystalEntity get(class_2338 pos) {
        return this.byInteractPos.get(pos);
    }

    public boolean contains(ClientCrystalEntity crystal) {
        // Checks the position only, so it is true even when another crystal holds it.
        return this.byInteractPos.containsKey(crystal.getInteractPos());
    }

    public Iterable<ClientCrystalEntity> all() {
        return this.byInteractPos.values();
    }

    public void clear() {
        this.byInteractPos.clear();
    }
}
