/* Replacement for the Tencent QQ open SDK's IUiListener; own code from its callers. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
