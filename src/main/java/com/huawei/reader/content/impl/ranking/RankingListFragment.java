/*
 * Shows one ranking's books in a RecyclerView, with a footer row that loads further pages.
 * newInstance stores the ranking id in the fragment arguments. setListeners reads the id back and
 * builds the BookBriefListTask presenter. initViews wires a VirtualLayoutManager and a
 * DelegateAdapter to the list, then initRefresh starts the first load. The presenter reports back
 * through the RankingListView methods below. A refresh replaces the rows and re-adds the footer,
 * later pages keep it, and errors pick either a full-page error or a footer failure from the
 * presenter offset. userVisible and scrollHelper track whether this page is showing, and
 * scrollHelper receives scroll events for exposure tracking.
 */
package com.huawei.reader.content.impl.ranking;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BottomLoadingAdapter;
import com.huawei.reader.content.impl.common.view.DataStatusLayout;
import com.huawei.reader.content.impl.ranking.adapter.RankingAdapter;
import com.huawei.reader.hrwidget.base.BaseLazyFragment;
import com.huawei.reader.hrwidget.view.refreshview.RefreshableLayout;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.AppLog2;
import unnamed.AutoExpandHelper;
import unnamed.BookBriefListTask;
import unnamed.BookOpenParams;
import unnamed.CatalogLayoutUtils;
import unnamed.ExposureUtil;
import unnamed.JumpToTargetDetailUtils;
import unnamed.OnItemClickListener;
import unnamed.ResUtils;
import unnamed.RankingListView;
import unnamed.ResultCallback11;
import unnamed.ResultCallback12;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class RankingListFragment extends BaseLazyFragment implements RankingListView<List<BookBriefInfo>> {

    /**
     * Key under which newInstance stores the ranking id and setListeners reads it back.
     */
    private static final String FRAGMENT_TYPE_RANKING_ID = "rankingId";
    private static final String TAG = "Content_RankingListFragment";
    /**
     * Holds rankingAdapter at index 0; bottomLoadingAdapter is added after it only when a refresh
     * completes.
     */
    public DelegateAdapter delegateAdapter;
    /**
     * vLayoutManager
     */
    public VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
    /**
     * Fragment是否可见
     */
    public boolean userVisible;
    /**
     * 排行榜数据适配
     */
    public RankingAdapter rankingAdapter = new RankingAdapter();
    public DataStatusLayout dataStatusLayout;
    public RecyclerView recyclerView;
    public RefreshableLayout refreshableLayout;
    /**
     * Passed to rankingAdapter only when CatalogLayoutUtils reports screen type 2, and then with
     * auto expand turned off.
     */
    public AutoExpandHelper autoExpandHelper = new AutoExpandHelper(2);
    public BottomLoadingAdapter bottomLoadingAdapter;
    /**
     * Opens the detail page of the clicked book; position indexes rankingAdapter's current list,
     * so it must come from that adapter's own rows.
     */
    public OnItemClickListener onItemClickListener = new OnItemClickListener() {
        /**
         * 处理item点击跳转到详情页面
         * @param position 位置
         */
        @Override
        public void onItemClick(int position) {
            List<BookBriefInfo> bookList = rankingAdapter.getBookBriefInfoList();
            BookBriefInfo bookBriefInfo = bookList.get(position);
            BookOpenParams bookOpenParams = new BookOpenParams(bookBriefInfo);
            JumpToTargetDetailUtils.launchToDetailActivity(getContext(), bookOpenParams);
        }
    };
    public BookBriefListTask presenter;
    public String rankingId;
    /**
     * Exposure visibility source attached to recyclerView; its visible flag follows the
     * user-visible state and it is handed to every setBookList call.
     */
    public ExposureUtil.VisibilitySource scrollHelper = new ExposureUtil.VisibilitySource();

    public RankingListFragment() {
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        // 底部加载更多
        bottomLoadingAdapter = new BottomLoadingAdapter(new ResultCallback11<Void>() {
            @Override
            public void callback(Void arg) {
                presenter.getRankingListInfo();
            }
        }, ResUtils.getString(R.string.content_columns_pull_bottom_tips));
    }

    /**
     * The id goes into the arguments bundle, which Android keeps when it recreates the fragment.
     */
    public static RankingListFragment newInstance(String rankingId) {
        RankingListFragment fragment = new RankingListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_TYPE_RANKING_ID, rankingId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public void getRankingListInfoNoMoreData() {
        // Marks the list as finished and redraws the footer so it shows the end-of-list state.
        if (bottomLoadingAdapter != null) {
            bottomLoadingAdapter.setHasMoreData(false);
            bottomLoadingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getRankingListInfoRefreshComplete(List<BookBriefInfo> result) {
        AppLog2.i(TAG, "getRankingListInfoRefreshComplete");
        // Returns early when the views are not built yet.
        if (refreshableLayout == null || rankingAdapter == null || bottomLoadingAdapter == null) {
            return;
        }
        refreshableLayout.stopRefresh();
        rankingAdapter.setBookList(scrollHelper, rankingId, result);
        // 刷新加载的默认都有更多
        delegateAdapter.removeAdapter(bottomLoadingAdapter);
        delegateAdapter.addAdapter(bottomLoadingAdapter);
        // After a refresh the footer assumes more pages exist until getRankingListInfoNoMoreData
        // says otherwise.
        bottomLoadingAdapter.setHasMoreData(true);
    }

    @Override
    public void getRankingListInfoSuccess(List<BookBriefInfo> result) {
        AppLog2.i(TAG, "getRankingListInfoSuccess");
        if (rankingAdapter == null || bottomLoadingAdapter == null) {
            return;
        }
        // Same setter as the refresh path, but the footer keeps its position and there is no
        // refresh indicator to stop.
        rankingAdapter.setBookList(scrollHelper, rankingId, result);
        bottomLoadingAdapter.setHasMoreData(true);
    }

    @Override
    public int getRankingListItemCount() {
        return rankingAdapter.getItemCount();
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_fragment_ranking_list, null);
    }

    @Override
    public void setListeners(View view) {
        // rankingId is null when no id was put in the arguments.
        SafeBundle safeBundle = new SafeBundle(getArguments());
        rankingId = safeBundle.getString(FRAGMENT_TYPE_RANKING_ID);
        // All later loads, refreshes and offset checks go through this presenter, bound to this
        // view and id.
        presenter = new BookBriefListTask(this, rankingId);
    }

    @Override
    public void initViews(View view) {
        dataStatusLayout = ViewUtils.findViewById(view, R.id.dataStatusLayout);
        dataStatusLayout.changeBackgroundColor(R.color.transparent);
        recyclerView = ViewUtils.findViewById(view, R.id.rvBookList);
        refreshableLayout = ViewUtils.findViewById(view, R.id.refreshableLayout);
        // The layout is disabled before initRefresh starts the first load.
        refreshableLayout.setEnabled(false);
        initRefresh();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll asks scrollHelper to recheck which rows are exposed.
                scrollHelper.onParentScroll();
            }
        });
        scrollHelper.attachTargetView(recyclerView, null, null);
        rankingAdapter.setRankOnClickListener(onItemClickListener);
        // rankingAdapter goes in first; updateLayoutForScreenType later re-inserts it at index 0
        // so it stays ahead of the footer.
        delegateAdapter.addAdapter(rankingAdapter);
        CurvedScreenUtils.offsetViewEdge(false, dataStatusLayout);
    }

    @Override
    public void initData(View view) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForScreenType();
    }

    @Override
    public void onFirstUserVisible() {
        //空实现
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes the null-checked refresh callback and error views skip the
        // presenter after destruction.
        if (presenter != null) {
            presenter = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume toggle exposure only for the page the user is on; other pages keep what
        // setUserVisibleHint set.
        if (userVisible) {
            scrollHelper.setVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLayoutForScreenType();
        if (userVisible) {
            scrollHelper.setVisible(true);
        }
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // Scrolls only once the footer has items, i.e. after at least one refresh completed.
        if (recyclerView != null && bottomLoadingAdapter != null && bottomLoadingAdapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void setRankingListLoadMoreError() {
        if (bottomLoadingAdapter != null) {
            bottomLoadingAdapter.setLoadFail();
            bottomLoadingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Remembered for onPause and onResume.
        userVisible = isVisibleToUser;
        scrollHelper.setVisible(isVisibleToUser);
    }

    @Override
    public void showRankingListInfoGetErrorView() {
        AppLog2.i(TAG, "showRankingListInfoGetErrorView");
        if (refreshableLayout != null) {
            refreshableLayout.stopRefreshNow();
        }
        if (dataStatusLayout != null) {
            // With presenter offset 0 the whole page shows the error; otherwise only the footer
            // switches to its failed state. The retry callback only calls onDataShow.
            if (presenter != null && presenter.getOffset() == 0) {
                dataStatusLayout.onDataError(new ResultCallback11<Void>() {
                    @Override
                    public void callback(Void arg) {
                        dataStatusLayout.onDataShow();
                    }
                });
            } else {
                setRankingListLoadMoreError();
            }
        }
    }

    @Override
    public void showRankingListInfoNetworkErrorView() {
        AppLog2.i(TAG, "showRankingListInfoNetworkErrorView");
        if (refreshableLayout != null) {
            refreshableLayout.stopRefreshNow();
        }
        if (dataStatusLayout != null) {
            // Same split as the data-error case, with the network error page for offset 0.
            if (presenter != null && presenter.getOffset() == 0) {
                dataStatusLayout.onNetError(new ResultCallback11<Void>() {
                    @Override
                    public void callback(Void arg) {
                        dataStatusLayout.onDataShow();
                    }
                });
            } else {
                setRankingListLoadMoreError();
            }
        }
    }

    /**
     * Rebuilds side padding and the row helper for the current screen type; it uses recyclerView
     * unguarded, so initViews must have run first. For type 2 the padding is pad grid width plus
     * reader_padding_ms on each side: width 100 and padding 16 give 116 px left and right.
     */
    private void updateLayoutForScreenType() {
        delegateAdapter.removeAdapter(rankingAdapter);
        if (CatalogLayoutUtils.getScreenType() == 2) {
            int padViewSpace = CatalogLayoutUtils.getPadGridWidth() + ResUtils.getDimensionPixelSize(R.dimen.reader_padding_ms);
            recyclerView.setPadding(padViewSpace, recyclerView.getPaddingTop(), padViewSpace, recyclerView.getPaddingBottom());
            autoExpandHelper.setAutoExpand(false);
            rankingAdapter.setHelper(autoExpandHelper);
        } else {
            recyclerView.setPadding(0, recyclerView.getPaddingTop(), 0, recyclerView.getPaddingBottom());
            rankingAdapter.setHelper(null);
        }
        // Re-inserting at index 0 keeps the rows before the footer, and the notify rebinds them
        // with the new helper.
        delegateAdapter.addAdapter(0, rankingAdapter);
        rankingAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        refreshableLayout.setRefreshCallback(new ResultCallback12<RefreshableLayout>() {
            @Override
            public void callback(@NonNull RefreshableLayout result) {
                // Null check because onDestroy clears the presenter.
                if (presenter != null) {
                    presenter.refresh();
                }
            }
        });
        // Starts the indicator for the first load; getRankingListInfoRefreshComplete or one of the
        // error views stops it.
        refreshableLayout.startRefresh();
    }
}
