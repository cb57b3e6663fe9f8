// Stand-in for Minecraft's Player (Mojang names).
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    protected Player(Level world) {
        super(world, 0.6F, 1.8F, 1.62F);
    }
}
