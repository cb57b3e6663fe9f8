// Stand-in for Minecraft's Items (intermediary class_1802).
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_23141 = new class_1792();
    public static final class_1792 field_8281 = new class_1792();
    public static final class_1792 field_8801 = new class_1792();
    public static final class_1792 field_8162 = new class_1792();
}
