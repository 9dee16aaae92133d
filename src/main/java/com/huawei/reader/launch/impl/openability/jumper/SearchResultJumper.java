/*
 * Opens the search content page for an external link, using the keywords query value as the search
 * hint; if the content launch service is missing, it closes the activity.
 */
package com.huawei.reader.launch.impl.openability.jumper;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.content.api.IContentLaunchService;
import com.huawei.reader.content.entity.SearchInfo;
import com.huawei.reader.utils.base.HRIntentUtils;
import unnamed.ComponentManager;

/**
 * 搜索结果跳转类
 */
public class SearchResultJumper extends BaseJumper {
    private static final String TAG = "Launch_SearchResultJumper";

    public String keywords;

    public SearchResultJumper(Activity activity, boolean needFaceSign, @NonNull Uri uri) {
        super(activity, needFaceSign, uri);
    }

    @Override
    public void doJump() {
        Logger.i(TAG, "doJump");
        keywords = HRIntentUtils.getQueryParameter(mUri, "keywords");
        // The SearchInfo is built before the service check and marked as coming from outside, but
        // only its hint string reaches the launch call. A missing keywords value is passed through
        // as it came.
        SearchInfo searchInfo = new SearchInfo();
        searchInfo.setHint(keywords);
        searchInfo.setFromOut(true);

        IContentLaunchService books = ComponentManager.getService(IContentLaunchService.class);
        if (books == null) {
            Logger.w(TAG, "service is null finishActivity");
            finishActivity();
            return;
        }
        Logger.i(TAG, "goto SearchContentActivity page");
        books.launchSearchContentActivity(mActivity, searchInfo.getHint());
    }
}
