/*
 * Holds client crystals in a concurrent map keyed by interaction position, so each position holds
 * at most one crystal.
 */
package com.talrora.b3.crystal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2338;

/**
 * 跟踪客户端水晶实体，支持并发修改。
 */
public class ClientCrystalBuffer {
    private final Map<class_2338, ClientCrystalEntity> byInteractPos = new ConcurrentHashMap<>();  // 用交互方块位置做 key

    public static ClientCrystalBuffer createBuffer() {
        return new ClientCrystalBuffer();
    }

    public boolean add(ClientCrystalEntity crystal, class_2338 interactPos) {
        // On a duplicate position the first crystal is kept and false is returned.
        return byInteractPos.putIfAbsent(interactPos, crystal) == null;
    }

    public boolean remove(ClientCrystalEntity crystal) {
        // The two-argument remove deletes the entry only if the position still maps to this
        // crystal, so a different crystal stored there survives.
        return byInteractPos.remove(crystal.getInteractPos(), crystal);
    }

    public ClientCrystalEntity get(class_2338 interactPos) {
        return byInteractPos.get(interactPos);
    }

    public boolean contains(ClientCrystalEntity crystal) {
        // This checks only the key, so it is true when any crystal occupies that position.
        return byInteractPos.containsKey(crystal.getInteractPos());
    }

    public Iterable<ClientCrystalEntity> all() {
        // The result is a live view of the map, and its iteration is weakly consistent under
        // concurrent changes.
        return byInteractPos.values();
    }

    public void clear() {
        byInteractPos.clear();
    }
}
