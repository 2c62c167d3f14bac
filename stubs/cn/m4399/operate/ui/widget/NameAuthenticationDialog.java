/*
 * Stand-in for the 4399 operator SDK's real-name authentication dialog; not the real SDK. A plain
 * dialog that keeps what it is given; it has no form.
 */
package cn.m4399.operate.ui.widget;

import android.app.Dialog;
import android.content.Context;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.w;

public class NameAuthenticationDialog extends Dialog {
    private final boolean forceAuth;
    private final OperateCenter.NameAuthSuccessListener listener;
    private final String realName;
    private final String idNumber;
    private final w authConfig;

    public NameAuthenticationDialog(Context context, boolean forceAuth,
                                    OperateCenter.NameAuthSuccessListener listener, String realName,
                                    String idNumber, w authConfig) {
        super(context);
        this.forceAuth = forceAuth;
        this.listener = listener;
        this.realName = realName;
        this.idNumber = idNumber;
        this.authConfig = authConfig;
    }
}
