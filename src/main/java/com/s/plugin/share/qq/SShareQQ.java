/*
 * Sends a share to QQ or QZone through the Tencent SDK. init registers the app id with SQQHandler
 * and keeps its Tencent object and a listener. doShare lets ShareBase load the contents and checks
 * that a QQ-family app is installed. It then builds a request Bundle for the target and posts the
 * SDK call to the main thread. The SDK result reaches the listener directly or through
 * onActivityResult, and the listener ends the share with ShareBase's success or failure report.
 */
package com.s.plugin.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.s.core.util.Logger;
import com.s.core.util.ToastUtil;
import com.s.plugin.share.base.ShareBase;
import com.s.plugin.share.error.ShareError;
import com.s.thirdparty.qq.SQQHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * QQ分享(不是QQ邀请好友)
 */

public class SShareQQ extends ShareBase {
	
	private Tencent tencent;
	/** The request of the current share. */
	private Bundle shareParams = new Bundle();
	
	@Override
	public boolean init(Activity activity, int social, JSONObject params) {
		super.init(activity, social, params);
		String qqAppId = params.optString("appId", null);
		// Without an appId nothing is registered and init returns false, leaving tencent and
		// mShareListener null.
		if(qqAppId == null) {
			Logger.log("QQ分享AppId初始化为空");
		} else {
			SQQHandler.getInstance().init(activity, qqAppId);
			tencent = SQQHandler.getInstance().getTencent();
			
			mShareListener = new ShareListener();
		}
		return qqAppId != null;
	}
	
	@Override
	public void doShare(Map<String, Object> contents, int to) {
		super.doShare(contents, to);
		// Each share starts from an empty Bundle, so no key of an earlier share is sent again.
		shareParams = new Bundle();
		
		if(isInstalledPackageName(activity, "com.tencent.mobileqq") 
				|| isInstalledPackageName(activity, "com.tencent.mobileqqi")
				|| isInstalledPackageName(activity, "com.tencent.tim")) {
			// Target 102 sends to QQ and 103 to QZone. Any other value sends nothing and reports
			// no result.
			switch (to) {
			case 102:
					// With a link, req_type 1 sends title and targetUrl; a null title fails, but
					// an empty one passes. Without a link, only a local image path is accepted,
					// sent as req_type 5.
					if(hasLinkURL) {
						if(shareTitle == null) {
							doShareFailure(ShareError.create("QQ分享标题不能为空"));
							return;
						}
						
						shareParams.putInt("req_type", 1);
						shareParams.putString("title", shareTitle);
						shareParams.putString("targetUrl", shareLinkURL);
						
						// Posting to the main looper runs the SDK call on the UI thread, whatever
						// thread doShare was called on.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							
							@Override
							public void run() {
								tencent.shareToQQ(activity, shareParams, mShareListener);
							}
						});
					} else {
						//只支持本地图片分享
						if(shareImageLocalPath == null) {
							doShareFailure(ShareError.create("分享图片地址不能为空"));
							return;
						}
						
						shareParams.putInt("req_type", 5);
						shareParams.putString("imageLocalUrl", shareImageLocalPath);
						
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							
							@Override
							public void run() {
								tencent.shareToQQ(activity, shareParams, mShareListener);
							}
						});
					}
				break;
			case 103:
				// A QZone link share needs both a title and a local image. The text goes as
				// summary and may be null.
				if(hasLinkURL) {
					if(shareTitle == null) {
						doShareFailure(ShareError.create("QZone分享标题不能为空"));
						return;
					}
					if(shareImageLocalPath == null) {
						doShareFailure(ShareError.create("分享链接图片不能为空"));
						return;
					}
					
					shareParams.putInt("req_type", 1);
					shareParams.putString("title", shareTitle);
					shareParams.putString("summary", shareText);
					shareParams.putString("targetUrl", shareLinkURL);
					ArrayList<String> imgUrlList = new ArrayList<String>();
					imgUrlList.add(shareImageLocalPath);
					shareParams.putStringArrayList("imageUrl", imgUrlList);
					
					new Handler(Looper.getMainLooper()).post(new Runnable() {

						@Override
						public void run() {
							tencent.shareToQzone(activity, shareParams, mShareListener);
						}
					});
				} else {
					//没有链接时必须有本地图片
					if(shareImageLocalPath == null) {
						doShareFailure(ShareError.create("分享图片地址不能为空"));
						return;
					}
					
					// Without a link, req_type 3 publishes the text and the single local image
					// with publishToQzone.
					shareParams.putInt("req_type", 3);
					shareParams.putString("summary", shareText);
					ArrayList<String> imgUrlList = new ArrayList<String>();
					imgUrlList.add(shareImageLocalPath);
					shareParams.putStringArrayList("imageUrl", imgUrlList);
					
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						
						@Override
						public void run() {
							tencent.publishToQzone(activity, shareParams, mShareListener);
						}
					});
				}
				break;
			default:
				break;
			}
		} else {
			// When none of the three packages is found, the user sees a toast and the share fails
			// at once.
			ToastUtil.show(activity, "请先安装QQ客户端！");
			doShareFailure(ShareError.create("未安装QQ客户端"));
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only these two request codes are forwarded. A result other than Activity.RESULT_OK,
		// such as the user backing out, is reported as a cancel.
		if(requestCode == 10103 
				|| requestCode == 10104) {
			if(resultCode == Activity.RESULT_OK) {
				Tencent.handleResultData(data, mShareListener);
			} else {
				mShareListener.onCancel();
			}
		}
	}
	
	/**
	 * 判断指定包名的应用是否已安装
	 */
	private boolean isInstalledPackageName(Context context, String packageName) {
		// getPackageInfo throws NameNotFoundException for a missing package, which leaves the
		// result false.
		boolean isAvilibile = false;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, 0);
			if (packageInfo != null) {
				isAvilibile = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return isAvilibile;
	}

	//=============ShareListener=============
	
	private ShareListener mShareListener;

	private class ShareListener implements IUiListener{

		@Override
		public void onError(UiError e) {
			String errMsg = e.errorMessage;
			// Codes -6 and -15 add an install or update hint to a toast and to the error message.
			// Other codes pass the SDK message unchanged.
			if(e.errorCode == -6) {
				String strQQ = "请先安装QQ客户端或更新到最新版本";
				Toast.makeText(activity, strQQ, Toast.LENGTH_SHORT).show();
				errMsg = e.errorMessage + strQQ;
			} else if(e.errorCode == -15) {
				String strQzone = "请先安装QQ空间客户端或更新到最新版本";
				Toast.makeText(activity, strQzone, Toast.LENGTH_SHORT).show();
				errMsg = e.errorMessage + strQzone;
			}
			doShareFailure(ShareError.create(errMsg));
		}

		@Override
		public void onComplete(Object response) {
			// The SDK response is not forwarded, so success reports only the ids, extend and debug
			// entries that ShareBase adds.
			doShareSuccess(null);
		}

		@Override
		public void onCancel() {
			doShareFailure(ShareError.create("用户取消"));
		}
	}
}
