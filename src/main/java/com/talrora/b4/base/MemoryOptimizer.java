/*
 * Declares a single-method callback interface, so a lambda can implement it.
 */
package com.talrora.b4.base;

@FunctionalInterface
public interface MemoryOptimizer {
    void onConfigDisable();
}
