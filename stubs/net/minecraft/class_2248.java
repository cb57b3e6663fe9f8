// Stand-in for Minecraft's Block (intermediary class_2248): blast resistance, full-block flag,
// and the properties of its states with their defaults.
package net.minecraft;

import java.util.Map;

public class class_2248 {
    private final float blastResistance;
    final boolean solid;
    private final class_2680 defaultState;

    public class_2248(float blastResistance, boolean solid) {
        this(blastResistance, solid, Map.of());
    }

    protected class_2248(float blastResistance, boolean solid, Map<class_2769<?>, Comparable<?>> properties) {
        this.blastResistance = blastResistance;
        this.solid = solid;
        this.defaultState = new class_2680(this, properties);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public float method_9520() {
        return blastResistance;
    }
}
