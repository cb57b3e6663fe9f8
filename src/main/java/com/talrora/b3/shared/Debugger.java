package com.talrora.b3.shared;

import net.minecraft.class_2561;
import net.minecraft.class_310;

public final class Debugger {

    private Debugger() {
    }

    /**
     * Shows a message in the local chat HUD
     *
     * @param message the message to show
     */
    public static void debug(Object message) {
        class_310 client = class_310.method_1551();
        // The message is dropped rather than failing when field_1705 is null.
        if (client.field_1705 == null) {
            return;
        }
        // String.valueOf turns a null message into the text "null".
        client.field_1705.method_1743().method_1812(class_2561.method_30163(String.valueOf(message)));
    }
}
