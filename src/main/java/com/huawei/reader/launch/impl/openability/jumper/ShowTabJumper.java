/*
 * Opens a tab of the main activity from a link. doJump reads method, tabId and catalogId and asks
 * the main service to launch the main activity with them. It then closes the current activity on
 * both paths, whether or not the service was found.
 */
package com.huawei.reader.launch.impl.openability.jumper;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.utils.base.HRIntentUtils;
import unnamed.ComponentManager;

/**
 * 显示tab跳转类
 */
public class ShowTabJumper extends BaseJumper {
    private static final String TAG = "Launch_ShowTabJumper";

    public ShowTabJumper(Activity activity, boolean needFaceSign, @NonNull Uri uri) {
        super(activity, needFaceSign, uri);
    }

    @Override
    public void doJump() {
        Logger.i(TAG, "doJump");
        IMainService mainService = ComponentManager.getService(IMainService.class);
        if (mainService == null) {
            Logger.w(TAG, "Main service is null finishActivity");
            finishActivity();
            return;
        }
        String method = HRIntentUtils.getQueryParameter(mUri, "method");
        // Falls back to the capitalised key "Method" when the lowercase one is empty. Links using
        // either spelling therefore work, and the lowercase key wins when both are present.
        if (StringUtils.isEmpty(method)) {
            method = HRIntentUtils.getQueryParameter(mUri, "Method");
        }
        String tabId = HRIntentUtils.getQueryParameter(mUri, "tabId");
        String catalogId = HRIntentUtils.getQueryParameter(mUri, "catalogId");

        Logger.d(TAG, "method:" + method + " tabId:" + tabId + " catalogId:" + catalogId);

        Logger.i(TAG, "goto tab page");
        mainService.launchMainActivity(mActivity, method, null, tabId, catalogId);

        finishActivity();
    }
}
