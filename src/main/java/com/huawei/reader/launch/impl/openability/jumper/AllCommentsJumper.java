/*
 * Opens the comment list of one book from an external link. The constructor reads the itemId query
 * parameter, checkParams rejects the link when it is empty, and doJump passes the id together with
 * the activity to IBookCommentsService.
 */
package com.huawei.reader.launch.impl.openability.jumper;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.content.api.IBookCommentsService;
import com.huawei.reader.utils.base.HRIntentUtils;
import unnamed.ComponentManager;

/**
 * 评论列表外链
 */
public class AllCommentsJumper extends BaseJumper {
    /**
     * Taken from the URI's itemId query parameter; it may be null or empty when the link lacks it.
     */
    public String itemId;

    public AllCommentsJumper(Activity activity, boolean isFromPush, @NonNull Uri uri) {
        super(activity, isFromPush, uri);
        itemId = HRIntentUtils.getQueryParameter(uri, "itemId");
    }

    @Override
    public void doJump() {
        Logger.i("Launch_AllCommentsJumper", "doJump");
        IBookCommentsService iBookCommentsService = ComponentManager.getService(IBookCommentsService.class);
        // No service means nothing to launch, so the activity is finished and the id is never
        // logged.
        if (iBookCommentsService == null) {
            Logger.w("Launch_AllCommentsJumper", "service is null");
            finishActivity();
            return;
        }
        iBookCommentsService.launchBookCommentsActivity(mActivity, itemId);
        Logger.d("Launch_AllCommentsJumper", "itemId:" + itemId);
    }

    @Override
    public boolean checkParams() {
        if (StringUtils.isEmpty(itemId)) {
            Logger.w("Launch_AllCommentsJumper", "itemId is empty");
            return false;
        }
        return true;
    }
}
