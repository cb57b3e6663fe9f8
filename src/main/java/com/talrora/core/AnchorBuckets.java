/*
 * Maps each hook package name to a Bucket that pairs a BucketTable range with a list of mixin
 * class names. The six packages share three mixin lists. forPackage looks up one package, and
 * buckets exposes the whole map.
 */
package com.talrora.core;

import java.util.List;
import java.util.Map;

final class AnchorBuckets {
	private AnchorBuckets() {
	}

	private static final List<String> MIXINS_RAYCAST = List.of(
			"AbstractBlockMixin",
			"AnchorPlayNetworkHandlerMixin",
			"AnchorItemMixin",
			"AnchorClientPlayerEntityMixin",
			"CommonNetworkHandlerMixin"
	);

	private static final List<String> MIXINS_GAMERENDERER = List.of(
			"AbstractBlockMixin",
			"AnchorPlayNetworkHandlerMixin",
			"AnchorItemMixin",
			"AnchorGameRendererMixin",
			"CommonNetworkHandlerMixin"
	);

	/**
	 * Same as the two lists above but with neither the client-player nor the game-renderer mixin.
	 */
	private static final List<String> MIXINS_LEGACY = List.of(
			"AbstractBlockMixin",
			"AnchorPlayNetworkHandlerMixin",
			"AnchorItemMixin",
			"CommonNetworkHandlerMixin"
	);

	/**
	 * Map.ofEntries fails class initialisation on a duplicate key and gives an unmodifiable map
	 * with unspecified iteration order.
	 */
	private static final Map<String, Bucket> BUCKETS = Map.ofEntries(
			Map.entry("com.talrora.b6.anchor.hook", new Bucket(BucketTable.B6_RANGE, MIXINS_RAYCAST)),
			Map.entry("com.talrora.b5.anchor.hook", new Bucket(BucketTable.B5_RANGE, MIXINS_RAYCAST)),
			Map.entry("com.talrora.b4.anchor.hook", new Bucket(BucketTable.B4_RANGE, MIXINS_GAMERENDERER)),
			Map.entry("com.talrora.b3.anchor.hook", new Bucket(BucketTable.B3_RANGE, MIXINS_GAMERENDERER)),
			Map.entry("com.talrora.b2.anchor.hook", new Bucket(BucketTable.B2_RANGE, MIXINS_LEGACY)),
			Map.entry("com.talrora.b1.anchor.hook", new Bucket(BucketTable.B1_RANGE, MIXINS_LEGACY))
	);

	/**
	 * Returns null for any package that is not one of the six keys.
	 */
	static Bucket forPackage(String basePackage) {
		return BUCKETS.get(basePackage);
	}

	/**
	 * Hands out the shared map itself, which is unmodifiable.
	 */
	static Map<String, Bucket> buckets() {
		return BUCKETS;
	}
}
