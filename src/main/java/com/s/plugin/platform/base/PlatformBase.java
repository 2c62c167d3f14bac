/*
 * Keeps the state that a platform plugin shares with its subclass: the init and login flags, the
 * verified user, the last pay order and the game's role info. The game's calls arrive through
 * SpadeSDKPlatform into the public methods, and subclasses do the platform's work in the abstract
 * hooks. The protected result methods update the state before they report an action code.
 */
package com.s.plugin.platform.base;

import android.app.Activity;

import com.heitao.framework.platform.SpadeSDKPlatform;
import com.s.core.error.ErrorInfo;
import com.s.plugin.platform.model.PayOrder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Base of the platform plugin. Subclasses do the platform's work; the do...Success and
 * do...Failure methods report each result to SpadeSDKPlatform with the listener's action codes.
 */
public abstract class PlatformBase {

	public static class AppInfo {
		/** The game's "direction". */
		public int orientation;
	}

	public static class RoleInfo {
		public String serverId;
		public String roleName;
		public String roleLevel;
	}

	protected boolean isDidCallInitSDK;
	/**
	 * True only after doInitSDKSuccess; a later doInitSDKFailure sets it back to false.
	 */
	protected boolean isInitSucceed;
	/**
	 * Set by doLogin and not reset in this class, so an init success that follows a login request
	 * resumes that login.
	 */
	protected boolean isDidCallLogin;
	protected JSONObject jsonSDKParams;
	/** The verified login; null while logged out. */
	protected Map<String, String> user;
	protected PayOrder payInfo;
	/**
	 * Starts empty, so the role fields read as null until setRoleInfo or an update method runs.
	 */
	protected RoleInfo roleInfo = new RoleInfo();

	private Activity activity;
	private AppInfo appInfo;

	public abstract String getPlatformKey();

	public abstract String getPlatformSDKVersion();

	protected abstract void initSDK();

	protected abstract void doPay(PayOrder order);

	protected abstract void doPlatformAntiAddiction();

	/**
	 * Joins the plugin to the game's activity and starts the platform's init.
	 */
	public void init(Activity activity, Map<String, String> appInfo, JSONObject params) {
		this.activity = activity;
		this.appInfo = new AppInfo();
		// A missing or non-numeric "direction" throws NumberFormatException here, so initSDK is
		// never reached.
		this.appInfo.orientation = Integer.parseInt(appInfo.get("direction"));
		this.jsonSDKParams = params;
		// Called last, so that initSDK can already read getActivity, getAppInfo and jsonSDKParams.
		initSDK();
	}

	protected Activity getActivity() {
		return activity;
	}

	protected AppInfo getAppInfo() {
		return appInfo;
	}

	public boolean isLogined() {
		return user != null;
	}

	private void callback(int action, Map<String, String> result) {
		SpadeSDKPlatform.getInstance().onCallBack(action, result);
	}

	protected void doInitSDKSuccess() {
		isInitSucceed = true;
		// Reported before any deferred login starts, so the game hears of the init success first.
		callback(1, null);
		// A login asked for before init finished goes on now.
		if (isDidCallLogin) {
			doLogin();
		}
	}

	protected void doInitSDKFailure(ErrorInfo error) {
		isInitSucceed = false;
		callback(2, error.toMap());
	}

	public void doLogin() {
		isDidCallLogin = true;
	}

	/**
	 * No login server is named, so the platform's user fields are the proof: a login with a uid is
	 * verified and reported (action 3) with those fields.
	 */
	protected void doLoginVerify(Map<String, String> params) {
		String uid = params.get("uid");
		// An absent or empty uid fails with action 4 and code 1, and user keeps its previous
		// value.
		if (uid == null || uid.length() == 0) {
			doLoginFailure(new ErrorInfo(1, "登录验证失败：没有用户ID"));
			return;
		}
		// Two separate copies are made, so the listener can change its map without touching user,
		// and later changes to params reach neither.
		user = new HashMap<String, String>(params);
		callback(3, new HashMap<String, String>(params));
	}

	protected void doLoginFailure(ErrorInfo error) {
		callback(4, error.toMap());
	}

	/** Hook: the platform signs out, then reports through doAccountSwitchLogoutSuccess. */
	public void doAccountSwitch() {
	}

	protected void doAccountSwitchLogoutSuccess() {
		// Cleared before the callback, so isLogined is already false when the game hears action 5.
		user = null;
		callback(5, null);
	}

	protected void doAccountSwitchFailure(ErrorInfo error) {
		callback(6, error.toMap());
	}

	/**
	 * The pay map becomes payInfo, a PayOrder with a new order id, before the platform's doPay.
	 */
	public void doPay(Map<String, String> payMap) {
		PayOrder order = new PayOrder();
		order.orderId = UUID.randomUUID().toString().replace("-", "");
		// For example, productPrice "6.00" and productCount "2" give price 6.0 and quantity 2. A
		// missing price throws NullPointerException and a missing count throws
		// NumberFormatException, both before payInfo changes.
		order.price = Float.parseFloat(payMap.get("productPrice"));
		order.quantity = Integer.parseInt(payMap.get("productCount"));
		order.productName = payMap.get("productName");
		// Stored before the subclass's doPay runs, so the order can be read through payInfo while
		// that payment is in progress.
		payInfo = order;
		doPay(order);
	}

	protected void doPaySuccess() {
		callback(7, null);
	}

	protected void doPayFailure(ErrorInfo error) {
		callback(8, error.toMap());
	}

	/** Hook: the platform's quit flow ends in doPlatformExit or doGameExit. */
	public void doExit() {
	}

	/** The platform has quit: the game exits at once (action 9). */
	protected void doPlatformExit() {
		callback(9, null);
	}

	/** The platform has no exit dialog: the game shows its own (action 10). */
	protected void doGameExit() {
		callback(10, null);
	}

	public void doAntiAddictionQuery() {
		doPlatformAntiAddiction();
	}

	protected void doAntiAddictionQuerySuccess(int state) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("state", String.valueOf(state));
		callback(13, result);
	}

	public void setRoleInfo(Map<String, String> roleMap) {
		// The game's "zoneId" becomes serverId, and any key absent from the map sets its field to
		// null.
		roleInfo.serverId = roleMap.get("zoneId");
		roleInfo.roleName = roleMap.get("roleName");
		roleInfo.roleLevel = roleMap.get("roleLevel");
	}

	public void onRoleNameUpdate(String roleName) {
		roleInfo.roleName = roleName;
	}

	public void onRoleLevelUpgrade(int roleLevel) {
		roleInfo.roleLevel = String.valueOf(roleLevel);
	}

	/**
	 * A function is supported where the plugin offers a public method of that name with no
	 * arguments; callFunction runs it.
	 */
	public boolean isFunctionSupported(String name) {
		try {
			// getMethod finds only public methods, inherited ones included, so "doExit" counts
			// while "doPay" does not: the public doPay takes a map, and the PayOrder form is
			// protected.
			getClass().getMethod(name);
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	public void callFunction(String name) {
		try {
			// Any failure is printed and otherwise ignored, whether it is an unknown name or an
			// exception thrown by the method.
			getClass().getMethod(name).invoke(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onDestroy() {
		// Clears the login, so isLogined returns false after destroy unless an override skips this
		// call.
		user = null;
	}

	/** SPluginWrapper's way in to onDestroy, which subclasses override. */
	public final void destroy() {
		onDestroy();
	}
}
