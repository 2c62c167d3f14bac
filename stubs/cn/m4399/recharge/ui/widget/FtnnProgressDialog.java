/*
 * Stand-in for the 4399 recharge SDK's progress dialog; not the real SDK.
 */
package cn.m4399.recharge.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class FtnnProgressDialog extends ProgressDialog {
    public FtnnProgressDialog(Context context) {
        super(context);
    }

    public void b(String message) {
        setMessage(message);
        show();
    }
}
