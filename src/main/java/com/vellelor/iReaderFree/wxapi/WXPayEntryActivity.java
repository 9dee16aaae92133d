/*
 * Receives WeChat payment callbacks. Intents from creation or onNewIntent are checked and then
 * given to the SDK, which calls back onReq or onResp. Requests are ignored, and any response
 * closes the activity.
 */
package com.vellelor.iReaderFree.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.torbedor.iReader.online.ui.ActivityOnlineBase;
import com.torbedor.iReader.tools.LOG;

import unnamed.WeChatHelper;

public class WXPayEntryActivity extends ActivityOnlineBase implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            if (!WeChatHelper.checkIntentValid(getIntent())) {
                finish();
                return;
            }
            WeChatHelper.registerWx(getApplicationContext()).handleIntent(getSafeIntent(), this);
        } catch (Throwable e) {
            LOG.e(e);
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            // The stored intent is replaced before the check so that validation reads the new one.
            setIntent(intent);
            if (!WeChatHelper.checkIntentValid(getIntent())) {
                finish();
                return;
            }
            WeChatHelper.registerWx(getApplicationContext()).handleIntent(getSafeIntent(), this);
        } catch (Throwable e) {
            LOG.e(e);
            finish();
        }
    }

    /**
     * A request does not finish the activity.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int errCode = resp.errCode;
        }
        // Every response closes the activity, whatever its type.
        finish();
    }

}
