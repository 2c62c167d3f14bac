package com.s.thirdparty.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat callback entry. It forwards every request and response to the SWXHandler observers.
 */
public class SBaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    private SWXHandler handler = SWXHandler.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handling errors on the launching intent are caught so that creation still completes.
        // There is then no answer to wait for (no WeChat API after a process restart, say), so
        // the activity closes.
        try {
            handler.getWXApi().handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This makes getIntent return the new intent rather than the launching one.
        setIntent(intent);
        handler.getWXApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        handler.onReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        handler.onResp(resp);
        // The activity closes after a response, but stays open after a request.
        finish();
    }

}
