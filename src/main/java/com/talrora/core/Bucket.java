package com.talrora.core;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.SemanticVersion;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;
import net.fabricmc.loader.api.metadata.version.VersionPredicate;

/**
 * One version bucket: a set of Fabric {@link VersionPredicate}s that it applies
 * to, plus the list of mixins (Java class simple-names, as Mixin refers to them)
 * to load when it matches. Matching uses Fabric Loader's own version semantics.
 */
final class Bucket {
	private final List<VersionPredicate> predicates;
	private final List<String> mixins;

	Bucket(List<String> predicates, List<String> mixins) {
		// Copied, so later changes to the caller's list do not alter which mixins load.
		this.mixins = List.copyOf(mixins);
		List<VersionPredicate> parsed = new ArrayList<>(predicates.size());
		for (String p : predicates) {
			try {
				parsed.add(VersionPredicate.parse(p));
			} catch (VersionParsingException e) {
				// A malformed range fails when the Bucket is built, which happens while
				// BucketTable initialises.
				throw new IllegalArgumentException("Bad version predicate: " + p, e);
			}
		}
		this.predicates = parsed;
	}

	/** True only if every predicate matches the running Minecraft version. */
	boolean matches(Version mc) {
		// Non-semantic versions never match. An empty predicate list matches every semantic
		// version.
		if (!(mc instanceof SemanticVersion sv)) {
			return false;
		}
		for (VersionPredicate p : predicates) {
			if (!p.test(sv)) {
				return false;
			}
		}
		return true;
	}

	List<String> mixins() {
		return mixins;
	}
}
