/*
 * Replacement for the Sina Weibo SDK's WbShareHandler; own code written from its callers, not the
 * maker's SDK. shareMessage starts the Weibo client (package com.sina.weibo) for result
 * (REQUEST_SHARE) with extras "appKey", "text", "image" (PNG bytes), "identify", "title",
 * "description", "actionUrl". The client answers with int EXTRA_RESULT RESULT_SUCCESS,
 * RESULT_CANCEL or RESULT_FAIL; doResultIntent ignores an intent without it.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static final int REQUEST_SHARE = 10105;
    public static final String EXTRA_RESULT = "result";
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_FAIL = 2;

    private final Activity activity;
    private String appKey;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public void registerApp() {
        appKey = WbSdk.getAppKey();
    }

    public boolean isWbAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Always shares through the client, whatever clientOnly says. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        // When clientOnly is false and no client is installed, the Weibo SDK can fall back to
        // sharing on the web; this stub never does.
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.sina.weibo").putExtra("appKey", appKey);
        if (message.textObject != null) {
            intent.putExtra("text", message.textObject.text);
        }
        if (message.mediaObject instanceof ImageObject) {
            intent.putExtra("image", ((ImageObject) message.mediaObject).imageData);
        } else if (message.mediaObject instanceof WebpageObject) {
            WebpageObject page = (WebpageObject) message.mediaObject;
            intent.putExtra("identify", page.identify).putExtra("title", page.title)
                    .putExtra("description", page.description)
                    .putExtra("actionUrl", page.actionUrl);
        }
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        int result = data.getIntExtra(EXTRA_RESULT, -1);
        if (result == RESULT_SUCCESS) {
            callback.onWbShareSuccess();
        } else if (result == RESULT_CANCEL) {
            callback.onWbShareCancel();
        } else if (result == RESULT_FAIL) {
            callback.onWbShareFail();
        }
    }
}
