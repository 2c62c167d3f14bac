/*
 * Bridges a Unity game to the SpadeSDK platform through one shared instance. InitSdk must run
 * first: it stores the activity and registers platform, share and notification listeners. Those
 * listeners turn SDK results into UnitySendMessage calls on named GameObjects. It then initialises
 * the SDK with fixed app info. The game-facing methods post their SDK calls to the main looper.
 * Role info and payment are skipped when not logged in, and the bind-phone, customer-service and
 * password functions run only if the platform reports them supported. The lifecycle methods only
 * forward to SPluginWrapper and must be called by the host activity.
 */
package com.DordeRel.Inuyasha;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.heitao.framework.SPluginWrapper;
import com.heitao.framework.SpadeSDK;
import com.heitao.framework.SpadeSDKListener;
import com.heitao.framework.platform.SpadeSDKPlatform;
import com.heitao.framework.share.SpadeSDKShare;
import com.s.core.notification.SNotification;
import com.s.core.notification.SNotificationCenter;
import com.s.core.notification.SNotificationListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class HeiTaoSdkMgr {
	private String TAG = "Inuyasha";
    private static HeiTaoSdkMgr instance = null;
    /**
     * Set only by InitSdk; getApplicationContext and showMSGDialog rely on it being set.
     */
    private TrueMainActivity mActivity;
    private int roleLevel;
    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static HeiTaoSdkMgr getInstance() {
        if (instance == null) {
            instance = new HeiTaoSdkMgr();
        }
        return instance;
    }
	private Context getApplicationContext() {
		return mActivity.getApplicationContext();
	}

	/**
	 * SDK初始化操作
	 */
	public void InitSdk(Context _context) {
								
		// The cast throws ClassCastException unless the context passed is a TrueMainActivity.
		mActivity= (TrueMainActivity)_context;

		SpadeSDKListener listener = new SpadeSDKListener() {
			@Override
			public void onCallBack(int action, Map<String, String> result) {
				String msg = null;
				// Codes not listed here send nothing to Unity and only reach the log below with
				// msg left null.
				switch (action) {
				case 1:
					msg = "初始化成功回调";
					CallUnity("SDKMgrObject", "SDK_InitResult", "true");
					break;
				case 2:
					msg = "初始化失败回调";
					CallUnity("SDKMgrObject", "SDK_InitResult", "false");
					break;
				case 3:
					msg = "登录成功";
					// Adds the PLATFORM_ID meta-data to the SDK's map before sending it. Unity
					// receives the Map.toString form, "{key=value, ...}", not JSON.
					result.put("platformId",
							mActivity.GetMetaData("PLATFORM_ID"));
					CallUnity("LoginAccountWin(Clone)", "setLoginInfo",
							result.toString());
					break;
				case 4:
					msg = "登录失败";
					break;
				case 5:
					msg = "账号注销成功回调";
					CallUnity("SDKMgrObject", "SDK_AccountSwitch", "true");
					break;
				case 6:
					msg = "帐号切换失败";
					CallUnity("SDKMgrObject", "SDK_AccountSwitch", "false");
					break;
				case 7:
					msg = "支付成功回调";
					CallUnity("SDKMgrObject", "SDK_PaySuccess", "");
					break;
				case 8:
					msg = "支付失败回调";
					CallUnity("SDKMgrObject", "SDK_PayFail", "");
					break;
				case 9:
					msg = "第三方平台退出，请直接退出游戏";
					// "immediately" versus "" lets the Unity side tell a platform exit apart from
					// the game showing its own exit dialog.
					CallUnity("SDKMgrObject", "SDK_GameExit", "immediately");
					break;
				case 10:
					msg = "游戏自己退出，请调起自己的退出框";
					CallUnity("SDKMgrObject", "SDK_GameExit", "");
					break;
                case 13:
                    msg = "防成谜查询成功回调";
                    // A success sends the whole result map as a string; a failure sends "false",
                    // so Unity tells them apart by content.
                    CallUnity("SDKMgrObject", "SDK_AntiAddiction", result.toString());
                    break;
                case 14:
                    msg = "防成谜查询失败回调";
					CallUnity("SDKMgrObject", "SDK_AntiAddiction", "false");
					break;
				}

				// Runs for every code, handled or not.
				Log.d(TAG, "msg:" + msg + "\t result:"
						+ ((result == null) ? null : result.toString()));
			}
		};

		// 设置平台回调通知
		SpadeSDKPlatform.getInstance().setListener(listener);

		// The local variable is reused for the share listener only after the platform listener has
		// been registered with it.
		listener = new SpadeSDKListener() {
			@Override
			public void onCallBack(int code, Map<String, String> result) {
				switch (code) {
				case 0:
					// 分享成功回调
					int socialId = Integer.parseInt(result.get("socialId"));
					Log.d(TAG, "分享成功，socialId:" + socialId + "\t"
							+ result.toString());
					break;
				default:
					break;
				}
			}
		};
		// 设置平台分享回调通知
		SpadeSDKShare.getInstance().setListener(listener);

		// 配置游戏基本信息
		Map<String, String> appInfo = new HashMap<String, String>();
		appInfo.put("name", "犬夜叉觉醒"); // 游戏名称
		appInfo.put("shortName", "qyc"); // 游戏简要名称
		appInfo.put("direction", "0");
		appInfo.put("marketingArea", "101");// 发行区域代码

		// 关闭Debug模式
		SpadeSDK.getInstance().setDebug(false);
		// 初始化平台
		SpadeSDK.getInstance().init(mActivity, appInfo);

		SNotificationListener notificationListener = new SNotificationListener() {
			@Override
			public void onNotificationReceived(SNotification notification) {
				// The three key checks are independent ifs, so one listener serves all three keys.
				// A null userObject sends nothing, and userObject is cast to String.
				if ("GET_PHONENUM_SUCCESS".equals(notification.key)) {
					if (notification.userObject != null) {
						String phoneNum = (String) notification.userObject;
						CallUnity("SDKMgrObject", "SDK_GetBindPhoneNum",
								phoneNum);
					}
				}
				if ("REGISTER_START".equals(notification.key)) {
					if (notification.userObject != null) {
						String from = (String) notification.userObject;
						CallUnity("SDKMgrObject", "SDK_RegisterStart", from);
					}
				}
				if ("REGISTER_FINISH".equals(notification.key)) {
					if (notification.userObject != null) {
						String from = (String) notification.userObject;
						CallUnity("SDKMgrObject", "SDK_RegisterFinish", from);
					}
				}

			}
		};
		// The same listener is registered under each of the three keys it checks.
		SNotificationCenter.getInstance().add("GET_PHONENUM_SUCCESS", notificationListener);
		SNotificationCenter.getInstance().add("REGISTER_START", notificationListener);
		SNotificationCenter.getInstance().add("REGISTER_FINISH", notificationListener);
	}
    public void Login_Sdk(){
		// Posting makes doLogin run on the main thread whichever thread calls this.
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			@Override
			public void run(){
			 SpadeSDKPlatform.getInstance().doLogin();
			}
	   });
    }

   public void SetRoleInfo_Sdk(final String _roleId, final String _roleName, final String _zoneId, final String _zoneName,
							final  String _roleLevel, final String _roleVipLevel, final String _balance, final String _isNewRole,final String _partyName){
	   
  	 // Checked on the caller's thread before anything is posted; when not logged in, the call only
  	 // logs an error and nothing is queued.
  	 if (!SpadeSDKPlatform.getInstance().isLogined()) {
  		 Log.e(TAG,"未登录状态不能调用setRoleInfo");
		  return ;
  	 }
	 
	  Handler mHandler = new Handler(Looper.getMainLooper());
	  mHandler.post(new Runnable() {
		  @Override
		  public void run(){
			  // The map is built inside the runnable from the final parameters, so a new map is
			  // built for each call.
			  Map<String, String> _roleInfo = new HashMap<String, String>();
			   // 角色ID
			  _roleInfo.put("roleId", _roleId);
			// 角色名字
			  _roleInfo.put("roleName", _roleName);
			  // 大区服ID
		  	 _roleInfo.put("zoneId", _zoneId);
			   // 大区服名字
			  _roleInfo.put("zoneName", _zoneName);
			  // 角色帮派名称
			  _roleInfo.put("partyName", _partyName);
			  // 角色等级
			  _roleInfo.put("roleLevel", _roleLevel);
			 // 角色vip等级
			  _roleInfo.put("roleVipLevel", _roleVipLevel);
			// 玩家账户余额
			  _roleInfo.put("balance", _balance);
			// 是否是新创建角色
			  _roleInfo.put("isNewRole", _isNewRole);
			// 提交角色信息
			  SpadeSDKPlatform.getInstance().setRoleInfo(_roleInfo);
		   }
	  });
    }
   /**
    * All 17 values are passed to doPay as strings under fixed keys, with no checks here beyond the
    * login check.
    */
   public void SetPayInfo(final String _id, final String _name,final  String _desc, final String _price, final String _count, final String _type,
		   final  String _coinName, final String _coinRate,final String _extendInfo,
		   final String _roleId, final String _roleName, final String _zoneId,
		   final String _zoneName,final  String _partyName, final String _roleLvl, final String _roleVipLvl, final String _balance
   ){
	   if (!SpadeSDKPlatform.getInstance().isLogined()) {
		   Log.e(TAG,"未登录状态不能调用");
		   return ;
	   }
	
	   Handler mHandler = new Handler(Looper.getMainLooper());
	   mHandler.post(new Runnable() {
		@Override
		public void run(){
			Map<String, String> payInfo = new HashMap<String, String>();
			payInfo.put("productId", _id);
		 				 				
			payInfo.put("productName", _name);
		
			payInfo.put("productDesc", _desc);
		
			payInfo.put("productPrice", _price);
			payInfo.put("productCount", _count);
			payInfo.put("productType", _type);
			payInfo.put("coinName", _coinName);
			payInfo.put("coinRate", _coinRate);
			payInfo.put("extendInfo", _extendInfo);
			payInfo.put("roleId", _roleId);
			payInfo.put("roleName", _roleName);
			payInfo.put("zoneId", _zoneId);
			payInfo.put("zoneName", _zoneName);
			payInfo.put("partyName",_partyName);
		 				
			payInfo.put("roleLevel",_roleLvl);
			payInfo.put("roleVipLevel", _roleVipLvl);
			payInfo.put("balance", _balance);
			SpadeSDKPlatform.getInstance().doPay(payInfo);
		  }
    	});  	
    }
    
   /**
    * Unlike role info and payment, this posts without any login check.
    */
   public void RoleLvlUpGrade_Sdk(int _roleLevel){
	   Handler mHandler = new Handler(Looper.getMainLooper());
	   mHandler.post(new Runnable() {
		@Override
		public void run(){
		   SpadeSDKPlatform.getInstance().onRoleLevelUpgrade(_roleLevel);
		}
	   });
       
   }
   public void AccountSwitch(){
	   Handler mHandler = new Handler(Looper.getMainLooper());
	   mHandler.post(new Runnable() {
		@Override
		public void run(){
			SpadeSDKPlatform.getInstance().doAccountSwitch();
		}
	   });
		
   }
  
   public void AccountExit(){
	   Handler mHandler = new Handler(Looper.getMainLooper());
	   mHandler.post(new Runnable() {
		   @Override
		   public void run(){
			   SpadeSDKPlatform.getInstance().doExit();
		   }
	   });
   }
   public void BindingPhoneNumber(){

	   String _functionName = "bindingPhoneNumber";
	   // The support check runs on the caller's thread; an unsupported function is silently
	   // skipped.
	   boolean isSupported = SpadeSDKPlatform.getInstance().isFunctionSupported(_functionName);
	   if(isSupported){
		
		  Handler mHandler = new Handler(Looper.getMainLooper());
		  mHandler.post(new Runnable() {
			  @Override
			  public void run(){
				  SpadeSDKPlatform.getInstance().callFunction("bindingPhoneNumber");
			  }
		  });
		 
	   }
   }
   /**
    * Same pattern as BindingPhoneNumber, for "contactCustomerService".
    */
   public void ContractCustomService(){
	   String _functionName = "contactCustomerService";
	   boolean isSupported = SpadeSDKPlatform.getInstance().isFunctionSupported(_functionName);
	   if(isSupported){
		   Handler mHandler = new Handler(Looper.getMainLooper());
		   mHandler.post(new Runnable() {
			   @Override
			   public void run(){
				   SpadeSDKPlatform.getInstance().callFunction("contactCustomerService");
			   }
		   });

	   }	 
   }
   /**
    * Same pattern again, for "updatePassword".
    */
   public void UpdatePassword(){
	   String _functionName = "updatePassword";
	   boolean isSupported = SpadeSDKPlatform.getInstance().isFunctionSupported(_functionName);

	   if(isSupported){
		   Handler mHandler = new Handler(Looper.getMainLooper());
		   mHandler.post(new Runnable() {
			   @Override
			   public void run(){
				   SpadeSDKPlatform.getInstance().callFunction("updatePassword");
			   }
		   });

	   }
    }
    //角色更名
	public void RoleNameUpdate(String _changName){
		// Posts without a login check; the new name is passed unchanged.
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			@Override
			public void run(){
				SpadeSDKPlatform.getInstance().onRoleNameUpdate(_changName);
			}
		});
	}
	/**
	 * The answer arrives on the platform listener as code 13 or 14 and reaches Unity as
	 * SDK_AntiAddiction.
	 */
	public void DoAntiAddictionQuery(){
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			@Override
			public void run(){
				SpadeSDKPlatform.getInstance().doAntiAddictionQuery();
			}
		});
	}
    /**
     * Needs mActivity, so it works only after InitSdk. The dialog can be cancelled, and its single
     * button just dismisses it.
     */
    private void showMSGDialog(String Msg){
    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity); 
	    alertDialog.setTitle("提示"); 
	    alertDialog.setMessage(Msg); 
	    alertDialog.setCancelable(true);
	    alertDialog.setPositiveButton("确定",  
	                                  new DialogInterface.OnClickListener() { 
	                                    public void onClick(DialogInterface dialog, int which) { 
	                                    	dialog.dismiss(); 
	                                      } 
	    });
	    alertDialog.show();
    }
    
    // 生命周期代码
   protected void onStart() {
       	// These methods are not overrides; each one forwards to SPluginWrapper only when the host
       	// activity calls it from its own matching callback.
       	SPluginWrapper.onStart();
   }

   protected void onPause() {
       	SPluginWrapper.onPause();
   }   

   protected void onResume() {
	   	SPluginWrapper.onResume();
   }
   
   protected void onStop() {
       	SPluginWrapper.onStop();
   }

   protected void onRestart() {
	   	SPluginWrapper.onRestart();
   }
   
   protected void onDestroy() {
       	SPluginWrapper.onDestroy();
   }
   
   protected void onNewIntent(Intent intent) {
	   	SPluginWrapper.onNewIntent(intent);
   }
   
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   	SPluginWrapper.onActivityResult(requestCode, resultCode, data);
   }
   
   public void onConfigurationChanged(Configuration newConfig) {
	   	SPluginWrapper.onConfigurationChanged(newConfig);
   }
   
   public void onWindowFocusChanged(boolean hasFocus) {
	   	SPluginWrapper.onWindowFocusChanged(hasFocus);
   }
   
   protected void onSaveInstanceState(Bundle outState) {
	   	SPluginWrapper.onSaveInstanceState(outState);
   }
   
   public void onBackPressed() {
	   	SPluginWrapper.onBackPressed();
   }
   //调用Unity函数方法
   public void CallUnity(final String gameObjectName, final String functionName,final String _conetnt){
	  
	   // Sends the string to the named method on the named GameObject; the Unity side must declare
	   // a matching method.
	   UnityPlayer.UnitySendMessage(gameObjectName,functionName, _conetnt);
   }
   //分享图片
   public void shareByBitMap(Bitmap _bitMap){
	   Map<String, Object> contents = new HashMap<String, Object>();
	   contents.put("imageData", _bitMap);
								  
   }
   public void shareByPath(String _path, String _shareType) {
	   final int toPlatform;
	   Map<String, Object> contents = new HashMap<String, Object>();
	   contents.put("imageLocalPath", _path);
	   contents.put("title", "犬夜叉");
	
	   // Maps the share type to a platform code, e.g. "4" gives 100 and "6" gives 105; "1" and any
	   // unlisted value both give 101.
	   if (_shareType.equals("1")) {
		   toPlatform = 101;
	   } else if (_shareType.equals("2")) {
		   toPlatform = 102;
	   } else if (_shareType.equals("3")) {
		   toPlatform = 103;
	   }else if (_shareType.equals("4")) {
		   toPlatform = 100;
	   }else if (_shareType.equals("5")) {
		   toPlatform = 104;
	   }else if (_shareType.equals("6")) {
		   toPlatform = 105;
	   }
	   else {
		   toPlatform = 101;
	   }
	   Handler mHandler = new Handler(Looper.getMainLooper());
	   mHandler.post(new Runnable() {
		@Override
		public void run(){
		   // The map and the platform code are captured by the runnable, and the share runs on the
		   // main thread.
		   SpadeSDKShare.getInstance().doShare(contents, toPlatform);
		}
       });	
		  
	}
   
}
