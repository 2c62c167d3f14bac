/*
 * Robolectric tests of the share flow, from the game activity's SetShareByPath through the plugins
 * to the outgoing intents, and of answers coming back through activity results and the WeChat
 * entry activity. A client counts as installed only when a test registers its package, and record
 * swaps in a listener that writes each result as its action followed by its message. Every test
 * starts from a freshly set-up activity and an 8 by 8 PNG in the cache directory.
 */
package com.DordeRel.Inuyasha;

import static com.DordeRel.Inuyasha.TrueMainActivityTest.idle;
import static com.DordeRel.Inuyasha.TrueMainActivityTest.logs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.heitao.framework.share.SpadeSDKShare;
import com.s.core.manager.Manager;
import com.s.plugin.share.wechat.SShareWechat;
import com.s.thirdparty.wechat.SBaseWXEntryActivity;
import com.s.thirdparty.wechat.SWXHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private TrueMainActivity activity;
    private String image;
    /**
     * Each entry reads "action message", for example "0 null" for a success that has no message.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Removes observers left by earlier tests, so they do not also receive this test's
        // answers.
        SWXHandler.getInstance().removeAllObservers();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(TrueMainActivity.class).setup().get();
        idle();
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real, decodable image, so shares get a file that exists; the last test overwrites
            // it.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        image = file.getPath();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Without this, the test's package manager has no client package at all.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Records what reaches the share listener, in place of HeiTaoSdkMgr's, which logs successes only. */
    private void record() {
        SpadeSDKShare.getInstance().setListener((action, result) -> results.add(action + " " + result.get("message")));
    }

    private IntentForResult share(String type) {
        activity.SetShareByPath(image, type);
        idle();
        // Null when the share started no activity for result, as with a missing client, a type
        // that nothing serves, or WeChat's direct sendReq.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void answer(IntentForResult request, Intent data) {
        // Delivers the answer as the client app would, always with RESULT_OK; the extras decide
        // between success, failure and cancel.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void qqShareGoesOutAndItsAnswerReachesTheGameListener() {
        install("com.tencent.mobileqq");
        IntentForResult request = share("2");
        assertEquals(Tencent.REQUEST_QQ, request.requestCode);
        assertEquals("com.tencent.mobileqq", request.intent.getPackage());
        assertEquals(image, request.intent.getBundleExtra("params").getString("imageLocalUrl"));
        answer(request, new Intent().putExtra(Tencent.EXTRA_RESULT, Tencent.RESULT_COMPLETE));
        // Without record, only the game's own listener sees the result, and this test reads the
        // success from its "Inuyasha" log.
        assertTrue(logs("Inuyasha").get(logs("Inuyasha").size() - 1).startsWith("分享成功，socialId:2"));
        // Type "3" goes through the same installed client but sends no local image path.
        assertFalse(share("3").intent.getBundleExtra("params").containsKey("imageLocalUrl"));
    }

    @Test
    public void qqErrorAndCancelAnswersAreFailures() {
        // Only the com.tencent.tim package is installed, and the QZone share still goes out.
        install("com.tencent.tim");
        record();
        IntentForResult request = share("3");
        assertEquals(Tencent.REQUEST_QZONE, request.requestCode);
        answer(request, new Intent().putExtra(Tencent.EXTRA_RESULT, Tencent.RESULT_ERROR)
                .putExtra(Tencent.EXTRA_ERROR_CODE, -6).putExtra(Tencent.EXTRA_ERROR_MESSAGE, "E"));
        assertEquals("请先安装QQ客户端或更新到最新版本", ShadowToast.getTextOfLatestToast());
        answer(share("3"), new Intent().putExtra(Tencent.EXTRA_RESULT, Tencent.RESULT_CANCEL));
        // The error answer's message "E" is joined with the toast text, while the cancel answer
        // gives a plain failure.
        assertEquals(Arrays.asList("1 E请先安装QQ客户端或更新到最新版本", "1 用户取消"), results);
    }

    @Test
    public void weiboShareGoesOutAndItsAnswersComeBack() {
        install("com.sina.weibo");
        record();
        IntentForResult request = share("5");
        assertEquals(WbShareHandler.REQUEST_SHARE, request.requestCode);
        assertEquals("com.sina.weibo", request.intent.getPackage());
        // Weibo receives the image as bytes in the intent rather than as a path.
        assertNotNull(request.intent.getByteArrayExtra("image"));
        answer(request, new Intent().putExtra(WbShareHandler.EXTRA_RESULT, WbShareHandler.RESULT_SUCCESS));
        answer(share("5"), new Intent().putExtra(WbShareHandler.EXTRA_RESULT, WbShareHandler.RESULT_FAIL));
        assertEquals(Arrays.asList("0 null", "1 分享失败"), results);
    }

    @Test
    public void missingClientToastsAndFails() {
        record();
        // Type "1" without WeChat installed starts nothing and shows a toast before reporting
        // failure.
        assertNull(share("1"));
        assertEquals("请先安装微信客户端！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1 未安装微信客户端"), results);
    }

    @Test
    public void unservedTargetFails() {
        record();
        // The failure message is the one SpadeSDKShare.doShare sends for a target with no live
        // plugin.
        assertNull(share("6"));
        assertEquals(Arrays.asList("1 不支持分享到该平台"), results);
    }

    @Test
    public void undecodableImageGoesToWechatWithoutThumbnailAndFailsForWeibo() throws Exception {
        // The served WeChat SDK checks the real client's certificate: a proxy stands in for the installed client.
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        Field api = SShareWechat.class.getDeclaredField("wxApi");
        api.setAccessible(true);
        // Set on the instance in Manager, which is the one doShare uses; the proxy records each
        // sendReq and returns true for every other call.
        api.set(Manager.getInstance().get(SShareWechat.class), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[] {IWXAPI.class}, (proxy, method, args) -> method.getName().equals("sendReq") ? sent.add((SendMessageToWX.Req) args[0]) : true));
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write("not an image".getBytes());
        }
        // Makes Robolectric's BitmapFactory fail on the text bytes instead of producing a bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertNull(share("4"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(0).scene);
        // Type "4" still reaches WeChat in the session scene, only without a thumbnail.
        assertNull(sent.get(0).message.thumbData);
        install("com.sina.weibo");
        record();
        assertNull(share("5"));
        // Weibo, by contrast, refuses the share before starting anything.
        assertEquals(Arrays.asList("1 调用分享数据有误"), results);
    }

    private SBaseWXEntryActivity wechatAnswers(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "resp", wechat = "com.tencent.mm";
        // The extras mirror an incoming WeChat message, and the checksum is computed from the same
        // content, SDK version and package that the intent carries.
        Intent intent = new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, wechat));
        return Robolectric.buildActivity(SBaseWXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void wechatEntryHandsAnswersToTheSharePlugin() {
        record();
        // errCode 0 counts as a success, and the entry activity finishes itself.
        assertTrue(wechatAnswers(0).isFinishing());
        wechatAnswers(-2);
        // errCode -2 arrives as the user-cancel failure.
        assertEquals(Arrays.asList("0 null", "1 用户取消"), results);
    }
}
