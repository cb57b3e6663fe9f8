// Stand-in for Minecraft's EndCrystalEntity (intermediary class_1511).
package net.minecraft;

public class class_1511 extends class_1297 {
    public int field_7034;
    private boolean showBottom = true;

    public class_1511(class_1937 world, double x, double y, double z) {
        super(world, 2.0F, 2.0F, 1.7F);
        method_5814(x, y, z);
    }

    public void method_6839(boolean showBottom) {
        this.showBottom = showBottom;
    }
}
