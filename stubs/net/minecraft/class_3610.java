// Stand-in for Minecraft's FluidState (intermediary class_3610): empty, or water with a level
// (8 for a source) and a still flag.
package net.minecraft;

public class class_3610 {
    public static final class_3610 EMPTY = new class_3610(0, false);

    private final int level;
    private final boolean still;

    private class_3610(int level, boolean still) {
        this.level = level;
        this.still = still;
    }

    /** Stand-in helper: a water state. */
    public static class_3610 water(int level, boolean still) {
        return new class_3610(level, still);
    }

    public boolean method_15767(class_6862 tag) {
        return tag == class_3486.field_15517 && !method_15769();
    }

    public boolean method_15771() {
        return still;
    }

    public int method_15761() {
        return level;
    }

    public boolean method_15769() {
        return level == 0;
    }

    public float method_15760() {
        return method_15769() ? 0.0F : class_2246.field_10382.method_9520();
    }
}
