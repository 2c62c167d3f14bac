/*
 * Stand-in for the 4399 operator SDK's OperateCenter, a sign-in and billing service; the real
 * service is not rebuilt. Login signs in the account that the run placed with setAccount (none
 * placed: the login fails), logout signs it out, every recharge answers unpaid unless a test set
 * it paid, and the quit flow answers that the game should quit. Each call is logged under the tag
 * "OperateCenter", so a run and a test can read what the game asked for.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class OperateCenter {
    public static final String TAG = "OperateCenter";
    static final int RESULT_OK = 0;
    static final int RESULT_NO_ACCOUNT = 1;
    static final int RESULT_UNPAID = 2;

    private static OperateCenter instance;

    private OperateCenterConfig config;
    private OnInitGloabListener initListener;
    private User account;
    User signedIn;
    private boolean paid;
    private String server;

    public interface OnInitGloabListener {
        void onInitFinished(boolean hasLogined, User userInfo);

        void onUserAccountLogout(boolean isUCLogout);

        void onSwitchUserAccountFinished(boolean hasLogined, User userInfo);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean isSuccess, int resultCode, User userInfo);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean isSuccess, int resultCode, String msg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean shouldQuit);
    }

    public interface NameAuthSuccessListener {
        void onAuthSuccess(User user);

        void onCancel();
    }

    public static OperateCenter getInstance() {
        if (instance == null) {
            instance = new OperateCenter();
        }
        return instance;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static String getResultMsg(int resultCode) {
        switch (resultCode) {
            case RESULT_OK:
                return "成功";
            case RESULT_NO_ACCOUNT:
                return "没有可登录的账号";
            case RESULT_UNPAID:
                return "未支付";
            default:
                return "未知结果：" + resultCode;
        }
    }

    /** The account that the next login signs in; null leaves none to sign in. */
    public void setAccount(User account) {
        this.account = account;
    }

    /** Whether recharges are answered as paid; only a test sets this. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
        Log.i(TAG, "setConfig gameKey=" + config.gameKey + " orientation=" + config.orientation);
    }

    public void init(Context context, OnInitGloabListener listener) {
        Log.i(TAG, "init");
        initListener = listener;
        b2.x().setContext(context);
        listener.onInitFinished(isLogin(), signedIn);
    }

    public boolean isLogin() {
        return signedIn != null;
    }

    public void login(Activity activity, OnLoginFinishedListener listener) {
        Log.i(TAG, "login");
        if (account == null) {
            listener.onLoginFinished(false, RESULT_NO_ACCOUNT, null);
            return;
        }
        signedIn = account;
        listener.onLoginFinished(true, RESULT_OK, signedIn);
    }

    public void logout() {
        Log.i(TAG, "logout");
        signedIn = null;
        if (initListener != null) {
            initListener.onUserAccountLogout(false);
        }
    }

    public void recharge(Activity activity, int amount, String orderId, String subject,
                         OnRechargeFinishedListener listener) {
        Log.i(TAG, "recharge amount=" + amount + " orderId=" + orderId + " subject=" + subject);
        int resultCode = paid ? RESULT_OK : RESULT_UNPAID;
        listener.onRechargeFinished(paid, resultCode, getResultMsg(resultCode));
    }

    public void shouldQuitGame(Activity activity, OnQuitGameListener listener) {
        Log.i(TAG, "shouldQuitGame");
        listener.onQuitGame(true);
    }

    public void setServer(String server) {
        this.server = server;
        Log.i(TAG, "setServer " + server);
    }

    public void destroy() {
        Log.i(TAG, "destroy");
        initListener = null;
        signedIn = null;
        config = null;
        server = null;
    }
}
