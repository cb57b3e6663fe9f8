// Stand-in for Minecraft's RespawnAnchorBlock (intermediary class_4969).
package net.minecraft;

import java.util.Map;

public class class_4969 extends class_2248 {
    public static final class_2758 field_23153 = new class_2758("charges");

    public class_4969() {
        super(1200.0F, true, Map.of(field_23153, 0));
    }

    public static boolean method_27353(class_1937 world) {
        return world.respawnAnchorWorks;
    }
}
