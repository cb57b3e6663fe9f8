// Stand-in for Minecraft's Blocks (intermediary class_2246): the blocks the mod and its tests use.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = new class_2248(0.0F, false);
    public static final class_2248 field_10340 = new class_2248(6.0F, true);
    public static final class_2248 field_10540 = new class_2248(1200.0F, true);
    public static final class_2248 field_9987 = new class_2248(3600000.0F, true);
    public static final class_2248 field_10171 = new class_2248(0.3F, true);
    public static final class_2248 field_10382 = new class_2248(100.0F, false);
    public static final class_2248 field_10036 = new class_2248(0.0F, false);
    public static final class_4969 field_23152 = new class_4969();
}
