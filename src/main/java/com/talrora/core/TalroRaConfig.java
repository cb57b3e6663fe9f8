package com.talrora.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared user-facing config, persisted to {@code talrora.json} in the Fabric
 * config directory.
 *
 * The rest of the codebase reads values through the typed getters; the cached
 * singleton is rebuilt from disk via {@link #reload()}.
 */
public final class TalroRaConfig {
	private static final Logger LOGGER = LoggerFactory.getLogger("TalroRa");
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/** Per-variant user toggles. */
	public static final class Variant {
		public boolean enabled;
		public boolean clientSideExplosion;
		public boolean debug;

		Variant(boolean enabled, boolean clientSideExplosion, boolean debug) {
			this.enabled = enabled;
			this.clientSideExplosion = clientSideExplosion;
			this.debug = debug;
		}
	}

	/**
	 * JSON model. By default both features are on, and the anchor variant
	 * additionally runs a client-side explosion.
	 */
	public static final class Data {
		public Variant crystal = new Variant(true, false, false);
		public Variant anchor = new Variant(true, true, false);
	}

	private TalroRaConfig() {}

	/**
	 * volatile lets data() skip locking once loaded and still see a fully built Data.
	 */
	private static volatile Data data;

	/**
	 * Double-checked lazy load: the file is read at most once unless reload() is called.
	 */
	private static Data data() {
		Data d = data;
		if (d == null) {
			synchronized (TalroRaConfig.class) {
				d = data;
				if (d == null) {
					d = load();
					data = d;
				}
			}
		}
		return d;
	}

	private static Data load() {
		try {
			Path path = FabricLoader.getInstance().getConfigDir().resolve("talrora.json");
			// Defaults are written only when the file is missing. An unreadable or malformed file
			// stays on disk and defaults are used in memory.
			if (Files.exists(path)) {
				Data parsed = GSON.fromJson(Files.readString(path), Data.class);
				return sanitize(parsed);
			}
			Data defaults = new Data();
			// If this write fails, the catch still returns defaults, so startup continues.
			Files.writeString(path, GSON.toJson(defaults));
			LOGGER.info("[TalroRa] wrote default config to {}", path);
			return defaults;
		} catch (Exception e) {
			LOGGER.warn("[TalroRa] could not read config/talrora.json, using defaults: {}", e.toString());
			return new Data();
		}
	}

	// Gson leaves missing object fields null; backfill so a partial or hand-edited
	// file never NPEs downstream.
	private static Data sanitize(Data d) {
		// Gson returns null for an empty file.
		if (d == null) return new Data();
		// These defaults must stay in step with the initialisers in Data.
		if (d.crystal == null) d.crystal = new Variant(true, false, false);
		if (d.anchor == null) d.anchor = new Variant(true, true, false);
		return d;
	}

	/** Rebuilds the cached singleton from disk. */
	public static void reload() {
		synchronized (TalroRaConfig.class) {
			// A failed reload runs on defaults, not on the previously loaded values.
			data = load();
		}
	}

	// --- typed getters consumed by the feature modules ---

	public static boolean crystalEnabled() { return data().crystal.enabled; }
	public static boolean crystalClientSideExplosion() { return data().crystal.clientSideExplosion; }
	public static boolean crystalDebug() { return data().crystal.debug; }

	public static boolean anchorEnabled() { return data().anchor.enabled; }
	public static boolean anchorClientSideExplosion() { return data().anchor.clientSideExplosion; }
	public static boolean anchorDebug() { return data().anchor.debug; }
}
