/*
 * Shares text, a link or an image to a WeChat chat or to Moments through the WeChat Open SDK,
 * using the shared SWXHandler singleton. init sets up the singleton's API with the app id and
 * registers an observer that turns share responses into success or failure reports for the base
 * class. doShare picks the scene from `to`, builds one SendMessageToWX request from the content
 * flags inherited from ShareBase and sends it. The answer arrives later: the WeChat entry activity
 * passes it to SWXHandler.onResp, which forwards it to the observer.
 */
package com.s.plugin.share.wechat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.s.core.util.Logger;
import com.s.core.util.ToastUtil;
import com.s.plugin.share.base.ShareBase;
import com.s.plugin.share.error.ShareError;
import com.s.thirdparty.wechat.SWXHandler;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Map;

import org.json.JSONObject;

/***
 * 微信分享
 */
public final class SShareWechat extends ShareBase {

    /**
     * Taken from the SWXHandler singleton, so it is the same API object other users of that
     * singleton see.
     */
    private IWXAPI wxApi;
    /**
     * Starts as a chat share and is not reset between calls, so an unrecognised `to` reuses the
     * scene of the previous share; for example a share with 101 and then one with 5 both go to
     * Moments.
     */
    private int wxScene = SendMessageToWX.Req.WXSceneSession;
    /**
     * Replaced with a newly built request on every share that gets past the install check.
     */
    private SendMessageToWX.Req wxReq = null;

    @Override
    public boolean init(Activity activity, int social, JSONObject params) {
        super.init(activity, social, params);
        // The null fallback is returned only when the key is absent; an empty string passes the
        // check below.
        String appId = params.optString("appId", null);
        if (appId == null) {
            Logger.error("微信分享AppId初始化为空");
            return false;
        }
        // SWXHandler keeps the first app id it was given; a later, different id is only logged, so
        // the API may belong to that earlier id.
        SWXHandler.getInstance().init(activity, appId);
        wxApi = SWXHandler.getInstance().getWXApi();
        // The observer is called for every response SWXHandler forwards, not only ones started by
        // this class.
        SWXHandler.getInstance().addObserver(new IWXAPIEventHandler() {

            // Incoming requests from WeChat are ignored here.
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // Only answers to a share request are handled. Within them, an unlisted error code
                // is a failure.
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()) {
                    switch (resp.errCode) {
                        case BaseResp.ErrCode.ERR_OK:
                            doShareSuccess(null);
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            doShareFailure(ShareError.create("用户取消"));
                            break;
                        case BaseResp.ErrCode.ERR_AUTH_DENIED:
                            doShareFailure(ShareError.create("授权被拒绝"));
                            break;
                        case BaseResp.ErrCode.ERR_UNSUPPORT:
                            doShareFailure(ShareError.create("不支持分享"));
                            break;
                        default:
                            doShareFailure(ShareError.create("分享失败"));
                            break;
                    }
                }
            }
        });
        // True when the singleton holds an API object after its init.
        return wxApi != null;
    }

    @Override
    public void doShare(Map<String, Object> contents, int to) {
        super.doShare(contents, to);
        // Without WeChat installed nothing can be sent, so the user gets a toast and the caller
        // still gets a failure callback.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.show(activity, "请先安装微信客户端！");
            doShareFailure(ShareError.create("未安装微信客户端"));
            return;
        }
        // 100 selects a chat and 101 selects Moments; any other value leaves wxScene as it was.
        switch (to) {
            // 微信好友
            case 100:
                wxScene = SendMessageToWX.Req.WXSceneSession;
                break;
            // 微信朋友圈
            case 101:
                wxScene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            default:
                break;
        }
        // 纯文字
        if (hasText && !hasImage && !hasLinkURL) {
            WXTextObject textObj = new WXTextObject();
            textObj.text = shareText;
            //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = shareDescription;
            wxReq = new SendMessageToWX.Req();
            // The current time in milliseconds, as a string, labels this request.
            wxReq.transaction = String.valueOf(System.currentTimeMillis());
            wxReq.message = msg;
            wxReq.scene = wxScene;
        }
        // 链接
        else if (hasLinkURL) {
            // A link takes precedence whenever present, whatever text or image is also set;
            // anything else not caught by the text-only branch, such as text together with an
            // image, falls to the image branch.
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareLinkURL;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareTitle;
            msg.description = shareDescription;
            // 设置缩略图; none when there is no local image or it can't be decoded.
            Bitmap bmp = BitmapFactory.decodeFile(shareImageLocalPath);
            if (bmp != null) {
                // Scaled to exactly 150 by 150 whatever the source shape, with filtering; a 600 by
                // 300 image is squashed to 150 by 150.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                msg.setThumbImage(thumbBmp);
                // The full-size decoded bitmap is released once the thumbnail has been set.
                bmp.recycle();
            }
            wxReq = new SendMessageToWX.Req();
            wxReq.transaction = String.valueOf(System.currentTimeMillis());
            wxReq.message = msg;
            wxReq.scene = wxScene;
        }
        // 图片
        else {
            WXImageObject imgObj = new WXImageObject();
            // The image goes by file path; the thumbnail below is decoded separately from the same
            // file.
            imgObj.setImagePath(shareImageLocalPath);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // 设置缩略图; none when the image can't be decoded.
            Bitmap bmp = BitmapFactory.decodeFile(shareImageLocalPath);
            if (bmp != null) {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                msg.setThumbImage(thumbBmp);
                bmp.recycle();
            }
            wxReq = new SendMessageToWX.Req();
            wxReq.transaction = String.valueOf(System.currentTimeMillis());
            wxReq.message = msg;
            wxReq.scene = wxScene;
        }
        if (wxReq != null) {
            // Only sends; the outcome is reported later through the observer registered in init.
            wxApi.sendReq(wxReq);
        } else {
            doShareFailure(ShareError.create("调用分享数据有误"));
        }

    }

}
