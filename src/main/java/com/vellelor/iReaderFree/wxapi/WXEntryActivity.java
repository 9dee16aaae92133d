/*
 * Activity that WeChat's SDK calls back into. onCreate and onNewIntent check the launching intent
 * and then give it to the registered API, which calls onReq or onResp on this activity. A
 * get-message request opens the welcome screen. A show-message request carries a received file;
 * the code may rename that file to its intended name, then opens the welcome screen with the
 * file's URI. Share responses are reported to tracking and release shared Share state. Every path
 * finishes the activity except onReq for request types other than the two it handles.
 */
package com.vellelor.iReaderFree.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.vellelor.iReaderFree.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;

import unnamed.FileUtils3;
import unnamed.SensorsTracker;
import unnamed.PlatformKeyProvider;
import unnamed.WeChatHelper;

public class WXEntryActivity extends ActivityBase implements IWXAPIEventHandler {

    /**
     * This is used for get-message requests; unlike the file branches, it sets no CLEAR_TOP flag
     * and no data URI.
     */
    private void openWelcomeAndFinish() {
        Intent intent = new Intent(WXEntryActivity.this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The mediaObject must be a WXAppExtendObject whose filePath names the received file and whose
     * extInfo holds the wanted file name; a failed cast or null field is caught and logged.
     */
    private void handleFileShareRequest(ShowMessageFromWX.Req req) {
        try {
            WXAppExtendObject obj = (WXAppExtendObject) req.message.mediaObject;
            String fileName = obj.extInfo;
            // A missing path or name opens the welcome screen without a file; the early return
            // still passes through finally, so the activity finishes.
            if (TextUtils.isEmpty(obj.filePath) || TextUtils.isEmpty(fileName)) {
                Intent intent = new Intent(WXEntryActivity.this, WelcomeActivity.class);
                startActivity(intent);
                return;
            }
            File file = new File(obj.filePath);
            // Canonicalizing resolves relative segments and links before the existence check.
            file = file.getCanonicalFile();
            // If the received file is gone, the code looks for a file already named fileName in
            // the location FILE.getPath gives for the original path.
            if (file == null || !file.exists()) {

                String path = FILE.getPath(obj.filePath) + fileName;
                File dst = new File(path);
                // The candidate is used only when FileUtils3.fileIsInvalid returns true for it
                // against that location; otherwise nothing is launched.
                if (FileUtils3.fileIsInvalid(dst, FILE.getPath(obj.filePath))) {
                    File tmp = dst.getCanonicalFile();
                    // CLEAR_TOP removes activities above an existing WelcomeActivity in the task,
                    // so that instance receives the file URI.
                    if (tmp != null && tmp.exists()) {
                        Intent intent = new Intent(WXEntryActivity.this, WelcomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setData(Uri.fromFile(tmp));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(WXEntryActivity.this, WelcomeActivity.class);
                        startActivity(intent);
                    }
                } else {
                    return;
                }
            } else {
                String path = FILE.getPath(obj.filePath) + fileName;
                // The rename happens only when the received path differs from the target;
                // renameTo's result is ignored, and dst.exists() below decides which intent is
                // sent.
                if (!obj.filePath.equals(path)) {
                    File dst = new File(path);
                    if (FileUtils3.fileIsInvalid(dst, FILE.getPath(obj.filePath))) {
                        file.renameTo(dst);
                    } else {
                        return;
                    }
                }
                File dst = new File(path);
                if (dst.exists()) {
                    Intent intent = new Intent(WXEntryActivity.this, WelcomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setData(Uri.fromFile(dst));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WXEntryActivity.this, WelcomeActivity.class);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            // This runs on every path, including early returns and caught exceptions.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // An invalid intent closes the activity before the SDK handler sees it.
            if (!WeChatHelper.checkIntentValid(getIntent())) {
                finish();
                return;
            }
            // handleIntent routes the intent to this activity's onReq or onResp.
            WeChatHelper.registerWx(getApplicationContext()).handleIntent(getSafeIntent(), this);
        } catch (Throwable e) {
            LOG.e(e);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            // The new intent is stored first so that getIntent in the check below reads it, not
            // the intent that created the activity.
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

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        int type = baseReq.getType();
        // Request types other than these two do nothing and leave the activity open.
        switch (type) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX: {
                openWelcomeAndFinish();
            }
            break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX: {
                ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
                // handleFileShareRequest finishes the activity itself in its finally block.
                handleFileShareRequest(req);
            }
            break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // A true result means PlatformKeyProvider consumed the response, so only finish runs;
        // otherwise the response is handled as a book share.
        if (!PlatformKeyProvider.weixinResultCallBack(resp)) {
            // Only ERR_OK counts as success; cancel, auth denial and any other code all report
            // failure.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    APP.getString(R.string.share_success);
                    SensorsTracker.handleBookShareResult(null, true);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    APP.getString(R.string.user_cancel);
                    SensorsTracker.handleBookShareResult(null, false);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    APP.getString(R.string.share_fail);
                    SensorsTracker.handleBookShareResult(null, false);
                    break;
                default:
                    APP.getString(R.string.share_fail);
                    SensorsTracker.handleBookShareResult(null, false);
                    break;
            }
            String dir = PATH.getWorkDir() + "cover" + File.separator;
            FILE.getAllDataFileName(dir);
            // The Share singleton's state is released after every share result handled here.
            Share share = Share.getInstance();
            share.recycle();
        }
        // The activity closes whatever the response was.
        finish();
    }
}
