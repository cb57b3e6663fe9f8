/*
 * A client-only end crystal that remembers the block position it was created for, which the buffer
 * uses as its key.
 */
package com.talrora.b6.crystal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.level.Level;

public class ClientCrystalEntity extends EndCrystal {
   private final BlockPos interactPos;

   public ClientCrystalEntity(Level world, BlockPos interactPos, double x, double y, double z) {
      super(world, x, y, z);
      // Hides the base slab drawn under the crystal.
      this.setShowBottom(false);
      this.interactPos = interactPos;
   }

   public BlockPos getInteractPos() {
      return this.interactPos;
   }
}
