/*
 * Lists third-party books for a search keyword and filter set. startActivity puts the keyword and
 * a JSON form of the selected filter groups into the intent. initView reads them back, builds the
 * column adapter and adds it to the delegate adapter. initData then creates the presenter with
 * whatever keyword and filter were stored at that point. Data from loadSuccess is appended to the
 * list, refreshComplete replaces it, and a first-page network error clears it. Tapping a book
 * opens its wish page and reports a detail event.
 */
package com.huawei.reader.content.impl.columnmore;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.base.SearchQuery;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase.EntryPoint;
import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.content.impl.columnmore.adapter.BookColumnsAdapter;
import com.huawei.reader.content.impl.search.ThirdBookWishActivity;
import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.FilterItem;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Collections;
import java.util.List;

import unnamed.AutoExpandHelper;
import unnamed.BookItem3;
import unnamed.BookTrialListener;
import unnamed.BookshelfColumn;
import unnamed.ChannelConstants;
import unnamed.ColumnCard;
import unnamed.ColumnFilter;
import unnamed.ContentAdapterParams;
import unnamed.DetailReportUtils;
import unnamed.JsonUtil2;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NonNullPair;
import unnamed.ResUtils;
import unnamed.SearchContext;
import unnamed.SimpleItem;
import unnamed.TaggedClickHandler;
import unnamed.ThirdBookColumnMorePresenter;
import unnamed.V022EventReporter;
import unnamed.ActivityUtils2;

public class ThirdColumnMoreActivity extends BaseMoreActivity {
    private static final String TAG = "Content_ThirdColumnMoreActivity";

    public BookColumnsAdapter columnAdapter;

    /**
     * Used only on screen type 2, where auto-expand is switched off.
     */
    public AutoExpandHelper columnHelper = new AutoExpandHelper(2);

    public String searchKeyword;

    public String searchFilter;

    public String pageTitle;

    /**
     * Reads the extras that startActivity puts in. Either one is null when absent.
     */
    private void readSearchIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        searchFilter = safeIntent.getStringExtra("search_filter");
        searchKeyword = safeIntent.getStringExtra("search_keyword");
    }

    @Override
    public int getItemCount() {
        // Depends on columnAdapter, which initView creates.
        return columnAdapter.getItemCount();
    }

    private void applyTitleAndId() {
        columnInfo.setTitle(pageTitle);
        columnInfo.setId(BookshelfColumn.THIRD_BOOK.getColumnId());
    }

    @Override
    public void initData() {
        pageTitle = ResUtils.getString(this, R.string.content_card_third_book_column_title);
        titleBarView.setTitle(pageTitle);
        // Relies on readSearchIntent having already stored the keyword and filter.
        dataProvider = new ThirdBookColumnMorePresenter(this, searchKeyword, searchFilter);
        applyTitleAndId();
        V022EventReporter.reportV022Event(ChannelConstants.COLUMN_MORE, BookshelfColumn.SEARCH_RESULT_LIST.getColumnId(),
                false, (SearchQuery) null, null);
    }

    @Override
    public void initView() {
        super.initView();
        readSearchIntent();
        // Starts with an empty item list, and item clicks go to BookWishClickListener.
        columnPresenter = new ContentAdapterParams(scrollHelper, columnInfo, Collections.emptyList(), new BookWishClickListener());
        columnPresenter.setTrialListener(new BookTrialListener(EntryPoint.BOOK_STORE));
        columnInfo.setSearchQuery(SearchContext.getHelper().getSearchQuery());
        V032Event eventBase = new V032Event();
        eventBase.setFromType("30");
        columnPresenter.setBaseEvent(eventBase);
        columnAdapter = new BookColumnsAdapter(columnPresenter);
        // Added before any footer, so the footer that the base loadSuccess adds stays below the
        // books.
        delegateAdapter.addAdapter(columnAdapter);
    }

    @Override
    public void loadSuccess(List<SimpleItem> itemList) {
        super.loadSuccess(itemList);
        if (columnAdapter != null) {
            columnAdapter.addItems(itemList);
        }
    }

    @Override
    public void networkError() {
        // A failure on a later page keeps the loaded books and leaves the footer handling to the
        // base class. A failure on the first page clears the books and removes the footer before
        // the base shows the network error.
        if (dataProvider != null && dataProvider.getOffset() != 0) {
            super.networkError();
            return;
        }
        if (columnAdapter != null) {
            columnAdapter.clear();
        }
        if (delegateAdapter != null) {
            delegateAdapter.removeAdapter(bottomLoadingAdapter);
        }
        super.networkError();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyScreenPadding(getCachedScreenType());
    }

    private void applyScreenPadding(int screenType) {
        // The adapter is removed and re-added at index 0 so the new helper applies while the list
        // stays above the footer.
        delegateAdapter.removeAdapter(columnAdapter);
        if (screenType == 2) {
            columnHelper.setAutoExpand(false);
            columnAdapter.setHelper(columnHelper);
        } else {
            columnAdapter.setHelper(null);
        }
        delegateAdapter.addAdapter(0, columnAdapter);
        columnAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScreenTypeChanged(int screenType) {
        super.onScreenTypeChanged(screenType);
        applyScreenPadding(screenType);
        columnAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshComplete(List<SimpleItem> itemList) {
        super.refreshComplete(itemList);
        if (columnAdapter != null) {
            // A refresh replaces the list instead of appending to it.
            columnAdapter.clear();
            columnAdapter.addItems(itemList);
        }
    }

    public static void startActivity(Context context, String keyword, List<NonNullPair<FilterDimension, FilterItem>> filterInfoList) {
        // A null context is logged and nothing is started.
        if (context == null) {
            Logger.e(TAG, "startActivity, context is null ");
            return;
        }
        Intent intent = new Intent(context, ThirdColumnMoreActivity.class);
        intent.putExtra("search_filter",
                JsonUtil2.toJson(ColumnFilter.getSelectedSearchPageFilterGroup(filterInfoList)));
        intent.putExtra("search_keyword", keyword);
        ActivityUtils2.safeStartActivity(context, intent);
    }

    public static class BookWishClickListener extends TaggedClickHandler {
        public BookWishClickListener() {}

        @Override
        public void onItemClick(@NonNull View view, @NonNull Object column, @NonNull Object item) {
            launchWish(view, (ColumnCard) column, (SimpleItem) item);
        }

        /**
         * Opens the wish page for the tapped item's id and then reports a detail event using the
         * book id and type.
         */
        public void launchWish(@NonNull View view, @NonNull ColumnCard card, @NonNull SimpleItem item) {
            ThirdBookWishActivity.launchThirdBookWishActivity(view.getContext(), item.getId());
            BookItem3 book = item.getBookTarget();
            DetailReportUtils.reportToDetail("2", null, "103",
                    book.getBookId(), book.getBookType(), null);
        }
    }
}
