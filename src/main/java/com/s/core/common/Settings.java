/*
 * One process-wide flag, false until setDebug is called; Logger.log checks it on every call, so a
 * change takes effect at once.
 */
package com.s.core.common;

/**
 * The SDK's debug flag, set by SpadeSDK.setDebug.
 */
public class Settings {
	private static Settings instance;
	private boolean debug;

	public static Settings getInstance() {
		if (instance == null) {
			instance = new Settings();
		}
		return instance;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}
