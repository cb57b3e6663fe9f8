/*
 * Holds client-spawned crystals in a concurrent map keyed by the block position each was created
 * for, allowing at most one crystal per position.
 */
package com.talrora.b6.crystal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

public class ClientCrystalBuffer {
   private final Map<BlockPos, ClientCrystalEntity> byInteractPos = new ConcurrentHashMap<>();

   public static ClientCrystalBuffer createBuffer() {
      return new ClientCrystalBuffer();
   }

   public boolean add(ClientCrystalEntity crystal, BlockPos interactPos) {
      // Returns false and keeps the existing crystal if that position is already taken.
      return this.byInteractPos.putIfAbsent(interactPos, crystal) == null;
   }

   public boolean remove(ClientCrystalEntity crystal) {
      // Removes only when the entry at this crystal's position is this same crystal, so a
      // different crystal stored there stays.
      return this.byInteractPos.remove(crystal.getInteractPos(), crystal);
   }

   public ClientCrystalEntity get(BlockPos pos) {
      return this.byInteractPos.get(pos);
   }

   public boolean contains(ClientCrystalEntity crystal) {
      return this.byInteractPos.containsKey(crystal.getInteractPos());
   }

   public Iterable<ClientCrystalEntity> all() {
      return this.byInteractPos.values();
   }

   public void clear() {
      this.byInteractPos.clear();
   }
}
