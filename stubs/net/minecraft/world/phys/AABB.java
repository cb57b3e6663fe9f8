// Stand-in for Minecraft's AABB (Mojang names).
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.class_238;
import net.minecraft.core.BlockPos;

public class AABB {
    private final double[] min;
    private final double[] max;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.min = new double[] {Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2)};
        this.max = new double[] {Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2)};
    }

    /** The box of one block. */
    public AABB(BlockPos pos) {
        this(pos.getX(), pos.getY(), pos.getZ(),
                pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
    }

    public boolean intersects(AABB other) {
        for (int i = 0; i < 3; i++) {
            if (min[i] >= other.max[i] || max[i] <= other.min[i]) {
                return false;
            }
        }
        return true;
    }

    /** The point where the segment from start to end enters the box, or empty if it misses. */
    public Optional<Vec3> clip(Vec3 start, Vec3 end) {
        double[] from = {start.x, start.y, start.z};
        double[] to = {end.x, end.y, end.z};
        double enter = class_238.enterFraction(min, max, from, to);
        if (enter < 0) {
            return Optional.empty();
        }
        return Optional.of(new Vec3(from[0] + (to[0] - from[0]) * enter,
                from[1] + (to[1] - from[1]) * enter, from[2] + (to[2] - from[2]) * enter));
    }
}
