/*
 * Mixin calls onLoad with the config's package before asking for getMixins. onLoad looks up that
 * package's bucket and stores its mixin list only when the running Minecraft version matches.
 * getMixins then returns that list. The per-target hooks accept everything, so gating rests
 * entirely on which list is returned.
 */
package com.talrora.core;

import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.Version;

import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Per-version mixin gating via IMixinConfigPlugin#getMixins(). Each mixin
 * package is looked up in {@link BucketTable}; its mixins are applied only when
 * the bucket matches the running Minecraft version.
 */
public class MixinSelectPlugin implements IMixinConfigPlugin {
	private static final Logger LOGGER = LoggerFactory.getLogger("TalroRa");

	/**
	 * Stays empty for an unregistered package or a non-matching version.
	 */
	private List<String> selectedMixins = List.of();

	@Override
	public void onLoad(String mixinPackage) {
		Bucket bucket = BucketTable.forPackage(mixinPackage);
		if (bucket == null) {
			LOGGER.warn("[TalroRa] No bucket registered for mixin package {}", mixinPackage);
			return;
		}
		Version mc = currentMinecraftVersion();
		// Bucket.matches also rejects versions that are not semantic versions.
		if (mc != null && bucket.matches(mc)) {
			selectedMixins = bucket.mixins();
			LOGGER.info("[TalroRa] Applying bucket {} ({} mixins) for Minecraft {}", mixinPackage, selectedMixins.size(), mc.getFriendlyString());
		} else {
			LOGGER.debug("[TalroRa] Bucket {} does not match Minecraft {} — skipped", mixinPackage, mc == null ? "<unknown>" : mc.getFriendlyString());
		}
	}

	private static Version currentMinecraftVersion() {
		return FabricLoader.getInstance()
				.getModContainer("minecraft")
				.map(container -> container.getMetadata().getVersion())
				.orElse(null);
	}

	@Override
	public List<String> getMixins() {
		// Returns null rather than an empty list when nothing was selected, so this package
		// contributes no mixins.
		return selectedMixins.isEmpty() ? null : selectedMixins;
	}

	public static String coverageReport(String variant) {
		return BucketTable.coverageReport(variant);
	}

	@Override
	public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
		// Every listed mixin is applied, since selection already happened through getMixins.
		return true;
	}

	@Override
	public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
	}

	@Override
	public String getRefMapperConfig() {
		return null;
	}

	@Override
	public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
	}

	@Override
	public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
	}
}
