/*
 * Shows a loading screen while asking the book download logic service to open a book, then
 * finishes itself. launchJumpReaderActivity copies fields of an OpenBookParam into intent extras.
 * initData reads those extras back into the public fields, wires the retry listener and calls
 * openBook; it relies on initView having already bound emptyLayoutView. openBook builds a
 * BookOpenRequest and finishes the activity on success, error or completion. A refresh on the
 * empty view reruns openBook, and a back press cancels the pending open for the same itemId.
 */
package com.huawei.reader.launch.impl.openability;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.ebook.OpenBookParam;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeIntent;

import unnamed.AppLog2;
import unnamed.BookOpenRequest;
import unnamed.ComponentManager;
import unnamed.OrderCallback;
import unnamed.ActivityUtils2;

/**
 * 跳转至阅读器打开书籍，打开结束后finish
 */
public class JumpReaderActivity extends BaseSwipeBackActivity {

    private static final String TAG = "Launch_JumpReaderActivity";

    public EmptyLayoutView emptyLayoutView;

    public String itemId;

    public String chapterId;

    public String addToShelf;

    public String showDetail;

    public String fromWhere;

    public int bookFileType;

    public IBookDownloadLogicService bookDownloadLogicService;

    /**
     * Returns without starting anything when context is null. Each extra key written here must
     * match the key that initData reads back.
     */
    public static void launchJumpReaderActivity(Context context, @NonNull OpenBookParam param) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("itemId", param.getItemId());
        intent.putExtra("chapterId", param.getChapterId());
        intent.putExtra("addToShelf", param.getAddToShelf());
        intent.putExtra("showDetail", param.getShowDetail());
        intent.putExtra("fromWhere", param.getFromWhere());
        intent.putExtra("bookFileType", param.getBookFileType());
        intent.setClass(context, JumpReaderActivity.class);
        ActivityUtils2.safeStartActivity(context, intent);
    }

    @Override
    public int getBackgroundColor() {
        return R.color.hrwidget_lamp_campaign_bg_color;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.launch_activity_jump_reader);
    }

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    @Override
    public void initData() {
        super.initData();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        itemId = safeIntent.getStringExtra("itemId");
        chapterId = safeIntent.getStringExtra("chapterId");
        addToShelf = safeIntent.getStringExtra("addToShelf");
        showDetail = safeIntent.getStringExtra("showDetail");
        fromWhere = safeIntent.getStringExtra("fromWhere");
        // bookFileType falls back to 1 when the extra is missing; the string fields fall back to
        // null.
        bookFileType = safeIntent.getIntExtra("bookFileType", 1);
        AppLog2.info3(TAG, "addToShelf:" + addToShelf + ",showDetail:"
            + showDetail + ",fromWhere: " + fromWhere + ",bookFileType: " + bookFileType);
        // This may be null: openBook checks it before calling, and onBackPressed skips cancelling
        // when it is null.
        bookDownloadLogicService = ComponentManager.getService(IBookDownloadLogicService.class);

        // The listener is registered before the first openBook call, so a refresh tap restarts the
        // open with the same fields that initData read.
        emptyLayoutView.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                AppLog2.info3(TAG, "emptyLayoutView onRefresh");
                reloadBook(JumpReaderActivity.this);
            }
        });
        openBook();
    }

    @Override
    public void initView() {
        super.initView();
        emptyLayoutView = findViewById(R.id.user_lamp_promotion_empty);
    }

    /**
     * This static helper lets the anonymous refresh listener reach the private openBook on the
     * activity it is given.
     */
    public static void reloadBook(JumpReaderActivity activity) {
        activity.openBook();
    }

    private void openBook() {
        emptyLayoutView.showLoading();
        // Two objects are filled side by side: the request is what the service acts on, and
        // openBookParam travels inside it through setParam.
        OpenBookParam openBookParam = new OpenBookParam();
        BookOpenRequest request = new BookOpenRequest();
        request.setBookId(itemId);
        openBookParam.setItemId(itemId);
        // With a chapter id, setIgnorePosition(true) is also set on the request. An empty or null
        // chapterId leaves both the request and the param without a chapter.
        if (!TextUtils.isEmpty(chapterId)) {
            request.setChapterId(chapterId);
            request.setIgnorePosition(true);
            openBookParam.setChapterId(chapterId);
        }
        if (!TextUtils.isEmpty(addToShelf)) {
            request.setAddToShelf(addToShelf);
            openBookParam.setAddToShelf(addToShelf);
        }
        // showDetail goes only into openBookParam and is not set directly on the request.
        if (!TextUtils.isEmpty(showDetail)) {
            openBookParam.setShowDetail(showDetail);
        }
        request.setParam(openBookParam);
        // Without the service nothing is opened, and this path does not finish the activity.
        if (bookDownloadLogicService == null) {
            AppLog2.error5(TAG, "openBook,iBookDownloadLogicService is null");
            return;
        }
        request.setFromType(fromWhere);
        request.setBookFileType(bookFileType);
        // The analysis entry point is always OPEN_ABILITY, whatever fromWhere holds.
        request.setFromTypeForAnalysis(V011AndV016EventBase.EntryPoint.OPEN_ABILITY);
        // onStartOpen and startToOrder only log. Any of onSuccess, onError or onComplete ends the
        // activity.
        bookDownloadLogicService.openBook(this, request, new OrderCallback() {
            @Override
            public void onStartOpen() {
                AppLog2.info3(TAG, "onStartOpen");
            }

            @Override
            public void startToOrder(BookInfo bookInfo, ChapterInfo chapterInfo) {
                AppLog2.info3(TAG, "openBook startToOrder");
            }

            @Override
            public void onSuccess(Bundle bundle) {
                AppLog2.info3(TAG, "openBook onSuccess");
                finish();
            }

            @Override
            public void onError(String errorCode) {
                AppLog2.warn3(TAG, "openBook errorCode:" + errorCode);
                finish();
            }

            @Override
            public void onComplete() {
                AppLog2.info3(TAG, "openBook onComplete");
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Cancels the open for the current itemId before the normal back handling runs.
        if (bookDownloadLogicService != null) {
            bookDownloadLogicService.cancelOpen(itemId);
        }
        super.onBackPressed();
    }
}
