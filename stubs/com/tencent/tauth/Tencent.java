/*
 * Replacement for the Tencent QQ open SDK's Tencent class; own code written from its callers.
 * A share starts the first installed QQ client for result (REQUEST_QQ or REQUEST_QZONE) with
 * extras "params" (the request Bundle) and "appId". Its answer holds EXTRA_RESULT: RESULT_COMPLETE
 * (EXTRA_RESPONSE), RESULT_ERROR (EXTRA_ERROR_CODE, EXTRA_ERROR_MESSAGE) or RESULT_CANCEL.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    public static final int REQUEST_QQ = 10103;
    public static final int REQUEST_QZONE = 10104;
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_RESPONSE = "response";
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_ERROR_MESSAGE = "errorMessage";
    public static final String RESULT_COMPLETE = "complete";
    public static final String RESULT_ERROR = "error";
    public static final String RESULT_CANCEL = "cancel";

    private String appId;

    public static Tencent createInstance(String appId, Context context) {
        Tencent tencent = new Tencent();
        tencent.appId = appId;
        return tencent;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // All three share calls ignore the listener in this stub, so an answer arrives only
        // through handleResultData. The QQ SDK can call the listener itself, for instance on bad
        // share parameters.
        start(activity, params, REQUEST_QQ);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        start(activity, params, REQUEST_QZONE);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        start(activity, params, REQUEST_QZONE);
    }

    /** False when the intent held no answer. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        String result = data == null ? null : data.getStringExtra(EXTRA_RESULT);
        if (RESULT_COMPLETE.equals(result)) {
            listener.onComplete(data.getStringExtra(EXTRA_RESPONSE));
        } else if (RESULT_ERROR.equals(result)) {
            listener.onError(new UiError(data.getIntExtra(EXTRA_ERROR_CODE, -1),
                    data.getStringExtra(EXTRA_ERROR_MESSAGE)));
        } else if (RESULT_CANCEL.equals(result)) {
            listener.onCancel();
        } else {
            return false;
        }
        return true;
    }

    private void start(Activity activity, Bundle params, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SEND).putExtra("params", params).putExtra("appId", appId);
        for (String client : new String[] {"mobileqq", "mobileqqi", "tim"}) {
            try {
                activity.getPackageManager().getPackageInfo("com.tencent." + client, 0);
                intent.setPackage("com.tencent." + client);
                break;
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
