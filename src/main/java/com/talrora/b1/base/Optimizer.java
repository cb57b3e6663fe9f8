/*
 * Base for the crystal and anchor optimizers, giving numbered debug logging and a multiplayer
 * check, while subclasses decide when optimizing and debugging are on.
 */
package com.talrora.b1.base;

import com.talrora.b1.shared.Debugger;

import net.minecraft.class_310;

public abstract class Optimizer {
    /**
     * Incremented only when a message is actually logged, so the numbers run consecutively over
     * printed messages only, e.g. 0, 1, 2.
     */
    private int revision;

    protected void log(String category, Object message) {
        if (!shouldDebug()) {
            return;
        }

        Debugger.debug(category + " (" + revision++ + "): " + message);
    }

    protected boolean isMultiplayer() {
        class_310 client = class_310.method_1551();
        // False whenever field_1724 is null, and otherwise the negation of method_1542.
        return client.field_1724 != null && !client.method_1542();
    }

    protected abstract boolean shouldOptimize();

    protected abstract boolean shouldDebug();
}
