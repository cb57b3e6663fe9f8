/*
 * Single-method callback, so a lambda or method reference can implement it.
 */
package com.talrora.b1.base;

/**
 * Implemented by handlers that drop their buffered state when the config turns them off.
 */
@FunctionalInterface
public interface MemoryOptimizer {
    void onConfigDisable();
}
