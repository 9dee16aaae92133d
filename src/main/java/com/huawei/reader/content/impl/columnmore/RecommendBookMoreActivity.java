/*
 * Shows the full list of books from the bookshelf recommendation column. initView builds the click
 * and exposure parameters (columnPresenter) and a BookColumnsAdapter inside delegateAdapter.
 * initData then sets the title from a string resource id, makes a RecommendBookMorePresenter the
 * dataProvider, copies the cached recommend column into columnInfo and reports a V022 event.
 * Loaded pages come back through loadSuccess, which appends, and refreshComplete, which replaces.
 * setListener registers the presenter for book-add events, and onDestroy unregisters it.
 */
package com.huawei.reader.content.impl.columnmore;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.huawei.reader.bookshelf.api.bean.RecommendColumn;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.content.impl.columnmore.adapter.BookColumnsAdapter;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Collections;
import java.util.List;

import com.huawei.hvi.ability.util.ActivityUtils;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.BookTrialListener;
import unnamed.BookshelfColumn;
import unnamed.CastUtils;
import unnamed.ChannelConstants;
import unnamed.ContentAdapterParams;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.RecommendBookClickListener2;
import unnamed.RecommendBookMorePresenter;
import unnamed.RecommendBooksView;
import unnamed.RecommendColumnUtils;
import unnamed.ResUtils;
import unnamed.SimpleItem;
import unnamed.V022EventReporter;

public class RecommendBookMoreActivity extends BaseMoreActivity implements RecommendBooksView {
    private static final String TAG = "Content_RecommendBookMoreActivity";

    /**
     * Created in initView. getItemCount and onConfigurationChanged use it without a null check, so
     * they rely on initView having run.
     */
    public BookColumnsAdapter bookAdapter;

    /**
     * The id from getColumnId is set first so that columnInfo still has an id when no recommend
     * column is cached; refreshSimpleColumn overwrites it when one is.
     */
    private void loadColumnInfo() {
        String columnId = getColumnId();
        columnInfo.setId(columnId);
        refreshSimpleColumn(RecommendColumnUtils.getRecommendColumn());
    }

    private void reportColumnEvent() {
        RecommendColumn recommendColumn = RecommendColumnUtils.getRecommendColumn();
        // With no cached column, the event goes out with a null experiment.
        String experiment = recommendColumn != null ? recommendColumn.getExperiment() : null;
        V022EventReporter.reportV022Event(ChannelConstants.COLUMN_MORE, getColumnId(), false, null, experiment);
    }

    /**
     * Passes a string resource id, not text; initData turns it into the title. A null context only
     * logs.
     */
    public static void startActivity(Context context, int columnResId) {
        if (context == null) {
            Logger.e(TAG, "startActivity, context is null ");
            return;
        }
        Intent intent = new Intent(context, RecommendBookMoreActivity.class);
        intent.putExtra("columnResId", columnResId);
        ActivityUtils.safeStartActivity(context, intent);
    }

    @Override
    public void emptyRecommendBooks() {
        // When dataStatusLayout is null, no empty state is shown. Both empty callbacks use the
        // same icon and differ only in the tip text.
        if (dataStatusLayout != null) {
            dataStatusLayout.onDataEmpty(null, R.drawable.content_ic_warn_no_data,
                    ResUtils.getString(getContext(), R.string.overseas_bookshelf_empty_recommend_books_tip));
        }
    }

    public String getColumnId() {
        return BookshelfColumn.BOOKSHELF_RECOMMEND_BOOK.getColumnId();
    }

    @Override
    public String getCurrentPageId() {
        return "81";
    }

    @Override
    public int getItemCount() {
        return bookAdapter.getItemCount();
    }

    @Override
    public void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // A missing extra reads as 0, and any value of 0 or less gives an empty title instead of a
        // resource lookup.
        int columnResId = safeIntent.getIntExtra("columnResId", 0);
        String title = columnResId > 0 ? ResUtils.getString(AppContext.getContext(), columnResId) : "";
        titleBarView.setTitle(title);
        initBookAddHelper();
        loadColumnInfo();
        reportColumnEvent();
    }

    @Override
    public void initView() {
        super.initView();
        // columnPresenter has to exist before initData runs, because refreshSimpleColumn calls
        // setBaseEvent on it.
        columnPresenter = new ContentAdapterParams(scrollHelper, columnInfo, Collections.<SimpleItem>emptyList(),
                new RecommendBookClickListener2(this));

        columnPresenter.setTrialListener(new BookTrialListener(getTrialSource()));
        bookAdapter = new BookColumnsAdapter(columnPresenter);
        delegateAdapter.addAdapter(bookAdapter);
    }

    public void initBookAddHelper() {
        // setListener and onDestroy cast dataProvider back to this type, so registering and
        // unregistering only happen while dataProvider still holds a RecommendBookMorePresenter.
        dataProvider = new RecommendBookMorePresenter(this);
    }

    @Override
    public void loadSuccess(List<SimpleItem> list) {
        super.loadSuccess(list);
        // Appends the page; refreshComplete is the path that replaces the list.
        if (bookAdapter != null) {
            bookAdapter.addItems(list);
        }
    }

    public V011AndV016EventBase.EntryPoint getTrialSource() {
        return V011AndV016EventBase.EntryPoint.BOOKSHELF_RECOMMEND;
    }

    @Override
    public void noDataAndRecommendClosed() {
        if (dataStatusLayout != null) {
            dataStatusLayout.onDataEmpty(null, R.drawable.content_ic_warn_no_data,
                    ResUtils.getString(getContext(), R.string.overseas_bookshelf_recommend_closed_tip));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        bookAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Unregisters the book-add listener that setListener registered, before the base teardown
        // runs.
        RecommendBookMorePresenter provider = CastUtils.cast(dataProvider, RecommendBookMorePresenter.class);
        if (provider != null) {
            provider.unregisterBookAddEvent();
        }
        super.onDestroy();
    }

    @Override
    public void refreshComplete(List<SimpleItem> list) {
        super.refreshComplete(list);
        if (bookAdapter != null) {
            // Clearing first makes a refresh replace the list; without it, the refreshed page
            // would be appended after the old items.
            bookAdapter.clear();
            bookAdapter.addItems(list);
        }
    }

    @Override
    public void refreshSimpleColumn(RecommendColumn recommendColumn) {
        // When nothing is cached, columnInfo keeps only the id set by loadColumnInfo, and no base
        // event is set on columnPresenter.
        if (recommendColumn == null) {
            Logger.e(TAG, "refreshSimpleColumn recommendColumn is null");
            return;
        }
        columnInfo.setId(recommendColumn.getColumnId());
        columnInfo.setTitle(recommendColumn.getColumnName());
        columnInfo.setAlgId(recommendColumn.getColumnAid());
        columnInfo.setTemplate(recommendColumn.getTemplate());
        columnInfo.setExperiment(recommendColumn.getExperiment());

        // Click and exposure events from this page are attributed to the bookshelf page, with from
        // type "2".
        V032Event v032Event = new V032Event();
        v032Event.setFromType("2");
        v032Event.setPageId("bookshelf");
        v032Event.setPageName("bookshelf");
        columnPresenter.setBaseEvent(v032Event);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Pairs with the unregister call in onDestroy.
        RecommendBookMorePresenter presenter = CastUtils.cast(dataProvider, RecommendBookMorePresenter.class);
        if (presenter != null) {
            presenter.registerBookAddEvent();
        }
    }
}
