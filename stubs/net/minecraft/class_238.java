// Stand-in for Minecraft's Box (intermediary class_238).
package net.minecraft;

import java.util.Optional;

public class class_238 {
    private final double[] min;
    private final double[] max;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.min = new double[] {Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2)};
        this.max = new double[] {Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2)};
    }

    /** The box of one block. */
    public class_238(class_2338 pos) {
        this(pos.method_10263(), pos.method_10264(), pos.method_10260(),
                pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1);
    }

    public boolean method_994(class_238 other) {
        for (int i = 0; i < 3; i++) {
            if (min[i] >= other.max[i] || max[i] <= other.min[i]) {
                return false;
            }
        }
        return true;
    }

    /** The point where the segment from start to end enters the box, or empty if it misses. */
    public Optional<class_243> method_992(class_243 start, class_243 end) {
        double[] from = {start.field_1352, start.field_1351, start.field_1350};
        double[] to = {end.field_1352, end.field_1351, end.field_1350};
        double enter = enterFraction(min, max, from, to);
        // A segment starting inside the box gives its start point here; Minecraft's Box.raycast
        // finds no entry face and returns empty.
        if (enter < 0) {
            return Optional.empty();
        }
        return Optional.of(new class_243(from[0] + (to[0] - from[0]) * enter,
                from[1] + (to[1] - from[1]) * enter, from[2] + (to[2] - from[2]) * enter));
    }

    /**
     * How far along the segment from to to (0 to 1) it enters the box min..max, or -1 if it misses.
     * The Mojang-named AABB stand-in clips through this too.
     */
    public static double enterFraction(double[] min, double[] max, double[] from, double[] to) {
        double enter = 0, exit = 1;
        for (int i = 0; i < 3; i++) {
            double d = to[i] - from[i];
            if (d == 0) {
                if (from[i] < min[i] || from[i] > max[i]) {
                    return -1;
                }
                continue;
            }
            double t1 = (min[i] - from[i]) / d, t2 = (max[i] - from[i]) / d;
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        return enter > exit ? -1 : enter;
    }
}
