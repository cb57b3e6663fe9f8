/*
 * Static-only helper that logs any object, null included, at info level with a prefix.
 */
package com.talrora.b6.shared;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Debugger {
	private static final Logger LOGGER = LoggerFactory.getLogger("TalroRa");

	private Debugger() {
	}

	public static void debug(Object message) {
		LOGGER.info("[TalroRa] {}", String.valueOf(message));
	}
}
