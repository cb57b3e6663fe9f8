package com.talrora.b5.base;

/**
 * Interface for managing cleanups when an optimization feature is toggled off.
 */
@FunctionalInterface
public interface MemoryOptimizer {

    /**
     * Called when the corresponding optimization feature is disabled in the configuration.
     */
    void onConfigDisable();

}
