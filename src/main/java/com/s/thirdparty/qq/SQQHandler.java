/*
 * Lazily created singleton holding one Tencent SDK instance. init builds it from the first app id
 * and context it receives; later calls leave it unchanged, and getTencent returns null until then.
 */
package com.s.thirdparty.qq;

import android.content.Context;

import com.tencent.tauth.Tencent;

public class SQQHandler {

    private Tencent tencent;
    private static SQQHandler instance;

    private SQQHandler() {
    }

    public Tencent getTencent() {
        return tencent;
    }

    public static SQQHandler getInstance() {
        if (instance == null) {
            instance = new SQQHandler();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        if (tencent == null) {
            tencent = Tencent.createInstance(appId, context);
        }
    }


}
