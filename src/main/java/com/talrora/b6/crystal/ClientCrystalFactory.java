/*
 * Builds client crystals while counting each one built, and exposes one daemon-thread scheduler
 * for delayed work; sync copies an age into a crystal's time counter.
 */
package com.talrora.b6.crystal;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;

public class ClientCrystalFactory {
   private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
      Thread thread = new Thread(runnable, "TalroRa-CrystalFactory");
      // A daemon thread does not keep the JVM running at shutdown.
      thread.setDaemon(true);
      return thread;
   });
   private int revision;

   public static ClientCrystalFactory createFactory() {
      return new ClientCrystalFactory();
   }

   public ClientCrystalEntity create(ClientLevel world, BlockPos pos, double x, double y, double z) {
      // Counts every creation, so the revision equals the number of crystals built by this
      // factory.
      this.revision++;
      return new ClientCrystalEntity(world, pos, x, y, z);
   }

   public void sync(int age, EndCrystal crystal) {
      // The time field drives the crystal's animation, so this aligns the client crystal with the
      // given age.
      crystal.time = age;
   }

   public int getRevision() {
      return this.revision;
   }

   public ScheduledExecutorService getExecutor() {
      return this.executor;
   }
}
