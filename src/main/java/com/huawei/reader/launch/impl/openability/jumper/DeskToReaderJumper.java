/*
 * Handles the bookshelf button's external link. With no bookOwnId query parameter doJump opens the
 * main screen; otherwise it asks IAddToBookshelfService to open that book and reports the result
 * to bookshelfCallback. On failure the callback runs handleBack, which inspects the top running
 * task. When that task holds at most one activity, handleBack starts the main screen on the
 * Bookshelf tab before finishing. This link needs no login and skips parameter checks.
 */
package com.huawei.reader.launch.impl.openability.jumper;

import android.app.Activity;
import android.app.ActivityManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.bookshelf.api.IAddToBookshelfService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import unnamed.BookshelfCallbacks;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.utils.base.HRIntentUtils;
import unnamed.ComponentManager;

import java.util.List;

/**
 * 书架展示按钮外链
 */
public class DeskToReaderJumper extends BaseJumper {
    public String bookOwnId;

    public DeskToReaderJumper(Activity activity, boolean isFromPush, @NonNull Uri uri) {
        super(activity, isFromPush, uri);
        bookOwnId = HRIntentUtils.getQueryParameter(mUri, "bookOwnId");
    }

    @Override
    public void doJump() {
        Logger.i("Launch_DeskToReaderJumper", "doJump");
        // A missing owner id is not treated as an error; it routes to the main screen instead of
        // opening a book. If the needed service is not registered, neither branch launches
        // anything.
        if (StringUtils.isEmpty(bookOwnId)) {
            IMainService iMainService = ComponentManager.getService(IMainService.class);
            if (iMainService != null) {
                Logger.i("Launch_DeskToReaderJumper", "doJump launchMainActivity");
                iMainService.launchMainActivity(mActivity);
            }
        } else {
            IAddToBookshelfService iAddtoBookshelfService = ComponentManager.getService(IAddToBookshelfService.class);
            if (iAddtoBookshelfService != null) {
                Logger.i("Launch_DeskToReaderJumper", "doJump tryOpenBook");
                // The outcome arrives through bookshelfCallback, whose failure path takes care of
                // going back.
                iAddtoBookshelfService.tryOpenBook(bookOwnId, "", bookshelfCallback);
            }
        }
    }

    @Override
    public boolean needsLogin() {
        return false;
    }

    @Override
    public boolean checkParams() {
        return true;
    }

    @Override
    public void onBackPressed() {
        handleDefaultBack();
    }

    // 打开书籍失败后的返回处理
    private void handleBack() {
        // The activity count comes from numActivities above API 28 and from numRunning on older
        // versions; with no task info it stays 0.
        ActivityManager.RunningTaskInfo taskInfo = ScreenUtils.getTopRunningTask();
        int taskNum = 0;
        if (Build.VERSION.SDK_INT > 28) {
            if (taskInfo != null) {
                taskNum = taskInfo.numActivities;
            }
        } else {
            if (taskInfo != null) {
                taskNum = taskInfo.numRunning;
            }
        }
        IMainService iMainService = ComponentManager.getService(IMainService.class);
        // Missing task info skips the relaunch even though taskNum is then 0. Only a known task
        // with at most one activity, for example numActivities of 1, restarts the main screen on
        // Bookshelf. finishActivity runs in every case.
        if (iMainService == null || taskInfo == null) {
            Logger.i("Launch_DeskToReaderJumper", "handleBack iMainService is null or taskNum is null");
        } else if (taskNum <= 1) {
            Logger.i("Launch_DeskToReaderJumper", "handleBack taskNum <= 1 launchMainActivity");
            iMainService.launchMainActivity(mActivity, "Bookshelf", null, null, null);
        }
        Logger.i("Launch_DeskToReaderJumper", "handleBack finishActivity");
        finishActivity();
    }

    /**
     * Kept as a field so one callback instance is passed to tryOpenBook; success only logs, while
     * failure calls handleBack.
     */
    public final BookshelfCallbacks.BookshelfListCallback bookshelfCallback = new BookshelfCallbacks.BookshelfListCallback() {
        @Override
        public void onSuccess(List<BookshelfEntity> list) {
            Logger.i("Launch_DeskToReaderJumper", "startReaderActivity open success");
        }

        @Override
        public void onFailure(String errorMsg) {
            Logger.e("Launch_DeskToReaderJumper", "startReaderActivity open failed, ErrorCode: " + errorMsg);
            handleBack();
        }
    };
}
