/* Replacement for the Weibo SDK's WbShareCallback; own code from its callers, not Sina's SDK. */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareFail();

    void onWbShareCancel();
}
