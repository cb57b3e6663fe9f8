// Stand-in for Minecraft's PlayerEntity (intermediary class_1657).
package net.minecraft;

public abstract class class_1657 extends class_1297 {
    /** Stand-in: the stacks in the main and the off hand, empty (air) unless set. */
    public class_1799 mainHand = new class_1799(class_1802.field_8162);
    public class_1799 offHand = new class_1799(class_1802.field_8162);

    protected class_1657(class_1937 world) {
        super(world, 0.6F, 1.8F, 1.62F);
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }
}
