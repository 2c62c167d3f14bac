/* Replacement for the Weibo SDK's WbSdk (keeps the app key); own code from its callers. */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static String appKey;

    public static void install(Context context, AuthInfo authInfo) {
        appKey = authInfo.appKey;
    }

    public static String getAppKey() {
        return appKey;
    }
}
