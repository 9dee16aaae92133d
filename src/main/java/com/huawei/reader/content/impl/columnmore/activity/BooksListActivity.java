/*
 * Shows one column's book lists as a scrolling page with pull-to-refresh, load-more paging and
 * full-page loading, empty, error and no-network states. The column id and title come from the
 * launch intent; without an id the screen closes at once. BooksListPresenter fetches pages and
 * reports back through onGetData, onGetDataFail and onNetworkError, each told whether the call was
 * a refresh or a load-more. The activity then either updates the DataStatusLayout state or updates
 * the row adapter and the footer. Rows share columnAdapter, which carries the item-click handler
 * and the exposure visibility source toggled by pause, resume and scrolling.
 */
package com.huawei.reader.content.impl.columnmore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BottomLoadingAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookListView;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.common.view.DataStatusLayout;
import com.huawei.reader.content.impl.common.view.VLayout;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.refreshview.RefreshableLayout;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppLog2;
import unnamed.BookListContract;
import unnamed.CatalogLayoutUtils;
import unnamed.ChannelConstants;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnCard;
import unnamed.ContentAdapterParams;
import unnamed.ExposureUtil;
import unnamed.SimpleItem;
import unnamed.ResUtils;
import unnamed.StringUtils4;
import unnamed.TaggedClickHandler;
import unnamed.ToastUtils;
import unnamed.V022EventReporter;
import unnamed.ActivityUtils2;
import unnamed.BooksListPresenter;

public class BooksListActivity extends BaseSwipeBackActivity implements BookListContract.BookListView2 {
    public DataStatusLayout statusLayout;
    /**
     * Built in onCreate, so it and statusLayout stay null when onCreate finishes early for a
     * missing column id.
     */
    public VLayout listLayout;

    public BookListAdapter2 bookListAdapter = new BookListAdapter2();

    /**
     * Footer adapter whose load-more callback goes to onLoadMore, which asks the presenter for the
     * next page.
     */
    public BottomLoadingAdapter loadingAdapter = new BottomLoadingAdapter(this::onLoadMore);

    public String columnId;

    /**
     * Created during field initialisation, before the constructor body runs, with this activity as
     * its view.
     */
    public BookListContract.BookListPresenter presenter = new BooksListPresenter(this);
    public ContentAdapterParams columnAdapter;

    /**
     * 构造函数
     */
    public BooksListActivity() {
        // The empty visibility listener, blank ColumnCard and empty item list make columnAdapter
        // carry only the click handler and the visibility source. Rows come from BookListAdapter2,
        // which registers each row through setTarget with the column and that row's SimpleItem.
        // The handler below casts data and tag back to those two types.
        columnAdapter = new ContentAdapterParams(new ExposureUtil.VisibilitySource(visible -> {
        }), new ColumnCard(), Collections.emptyList(), new TaggedClickHandler() {
            @Override
            public void onItemClick(@NonNull View view, @NonNull Object data, @NonNull Object tag) {
                handleItemClick(view, (ColumnCard) data, (SimpleItem) tag);
            }

            public void handleItemClick(@NonNull View view, @NonNull ColumnCard column, @NonNull SimpleItem item) {
                Advert advert = item.getAdvert();
                // Only items that carry an Advert open the detail page; others are logged and
                // ignored.
                if (advert == null) {
                    AppLog2.w("Content_BooksListActivity","onCreate OnPairDataClickListener onClick advert is null");
                    return;
                }
                presenter.launchBookListDetail(BooksListActivity.this, advert);
            }
        });
    }

    /**
     * 跳转到当前页面
     * @param activity   Activity
     * @param columnId 栏目id
     */
    public static void launch(Activity activity, String columnId, String columnName) {
        // A null activity or an empty column id starts nothing. A null columnName is still passed
        // through and becomes the title.
        if (activity == null || StringUtils4.isEmpty(columnId)) {
            AppLog2.w("Content_BooksListActivity","launch, activity is null or columnId is empty");
            return;
        }
        Intent intent = new Intent(activity, BooksListActivity.class);
        intent.putExtra("column_id", columnId);
        intent.putExtra("column_name",columnName);
        ActivityUtils2.safeStartActivity(activity, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SafeIntent intent = getIntent();
        columnId = intent.getStringExtra("column_id");
        // An empty id closes the screen, and the return skips all layout setup and the first load.
        if (StringUtils4.isEmpty(columnId)) {
            AppLog2.w("Content_BooksListActivity","onCreate, columnId is empty");
            finish();
            return;
        }
        getBaseTitle().setTitle(intent.getStringExtra("column_name"));
        listLayout = new VLayout(this);
        listLayout.setItemDivider(ResUtils.getDimensionPixelSize(this, R.dimen.reader_margin_ms));
        // Order matters: book rows come first and the loading footer is added last, so it sits
        // under them.
        listLayout.addSubAdapter(bookListAdapter);
        listLayout.addSubAdapter(loadingAdapter);

        statusLayout = new DataStatusLayout(this);
        // The -1, -1 arguments make the list fill the status layout in both width and height
        // (MATCH_PARENT).
        statusLayout.addView(listLayout, -1, -1);

        //内容区域的左右间隔
        int edgePadding = CatalogLayoutUtils.getEdgePadding();
        statusLayout.setPadding(edgePadding, 0, edgePadding, 0);
        setContentView(statusLayout);

        listLayout.setRefreshCallback(this::onRefresh);
        listLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Forwards every scroll to the shared visibility source, which the row items are
                // bound to.
                columnAdapter.getVisibilitySource().onParentScroll();
            }
        });

        // On a fresh screen the adapter is empty, so this shows the full-page loading state and
        // calls presenter.refreshData.
        reloadData();

        V022EventReporter.reportV022Event(ChannelConstants.COLUMN_MORE, columnId);

    }

    @Override
    public String getCurrentPageId() {
        return "65";
    }

    @Override
    public String getColumnId() {
        return columnId;
    }

    @Override
    public void onGetData(boolean refresh, @NonNull List<SimpleItem> newData, boolean hasMore) {
        // An empty first page replaces the whole page with the empty state. This branch returns
        // before stopRefresh and setHasMoreData run.
        if (refresh && newData.isEmpty()) {
            AppLog2.w("Content_BooksListActivity","onGetData refresh data is empty");
            statusLayout.onDataEmpty(this::onEmptyRetry);
            return;
        }
        statusLayout.onDataShow();
        // A refresh replaces the rows and a load-more appends them. For example, 10 refreshed rows
        // followed by a page of 10 gives 20 rows.
        if (refresh) {
            listLayout.stopRefresh();
            bookListAdapter.replaceAll(newData);
        } else {
            bookListAdapter.addAll(newData);
        }
        loadingAdapter.setHasMoreData(hasMore);
    }

    @Override
    public void onGetDataFail(boolean isRefresh) {
        // A failed refresh with no rows on screen shows the full error page and returns without a
        // toast. If rows exist they stay visible and a toast is shown. A failed load-more marks
        // the footer as failed and also shows the toast.
        if (isRefresh) {
            listLayout.stopRefresh();
            if (bookListAdapter.getItems().isEmpty()) {
                statusLayout.onDataError(this::onErrorRetry);
                return;
            }
        } else {
            loadingAdapter.setLoadFail();
        }
        ToastUtils.toastShortMsg(R.string.no_result_public);
    }

    @Override
    public void onNetworkError(boolean isRefresh) {
        // Same branching as onGetDataFail, but with the no-network page, its retry and the network
        // toast.
        if (isRefresh) {
            listLayout.stopRefresh();
            if (bookListAdapter.getItems().isEmpty()) {
                statusLayout.onNetError(this::onNetRetry);
                return;
            }
        } else {
            loadingAdapter.setLoadFail();
        }
        ToastUtils.toastShortMsg(R.string.content_toast_network_error);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the rows as not visible while the screen is paused; onResume sets it back.
        columnAdapter.getVisibilitySource().setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        columnAdapter.getVisibilitySource().setVisible(true);
    }


    private void onRefresh(RefreshableLayout refreshableLayout) {
        presenter.refreshData();
    }

    private void onLoadMore(Void param) {
        presenter.loadMoreData();
    }

    /**
     * Both error retries go through reloadData, so an empty screen shows the loading state again
     * before refreshing.
     */
    private void onErrorRetry(Void param) {
        reloadData();
    }

    private void onNetRetry(Void param) {
        reloadData();
    }

    private void reloadData() {
        // With no rows the full-page loading state is shown and the presenter is called directly.
        // With rows present it calls listLayout.startRefresh instead, leaving the current rows on
        // screen.
        if (bookListAdapter.getItems().isEmpty()) {
            statusLayout.onLoading();
            presenter.refreshData();
        } else {
            listLayout.startRefresh();
        }
    }

    private void onEmptyRetry(Void param) {
        // Unlike the error retries, this calls the presenter without switching to the loading
        // state first.
        presenter.refreshData();
    }

    @Override
    public int getBackgroundColor() {
        return R.color.reader_harmony_background;
    }

    /**
     * Inner, non-static adapter, so every row binds through the activity's columnAdapter. getItems
     * returns the live list, and the activity uses it to check for emptiness.
     */
    public class BookListAdapter2 extends BaseSubAdapter.SimpleSubAdapter {
        public List<SimpleItem> items = new ArrayList<>();

        public List<SimpleItem> getItems() {
            return items;
        }

        @NonNull
        @Override
        public View createView(@NonNull Context context) {
            return createItemView(context);
        }

        @Override
        public void bindView(View view, int position) {
            bindItem((BookListView) view, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void bindItem(BookListView view, int position) {
            SimpleItem book = items.get(position);
            // The row is registered as a click target with its item before fillData draws it.
            columnAdapter.getListener().setTarget(view, columnAdapter.getSimpleColumn(), book);
            view.fillData(columnAdapter, book);
        }

        @NonNull
        public BookListView createItemView(@NonNull Context context) {
            return new BookListView(context);
        }

        public void addAll(List<SimpleItem> newItems) {
            // A null or empty page changes nothing and does not notify.
            if (CollectionUtils.isNotEmpty(newItems)) {
                items.addAll(newItems);
                notifyDataSetChanged();
            }
        }

        public void replaceAll(List<SimpleItem> newItems) {
            // Always clears and notifies, so a null or empty list leaves the adapter empty.
            items.clear();
            if (CollectionUtils.isNotEmpty(newItems)) {
                items.addAll(newItems);
            }
            notifyDataSetChanged();
        }
    }

}
