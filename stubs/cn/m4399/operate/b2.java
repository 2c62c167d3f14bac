/*
 * Stand-in for the 4399 operator SDK's b2, which holds the SDK's context, its open dialogs and
 * the signed-in session; not the real SDK.
 */
package cn.m4399.operate;

import android.app.Dialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class b2 {
    private static final b2 instance = new b2();

    private final Dialogs dialogs = new Dialogs();
    private final Session session = new Session();
    private Context context;

    public static b2 x() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context d() {
        return context;
    }

    public Dialogs a() {
        return dialogs;
    }

    public Session p() {
        return session;
    }

    /** The open dialogs, each under a key. */
    public static class Dialogs {
        private final Map<String, Dialog> byKey = new HashMap<>();

        public void a(String key, Dialog dialog) {
            byKey.put(key, dialog);
        }
    }

    /** The session: j() is OperateCenter's signed-in user. */
    public static class Session {
        public User j() {
            return OperateCenter.getInstance().signedIn;
        }
    }
}
