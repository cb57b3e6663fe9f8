// Stand-in for Minecraft's SoundEvents (intermediary class_3417). The generic explosion is a plain
// event in 1.20-1.20.4 (field_15152) and a registry entry from 1.20.5 on (field_15152_2).
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_23116 = new class_3414(new class_2960("minecraft", "block.respawn_anchor.charge"));
    public static final class_3414 field_15152 = new class_3414(new class_2960("minecraft", "entity.generic.explode"));
    public static final class_6880<class_3414> field_15152_2 = new class_6880<>(field_15152);
}
