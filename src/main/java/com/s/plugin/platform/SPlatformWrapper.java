package com.s.plugin.platform;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import com.s.core.common.Settings;
import com.s.core.error.ErrorInfo;
import com.s.plugin.platform.base.PlatformBase;
import com.s.plugin.platform.common.DialogTexts;
import com.s.plugin.platform.model.PayOrder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Binds PlatformBase hooks to OperateCenter; user and m4399User are always cleared together on
 * logout or account switch.
 */
public final class SPlatformWrapper extends PlatformBase {
	
	OperateCenter mOpeCenter;
	User m4399User = null;
	
	@Override
	public String getPlatformKey() {
		return "4399";
	}
	
	@Override
	public String getPlatformSDKVersion() {
		return OperateCenter.getVersion();
	}
	
	@Override
	protected void initSDK() {
		// Returns early only after a successful init, so a failed init can be retried, for example
		// from doLogin.
		if (isDidCallInitSDK && isInitSucceed) {
			return;
		}
		isDidCallInitSDK = true;
		
		/*
		// <与平台相关，需要修改> 平台SDK初始化代码
		 */
		mOpeCenter = OperateCenter.getInstance();
		// If app_key is absent, the exception is only printed and the builder still runs with this
		// initial value.
		String gameKey = "";
		try {
			gameKey = jsonSDKParams.getString("app_key");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Orientation 1 is passed through; any other app orientation maps to 0.
		OperateCenterConfig mOpeConfig = new OperateCenterConfig.Builder(getActivity())
				.setGameKey(gameKey)
				.setDebugEnabled(Settings.getInstance().isDebug())
				.setOrientation(getAppInfo().orientation == 1 ? 1 : 0)
				.setSupportExcess(true)
				.setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
				.setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT)
				.build();
		mOpeCenter.setConfig(mOpeConfig);
		// Logout and account switch share one path: both cached users are dropped, then the same
		// switch callback fires.
		mOpeCenter.init(getActivity(), new OperateCenter.OnInitGloabListener() {
			@Override
			@SuppressLint("Assert")
			public void onInitFinished(boolean hasLogined, User userInfo) {
				// Checked only when assertions are enabled; init success is reported whatever the
				// login state is.
				assert (hasLogined == mOpeCenter.isLogin());
				doInitSDKSuccess();
			}
			
			@Override
			public void onUserAccountLogout(boolean isUCLogout) {
				user = null;
				m4399User = null;
				doAccountSwitchLogoutSuccess();
			}
			
			@Override
			public void onSwitchUserAccountFinished(boolean hasLogined, User userInfo) {
				user = null;
				m4399User = null;
				doAccountSwitchLogoutSuccess();
			}
		});
	}
	
	/**
	 * Passes uid, name, nick and state from the SDK user on to the map-based doLoginVerify.
	 */
	private void doLoginVerify(User user) {
		m4399User = user;
		Map<String, String> verifyIntoDict = new HashMap<String, String>();
        verifyIntoDict.put("uid", user.getUid());
        verifyIntoDict.put("name", user.getName());
        verifyIntoDict.put("nick", user.getNick());
        verifyIntoDict.put("state", user.getState());
        
        doLoginVerify(verifyIntoDict);
	}
	
	@Override
	public void doLogin() {
		super.doLogin();
		
		isDidCallLogin = true;
		/*
		// <与平台相关，可能需要修改> 平台登录业务逻辑
		 */
		if (!isInitSucceed) {
			// Before init succeeds, this call only starts init and opens no login screen.
			initSDK();
		}
		else if (user != null && m4399User != null) {
			// The cached user is reused only when both user and m4399User are set, skipping the
			// SDK login screen.
			doLoginVerify(m4399User);
		}
		else {
			mOpeCenter.login(getActivity(), new OperateCenter.OnLoginFinishedListener() {
				@Override
				public void onLoginFinished(boolean isSuccess, int resultCode, User userInfo) {
					if (isSuccess && userInfo != null) {
						doLoginVerify(userInfo);
					}
					else {
						String msg = OperateCenter.getResultMsg(resultCode);
						doLoginFailure(DialogTexts.withMessage(msg));
					}
				}
			});
		}
	}
	
	@Override
	public void doAccountSwitch() {
		super.doAccountSwitch();
		
		/*
		// <与平台相关，需要修改> 平台切换账号业务逻辑
		 */
		mOpeCenter.logout();
	}
	
	@Override
	protected void doPay(PayOrder order) {
		/*
		// <与平台相关，需要修改> 平台支付业务逻辑
		 */
		mOpeCenter.recharge(getActivity(), (int)(payInfo.price * payInfo.quantity),
				order.orderId, payInfo.productName, new OperateCenter.OnRechargeFinishedListener() {
					@Override
			public void onRechargeFinished(boolean isSuccess,
					int resultCode, String msg) {
				// Only failure is reported from this callback; success is not forwarded here.
				if (!isSuccess) {
					doPayFailure(DialogTexts.payFailed());
				}
			}
		});
	}
	
	@Override
	public void doExit() {
		super.doExit();
		
		/*
		// <与平台相关，可能需要修改> 平台退出业务
		 */
		mOpeCenter.shouldQuitGame(getActivity(),
				new OperateCenter.OnQuitGameListener() {
			@Override
			public void onQuitGame(boolean shouldQuit) {
				// doPlatformExit runs only when the SDK says to quit; otherwise nothing happens.
				if (shouldQuit) {
					doPlatformExit();
				}
			}
		});
	}
	
	@Override
	protected void doPlatformAntiAddiction() {
		/*
		// <与平台相关，需要修改> 平台防沉迷业务逻辑
		 */
		int state = 2;
	    doAntiAddictionQuerySuccess(state);
	}
	
	@Override
	public void setRoleInfo(Map<String, String> roleInfo) {
		super.setRoleInfo(roleInfo);
		
		/*
		// <与平台相关，可能需要修改> 设置游戏服务器信息
		 */
		mOpeCenter.setServer(this.roleInfo.serverId);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Nulled after destroy, so a second onDestroy does nothing.
		if (mOpeCenter != null) {
			mOpeCenter.destroy();
			mOpeCenter = null;
		}
	}

	// Entry points for the SPlatformWrapper$N dialog handlers. No anonymous class may be added to
	// this class: $1 to $4 are its listeners above, $5 to $16 the handler files.
	static void access$0(SPlatformWrapper wrapper, boolean succeed) {
		wrapper.isInitSucceed = succeed;
	}

	static void access$1(SPlatformWrapper wrapper) {
		wrapper.doInitSDKSuccess();
	}

	static void access$2(SPlatformWrapper wrapper, ErrorInfo error) {
		wrapper.doInitSDKFailure(error);
	}

	static Context access$3(SPlatformWrapper wrapper) {
		return wrapper.getActivity();
	}

	static void access$4(SPlatformWrapper wrapper, Map<String, String> params) {
		wrapper.doLoginVerify(params);
	}

	static void access$5(SPlatformWrapper wrapper, ErrorInfo error) {
		wrapper.doLoginFailure(error);
	}

	static void access$6(SPlatformWrapper wrapper) {
		wrapper.doPaySuccess();
	}

	static void access$7(SPlatformWrapper wrapper, ErrorInfo error) {
		wrapper.doPayFailure(error);
	}

	static void access$8(SPlatformWrapper wrapper) {
		wrapper.m4399User = null;
		wrapper.doAccountSwitchLogoutSuccess();
	}

	static void access$10(SPlatformWrapper wrapper) {
		wrapper.doGameExit();
	}

	static void access$11(SPlatformWrapper wrapper) {
		wrapper.doPlatformExit();
	}
}
