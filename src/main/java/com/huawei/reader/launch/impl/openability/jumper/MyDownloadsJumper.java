/*
 * Opens the download management screen from an external link without reading any query parameters.
 * doJump looks up IDownLoadHistoryService and launches the screen for the current activity.
 */
package com.huawei.reader.launch.impl.openability.jumper;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.user.api.IDownLoadHistoryService;
import unnamed.ComponentManager;

/**
 * 我的下载页面外链
 */
public class MyDownloadsJumper extends BaseJumper {
    public MyDownloadsJumper(Activity activity, boolean isFromPush, @NonNull Uri uri) {
        super(activity, isFromPush, uri);
    }

    @Override
    public void doJump() {
        IDownLoadHistoryService downLoadHistoryService = ComponentManager.getService(IDownLoadHistoryService.class);
        // An unregistered service leaves nothing to open, so the activity is finished and the
        // method returns early.
        if (downLoadHistoryService == null) {
            Logger.w("Launch_MyDownloadsJumper", "doJump downLoadHistoryService is null finishActivity");
            finishActivity();
            return;
        }
        Logger.i("Launch_MyDownloadsJumper", "doJump goto myHistory page");
        downLoadHistoryService.launchDownloadManageActivity(mActivity);
    }


}
