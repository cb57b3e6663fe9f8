/*
 * Base for the optimizers: subclasses decide whether to optimize and whether to debug, and share a
 * tagged debug logger and a multiplayer check.
 */
package com.talrora.b2.base;

import com.talrora.b2.shared.Debugger;

import net.minecraft.class_310;

public abstract class Optimizer {
    private int revision;

    protected void log(String tag, Object message) {
        if (!this.shouldDebug()) return;
        Debugger.debug(tag + " (" + this.revision++ + "): " + message);
    }

    protected boolean isMultiplayer() {
        class_310 client = class_310.method_1551();
        // True only with field_1724 set and method_1542 returning false.
        return client.field_1724 != null && !client.method_1542();
    }

    protected abstract boolean shouldOptimize();
    protected abstract boolean shouldDebug();
}
