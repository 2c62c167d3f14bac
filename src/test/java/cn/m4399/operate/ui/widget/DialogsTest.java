/*
 * Robolectric tests of two dialogs, driven through their views by resource name. The test class
 * itself is the name-auth listener: its callbacks and the tip dialog's cancel listener both append
 * to calls, so each test checks which callbacks ran and in what order. Every click or key event is
 * followed by idling the main looper, so that dismissals, toasts and newly shown dialogs have
 * happened before the asserts.
 */
package cn.m4399.operate.ui.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;
import cn.m4399.operate.b2;
import cn.m4399.operate.control.accountcenter.d;
import cn.m4399.operate.n4;
import cn.m4399.operate.w;
import cn.m4399.operate.x_2;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest implements OperateCenter.NameAuthSuccessListener {
    /**
     * An ID that the tests treat as valid; cancelInvalidIdToasts uses the same digits with only
     * the last one changed.
     */
    private static final String ID = "110105200001010032";
    /**
     * The listener callbacks add the User or "onCancel", and the tip dialog's cancel listener adds
     * "cancelled", so the two routes stay distinct.
     */
    private final List<Object> calls = new ArrayList<>();
    private Activity activity;

    @Override
    public void onAuthSuccess(User user) {
        calls.add(user);
    }

    @Override
    public void onCancel() {
        calls.add("onCancel");
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives b2.x() the fresh activity before any dialog is built.
        b2.x().setContext(activity);
    }

    /**
     * A null controller builds the dialog without one, which cancelNoController relies on.
     */
    private UnderAgeDialog underAge(d controller, String id, String content) {
        UnderAgeDialog dialog = new UnderAgeDialog(activity, true, controller, this, "张三", id,
                new w(), new x_2("标题", content, "取消", "去认证"));
        dialog.show();
        return dialog;
    }

    private UnPerfectTipDialog unPerfect(String title, String content) {
        UnPerfectTipDialog dialog = new UnPerfectTipDialog(activity,
                new x_2(title, content, "去填写", "-"), this);
        // Records a cancellation of the dialog itself, separately from the listener's onCancel.
        dialog.setOnCancelListener(di -> calls.add("cancelled"));
        dialog.show();
        return dialog;
    }

    private static TextView view(Dialog dialog, String name) {
        return dialog.findViewById(n4.f(name));
    }

    private static String text(Dialog dialog, String name) {
        return view(dialog, name).getText().toString();
    }

    private static void click(Dialog dialog, String name) {
        view(dialog, name).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void back(Dialog dialog, int action) {
        // Only the given action is sent, so a test can send key down without the matching key up.
        dialog.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    private static void assertAuthShows() {
        assertTrue(ShadowDialog.getLatestDialog() instanceof NameAuthenticationDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void underAgeTexts() {
        UnderAgeDialog dialog = underAge(null, ID, "内容");
        assertEquals("标题", text(dialog, "m4399_ope_id_tv_tip_title"));
        assertEquals("内容", text(dialog, "m4399_ope_id_tv_tip_content"));
        assertEquals("取消", text(dialog, "id_bind_cancel"));
        assertEquals("去认证", text(dialog, "id_bind_submit"));
        dialog = underAge(null, ID, "");
        // Empty content hides the content view instead of showing it blank.
        assertEquals(View.GONE, view(dialog, "m4399_ope_id_tv_tip_content").getVisibility());
    }

    @Test
    public void cancelValidIdSignsIn() {
        User user = new User("1", "name", "nick", "state");
        // An account is set and a login started first; cancel with a controller and the valid ID
        // then hands that same User to onAuthSuccess and closes the dialog.
        OperateCenter.getInstance().setAccount(user);
        OperateCenter.getInstance().login(activity, (ok, code, u) -> { });
        UnderAgeDialog dialog = underAge(new d(), ID, "内容");
        click(dialog, "id_bind_cancel");
        assertEquals(List.of(user), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelInvalidIdToasts() {
        UnderAgeDialog dialog = underAge(new d(), "110105200001010031", "内容");
        click(dialog, "id_bind_cancel");
        // With the changed last digit, cancel reports onCancel, shows that toast and still closes
        // the dialog.
        assertEquals(List.of("onCancel"), calls);
        assertEquals("身份证号校验位不符", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelNoController() {
        UnderAgeDialog dialog = underAge(null, ID, "内容");
        click(dialog, "id_bind_cancel");
        // Without a controller, cancel does nothing: no callback runs and the dialog stays up.
        assertTrue(dialog.isShowing());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void submitOpensAuth() {
        UnderAgeDialog dialog = underAge(null, ID, "内容");
        click(dialog, "id_bind_submit");
        assertFalse(dialog.isShowing());
        // Submit replaces the tip with the name-authentication dialog.
        assertAuthShows();
    }

    @Test
    public void backOpensAuth() {
        UnderAgeDialog dialog = underAge(null, ID, "内容");
        // Key down alone is enough here, whereas the tip dialog in backCancelsOnKeyUp waits for
        // key up.
        back(dialog, KeyEvent.ACTION_DOWN);
        assertFalse(dialog.isShowing());
        assertAuthShows();
    }

    @Test
    public void unPerfectTexts() {
        UnPerfectTipDialog dialog = unPerfect("标题", "内容");
        assertEquals("标题", text(dialog, "m4399_ope_id_tv_tip_title"));
        assertEquals("内容", text(dialog, "m4399_ope_id_tv_tip_content"));
        assertEquals("去填写", text(dialog, "m4399_ope_id_tv_write"));
        dialog = unPerfect("", "");
        // An empty title is hidden in the same way as empty content.
        assertEquals(View.GONE, view(dialog, "m4399_ope_id_tv_tip_title").getVisibility());
        assertEquals(View.GONE, view(dialog, "m4399_ope_id_tv_tip_content").getVisibility());
    }

    @Test
    public void actionButtonCancels() {
        UnPerfectTipDialog dialog = unPerfect("标题", "内容");
        click(dialog, "m4399_ope_id_tv_write");
        assertFalse(dialog.isShowing());
        // The write button cancels the dialog instead of calling the listener, so only the cancel
        // listener's entry appears.
        assertEquals(List.of("cancelled"), calls);
    }

    @Test
    public void closeCallsOnCancel() {
        UnPerfectTipDialog dialog = unPerfect("标题", "内容");
        click(dialog, "m4399_ope_id_iv_close");
        assertFalse(dialog.isShowing());
        // The close icon takes the other route: it calls the listener's onCancel, and the dialog's
        // cancel listener does not run.
        assertEquals(List.of("onCancel"), calls);
    }

    @Test
    public void backCancelsOnKeyUp() {
        UnPerfectTipDialog dialog = unPerfect("标题", "内容");
        back(dialog, KeyEvent.ACTION_DOWN);
        // Key down alone leaves the dialog showing; the cancel comes with key up.
        assertTrue(dialog.isShowing());
        back(dialog, KeyEvent.ACTION_UP);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancelled"), calls);
    }
}
