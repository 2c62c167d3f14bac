/*
 * Looks the platform plugin up in Manager on every call, so each call reaches whichever plugin the
 * latest SpadeSDK.init registered. Results travel the other way: PlatformBase and SpadeSDK call
 * onCallBack, which passes them to the single listener the game has set.
 */
package com.heitao.framework.platform;

import com.heitao.framework.SpadeSDKListener;
import com.s.core.manager.Manager;
import com.s.plugin.platform.base.PlatformBase;

import java.util.Map;

/**
 * The game's entry to the platform plugin registered with Manager. It hands each call on to the
 * plugin and relays the plugin's results to the game's listener.
 */
public class SpadeSDKPlatform implements SpadeSDKListener {
	private static SpadeSDKPlatform instance;
	/**
	 * Only one listener is kept, so setting another replaces it; while none is set, results are
	 * dropped.
	 */
	private SpadeSDKListener listener;

	public static SpadeSDKPlatform getInstance() {
		if (instance == null) {
			instance = new SpadeSDKPlatform();
		}
		return instance;
	}

	private PlatformBase platform() {
		return Manager.getInstance().get(PlatformBase.class);
	}

	public void setListener(SpadeSDKListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCallBack(int action, Map<String, String> result) {
		if (listener != null) {
			listener.onCallBack(action, result);
		}
	}

	/** False also before the SDK is initialised. */
	public boolean isLogined() {
		PlatformBase platform = platform();
		return platform != null && platform.isLogined();
	}

	/**
	 * Like every forwarding method except isLogined, this needs a registered platform, that is, a
	 * SpadeSDK.init that read its config.
	 */
	public void doLogin() {
		platform().doLogin();
	}

	public void setRoleInfo(Map<String, String> roleInfo) {
		platform().setRoleInfo(roleInfo);
	}

	public void doPay(Map<String, String> payInfo) {
		platform().doPay(payInfo);
	}

	public void onRoleLevelUpgrade(int roleLevel) {
		platform().onRoleLevelUpgrade(roleLevel);
	}

	public void onRoleNameUpdate(String roleName) {
		platform().onRoleNameUpdate(roleName);
	}

	public void doAccountSwitch() {
		platform().doAccountSwitch();
	}

	public void doExit() {
		platform().doExit();
	}

	/**
	 * For example, "doExit" is supported by every plugin, because it is a public method of
	 * PlatformBase that takes no arguments.
	 */
	public boolean isFunctionSupported(String name) {
		return platform().isFunctionSupported(name);
	}

	public void callFunction(String name) {
		platform().callFunction(name);
	}

	public void doAntiAddictionQuery() {
		platform().doAntiAddictionQuery();
	}
}
