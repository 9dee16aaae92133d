/*
 * Opens the "more" page of a book column from an external link. The constructor reads columnId and
 * columnName from the URI, checkParams requires both to be non-empty, and doJump passes the name
 * and id to IBookColumnService.
 */
package com.huawei.reader.launch.impl.openability.jumper;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.content.api.IBookColumnService;
import com.huawei.reader.utils.base.HRIntentUtils;
import unnamed.ComponentManager;

/**
 * 书籍单列页外链
 */
public class ColumnJumper extends BaseJumper {
    public String columnId;

    public String columnName;

    public ColumnJumper(Activity activity, boolean isFromPush, @NonNull Uri uri) {
        super(activity, isFromPush, uri);
        columnId = HRIntentUtils.getQueryParameter(mUri, "columnId");
        columnName = HRIntentUtils.getQueryParameter(mUri, "columnName");
    }

    @Override
    public void doJump() {
        IBookColumnService BookColumnMoreService = ComponentManager.getService(IBookColumnService.class);
        if (BookColumnMoreService == null) {
            Logger.w("Launch_ColumnJumper", "service is null finishActivity");
            finishActivity();
            return;
        }

        // The service takes the name before the id, the reverse of the order in which they are
        // read.
        BookColumnMoreService.launchBookColumnMoreActivity(mActivity, columnName, columnId);
        Logger.d("Launch_ColumnJumper", "columnName" + columnName + "columnId:" + columnId);
    }

    @Override
    public boolean checkParams() {
        // Both values are required; the id is checked first, so a link missing both logs only the
        // id warning.
        if (StringUtils.isEmpty(columnId)) {
            Logger.w("Launch_ColumnJumper", "columnId is empty");
            return false;
        }
        if (StringUtils.isEmpty(columnName)) {
            Logger.w("Launch_ColumnJumper", "columnName is empty");
            return false;
        }
        return true;
    }
}
