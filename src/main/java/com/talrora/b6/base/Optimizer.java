/*
 * Shared base for client-side optimizers, giving subclasses numbered debug logging and a check for
 * whether the client is on a remote server.
 */
package com.talrora.b6.base;

import com.talrora.b6.shared.Debugger;

import net.minecraft.client.Minecraft;

public abstract class Optimizer {
   private int revision;

   protected void log(String tag, Object message) {
      if (this.shouldDebug()) {
         Debugger.debug(tag + " (" + this.revision++ + "): " + message);
      }
   }

   protected boolean isMultiplayer() {
      Minecraft minecraft = Minecraft.getInstance();
      // True only when a player exists and no integrated server runs, so singleplayer never counts
      // as multiplayer.
      return minecraft.player != null && !minecraft.isLocalServer();
   }

   protected abstract boolean shouldOptimize();

   protected abstract boolean shouldDebug();
}
