/*
 * Drives start-up on each call to init: the config asset is parsed first, then the share result
 * receiver and the share plugins are registered with Manager, and the platform plugin is
 * registered and initialised last. Each call replaces what an earlier call registered.
 */
package com.heitao.framework;

import android.app.Activity;

import com.heitao.framework.platform.SpadeSDKPlatform;
import com.heitao.framework.share.SpadeSDKShare;
import com.s.core.common.Settings;
import com.s.core.error.ErrorInfo;
import com.s.core.manager.Manager;
import com.s.core.plugin.share.SIShareFinal;
import com.s.plugin.platform.SPlatformWrapper;
import com.s.plugin.platform.base.PlatformBase;
import com.s.plugin.share.base.ShareBase;
import com.s.plugin.share.qq.SShareQQ;
import com.s.plugin.share.sina.SShareSina;
import com.s.plugin.share.wechat.SShareWechat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the SDK: reads the config file from the app's assets, joins the platform plugin and the
 * share plugins whose init succeeds, and starts the platform's init. An unreadable config is an
 * init failure (action 2).
 */
public class SpadeSDK {
	/** Asset holding "platform" (with app_key) and each share plugin's params (with appId). */
	public static final String CONFIG_FILE = "spade_sdk_config.json";

	private static SpadeSDK instance;

	public static SpadeSDK getInstance() {
		if (instance == null) {
			instance = new SpadeSDK();
		}
		return instance;
	}

	public void setDebug(boolean debug) {
		Settings.getInstance().setDebug(debug);
	}

	public void init(Activity activity, Map<String, String> appInfo) {
		JSONObject config;
		JSONObject platformParams;
		try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
			// The "\\A" delimiter matches only at the start of input, so next() returns the whole
			// file as one token.
			config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			platformParams = config.getJSONObject("platform");
		} catch (IOException | JSONException e) {
			// The failure goes straight to the game's platform listener with code 1 and the
			// exception text, and this call registers nothing.
			SpadeSDKPlatform.getInstance().onCallBack(2, new ErrorInfo(1, "SDK配置读取失败：" + e.getMessage()).toMap());
			return;
		}
		// Registered before any plugin's init, so results a plugin reports during init already
		// find their receiver.
		Manager.getInstance().put(SIShareFinal.class, SpadeSDKShare.getInstance());
		// Cleared so that a repeated init does not forward lifecycle calls to the plugins of an
		// earlier one.
		SPluginWrapper.shares.clear();
		// Each plugin is initialised with its social id: 1, 2 or 3. A missing config section
		// becomes an empty object in addShare.
		addShare(activity, new SShareWechat(), 1, config.optJSONObject("wechat"));
		addShare(activity, new SShareQQ(), 2, config.optJSONObject("qq"));
		addShare(activity, new SShareSina(), 3, config.optJSONObject("sina"));

		PlatformBase platform = new SPlatformWrapper();
		Manager.getInstance().put(PlatformBase.class, platform);
		platform.init(activity, appInfo, platformParams);
	}

	/** A plugin whose init fails (no appId) is left out, so its targets are unserved. */
	private void addShare(Activity activity, ShareBase plugin, int social, JSONObject params) {
		boolean live = plugin.init(activity, social, params != null ? params : new JSONObject());
		// Putting null removes the class's entry, so a failed plugin left from an earlier call is
		// not kept, and doShare reports its targets as unsupported.
		Manager.getInstance().put(plugin.getClass(), live ? plugin : null);
		if (live) {
			SPluginWrapper.shares.add(plugin);
		}
	}
}
