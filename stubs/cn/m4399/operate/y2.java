/*
 * Stand-in for the 4399 operator SDK's y2, which shows a toast; not the real SDK.
 */
package cn.m4399.operate;

import android.content.Context;
import android.widget.Toast;

public class y2 {
    public static void a(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
