/*
 * Robolectric tests that launch TrueMainActivity and judge it by what it logs: messages for the
 * game under the tag "Unity", calls into OperateCenter under "OperateCenter", and the activity's
 * own messages under "Inuyasha". setUp gives the OperateCenter singleton an account that login can
 * sign in and sets recharges to answer unpaid, before each test. Each test then calls launch,
 * drives the activity's public methods or lifecycle, drains the main looper with idle, and reads
 * the logs with logs or count. Order matters: launch comes first, and idle must follow any call
 * whose effect is posted to the main thread, or the logs will not show it yet.
 * SPlatformWrapperHandlersTest reuses the static helpers idle and logs.
 */
package com.DordeRel.Inuyasha;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

import com.heitao.framework.platform.SpadeSDKPlatform;
import com.s.core.manager.Manager;
import com.s.core.notification.SNotificationCenter;
import com.s.plugin.platform.base.PlatformBase;
import com.s.plugin.platform.model.PayOrder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrueMainActivityTest {
    /**
     * Kept so a test can drive the later lifecycle steps (pause, stop, destroy) of the same
     * activity.
     */
    private ActivityController<TrueMainActivity> controller;
    private TrueMainActivity activity;

    @Before
    public void setUp() {
        // The account the next OperateCenter login signs in; loginWithoutAccountFails replaces it
        // with null before launching.
        OperateCenter.getInstance().setAccount(new User("u1001", "阿篱", "kagome", "1"));
        // Recharges answer unpaid unless a test sets paid, which payRechargesPriceTimesCountUnpaid
        // does near its end.
        OperateCenter.getInstance().setPaid(false);
    }

    /**
     * The permission is granted before the activity is built because the activity checks it during
     * setup: granted, the SDK initialises at once; not granted, a permission request is pending
     * right after launch.
     */
    private void launch(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        // setup() runs the activity through create, start, resume and becoming visible, so
        // everything started in those callbacks has run before the test continues.
        controller = Robolectric.buildActivity(TrueMainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Runs every task queued on the main looper; work the activity posts there does not run until
     * this is called.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the stand-in with this tag logged: "Unity" (messages to the game) or "OperateCenter". */
    public static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only the message text is kept, in the order it was logged, so get(0) is the earliest
            // message under that tag.
            out.add(item.msg);
        }
        return out;
    }

    /**
     * Matches by prefix, so for example "SDKMgrObject.SDK_InitResult" counts both the true and the
     * false result.
     */
    static int count(String tag, String prefix) {
        int n = 0;
        for (String msg : logs(tag)) {
            n += msg.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    private void login() {
        activity.Login();
        idle();
    }

    @Test
    public void startWithPermissionInitialisesSdkOnce() {
        launch(true);
        // The first message to the game is the init result, which shows init ran during launch
        // when the permission was already granted.
        assertEquals("SDKMgrObject.SDK_InitResult: true", logs("Unity").get(0));
        // Asking for init a second time must not repeat it: OperateCenter still logs "init"
        // exactly once.
        activity.SetSDKInit();
        idle();
        assertEquals(1, count("OperateCenter", "init"));
        assertTrue(logs("OperateCenter").contains("setConfig gameKey=115716 orientation=0"));
    }

    /** Answers the permission request as the system does, clearing the activity's pending request first. */
    private void answerPermission(int result) throws Exception {
        // dispatchRequestPermissionsResult is not public, so it is reached by reflection; it is
        // the method the framework uses to deliver a permission answer, so the activity's own
        // result callback runs.
        Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        dispatch.setAccessible(true);
        // The request code must be TrueMainActivity.REQUEST_READ_PHONE_STATE for the activity to
        // treat the answer as its own; the two extras are parallel arrays holding one permission
        // name and its result.
        dispatch.invoke(activity, TrueMainActivity.REQUEST_READ_PHONE_STATE, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.READ_PHONE_STATE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result}));
    }

    @Test
    public void deniedPermissionAsksAgainAndInitWaitsForGrant() throws Exception {
        launch(false);
        // Setting the rationale flag to true makes the denial a refusal that can still be asked
        // again; permanentDenialStopsAskingAndStartsSdk leaves it false and gets the opposite
        // behaviour.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        Object firstRequest = shadowOf(activity).getLastRequestedPermission();
        answerPermission(PackageManager.PERMISSION_DENIED);
        // An object that is not the same as the first request shows that a new request was made
        // after the denial.
        assertNotSame(firstRequest, shadowOf(activity).getLastRequestedPermission());
        // Pressing back while the permission is still pending must neither start the SDK nor quit
        // the game; both counts stay at zero.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(0, count("Unity", "SDKMgrObject.SDK_InitResult"));
        assertEquals(0, count("Unity", "SDKMgrObject.SDK_GameExit"));

        answerPermission(PackageManager.PERMISSION_GRANTED);
        idle();
        // After the grant the game has received exactly one message, the init result, and nothing
        // from the earlier back press.
        assertEquals(Collections.singletonList("SDKMgrObject.SDK_InitResult: true"), logs("Unity"));
    }

    @Test
    public void permanentDenialStopsAskingAndStartsSdk() throws Exception {
        launch(false);
        Object request = shadowOf(activity).getLastRequestedPermission();
        answerPermission(PackageManager.PERMISSION_DENIED);
        idle();
        // With the rationale flag left false the denial counts as final: no new request is made,
        // and the SDK starts anyway.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals(Collections.singletonList("SDKMgrObject.SDK_InitResult: true"), logs("Unity"));
    }

    @Test
    public void metaDataFromManifest() {
        launch(true);
        assertEquals("4399", activity.GetMetaData("PLATFORM_ID"));
        // A key missing from the manifest gives the four-letter string "null", not a null
        // reference.
        assertEquals("null", activity.GetMetaData("NO_SUCH_KEY"));
    }

    @Test
    public void devicesInfoSendsThirteenFieldsInOrder() {
        launch(true);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("867530912345678");
        shadowOf(telephony).setSubscriberId("460001234567890");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // No active network makes the connection-type field, f[8], read "NONE".
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The argument is echoed back as the first field, f[0].
        activity.GetDevicesInfo("7");
        List<String> unity = logs("Unity");
        String msg = unity.get(unity.size() - 1);
        assertTrue(msg.startsWith("SDKMgrObject.SDK_GetDevicesInfo: "));
        // The fields follow the first ": " and are separated by "|"; the limit -1 keeps trailing
        // empty fields, so the count of 13 holds even when the last fields are empty.
        String[] f = msg.substring(msg.indexOf(": ") + 2).split("\\|", -1);
        assertEquals(13, f.length);
        assertEquals("7", f[0]);
        assertEquals("867530912345678", f[1]);
        // The address field depends on the emulated network interfaces, so either "null" or a
        // dotted IPv4 address is accepted.
        assertTrue(f[2], f[2].equals("null") || f[2].matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
        assertEquals("9774d56d682e549c", f[3]);
        assertEquals(Build.VERSION.RELEASE, f[4]);
        assertEquals("1", f[5]);
        assertEquals(Build.BRAND, f[6]);
        assertEquals(Build.MODEL, f[7]);
        assertEquals("NONE", f[8]);
        assertEquals("460001234567890", f[9]);
        assertEquals(String.valueOf(activity.getResources().getDisplayMetrics().widthPixels), f[10]);
        assertEquals(String.valueOf(activity.getResources().getDisplayMetrics().heightPixels), f[11]);
        assertEquals("com.DordeRel.Inuyasha", f[12]);
    }

    @Test
    public void apkInfosOfAFile() throws Exception {
        launch(true);
        // The archive path is relative to the working directory; its manifest supplies the package
        // name and version name that come back in that order.
        String[] infos = activity.GetApkInfos(new File("target/resources.ap_").getAbsolutePath());
        assertArrayEquals(new String[] {"com.DordeRel.Inuyasha", "1.0"}, infos);
        File notApk = new File(activity.getCacheDir(), "broken.apk");
        new FileOutputStream(notApk).close();
        // An empty file cannot be parsed as a package, and GetApkInfos then throws
        // NullPointerException instead of returning.
        assertThrows(NullPointerException.class, () -> activity.GetApkInfos(notApk.getPath()));
    }

    @Test
    public void installApkViewsItThroughTheFileProvider() throws Exception {
        launch(true);
        File apk = new File(activity.getFilesDir(), "update.apk");
        new FileOutputStream(apk).close();
        // The file has to exist, because it is handed out through the FileProvider, whose content
        // URI and authority are checked below.
        activity.InstallApk(apk.getPath());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        Uri uri = intent.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.DordeRel.Inuyasha.fileProvider", uri.getAuthority());
        // The read grant lets the installer that receives the intent open the content URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    @SuppressWarnings("removal")
    public void restartSetsAlarmThenExits() {
        launch(true);
        // Once a SecurityManager is installed, every permission check goes through it; the empty
        // checkPermission allows them all, including the later setSecurityManager(null), while
        // checkExit throws so the exit in RestartApplication does not end the test JVM.
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        // Taken before the call so that the alarm's trigger time can be bounded from both sides.
        long before = System.currentTimeMillis();
        System.setSecurityManager(noExit);
        try {
            assertThrows(SecurityException.class, activity::RestartApplication);
        } finally {
            // Removed in finally so that later tests run without the manager, even when the
            // assertion fails.
            System.setSecurityManager(null);
        }
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The alarm fires 200 ms after the time it was set: with before = 1000 and the call at
        // 1003, the trigger is 1203, which falls between 1200 and the current time plus 200.
        assertTrue(alarm.getTriggerAtMs() >= before + 200 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 200);
        // The alarm's PendingIntent relaunches TrueMainActivity, which is what makes the exit a
        // restart.
        Intent launch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TrueMainActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void loginSendsUserOnceAndReusesIt() {
        launch(true);
        login();
        String info = "LoginAccountWin(Clone).setLoginInfo: ";
        // Index 1 because index 0 is the init result sent during launch.
        String msg = logs("Unity").get(1);
        assertTrue(msg, msg.startsWith(info) && msg.contains("uid=u1001") && msg.contains("nick=kagome")
                && msg.contains("platformId=4399"));
        // Of the three login requests below, only the first reaches OperateCenter; the game
        // receives the login info twice in all, not three times.
        login();
        HeiTaoSdkMgr.getInstance().Login_Sdk();
        idle();
        assertEquals(1, count("OperateCenter", "login"));
        assertEquals(2, count("Unity", info));
    }

    @Test
    public void loginWithoutAccountFails() {
        // Set before launch so that the SDK initialises with no account to sign in.
        OperateCenter.getInstance().setAccount(null);
        launch(true);
        login();
        assertFalse(SpadeSDKPlatform.getInstance().isLogined());
        assertEquals(0, count("Unity", "SDKMgrObject.SDK_AccountSwitch"));
        // The failure is reported under the activity's own log tag, not to the game.
        assertEquals(1, count("Inuyasha", "msg:登录失败"));
    }

    @Test
    public void roleInfoReachesPlatformOnlyWhenLoggedIn() {
        launch(true);
        // Before login the role info does not reach OperateCenter; after login, the third argument
        // ("12") becomes the server passed to setServer.
        activity.SetRoleInfo("r1", "犬夜叉", "12", "一区", "10", "0", "100", "1", "", "u1001");
        idle();
        assertEquals(0, count("OperateCenter", "setServer"));
        login();
        activity.SetRoleInfo("r1", "犬夜叉", "12", "一区", "10", "0", "100", "1", "", "u1001");
        idle();
        assertTrue(logs("OperateCenter").contains("setServer 12"));
    }

    @Test
    public void roleNameAndLevelUpdates() throws Exception {
        launch(true);
        activity.setRoleNameChange("杀生丸");
        activity.SetRoleLvlUp(30);
        idle();
        // roleInfo is private in PlatformBase, so it is read by reflection from the platform that
        // Manager holds.
        Field field = PlatformBase.class.getDeclaredField("roleInfo");
        field.setAccessible(true);
        PlatformBase.RoleInfo role = (PlatformBase.RoleInfo) field.get(Manager.getInstance().get(PlatformBase.class));
        assertEquals("杀生丸", role.roleName);
        // The level is passed as the int 30 and stored as the string "30".
        assertEquals("30", role.roleLevel);
    }

    private void pay() {
        // The fourth argument (6) and the fifth (2) multiply to the recharge amount of 12 that the
        // pay test expects.
        activity.SetPayInfo("p1", "元宝", "60元宝", "6", "2", "1", "元宝", "10", "", "r1", "犬夜叉", "12", "一区", "", "10", "0", "100");
        idle();
    }

    @Test
    public void payRechargesPriceTimesCountUnpaid() {
        launch(true);
        pay();
        // Paying before login does not reach OperateCenter at all.
        assertEquals(0, count("OperateCenter", "recharge"));
        login();
        pay();
        pay();
        List<String> recharges = new ArrayList<>();
        for (String msg : logs("OperateCenter")) {
            if (msg.startsWith("recharge")) {
                // Each recharge carries a 32-character lowercase hex order id, and the next
                // assertion shows it differs between the two payments.
                assertTrue(msg, msg.matches("recharge amount=12 orderId=[0-9a-f]{32} subject=元宝"));
                recharges.add(msg);
            }
        }
        assertNotEquals(recharges.get(0), recharges.get(1));
        // Each unpaid recharge answer makes the game receive one SDK_PayFail.
        assertEquals(2, count("Unity", "SDKMgrObject.SDK_PayFail"));
        OperateCenter.getInstance().setPaid(true);
        pay();
        // Once recharges answer paid, no further SDK_PayFail is sent, so the count stays at 2.
        assertEquals(2, count("Unity", "SDKMgrObject.SDK_PayFail"));
    }

    @Test
    public void antiAddictionQuerySendsState() {
        launch(true);
        activity.DoAntiAddictionQuery();
        idle();
        assertTrue(logs("Unity").contains("SDKMgrObject.SDK_AntiAddiction: {state=2}"));
    }

    @Test
    public void accountSwitchLogsOut() {
        launch(true);
        login();
        activity.SetAccountSwitch();
        idle();
        assertTrue(logs("OperateCenter").contains("logout"));
        // Switching accounts logs out of OperateCenter and leaves the platform not logged in
        // before the game is told.
        assertFalse(SpadeSDKPlatform.getInstance().isLogined());
        assertTrue(logs("Unity").contains("SDKMgrObject.SDK_AccountSwitch: true"));
    }

    @Test
    public void exitAndBackQuitTheGame() {
        launch(true);
        activity.SetAccountExit();
        idle();
        // onKeyDown returns true, so the activity consumes the back key; SetAccountExit and the
        // back press each send one "immediately" exit, giving 2.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertEquals(2, count("Unity", "SDKMgrObject.SDK_GameExit: immediately"));
    }

    /** A platform plugin that offers bindingPhoneNumber, and only that. */
    public static class OfferingPlatform extends PlatformBase {
        /**
         * Records that the platform's own bindingPhoneNumber ran.
         */
        boolean bound;

        public void bindingPhoneNumber() {
            bound = true;
        }

        public String getPlatformKey() { return "test"; }
        public String getPlatformSDKVersion() { return "1"; }
        protected void initSDK() { }
        protected void doPay(PayOrder order) { }
        protected void doPlatformAntiAddiction() { }
    }

    @Test
    public void functionsRunOnlyWhereThePlatformOffersThem() {
        launch(true);
        // The combined size of both logs is the baseline; if it is unchanged after the three
        // calls, nothing was sent anywhere.
        int before = logs("OperateCenter").size() + logs("Unity").size();
        activity.SetBindingPhoneNumber();
        HeiTaoSdkMgr.getInstance().ContractCustomService();
        HeiTaoSdkMgr.getInstance().UpdatePassword();
        idle();
        assertEquals(before, logs("OperateCenter").size() + logs("Unity").size());

        OfferingPlatform offering = new OfferingPlatform();
        // Replacing the platform registered in Manager makes SetBindingPhoneNumber land on a
        // platform that declares the method.
        Manager.getInstance().put(PlatformBase.class, offering);
        activity.SetBindingPhoneNumber();
        idle();
        assertTrue(offering.bound);
    }

    @Test
    public void notificationsReachTheGame() {
        launch(true);
        SNotificationCenter center = SNotificationCenter.getInstance();
        center.post("GET_PHONENUM_SUCCESS", "13800138000");
        center.post("REGISTER_START", "phone");
        // A null payload is not forwarded to the game, as the last assertion shows.
        center.post("REGISTER_FINISH", null);
        center.post("REGISTER_FINISH", "phone");
        List<String> unity = logs("Unity");
        assertTrue(unity.contains("SDKMgrObject.SDK_GetBindPhoneNum: 13800138000"));
        assertTrue(unity.contains("SDKMgrObject.SDK_RegisterStart: phone"));
        assertTrue(unity.contains("SDKMgrObject.SDK_RegisterFinish: phone"));
        assertFalse(unity.contains("SDKMgrObject.SDK_RegisterFinish: null"));
    }

    @Test
    public void destroyReachesThePlatform() {
        launch(true);
        login();
        // Destroying the activity reaches OperateCenter's destroy and clears the platform's login.
        controller.pause().stop().destroy();
        assertTrue(logs("OperateCenter").contains("destroy"));
        assertFalse(SpadeSDKPlatform.getInstance().isLogined());
    }

    @Test
    public void apkAndPackageHelpers() throws Exception {
        launch(true);
        File apk = new File(activity.getCacheDir(), "old.apk");
        new FileOutputStream(apk).close();
        // deleteApk removes the file at the given path.
        new SAPKUpdateHelper(activity).deleteApk(apk.getPath());
        assertFalse(apk.exists());
        SPackageInfoHelper info = new SPackageInfoHelper(activity);
        // Version code, version name, package name and label all come from the app's manifest and
        // resources.
        assertEquals(1, info.getVersionCode());
        assertEquals("1.0", info.getVersionName());
        assertEquals("com.DordeRel.Inuyasha", info.getPackageName());
        assertEquals("犬夜叉觉醒", info.getAppName());
    }
}
