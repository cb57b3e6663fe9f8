// Stand-in for Minecraft's EndCrystal (Mojang names).
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class EndCrystal extends Entity {
    /**
     * time starts at 0 here, while the game starts it at a random count.
     */
    public int time;
    private boolean showBottom = true;

    public EndCrystal(Level world, double x, double y, double z) {
        super(world, 2.0F, 2.0F, 1.7F);
        setPos(x, y, z);
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }
}
