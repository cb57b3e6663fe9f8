/*
 * Holds a fixed table from mixin package name to version bucket, built once when the class
 * initialises. The mixin plugin looks up its own package through forPackage. coverageReport
 * resolves the running Minecraft version through Fabric Loader, then scans only one variant's
 * entries for a bucket whose predicates all match. Within a variant the six ranges are adjacent
 * and non-overlapping, so at most one bucket matches any version.
 */
package com.talrora.core;

import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.Version;

/**
 * Version gating. Maps each mixin package to a bucket: a Fabric version range
 * plus the mixins to load for it. Versions outside every bucket's range leave
 * TalroRa inert.
 */
final class BucketTable {
	private BucketTable() {
	}

	/**
	 * Every crystal package uses this same list; only the version range differs between
	 * generations.
	 */
	private static final List<String> CRYSTAL_MIXINS = List.of(
			"EndCrystalItemMixin",
			"ClientPlayNetworkHandlerMixin",
			"ClientPlayerInteractionManagerMixin",
			"ClientWorldMixin",
			"CommonNetworkHandlerMixin"
	);

	/**
	 * Anchor sets differ by generation: b5 and b6 use the raycast set, b3 and b4 the game-renderer
	 * set, and b1 and b2 the legacy set that has neither extra mixin.
	 */
	private static final List<String> ANCHOR_MIXINS_RAYCAST = List.of(
			"AbstractBlockMixin",
			"AnchorPlayNetworkHandlerMixin",
			"AnchorItemMixin",
			"AnchorClientPlayerEntityMixin",
			"CommonNetworkHandlerMixin"
	);

	private static final List<String> ANCHOR_MIXINS_GAMERENDERER = List.of(
			"AbstractBlockMixin",
			"AnchorPlayNetworkHandlerMixin",
			"AnchorItemMixin",
			"AnchorGameRendererMixin",
			"CommonNetworkHandlerMixin"
	);

	private static final List<String> ANCHOR_MIXINS_LEGACY = List.of(
			"AbstractBlockMixin",
			"AnchorPlayNetworkHandlerMixin",
			"AnchorItemMixin",
			"CommonNetworkHandlerMixin"
	);

	/**
	 * Each range is a list of predicates that must all hold. For example, B4 is >=1.21 and
	 * <1.21.5, so 1.21.4 matches B4 while 1.21.5 falls to B5. B6 has only a lower bound.
	 */
	static final List<String> B6_RANGE = List.of(">=26");
	static final List<String> B5_RANGE = List.of(">=1.21.5", "<26");
	static final List<String> B4_RANGE = List.of(">=1.21", "<1.21.5");
	static final List<String> B3_RANGE = List.of(">=1.20.5", "<1.21");
	static final List<String> B2_RANGE = List.of(">=1.20.2", "<1.20.5");
	static final List<String> B1_RANGE = List.of(">=1.20", "<1.20.2");

	/**
	 * Every Bucket is built eagerly here, and Bucket throws on an unparsable predicate, so a bad
	 * range string makes initialisation of this class fail.
	 */
	private static final Map<String, Bucket> BUCKETS = Map.ofEntries(
			Map.entry("com.talrora.b6.crystal.hook", new Bucket(B6_RANGE, CRYSTAL_MIXINS)),
			Map.entry("com.talrora.b6.anchor.hook", new Bucket(B6_RANGE, ANCHOR_MIXINS_RAYCAST)),
			Map.entry("com.talrora.b5.crystal.hook", new Bucket(B5_RANGE, CRYSTAL_MIXINS)),
			Map.entry("com.talrora.b5.anchor.hook", new Bucket(B5_RANGE, ANCHOR_MIXINS_RAYCAST)),
			Map.entry("com.talrora.b4.crystal.hook", new Bucket(B4_RANGE, CRYSTAL_MIXINS)),
			Map.entry("com.talrora.b4.anchor.hook", new Bucket(B4_RANGE, ANCHOR_MIXINS_GAMERENDERER)),
			Map.entry("com.talrora.b3.crystal.hook", new Bucket(B3_RANGE, CRYSTAL_MIXINS)),
			Map.entry("com.talrora.b3.anchor.hook", new Bucket(B3_RANGE, ANCHOR_MIXINS_GAMERENDERER)),
			Map.entry("com.talrora.b2.crystal.hook", new Bucket(B2_RANGE, CRYSTAL_MIXINS)),
			Map.entry("com.talrora.b2.anchor.hook", new Bucket(B2_RANGE, ANCHOR_MIXINS_LEGACY)),
			Map.entry("com.talrora.b1.crystal.hook", new Bucket(B1_RANGE, CRYSTAL_MIXINS)),
			Map.entry("com.talrora.b1.anchor.hook", new Bucket(B1_RANGE, ANCHOR_MIXINS_LEGACY))
	);

	/**
	 * Returns null for a package with no entry; callers must check for it.
	 */
	static Bucket forPackage(String pkg) {
		return BUCKETS.get(pkg);
	}

	/**
	 * Null when Fabric Loader has no mod container with id minecraft.
	 */
	static Version currentMinecraftVersion() {
		return FabricLoader.getInstance().getModContainer("minecraft")
				.map(mod -> mod.getMetadata().getVersion())
				.orElse(null);
	}

	static String coverageReport(String variant) {
		Version mc = currentMinecraftVersion();
		// An unknown version shows as <unknown> and goes straight to the unsupported message.
		String mcStr = mc == null ? "<unknown>" : mc.getFriendlyString();
		if (mc != null) {
			// For example, variant crystal gives .crystal.hook, which restricts the scan to that
			// feature's buckets.
			String suffix = "." + variant + ".hook";
			for (var e : BUCKETS.entrySet()) {
				if (e.getKey().endsWith(suffix) && e.getValue().matches(mc)) {
					// Reports the third dot segment of the key, e.g.
					// "com.talrora.b4.crystal.hook" gives "b4". Map iteration order is
					// unspecified, but at most one entry matches per variant.
					return "Minecraft " + mcStr + " → bucket " + e.getKey().split("\\.")[2];
				}
			}
		}
		// Reached when the version is unknown or when no bucket of this variant matches, for
		// instance any version below 1.20.
		return "Minecraft " + mcStr + " is not supported by this build — TalroRa is inert on this version";
	}
}
