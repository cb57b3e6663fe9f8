// Stand-in for Minecraft's Direction (intermediary class_2350), with Direction.Type as class_2353.
package net.minecraft;

import java.util.stream.Stream;

public enum class_2350 {
    field_11033(0, -1, 0),
    field_11036(0, 1, 0),
    field_11043(0, 0, -1),
    field_11035(0, 0, 1),
    field_11039(-1, 0, 0),
    field_11034(1, 0, 0);

    final int dx;
    final int dy;
    final int dz;

    class_2350(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** The direction nearest to the vector. */
    public static class_2350 method_10142(double x, double y, double z) {
        class_2350 best = field_11043;
        // A zero vector gives field_11033, the first value, here; Minecraft's version starts above
        // zero and keeps its default field_11043.
        double bestDot = Double.NEGATIVE_INFINITY;
        for (class_2350 direction : values()) {
            double dot = x * direction.dx + y * direction.dy + z * direction.dz;
            if (dot > bestDot) {
                best = direction;
                bestDot = dot;
            }
        }
        return best;
    }

    public enum class_2353 {
        field_11062;

        public Stream<class_2350> method_29716() {
            return Stream.of(field_11043, field_11034, field_11035, field_11039);
        }
    }
}
