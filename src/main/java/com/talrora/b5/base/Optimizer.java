package com.talrora.b5.base;

import com.talrora.b5.shared.Debugger;

import net.minecraft.class_310;

public abstract class Optimizer {
    private int revision;

    /**
     * revision advances only when debugging is on, numbering this instance's logged messages in
     * sequence.
     */
    protected void log(String tag, Object msg) {
        if (!this.shouldDebug()) return;
        Debugger.debug(tag + " (" + this.revision++ + "): " + msg);
    }

    /**
     * True only when a player exists and method_1542 returns false.
     */
    protected boolean isMultiplayer() {
        class_310 client = class_310.method_1551();
        return client.field_1724 != null && !client.method_1542();
    }

    protected abstract boolean shouldOptimize();

    protected abstract boolean shouldDebug();
}
