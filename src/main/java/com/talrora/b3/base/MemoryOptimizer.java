/*
 * Defines a no-argument, no-result callback that a lambda or method reference can implement.
 */
package com.talrora.b3.base;

@FunctionalInterface
public interface MemoryOptimizer {
    void onConfigDisable();
}
