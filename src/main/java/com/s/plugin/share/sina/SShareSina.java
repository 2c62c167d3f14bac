/*
 * Shares text, a single image or a link to Sina Weibo through the Weibo SDK. init reads appId from
 * params, installs the SDK with auth info and registers a share handler, so doShare and
 * onActivityResult need init to have succeeded first. doShare reads the content flags and fields
 * inherited from ShareBase after calling super.doShare, builds one message form and hands it to
 * the handler. The outcome comes back as an activity result, which the handler turns into one of
 * the three WbShareCallback calls, each reporting success or failure to the base class.
 */
package com.s.plugin.share.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.s.core.util.Logger;
import com.s.core.util.ToastUtil;
import com.s.plugin.share.base.ShareBase;
import com.s.plugin.share.error.ShareError;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

/***
 * 新浪微博分享
 * <p>
 * 支持分享文字，图片，链接。
 */
public class SShareSina extends ShareBase implements WbShareCallback {

    /**
     * Permission scope passed, with the app id and REDIRECT_URL, into the AuthInfo used when the
     * SDK is installed.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,invitation_write";
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    /**
     * Created in init, so it stays null until init gets past the appId check.
     */
    private WbShareHandler shareHandler;

    @Override
    public boolean init(Activity activity, int social, JSONObject params) {
        super.init(activity, social, params);
        // The null fallback is returned only when the key is absent; an empty string passes the
        // check below.
        String appId = params.optString("appId", null);
        if (appId == null) {
            Logger.error("sina分享AppId初始化为空");
            return false;
        }
        // The SDK is installed with the auth info before the share handler is built and
        // registered.
        WbSdk.install(activity, new AuthInfo(activity, appId, REDIRECT_URL, SCOPE));
        shareHandler = new WbShareHandler(activity);
        shareHandler.registerApp();
        return appId != null;
    }

    @Override
    public void doShare(Map<String, Object> contents, int to) {
        super.doShare(contents, to);
        // Without the Weibo app nothing can be sent, so the user gets a toast and the caller still
        // gets a failure callback.
        if (!shareHandler.isWbAppInstalled()) {
            ToastUtil.show(activity, "请先安装新浪微博客户端！");
            doShareFailure(ShareError.create("未安装新浪微博客户端"));
            return;
        }
        // Branches are tried in order: text alone, image alone, then any link; for example text
        // plus an image with no link matches none and ends in the failure branch.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        //设置文字信息
        if (hasText && !hasImage && !hasLinkURL) {
            TextObject textObject = new TextObject();
            textObject.text = shareText;
            weiboMessage.textObject = textObject;
        }
        //处理图片分享
        else if (hasImage && !hasText && !hasLinkURL) {
            ImageObject imageObject = new ImageObject();
            Bitmap bitmap = BitmapFactory.decodeFile(shareImageLocalPath);
            // An image that can't be decoded can't be shared.
            if (bitmap == null) {
                doShareFailure(ShareError.create("调用分享数据有误"));
                return;
            }
            imageObject.setImageObject(bitmap);
            weiboMessage.mediaObject = imageObject;
        }
        // 链接
        else if (hasLinkURL) {
            WebpageObject mediaObject = new WebpageObject();
            // Each webpage object gets a freshly generated identifier.
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = shareTitle;
            mediaObject.description = shareDescription;
            mediaObject.actionUrl = shareLinkURL;
            weiboMessage.mediaObject = mediaObject;

        } else {
            doShareFailure(ShareError.create("调用分享数据有误"));
            return;
        }
        // The result does not come back here; it arrives through onActivityResult and then one of
        // the callbacks below.
        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * Cancel, failure and success each map to exactly one base-class report.
     */
    @Override
    public void onWbShareCancel() {
        doShareFailure(ShareError.create("用户取消"));
    }

    @Override
    public void onWbShareFail() {
        doShareFailure(ShareError.create("分享失败"));
    }

    @Override
    public void onWbShareSuccess() {
        doShareSuccess(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is not passed on, so no callback fires for it.
        if (data != null) {
            shareHandler.doResultIntent(data, this);
        }
    }


}
