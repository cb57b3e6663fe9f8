// Stand-in for Minecraft's MultiPlayerGameMode (Mojang names): an attack is
// recorded in attacked, where the game would send it to the server.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
    public final List<Entity> attacked = new CopyOnWriteArrayList<>();

    /**
     * player is unused here, while the game also runs the player's own attack and resets its
     * attack cooldown.
     */
    public void attack(Player player, Entity target) {
        attacked.add(target);
    }
}
