/*
 * Single-method callback interface, usable as a lambda, taking and returning nothing.
 */
package com.talrora.b6.base;

@FunctionalInterface
public interface MemoryOptimizer {
    void onConfigDisable();
}
