package com.talrora.core;

/**
 * Tracks opt-out signals sent by the server on dedicated custom payload channels.
 * A server can disable both features or each one separately; the state is reset
 * on disconnect.
 */
public final class ServerOptOut {
	public static final String CHANNEL_DISABLE_ALL = "talrora:disable";
	public static final String CHANNEL_DISABLE_CRYSTAL = "talrora-crystal:disable";
	public static final String CHANNEL_DISABLE_ANCHOR = "talrora-anchor:disable";

	/**
	 * volatile so a write from one thread is seen by readers on other threads.
	 */
	private static volatile boolean crystalDisabledByServer = false;
	private static volatile boolean anchorDisabledByServer = false;

	private ServerOptOut() {}

	public static boolean isCrystalDisabled() {
		return crystalDisabledByServer;
	}

	public static boolean isAnchorDisabled() {
		return anchorDisabledByServer;
	}

	/**
	 * Flags only go from false to true here; only onDisconnect clears them. A null or unknown
	 * channel changes nothing.
	 */
	public static void disable(String channel) {
		if (channel == null) return;
		switch (channel) {
			case CHANNEL_DISABLE_ALL:
				crystalDisabledByServer = true;
				anchorDisabledByServer = true;
				break;
			case CHANNEL_DISABLE_CRYSTAL:
				crystalDisabledByServer = true;
				break;
			case CHANNEL_DISABLE_ANCHOR:
				anchorDisabledByServer = true;
				break;
			default:
				break;
		}
	}

	/** Call on disconnect to reset state for the next session. */
	public static void onDisconnect() {
		crystalDisabledByServer = false;
		anchorDisabledByServer = false;
	}
}
