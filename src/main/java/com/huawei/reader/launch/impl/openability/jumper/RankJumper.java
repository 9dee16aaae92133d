/*
 * Opens the ranking page from a link. doJump reads tabId, catalogId and rankId from the query,
 * stores them in public fields, and passes them in a RankingParam to the content launch service.
 * If that service is missing, it closes the activity instead.
 */
package com.huawei.reader.launch.impl.openability.jumper;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.content.api.IContentLaunchService;
import com.huawei.reader.content.entity.RankingParam;
import com.huawei.reader.utils.base.HRIntentUtils;
import unnamed.ComponentManager;

/**
 * rank跳转类
 */
public class RankJumper extends BaseJumper {
    private static final String TAG = "Launch_RankJumper";

    /**
     * These three ids are filled only when doJump runs and stay null until then. Each may also be
     * null when the link omits it, since no checkParams override here checks them.
     */
    public String tabId;

    public String catalogId;

    public String rankId;

    public RankJumper(Activity activity, boolean needFaceSign, @NonNull Uri uri) {
        super(activity, needFaceSign, uri);
    }

    @Override
    public void doJump() {
        Logger.i(TAG, "doJump");
        tabId = HRIntentUtils.getQueryParameter(mUri, "tabId");
        catalogId = HRIntentUtils.getQueryParameter(mUri, "catalogId");
        rankId = HRIntentUtils.getQueryParameter(mUri, "rankId");

        IContentLaunchService books = ComponentManager.getService(IContentLaunchService.class);

        if (books == null) {
            Logger.w(TAG, "service is null finishActivity");
            finishActivity();
            return;
        }

        RankingParam rankingParam = new RankingParam();
        rankingParam.setTabId(tabId);
        rankingParam.setCatalogId(catalogId);
        rankingParam.setRankingId(rankId);

        Logger.i(TAG, "goto ranking page");
        books.launchRankingActivity(mActivity, rankingParam);
        Logger.d(TAG, "tabId:" + tabId + "catalogId:" + catalogId + "rankId:" + rankId);
    }
}
