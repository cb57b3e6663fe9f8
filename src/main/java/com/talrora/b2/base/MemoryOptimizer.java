/*
 * Declares a no-argument, no-result callback type usable as a lambda.
 */
package com.talrora.b2.base;

/**
 * Compilation fails if a second abstract method is added.
 */
@FunctionalInterface
public interface MemoryOptimizer {
	void onConfigDisable();
}
