/*
 * Static forwarding layer that the host activity calls from its lifecycle methods. Platform
 * teardown goes through the PlatformBase registered in Manager, while intents and activity results
 * fan out over the shares list that SpadeSDK.init fills. Before init, both paths find nothing and
 * return quietly.
 */
package com.heitao.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.s.core.manager.Manager;
import com.s.plugin.platform.base.PlatformBase;
import com.s.plugin.share.base.ShareBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the activity's lifecycle calls to the plugins that have a hook for them: onDestroy to the
 * platform plugin, onNewIntent and onActivityResult to the live share plugins. The plugins have no
 * hook for the other calls, which therefore end here.
 */
public class SPluginWrapper {
	/** The live share plugins, set by SpadeSDK.init. */
	static final List<ShareBase> shares = new ArrayList<ShareBase>();

	public static void onStart() {
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onStop() {
	}

	public static void onRestart() {
	}

	public static void onDestroy() {
		// Absent before init or after a config failure, in which case nothing is torn down.
		PlatformBase platform = Manager.getInstance().get(PlatformBase.class);
		if (platform != null) {
			platform.destroy();
		}
	}

	public static void onNewIntent(Intent intent) {
		// Every live plugin receives every intent and result, whether or not it concerns that
		// plugin, in the order init added them: WeChat, QQ, then Sina.
		for (ShareBase share : shares) {
			share.onNewIntent(intent);
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ShareBase share : shares) {
			share.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static void onConfigurationChanged(Configuration newConfig) {
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
	}

	public static void onSaveInstanceState(Bundle outState) {
	}

	public static void onBackPressed() {
	}
}
