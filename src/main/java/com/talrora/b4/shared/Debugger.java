/*
 * Shows any value as a chat line for debugging, using String.valueOf so null prints as "null". It
 * does nothing while the client's field_1705 is null.
 */
package com.talrora.b4.shared;

import net.minecraft.class_2561;
import net.minecraft.class_310;

public final class Debugger {

    private Debugger() {}

    public static void debug(Object message) {
        var client = class_310.method_1551();

        if (client.field_1705 == null) {
            return;
        }

        client.field_1705
                .method_1743()
                .method_1812(class_2561.method_30163(String.valueOf(message)));
    }

}
