/*
 * Base for feature optimizers. Subclasses decide through shouldOptimize and shouldDebug whether
 * they run and whether they log. log prefixes each message with a module name and a per-instance
 * counter.
 */
package com.talrora.b4.base;

import com.talrora.b4.shared.Debugger;

import net.minecraft.class_310;

public abstract class Optimizer {

    /**
     * The counter advances only when a message is actually logged. The first message therefore
     * reads, for example, "Crystal Optimizer (0): ...", and the next one gets 1.
     */
    private int revision;

    /**
     * Logs a message to ensure the optimizer's behavior can be closely monitored.
     *
     * @param module The name shown in front of the message.
     * @param message The message to log.
     */
    protected void log(String module, Object message) {
        if (!this.shouldDebug()) {
            return;
        }

        Debugger.debug(module + " (" + this.revision++ + "): " + message);
    }

    // Identifies whether the player is in multiplayer mode.
    protected boolean isMultiplayer() {
        class_310 client = class_310.method_1551();
        return client.field_1724 != null && !client.method_1542();
    }

    /**
     * Identifies whether the optimization should run.
     *
     * @return True if the optimizer should optimize, false otherwise.
     */
    protected abstract boolean shouldOptimize();

    /**
     * Identifies whether the debug mode is active.
     *
     * @return True if the optimizer is in debug mode, false otherwise.
     */
    protected abstract boolean shouldDebug();

}
