// Stand-in for Minecraft's BlockPos (intermediary class_2338), with BlockPos.Mutable as class_2339.
package net.minecraft;

public class class_2338 {
    protected int x;
    protected int y;
    protected int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    public class_2338 method_10084() {
        return method_10093(class_2350.field_11036);
    }

    public class_2338 method_10074() {
        return method_10093(class_2350.field_11033);
    }

    public class_2338 method_10093(class_2350 direction) {
        return new class_2338(x + direction.dx, y + direction.dy, z + direction.dz);
    }

    public class_2338 method_10062() {
        return this;
    }

    /** Squared distance between the two positions. */
    public double method_10262(class_2338 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Squared distance from this block's centre to the point. */
    public double method_19770(class_243 point) {
        return method_46558().method_1025(point);
    }

    public class_243 method_46558() {
        return class_243.method_24953(this);
    }

    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static class_2338 method_49638(class_243 point) {
        return method_49637(point.field_1352, point.field_1351, point.field_1350);
    }

    @Override
    public boolean equals(Object o) {
        // Only another class_2338 is equal here, whereas the game's BlockPos equals any Vec3i with
        // the same coordinates.
        return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }

    public static class class_2339 extends class_2338 {
        public class_2339() {
            super(0, 0, 0);
        }

        public class_2339 method_10103(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public class_2338 method_10062() {
            return new class_2338(x, y, z);
        }
    }
}
