/*
 * Writes under one fixed tag; error always writes, while log checks the debug flag at the moment
 * it is called.
 */
package com.s.core.util;

import android.util.Log;

import com.s.core.common.Settings;

public class Logger {
	private static final String TAG = "SpadeSDK";

	/** Written only while the SDK's debug flag is on. */
	public static void log(String msg) {
		if (Settings.getInstance().isDebug()) {
			Log.d(TAG, msg);
		}
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
