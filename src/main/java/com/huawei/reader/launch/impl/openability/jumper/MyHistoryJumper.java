/*
 * Opens the play history screen from an external link. doJump fetches IPlayHistoryUIService and
 * launches the screen for the current activity; no query parameters are read.
 */
package com.huawei.reader.launch.impl.openability.jumper;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.user.api.IPlayHistoryUIService;
import unnamed.ComponentManager;

/**
 * 我的播放页面外链
 */
public class MyHistoryJumper extends BaseJumper {
    public MyHistoryJumper(Activity activity, boolean isFromPush, @NonNull Uri uri) {
        super(activity, isFromPush, uri);
    }

    @Override
    public void doJump() {
        IPlayHistoryUIService playHistoryUIService = ComponentManager.getService(IPlayHistoryUIService.class);
        // With no service registered, finishActivity is called and no launch is attempted.
        if (playHistoryUIService == null) {
            Logger.w("Launch_MyHistoryJumper", "doJump playHistoryUIService is null finishActivity");
            finishActivity();
            return;
        }
        Logger.i("Launch_MyHistoryJumper", "doJump goto myPlayHistory page");
        playHistoryUIService.launchPlayHistoryActivity(mActivity);
    }
}
