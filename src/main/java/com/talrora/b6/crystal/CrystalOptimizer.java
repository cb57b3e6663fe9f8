/*
 * Singleton crystal optimizer that is enabled only when the config allows it and the server has
 * not opted out, logs under a fixed tag, and plays a local explosion sound.
 */
package com.talrora.b6.crystal;

import com.talrora.b6.base.Optimizer;
import com.talrora.core.TalroRaConfig;
import com.talrora.core.ServerOptOut;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public class CrystalOptimizer extends Optimizer {
   private static final CrystalOptimizer INSTANCE = new CrystalOptimizer();

   public static CrystalOptimizer get() {
      return INSTANCE;
   }

   public static boolean positionsMatch(Vec3 first, Vec3 second) {
      // Exact vector equality, with no tolerance for rounding differences.
      return first.equals(second);
   }

   public static void playExplosionSound(ClientLevel world, Vec3 pos) {
      // Example: random floats 0.8 and 0.3 give (1 + 0.5 * 0.2) * 0.7 = 0.77, and the possible
      // range is 0.56 to 0.84.
      float pitch = (1.0F + (world.getRandom().nextFloat() - world.getRandom().nextFloat()) * 0.2F) * 0.7F;
      // Plays at volume 4 in the blocks category; the final false means no distance-based delay.
      world.playLocalSound(pos.x(), pos.y(), pos.z(), SoundEvents.GENERIC_EXPLODE.value(),
            SoundSource.BLOCKS, 4.0F, pitch, false);
   }

   public void logMessage(Object message) {
      this.log("Crystal Optimizer", message);
   }

   @Override
   public boolean shouldOptimize() {
      return TalroRaConfig.crystalEnabled() && !ServerOptOut.isCrystalDisabled();
   }

   @Override
   protected boolean shouldDebug() {
      return TalroRaConfig.crystalDebug();
   }

   public static boolean shouldExplodeClientSide() {
      return TalroRaConfig.crystalClientSideExplosion();
   }
}
