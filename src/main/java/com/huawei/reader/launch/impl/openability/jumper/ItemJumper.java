/*
 * Opens a book's detail page from an external link. checkParams rejects the link when the itemId
 * query parameter is empty. doJump reads itemId again, wraps it in a BookBriefInfo inside
 * BookOpenParams and hands that to IAudioBookDetailService.
 */
package com.huawei.reader.launch.impl.openability.jumper;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.content.api.IAudioBookDetailService;
import unnamed.BookOpenParams;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.utils.base.HRIntentUtils;
import unnamed.ComponentManager;

/**
 * 书籍详情页外链
 */
public class ItemJumper extends BaseJumper {
    public ItemJumper(Activity activity, boolean isFromPush, @NonNull Uri uri) {
        super(activity, isFromPush, uri);
    }

    @Override
    public void doJump() {
        IAudioBookDetailService audioBookDetailService = ComponentManager.getService(IAudioBookDetailService.class);
        if (audioBookDetailService == null) {
            Logger.w("Launch_ItemJumper", "doJump audioBookDetailService is null finishActivity");
            finishActivity();
            return;
        }
        Logger.i("Launch_ItemJumper", "doJump goto item page");
        String itemId = HRIntentUtils.getQueryParameter(mUri, "itemId");
        BookBriefInfo bookBriefInfo = new BookBriefInfo();
        bookBriefInfo.setBookId(itemId);
        BookOpenParams params = new BookOpenParams(bookBriefInfo);
        // The params are always marked as coming from push, whatever mIsFromPush holds.
        params.setFromPush(Boolean.TRUE);
        audioBookDetailService.launchBookDetailActivity(mActivity, params);
    }

    @Override
    public boolean checkParams() {
        // The id is read from the URI here and again in doJump rather than being stored in a
        // field.
        String id = HRIntentUtils.getQueryParameter(mUri, "itemId");
        if (StringUtils.isEmpty(id)) {
            Logger.w("Launch_ItemJumper", "book id of uri is null");
            return false;
        }
        return true;
    }
}
