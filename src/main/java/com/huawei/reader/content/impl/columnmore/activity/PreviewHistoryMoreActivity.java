/*
 * Shows the "more" list for preview history on top of RecommendBookMoreActivity, with a fixed
 * column id, title and page id. It replaces the inherited data helper with a
 * PreviewHistoryMorePresenter that also subscribes to events, and unsubscribes in onDestroy. Once
 * setFromEventBusRefresh has set the flag to true, the screen closes itself when a refresh
 * delivers no items, or when it resumes with no items.
 */
package com.huawei.reader.content.impl.columnmore.activity;

import android.content.Context;
import android.content.Intent;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BottomLoadingAdapter;
import com.huawei.reader.content.impl.columnmore.RecommendBookMoreActivity;

import java.util.List;

import unnamed.ActivityUtils2;
import unnamed.AppLog2;
import unnamed.BookshelfColumn;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.EventBusRefreshable;
import unnamed.PreviewHistoryMorePresenter;
import unnamed.SimpleItem;

/**
 * 试听历史 更多列表页面
 */
public class PreviewHistoryMoreActivity extends RecommendBookMoreActivity implements EventBusRefreshable {
    public boolean fromEventBusRefresh;
    public PreviewHistoryMorePresenter subscriber;
    /**
     * A null context is logged and nothing starts. columnResId travels as an intent extra.
     */
    public static void startActivity(Context context, int columnResId) {
        if (context == null) {
            AppLog2.e("Content_PreviewHistoryMoreActivity", "startActivity, context is null ");
            return;
        }
        Intent intent = new Intent(context, PreviewHistoryMoreActivity.class);
        intent.putExtra("columnResId", columnResId);
        ActivityUtils2.safeStartActivity(context, intent);
    }

    @Override
    public BottomLoadingAdapter createBottomLoadingAdapter() {
        // Supplies no bottom loading adapter for this list.
        return null;
    }

    @Override
    public String getCurrentPageId() {
        return "74";
    }

    @Override
    public String getColumnId() {
        return BookshelfColumn.PREVIEW_HISTORY.getColumnId();
    }

    @Override
    public void initData() {
        super.initData();
        // After the superclass fills columnInfo, its id and title are overwritten with the
        // preview-history column, whatever the intent carried.
        if (columnInfo != null){
            columnInfo.setId(BookshelfColumn.PREVIEW_HISTORY.getColumnId());
            columnInfo.setTitle(BookshelfColumn.PREVIEW_HISTORY.getColumnName());
        }
    }

    @Override
    public void initBookAddHelper() {
        // The same presenter serves as dataProvider and as the event subscriber, and it is
        // registered here.
        subscriber = new PreviewHistoryMorePresenter(this);
        dataProvider = subscriber;
        subscriber.registerSubscriber();
    }

    @Override
    public V011AndV016EventBase.EntryPoint getTrialSource() {
        return V011AndV016EventBase.EntryPoint.OTHER;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // subscriber stays null until initBookAddHelper runs, hence the guard.
        if (subscriber != null) {
            subscriber.unregisterSubscriber();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int itemCount = getItemCount();
        AppLog2.i("Content_PreviewHistoryMoreActivity", "onResume isFromEventBusRefresh:" + fromEventBusRefresh + ",itemCount:" + itemCount);
        // A resume that finds the list empty after an event-driven refresh closes the screen.
        if (this.fromEventBusRefresh && (itemCount <= 0)) {
            finish();
        }
    }

    @Override
    public void setFromEventBusRefresh(boolean fromEventBusRefresh) {
        this.fromEventBusRefresh = fromEventBusRefresh;
    }

    @Override
    public void refreshComplete(List<SimpleItem> newData) {
        super.refreshComplete(newData);
        // Counts newData as delivered here, not the adapter's total, so an empty refreshed page
        // closes the screen when the flag is set.
        int itemCount = CollectionUtils.getListSize(newData);
        AppLog2.i("Content_PreviewHistoryMoreActivity", "refreshComplete isFromEventBusRefresh:" + fromEventBusRefresh + ",itemCount:" + itemCount);
        if (this.fromEventBusRefresh && (itemCount <= 0)) {
            finish();
        }
    }
}
