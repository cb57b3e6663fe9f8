// Stand-in for Minecraft's Direction (Mojang names), with Direction.Type as Plane.
package net.minecraft.core;

import java.util.stream.Stream;

public enum Direction {
    DOWN(0, -1, 0),
    UP(0, 1, 0),
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    WEST(-1, 0, 0),
    EAST(1, 0, 0);

    final int dx;
    final int dy;
    final int dz;

    Direction(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** The direction nearest to the vector. */
    public static Direction getApproximateNearest(double x, double y, double z) {
        Direction best = NORTH;
        // A zero vector gives DOWN here, the first direction whose dot of 0 beats negative
        // infinity, while the game starts from Float.MIN_VALUE and gives NORTH.
        double bestDot = Double.NEGATIVE_INFINITY;
        for (Direction direction : values()) {
            double dot = x * direction.dx + y * direction.dy + z * direction.dz;
            if (dot > bestDot) {
                best = direction;
                bestDot = dot;
            }
        }
        return best;
    }

    public enum Plane {
        HORIZONTAL;

        public Stream<Direction> stream() {
            return Stream.of(NORTH, EAST, SOUTH, WEST);
        }
    }
}
