/*
 * Opens the promotions list screen from an external link. doJump looks up ILampService through
 * ComponentManager and hands it the current activity. No query parameters of the link's URI are
 * read here.
 */
package com.huawei.reader.launch.impl.openability.jumper;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.user.api.lamp.ILampService;
import unnamed.ComponentManager;

/**
 * 活动列表外链
 */
public class AllCampaignsJumper extends BaseJumper {
    public AllCampaignsJumper(Activity activity, boolean isFromPush, @NonNull Uri uri) {
        super(activity, isFromPush, uri);
    }

    @Override
    public void doJump() {
        Logger.i("Launch_AllCampaignsJumper", "doJump");
        ILampService iLampService = ComponentManager.getService(ILampService.class);
        // With no registered service nothing can be launched, so finishActivity runs and the
        // launch call is skipped.
        if (iLampService == null) {
            Logger.w("Launch_AllCampaignsJumper", "service is null");
            finishActivity();
            return;
        }
        iLampService.launchPromotionsListActivity(mActivity);
    }
}
