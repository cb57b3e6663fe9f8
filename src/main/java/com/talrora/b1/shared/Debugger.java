/*
 * Shows String.valueOf of any object in the in-game chat HUD, and does nothing while the HUD
 * (field_1705) is null.
 */
package com.talrora.b1.shared;

import net.minecraft.class_2561;
import net.minecraft.class_310;

public final class Debugger {
    private Debugger() {
    }

    public static void debug(Object text) {
        class_310 mc = class_310.method_1551();

        if (mc.field_1705 == null) {
            return;
        }

        mc.field_1705.method_1743().method_1812(class_2561.method_30163(String.valueOf(text)));
    }
}
