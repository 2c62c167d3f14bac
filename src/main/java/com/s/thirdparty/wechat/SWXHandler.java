/*
 * Process-wide singleton that owns one WeChat API object and fans WeChat requests and responses
 * out to registered observers. init creates and registers the API once. The WeChat entry activity
 * forwards its callbacks to onReq and onResp, which call each observer in the order it was added.
 */
package com.s.thirdparty.wechat;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class SWXHandler {

    private static final String TAG = SWXHandler.class.getSimpleName();

    private String wxAppId;
    private IWXAPI wxApi;
    private static SWXHandler instance;
    private List<IWXAPIEventHandler> eventHandlers = new ArrayList<>();

    private SWXHandler() {
    }

    public IWXAPI getWXApi() {
        return wxApi;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public static SWXHandler getInstance() {
        if (instance == null) {
            instance = new SWXHandler();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        // Once an app id is stored, a different one is only logged; for example init with "a" and
        // then with "b" keeps "a" and its API.
        if (wxAppId != null && !wxAppId.equals(appId)) {
            Log.e(TAG, "微信AppId与上次的不一致");
        } else {
            wxAppId = appId;
            // The same id again, or a first init, creates and registers the API only if none
            // exists yet.
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context, appId, true);
                wxApi.registerApp(appId);
            }
        }
    }


    public void addObserver(IWXAPIEventHandler eventHandler) {
        // contains compares with equals, so the same handler object is not added twice.
        if (!eventHandlers.contains(eventHandler)) {
            eventHandlers.add(eventHandler);
        }
    }


    public void removeObserver(IWXAPIEventHandler eventHandler) {
        if (eventHandlers.contains(eventHandler)) {
            eventHandlers.remove(eventHandler);
        }
    }

    public void removeAllObservers() {
        eventHandlers.clear();
    }

    public void onReq(BaseReq req) {
        for (IWXAPIEventHandler handler : eventHandlers) {
            handler.onReq(req);
        }
    }

    /**
     * Every registered observer sees every response, whatever feature started the request.
     */
    public void onResp(BaseResp resp) {
        for (IWXAPIEventHandler handler : eventHandlers) {
            handler.onResp(resp);
        }
    }

}
