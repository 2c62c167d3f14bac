/*
 * Tests the dialog click handlers nested in SPlatformWrapper. Each handler is built around the
 * SPlatformWrapper that launching TrueMainActivity registers in Manager. click shows an empty
 * AlertDialog, invokes the handler with the positive button, and asserts that the handler
 * dismissed it. The handler's effect is then read from toasts, from the "Unity" log through
 * unity(), or from the "Inuyasha" log. Because setUp grants the permission, the SDK initialises
 * during launch, so the first message to the game is always the init result and the assertions
 * start at index 1.
 */
package com.s.plugin.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

import com.DordeRel.Inuyasha.TrueMainActivity;
import com.DordeRel.Inuyasha.TrueMainActivityTest;
import com.heitao.framework.platform.SpadeSDKPlatform;
import com.s.core.manager.Manager;
import com.s.plugin.platform.base.PlatformBase;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** SPlatformWrapper's dialog handlers, each clicked on a shown dialog, through the app's listener. */
@RunWith(RobolectricTestRunner.class)
public class SPlatformWrapperHandlersTest {
    private Activity activity;
    private SPlatformWrapper wrapper;

    @Before
    public void setUp() {
        OperateCenter.getInstance().setAccount(new User("u1001", "阿篱", "kagome", "1"));
        // Granting the permission before launch makes init run at once, so Unity's entry 0 is
        // always the init result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(TrueMainActivity.class).setup().get();
        // The cast holds only while the platform that launch registered in Manager is an
        // SPlatformWrapper.
        wrapper = (SPlatformWrapper) Manager.getInstance().get(PlatformBase.class);
    }

    /** Shows a dialog, clicks the handler on it, and checks that it closed the dialog. */
    private void click(DialogInterface.OnClickListener handler) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        handler.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }

    private static List<String> unity() {
        // Idles first so that messages the handlers posted to the main thread are logged before
        // they are read.
        TrueMainActivityTest.idle();
        return TrueMainActivityTest.logs("Unity");
    }

    private EditText account(String text) {
        EditText edit = new EditText(activity);
        edit.setText(text);
        return edit;
    }

    @Test
    public void initHandlersReportSuccessAndFailure() {
        click(new SPlatformWrapper.InitFailureHandler(wrapper));
        assertEquals("SDKMgrObject.SDK_InitResult: false", unity().get(1));
        click(new SPlatformWrapper.InitSuccessHandler(wrapper));
        assertEquals("SDKMgrObject.SDK_InitResult: true", unity().get(2));
    }

    @Test
    public void loginHandlers() {
        SharedPreferences prefs = activity.getSharedPreferences("demo", Context.MODE_PRIVATE);
        // An account made only of spaces is rejected with a toast and does not log in; the next
        // handler shows that the typed name is trimmed before it is stored under "_DemoUserName_".
        click(new SPlatformWrapper.LoginHandler(wrapper, account("   "), prefs.edit()));
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertFalse(SpadeSDKPlatform.getInstance().isLogined());

        click(new SPlatformWrapper.LoginHandler(wrapper, account(" player1 "), prefs.edit()));
        assertEquals("player1", prefs.getString("_DemoUserName_", null));
        assertEquals("LoginAccountWin(Clone).setLoginInfo: {uid=player1, platformId=4399}", unity().get(1));

        click(new SPlatformWrapper.AccountSwitchHandler(wrapper));
        assertEquals("SDKMgrObject.SDK_AccountSwitch: true", unity().get(2));
        // After the switch the game is sent login info again, this time for the OperateCenter
        // account u1001 rather than the name typed earlier.
        assertTrue(unity().get(3).contains("uid=u1001"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("切换账号成功"));

        // Taking the size first means the handler's message is the entry at index before.
        int before = ShadowLog.getLogsForTag("Inuyasha").size();
        click(new SPlatformWrapper.LoginCancelHandler(wrapper));
        assertTrue(ShadowLog.getLogsForTag("Inuyasha").get(before).msg.startsWith("msg:登录失败"));
    }

    @Test
    public void payHandlers() {
        click(new SPlatformWrapper.PaySuccessHandler(wrapper));
        click(new SPlatformWrapper.PayCancelHandler(wrapper));
        List<String> unity = unity();
        assertEquals("SDKMgrObject.SDK_PaySuccess: ", unity.get(1));
        assertEquals("SDKMgrObject.SDK_PayFail: ", unity.get(2));
    }

    @Test
    public void exitHandlers() {
        click(new SPlatformWrapper.GameExitHandler(wrapper));
        assertEquals("请显示游戏退出对话框", ShadowToast.getTextOfLatestToast());
        click(new SPlatformWrapper.PlatformExitHandler(wrapper));
        assertEquals("请退出游戏", ShadowToast.getTextOfLatestToast());
        click(new SPlatformWrapper.ExitCancelHandler(wrapper));
        assertEquals("取消退出，不作处理", ShadowToast.getTextOfLatestToast());
        click(new SPlatformWrapper.DismissHandler(wrapper));
        List<String> unity = unity();
        assertEquals("SDKMgrObject.SDK_GameExit: ", unity.get(1));
        assertEquals("SDKMgrObject.SDK_GameExit: immediately", unity.get(2));
        // Exactly three messages: the init result and the two exit messages; the three handlers
        // that only show a toast send nothing to the game.
        assertEquals(3, unity.size());
    }
}
