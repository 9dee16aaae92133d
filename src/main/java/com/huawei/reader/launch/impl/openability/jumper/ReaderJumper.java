/*
 * Opens a book in the reader from a link. The constructor reads itemId, chapterIndex and chapterId
 * from the query. With an itemId, doJump opens that item as a temporary e-book through the local
 * bookshelf service. Without one, it opens the latest book through the reader open service,
 * passing only fromWhere.
 */
package com.huawei.reader.launch.impl.openability.jumper;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.bookshelf.api.ILocalBookShelfService;
import com.huawei.reader.bookshelf.api.IReaderOpenService;
import com.huawei.reader.common.ebook.OpenBookParam;
import com.huawei.reader.utils.base.HRIntentUtils;
import unnamed.ComponentManager;

/**
 * 在Reader中打开书籍功能类
 */
public class ReaderJumper extends BaseJumper {
    private static final String TAG = "Launch_ReaderJumper";

    public String itemId;

    public String chapterIndex;

    public String chapterId;

    public ReaderJumper(Activity activity, boolean needFaceSign, @NonNull Uri uri) {
        super(activity, needFaceSign, uri);
        itemId = HRIntentUtils.getQueryParameter(uri, "itemId");
        chapterIndex = HRIntentUtils.getQueryParameter(uri, "chapterIndex");
        chapterId = HRIntentUtils.getQueryParameter(uri, "chapterId");
    }

    /**
     * A link without itemId (the "read" shortcut's) opens the latest book through the reader service, as this
     * jumper's other copy (unnamed.ReaderJumper) does; where no reader service stands it stops the jump.
     * chapterIndex and chapterId may be null.
     */
    @Override
    public boolean checkParams() {
        if (StringUtils.isEmpty(itemId) && ComponentManager.getService(IReaderOpenService.class) == null) {
            Logger.w(TAG, "itemId is empty");
            return false;
        }
        return true;
    }

    @Override
    public void doJump() {
        Logger.i(TAG, "doJump");
        // The reader service is fetched here without a null check. checkParams only lets an empty
        // itemId through when that service was found, so checkParams must run before doJump.
        if (StringUtils.isEmpty(itemId)) {
            OpenBookParam param = new OpenBookParam();
            param.setFromWhere(HRIntentUtils.getQueryParameter(mUri, "fromWhere"));
            ComponentManager.getService(IReaderOpenService.class).openLatestBook(mActivity, param);
            return;
        }
        ILocalBookShelfService service = ComponentManager.getService(ILocalBookShelfService.class);
        if (service == null) {
            Logger.w(TAG, "service is null finishActivity");
            finishActivity();
            return;
        }
        Logger.i(TAG, "goto LocalTemporaryEBook page");
        // The chapter values are read and logged but not handed on, so the book opens with null as
        // the third argument whatever chapter the link names.
        service.openLocalTemporaryEBook(mActivity, itemId, null);
        Logger.d(TAG, "chapterIndex" + chapterIndex + "chapterId:" + chapterId);
    }
}
