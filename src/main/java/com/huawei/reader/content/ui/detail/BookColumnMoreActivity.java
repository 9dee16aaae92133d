/*
 * Shows a pull-to-refresh list of the books in one column, whose id and name arrive as intent
 * extras written by startActivity. initView stacks the column item adapter above a bottom loading
 * footer inside a DelegateAdapter. initData creates the ColumnPresenter and fills the shared
 * ColumnInfo, and setListener wires pull-to-refresh to presenter.refresh and starts the first
 * load. initData writes to titleBarView, so initView must have run before it. Result callbacks
 * such as refreshComplete, loadSuccess, loadFail and noMoreData update the adapters and switch
 * between the list and the empty layout, while the visible audio float bar's height is fed to the
 * overlay target as a bottom offset.
 */
package com.huawei.reader.content.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.common.analysis.operation.v020.V020Event;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.impl.adapter.BottomLoadingAdapter;
import com.huawei.reader.content.ui.adapter.BookColumnsAdapter;
import com.huawei.reader.content.view.AudioFloatBarView;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.refreshview.PullLoadMoreRecycleLayout;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import unnamed.AudioFloatBarHelper;
import unnamed.BookDetailParams;
import unnamed.BookDetailView;
import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.ResultCallback11;
import unnamed.ColumnInfo;
import unnamed.ColumnMoreView;
import unnamed.ColumnPresenter;
import unnamed.ColumnSettings;
import unnamed.ContentDetailCallback;
import unnamed.JumpToTargetDetailUtils;
import com.huawei.reader.common.analysis.operation.v020.V020Type;
import unnamed.FilterLoadContract;
import unnamed.ItemClickAdapterListener;
import unnamed.ListenSdkUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.OverlayAttacher;
import com.huawei.reader.content.service.PlayerManager;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import com.huawei.reader.common.analysis.operation.MonitorBIAPI;
import com.huawei.reader.utils.tools.Callback;
import com.huawei.reader.utils.tools.Function;
import com.huawei.hvi.ability.util.ActivityUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class BookColumnMoreActivity extends BaseSwipeBackActivity implements BookDetailView, ContentDetailCallback,
        ColumnMoreView, FilterLoadContract.FilterLoadCallback {
    /** log */
    private static final String TAG = "Content_BookColumnMoreActivity";

    private TitleBarView titleBarView;

    private PullLoadMoreRecycleLayout pullLoadMoreLayout;

    private FrameLayout contentLayout;

    private EmptyLayoutView emptyLayoutView;

    /**
     * Handed to columnDataSource when the fields initialize, then given its id and title in
     * initData; the same instance is kept throughout, so it is mutated rather than replaced.
     */
    private ColumnInfo columnInfo = new ColumnInfo();

    /**
     * Field initializers run in declaration order, so this exists before columnDataSource, which
     * receives it.
     */
    private final OverlayAttacher.OverlayTarget stickyHelper = new OverlayAttacher.OverlayTarget(new ColumnSettings());

    /**
     * Starts with an empty item list; the click listener it receives reaches the activity only
     * through a WeakReference.
     */
    private final BookItemFactory columnDataSource = new BookItemFactory(stickyHelper,
            columnInfo, Collections.emptyList(), new BookItemClickListener(this));

    private BookColumnsAdapter columnsAdapter;

    private ColumnPresenter presenter;

    private BottomLoadingAdapter bottomLoadingAdapter;

    private AudioFloatBarHelper playerBarHelper = new AudioFloatBarHelper(this);

    /**
     * Set only while the float bar reports itself showing and cleared to null otherwise; read by
     * the bottom offset function attached in initView.
     */
    private AudioFloatBarView audioFloatBarView;

    /**
     * A null context is logged and ignored; an empty name or id is left out of the intent, so
     * initData then reads null for that extra.
     */
    public static void startActivity(Context context, String name, String id) {
        if (context == null) {
            Logger.e(TAG, "startActivity, context is null ");
            return;
        }

        Intent intent = new Intent(context, BookColumnMoreActivity.class);
        if (StringUtils.isNotEmpty(name)) {
            intent.putExtra("columnName", name);
        }
        if (StringUtils.isNotEmpty(id)) {
            intent.putExtra("columnId", id);
        }
        ActivityUtils.safeStartActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_book_columns);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the presenter makes the later callbacks that check it for null skip presenter
        // work.
        if (presenter != null) {
            presenter = null;
        }
        if (playerBarHelper != null) {
            playerBarHelper.onDestroy();
        }

        PlayerManager.getInstance().cancelDialog();
    }

    @Override
    public void initData() {
        // Extras come from startActivity; either may be null when it was given an empty value.
        SafeIntent intent = new SafeIntent(getIntent());
        String id = intent.getStringExtra("columnId");
        String columnName = intent.getStringExtra("columnName");

        titleBarView.setTitle(columnName);
        presenter = new ColumnPresenter(this, id);

        columnInfo.setId(id);
        columnInfo.setTitle(columnName);
        // The column id is attached to a V020 event that columnDataSource keeps for its items.
        V020Event event = new V020Event(V020Type.COLUMN_MORE);
        event.setId(id);
        columnDataSource.setV020Event(event);
    }

    @Override
    public void initView() {
        super.initView();

        titleBarView = (TitleBarView) ViewUtils.findViewById(this, R.id.titleBar);
        pullLoadMoreLayout = (PullLoadMoreRecycleLayout) ViewUtils.findViewById(this, R.id.pullLoadMoreRecycleLayout);
        contentLayout = (FrameLayout) ViewUtils.findViewById(this, R.id.content);
        emptyLayoutView = (EmptyLayoutView) ViewUtils.findViewById(this, R.id.empty_layout_view);
        // Both sub-adapters share one VirtualLayoutManager through the DelegateAdapter; adding the
        // columns adapter first keeps the loading footer after the last book.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        pullLoadMoreLayout.getRecyclerView().setLayoutManager(layoutManager);
        DelegateAdapter adapter = new DelegateAdapter(layoutManager, true);
        pullLoadMoreLayout.getRecyclerView().setAdapter(adapter);

        // The pull layout's own load-more is turned off; further pages are requested through the
        // footer callback below.
        pullLoadMoreLayout.setHasMore(false);

        // columns adapter
        columnsAdapter = new BookColumnsAdapter(columnDataSource);
        adapter.addAdapter(columnsAdapter);

        // bottom loading
        bottomLoadingAdapter = new BottomLoadingAdapter(new ResultCallback11<Void>() {
            @Override
            public void callback(Void v) {
                // Asks the presenter for the next page; the presenter is created in initData.
                presenter.loadData();
            }
        }, ResourceUtils.getString(R.string.content_columns_pull_bottom_tips));
        adapter.addAdapter(bottomLoadingAdapter);

        titleBarView.setTitleBoldText(true);
        CurvedScreenUtils.offsetViewEdge(true, titleBarView);
        CurvedScreenUtils.offsetViewEdge(false, contentLayout);

        // Records the bar only while it is showing, then refreshes the overlay's visible rect so
        // the bottom offset below is recomputed, for example going from 0 to the bar height once
        // the bar appears.
        playerBarHelper.onViewFirstCreated(getContext(), new Callback<AudioFloatBarView>() {
            @Override
            public void callback(@NonNull AudioFloatBarView view) {
                if (view.isShowing()) {
                    audioFloatBarView = view;
                } else {
                    audioFloatBarView = null;
                }
                stickyHelper.refreshVisibleInWindowRect("audio float bar changed");
            }
        });
        playerBarHelper.setBackgroundColor(R.color.reader_a3_bar_color);
        playerBarHelper.registerMessageReceiver();
        playerBarHelper.handleContentScroll(pullLoadMoreLayout);

        CurvedScreenUtils.offsetViewEdge(false, pullLoadMoreLayout);
        // bottom offset follows the height of the visible audio float bar
        stickyHelper.attachTargetView(pullLoadMoreLayout, null, new Function<Integer>() {
            @Override
            public @NonNull Integer apply() {
                return audioFloatBarView != null && audioFloatBarView.isShowing()
                        ? audioFloatBarView.getHeight() : 0;
            }
        });

        // Runs on every scroll step, including purely horizontal ones, because dx and dy are
        // ignored.
        pullLoadMoreLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                stickyHelper.onParentScroll();
            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();

        if (emptyLayoutView != null) {
            // Retry from the error screen hides the empty layout, shows the content again and
            // starts a refresh the same way as the initial load below.
            emptyLayoutView.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
                @Override
                public void onRefresh() {
                    if (emptyLayoutView != null && pullLoadMoreLayout != null) {
                        ViewUtils.setVisibility(emptyLayoutView, false);
                        ViewUtils.setVisibility(contentLayout, View.VISIBLE);
                        ViewUtils.setVisibility(emptyLayoutView, false);
                        pullLoadMoreLayout.setAutoRefresh();
                    }
                }
            });
        }

        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setOnPullLoadMoreListener(new PullLoadMoreRecycleLayout.PullLoadMoreListener() {
                @Override
                public void onRefresh() {
                    // Guarded because onDestroy clears the presenter.
                    if (presenter != null) {
                        presenter.refresh();
                    }
                }

                @Override
                public void onLoadMore() {

                }
            });

            // 初始加载数据
            pullLoadMoreLayout.setAutoRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with onResume: the overlay target is hidden while paused and shown again on
        // resume.
        playerBarHelper.onPause();
        stickyHelper.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        playerBarHelper.onResume();
        stickyHelper.setVisible(true);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every item so rows follow the new configuration, for example a width change
        // after rotation.
        columnsAdapter.notifyDataSetChanged();
    }

    @Override
    public @NonNull ViewGroup getParentView() {
        // Valid only after initView has found contentLayout.
        return contentLayout;
    }

    @Override
    public void loadSuccess(List<BookItemData> items) {
        // Appends a page to the existing items; the guard ignores results that arrive before
        // initView built the adapters.
        if (columnsAdapter != null && bottomLoadingAdapter != null) {
            columnsAdapter.addItems(items);
            bottomLoadingAdapter.setHasMoreData(true);
            playerBarHelper.setDependViewVisible(true);
        }
    }

    @Override
    public void loadFail() {
        if (emptyLayoutView == null) {
            return;
        }
        // With presenter offset 0 the failure is treated as a first-load failure: the list is
        // replaced by the error screen and the float bar is hidden. Otherwise only the footer
        // shows the error, so a failed later page keeps the earlier items visible.
        if (presenter != null && presenter.getOffset() == 0) {
            emptyLayoutView.showDataGetError();
            ViewUtils.setVisibility(contentLayout, View.GONE);
            playerBarHelper.setDependViewVisible(false);
        } else {
            setLoadMoreError();
        }
    }

    @Override
    public void netWorkError() {
        if (emptyLayoutView == null) {
            return;
        }
        // Same split as loadFail, but at offset 0 it shows the network error screen.
        if (presenter != null && presenter.getOffset() == 0) {
            emptyLayoutView.showNetworkError();
            ViewUtils.setVisibility(contentLayout, View.GONE);
            playerBarHelper.setDependViewVisible(false);
        } else {
            setLoadMoreError();
        }
    }

    @Override
    public void noMoreData() {
        // Ends any running refresh and switches the footer to its no-more-data state.
        if (bottomLoadingAdapter != null) {
            pullLoadMoreLayout.setRefreshComplete();
            bottomLoadingAdapter.setHasMoreData(false);
            bottomLoadingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshComplete(List<BookItemData> items) {
        // refresh completed
        if (pullLoadMoreLayout != null && columnsAdapter != null && bottomLoadingAdapter != null) {
            // Clears before adding, so a refresh replaces the list instead of appending to it.
            pullLoadMoreLayout.setRefreshComplete();
            columnsAdapter.clear();
            columnsAdapter.addItems(items);
            bottomLoadingAdapter.setHasMoreData(true);
            playerBarHelper.setDependViewVisible(true);
        }
    }

    @Override
    public void setLoadMoreError() {
        if (bottomLoadingAdapter != null) {
            // Puts the footer in its failed state while the loaded items stay in place.
            bottomLoadingAdapter.setLoadFail();
            bottomLoadingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void scrollToTop() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.scrollToTop();
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the book rows, not the loading footer.
        return columnsAdapter.getItemCount();
    }

    @Override
    public boolean enableShowOrderDialog() {
        return true;
    }

    @Override
    public boolean enableShowNetNote() {
        return true;
    }

    @Override
    public boolean isNeedScrollToTop() {
        return true;
    }

    /**
     * Static class holding the activity through a WeakReference, so the listener keeps no strong
     * reference to it; clicks on items without brief info, or after the activity is gone, are
     * logged and dropped.
     */
    private static class BookItemClickListener extends ItemClickAdapterListener<ColumnInfo, BookItemData> {
        private WeakReference<Activity> activityRef;

        BookItemClickListener(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onItemClick(@NonNull View view, @NonNull ColumnInfo column,
                @NonNull BookItemData data) {
            BookBriefInfo book = data.getBookBriefInfo();
            Activity activity = activityRef.get();

            if (book == null || activity == null) {
                Logger.w(TAG, "book or activity is null");
                return;
            }

            // Opens the book detail page before the click is reported.
            BookDetailParams params = new BookDetailParams();
            params.setBookBriefInfo(book);
            params.setFromPush(false);
            JumpToTargetDetailUtils.launchToDetailActivity(activity, params);

            V023Event event = new V023Event();
            event.setFromType("2");
            event.setFromID(column.getId());
            // The column id and title double as the source page fields only on the China version;
            // elsewhere those fields are set to null explicitly.
            if (ListenSdkUtils.isChinaVersion()) {
                event.setFromPageID(column.getId());
                event.setFromPageName(column.getTitle());
            } else {
                event.setFromPageID(null);
                event.setFromPageName(null);
            }
            // The column position is reported as 1 for every click on this page.
            event.setFromColumeID(column.getId());
            event.setFromColumeName(column.getTitle());
            event.setFromColumePos("1");
            event.setToType("3");
            event.setToID(book.getBookId());

            MonitorBIAPI.onReportV023PageClick(event);
        }
    }
}
