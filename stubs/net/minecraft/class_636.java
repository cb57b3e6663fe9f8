// Stand-in for Minecraft's ClientPlayerInteractionManager (intermediary class_636): an attack is
// recorded in attacked, where the game would send it to the server.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_636 {
    public final List<class_1297> attacked = new CopyOnWriteArrayList<>();

    /**
     * player is unused here, while the game also runs the player's own attack and resets its
     * attack cooldown.
     */
    public void method_2918(class_1657 player, class_1297 target) {
        attacked.add(target);
    }
}
