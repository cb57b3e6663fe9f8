// Stand-in for Minecraft's SoundEvents (intermediary class_3417).
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_23116 = new class_3414(new class_2960("minecraft", "block.respawn_anchor.charge"));
    public static final class_3414 field_15152 = new class_3414(new class_2960("minecraft", "entity.generic.explode"));
}
