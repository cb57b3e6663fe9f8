/*
 * Base for optimizers that supplies two helpers. One is a debug logger gated by shouldDebug, which
 * numbers each message. The other is a multiplayer check. Subclasses decide both gates.
 */
package com.talrora.b3.base;

import com.talrora.b3.shared.Debugger;

import net.minecraft.class_310;

/**
 * Base class for all optimizers.
 */
public abstract class Optimizer {
    /**
     * This counter belongs to each instance and advances only when a message is actually logged.
     */
    private int revision;

    /**
     * debug message prefix with revisions.
     */
    protected void log(String type, Object message) {
        if (!shouldDebug()) {
            return;
        }
        // For example, the first two logged calls of log("Crystal Optimizer", "x") give "Crystal
        // Optimizer (0): x" and then "(1)".
        Debugger.debug(type + " (" + revision++ + "): " + message);
    }

    protected boolean isMultiplayer() {
        class_310 mc = class_310.method_1551();
        // This is true only when field_1724 is non-null and method_1542 returns false.
        return mc.field_1724 != null && !mc.method_1542();
    }

    protected abstract boolean shouldOptimize();

    protected abstract boolean shouldDebug();
}
