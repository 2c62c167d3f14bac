/* Replacement for the Weibo SDK's AuthInfo (keeps the app key); own code from its callers. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public final String appKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        // redirectUrl and scope are dropped in this stub; the Weibo SDK's AuthInfo keeps both.
        this.appKey = appKey;
    }
}
