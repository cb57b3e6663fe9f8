/*
 * Holds a fixed lookup from six hook package names to Bucket records, each pairing a BucketTable
 * range with the one shared mixin list.
 */
package com.talrora.core;

import java.util.List;
import java.util.Map;

/**
 * Maps each crystal hook package to its bucket. Every bucket ships all five crystal hooks
 * listed in MIXINS.
 */
final class CrystalBuckets {
	private CrystalBuckets() {
	}

	/**
	 * List.of makes this list immutable, so all six buckets can share one instance.
	 */
	private static final List<String> MIXINS = List.of(
		"EndCrystalItemMixin",
		"ClientPlayNetworkHandlerMixin",
		"ClientPlayerInteractionManagerMixin",
		"ClientWorldMixin",
		"CommonNetworkHandlerMixin"
	);

	private static final Map<String, Bucket> BUCKETS = Map.ofEntries(
		Map.entry("com.talrora.b6.crystal.hook", new Bucket(BucketTable.B6_RANGE, MIXINS)),
		Map.entry("com.talrora.b5.crystal.hook", new Bucket(BucketTable.B5_RANGE, MIXINS)),
		Map.entry("com.talrora.b4.crystal.hook", new Bucket(BucketTable.B4_RANGE, MIXINS)),
		Map.entry("com.talrora.b3.crystal.hook", new Bucket(BucketTable.B3_RANGE, MIXINS)),
		Map.entry("com.talrora.b2.crystal.hook", new Bucket(BucketTable.B2_RANGE, MIXINS)),
		Map.entry("com.talrora.b1.crystal.hook", new Bucket(BucketTable.B1_RANGE, MIXINS))
	);

	static Bucket forPackage(final String packageName) {
		// Returns null for an unlisted package; a null name throws NullPointerException.
		return BUCKETS.get(packageName);
	}

	static Map<String, Bucket> buckets() {
		// The map is immutable, so callers cannot change it.
		return BUCKETS;
	}
}
