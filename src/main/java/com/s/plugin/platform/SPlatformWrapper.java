/*
 * Connects the generic platform base to the OperateCenter SDK: initSDK builds the SDK config and
 * registers init, logout and switch callbacks, and doLogin either reuses a cached SDK user or
 * opens the SDK login. Each SDK result goes to the base class's success or failure reporters. The
 * cached SDK user in m4399User and the base user field together decide whether a new login is
 * shown, and the logout callbacks clear both. Pay, exit, switch and server calls use mOpeCenter,
 * which is assigned only in initSDK and cleared in onDestroy, so they rely on initSDK having run
 * first. The nested static listeners serve demo dialogs for init, login, pay, switch and exit,
 * each reporting the chosen outcome to the wrapper.
 */
package com.s.plugin.platform;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import com.s.core.common.Settings;
import com.s.plugin.platform.base.PlatformBase;
import com.s.plugin.platform.model.PayOrder;
import com.s.plugin.platform.model.ResultMessages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public final class SPlatformWrapper extends PlatformBase {
	
	/**
	 * Set in initSDK and nulled in onDestroy; the other methods use it without a null check.
	 */
	OperateCenter mOpeCenter;
	/**
	 * SDK user from the last successful login; doLogin re-verifies it without showing the SDK
	 * login while both it and the base user are non-null.
	 */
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
		// Returns early only when both flags are true, so a call after a failed init runs the
		// whole setup again; isInitSucceed is not set in this method.
		if (isDidCallInitSDK && isInitSucceed) {
			return;
		}
		isDidCallInitSDK = true;
		
		/*
		// <与平台相关，需要修改> 平台SDK初始化代码
		 */
		mOpeCenter = OperateCenter.getInstance();
		// If app_key is absent or unreadable, the exception is printed and the builder receives
		// this empty default.
		String gameKey = "";
		try {
			gameKey = jsonSDKParams.getString("app_key");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Orientation maps an app-info value of 1 to 1 and every other value to 0; for example, 2
		// becomes 0.
		OperateCenterConfig mOpeConfig = new OperateCenterConfig.Builder(getActivity())
				.setGameKey(gameKey)
				.setDebugEnabled(Settings.getInstance().isDebug())
				.setOrientation(getAppInfo().orientation == 1 ? 1 : 0)
				.setSupportExcess(true)
				.setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
				.setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT)
				.build();
		mOpeCenter.setConfig(mOpeConfig);
		mOpeCenter.init(getActivity(), new OperateCenter.OnInitGloabListener() {
			@Override
			@SuppressLint("Assert")
			public void onInitFinished(boolean hasLogined, User userInfo) {
				// Init completion is reported whether or not a user is already logged in; userInfo
				// is not stored, so m4399User keeps its previous value.
				assert (hasLogined == mOpeCenter.isLogin());
				doInitSDKSuccess();
			}
			
			@Override
			public void onUserAccountLogout(boolean isUCLogout) {
				// Both user fields are cleared, so the next doLogin takes the SDK login branch
				// instead of the reuse branch.
				user = null;
				m4399User = null;
				doAccountSwitchLogoutSuccess();
			}
			
			@Override
			public void onSwitchUserAccountFinished(boolean hasLogined, User userInfo) {
				// Reported as a logout even when hasLogined is true; the new userInfo is
				// discarded, so it is verified only after a later doLogin.
				user = null;
				m4399User = null;
				doAccountSwitchLogoutSuccess();
			}
		});
	}
	
	/**
	 * Caches the SDK user before verifying it, so a later doLogin can reuse it, then passes uid,
	 * name, nick and state to the map-based doLoginVerify.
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
		
		// Set even when only init runs below, because this call opens no login when init has not
		// succeeded.
		isDidCallLogin = true;
		/*
		// <与平台相关，可能需要修改> 平台登录业务逻辑
		 */
		if (!isInitSucceed) {
			// Only starts init here; the SDK login is not shown in this branch.
			initSDK();
		}
		else if (user != null && m4399User != null) {
			doLoginVerify(m4399User);
		}
		else {
			mOpeCenter.login(getActivity(), new OperateCenter.OnLoginFinishedListener() {
				@Override
				public void onLoginFinished(boolean isSuccess, int resultCode, User userInfo) {
					// A success flag with a null userInfo counts as a failure, and the message
					// comes from the SDK's text for resultCode.
					if (isSuccess && userInfo != null) {
						doLoginVerify(userInfo);
					}
					else {
						String msg = OperateCenter.getResultMsg(resultCode);
						doLoginFailure(ResultMessages.withMessage(msg));
					}
				}
			});
		}
	}
	
	/**
	 * Only asks the SDK to log out; clearing the users and reporting the switch is left to the
	 * onUserAccountLogout callback.
	 */
	@Override
	public void doAccountSwitch() {
		super.doAccountSwitch();
		
		/*
		// <与平台相关，需要修改> 平台切换账号业务逻辑
		 */
		mOpeCenter.logout();
	}
	
	/**
	 * The amount is price times quantity cast to int, which truncates; for example, price 6.5 and
	 * quantity 3 give 19.5, which becomes 19. The order contributes only its orderId.
	 */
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
				// A successful recharge gets no report from this listener; on failure, resultCode
				// and msg are dropped for the generic payFailed message.
				if (!isSuccess) {
					doPayFailure(ResultMessages.payFailed());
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
				// If the SDK says not to quit, nothing is reported and the game keeps running.
				if (shouldQuit) {
					doPlatformExit();
				}
			}
		});
	}
	
	/**
	 * Reports the fixed value 2 without querying the SDK.
	 */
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
		// The base call stores roleInfo first; the serverId read on the next line depends on that
		// order.
		super.setRoleInfo(roleInfo);
		
		/*
		// <与平台相关，可能需要修改> 设置游戏服务器信息
		 */
		mOpeCenter.setServer(this.roleInfo.serverId);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The null check and reset make a second onDestroy a no-op.
		if (mOpeCenter != null) {
			mOpeCenter.destroy();
			mOpeCenter = null;
		}
	}

	// The handlers of the demo init, login, pay, switch and exit dialogs' buttons. Each closes its
	// dialog first.

	/** Game exit: asks for the game's own exit dialog. */
	static class GameExitHandler implements DialogInterface.OnClickListener {
		final SPlatformWrapper wrapper;

		GameExitHandler(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// After doGameExit the toast only asks for the game's own exit dialog; nothing exits here.
			this.wrapper.doGameExit();
			Toast.makeText(this.wrapper.getActivity(), "请显示游戏退出对话框", Toast.LENGTH_SHORT).show();
		}
	}

	/** Platform exit: the game is to quit at once. */
	static class PlatformExitHandler implements DialogInterface.OnClickListener {
		final SPlatformWrapper wrapper;

		PlatformExitHandler(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// After doPlatformExit the toast only asks the game to quit; this listener ends nothing itself.
			this.wrapper.doPlatformExit();
			Toast.makeText(this.wrapper.getActivity(), "请退出游戏", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Exit cancel only shows a toast; the wrapper receives no call.
	 */
	static class ExitCancelHandler implements DialogInterface.OnClickListener {
		final SPlatformWrapper wrapper;

		ExitCancelHandler(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			Toast.makeText(this.wrapper.getActivity(), "取消退出，不作处理", Toast.LENGTH_SHORT).show();
		}
	}

	static class DismissHandler implements DialogInterface.OnClickListener {
		final SPlatformWrapper wrapper;

		DismissHandler(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only closes the dialog; nothing is reported to the wrapper for this choice.
			dialog.dismiss();
		}
	}

	/**
	 * Confirm choice: isInitSucceed is set to true, then doInitSDKSuccess runs once the dialog is
	 * closed.
	 */
	static class InitSuccessHandler implements DialogInterface.OnClickListener {
		final SPlatformWrapper wrapper;

		InitSuccessHandler(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			this.wrapper.isInitSucceed = true;
			this.wrapper.doInitSDKSuccess();
		}
	}

	static class InitFailureHandler implements DialogInterface.OnClickListener {
		final SPlatformWrapper wrapper;

		InitFailureHandler(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			this.wrapper.isInitSucceed = false;
			// Counterpart of the confirm choice: isInitSucceed is set to false, and doInitSDKFailure
			// receives an init-failure message.
			this.wrapper.doInitSDKFailure(ResultMessages.withMessage("初始化失败"));
		}
	}

	/** Login with the typed account, which is saved under _DemoUserName_. */
	static class LoginHandler implements DialogInterface.OnClickListener {
		final SPlatformWrapper wrapper;
		private final EditText accountEditText;
		private final SharedPreferences.Editor editor;

		LoginHandler(SPlatformWrapper wrapper, EditText accountEditText, SharedPreferences.Editor editor) {
			this.wrapper = wrapper;
			this.accountEditText = accountEditText;
			this.editor = editor;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			String account = this.accountEditText.getText().toString().trim();
			// A blank or whitespace-only account shows a toast and returns, with the dialog
			// already closed and no login failure reported.
			if ((account == null) || (account.length() == 0)) {
				Toast.makeText(this.wrapper.getActivity(), "请输入账号", Toast.LENGTH_SHORT).show();
				return;
			}
			// commit writes the account synchronously before verification begins.
			this.editor.putString("_DemoUserName_", account);
			this.editor.commit();
			Map<String, String> params = new HashMap<String, String>();
			// Only uid is sent here, unlike the SDK path, which also sends name, nick and state.
			params.put("uid", account);
			this.wrapper.doLoginVerify(params);
		}
	}

	static class LoginCancelHandler implements DialogInterface.OnClickListener {
		final SPlatformWrapper wrapper;

		LoginCancelHandler(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// This choice reports the login as cancelled through doLoginFailure.
			this.wrapper.doLoginFailure(ResultMessages.loginCancelled());
		}
	}

	static class PaySuccessHandler implements DialogInterface.OnClickListener {
		final SPlatformWrapper wrapper;

		PaySuccessHandler(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Only closes the dialog and calls doPaySuccess; no value from the dialog is passed on.
			this.wrapper.doPaySuccess();
		}
	}

	static class PayCancelHandler implements DialogInterface.OnClickListener {
		final SPlatformWrapper wrapper;

		PayCancelHandler(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Reports the payment as cancelled through doPayFailure with the payCancelled message
			// after the dialog closes.
			this.wrapper.doPayFailure(ResultMessages.payCancelled());
		}
	}

	static class AccountSwitchHandler implements DialogInterface.OnClickListener {
		final SPlatformWrapper wrapper;

		AccountSwitchHandler(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// The old user is dropped before doLogin; the toast tells the game to go back to its
			// pre-login screen.
			this.wrapper.m4399User = null;
			// With m4399User null, doLogin skips its reuse branch whatever the base user holds, so
			// it opens the SDK login if init succeeded, or runs init again otherwise.
			this.wrapper.doAccountSwitchLogoutSuccess();
			this.wrapper.doLogin();
			Toast.makeText(this.wrapper.getActivity(), "切换账号成功，此时SDK会重新调起登录，游戏请返回登录前的页面", Toast.LENGTH_LONG).show();
		}
	}
}
