/*
 * Shows a ranking page: a list of ranking columns, and beside it the books of the selected column,
 * plus optional advert dialogs and pendants. Catalog data is requested through RankingPresenter
 * when the page first becomes visible to the user. The CatalogInfoView overrides switch the page
 * between loading, error, empty and content states, and they receive the column list. Selecting a
 * column updates selectedIndex and currentColumn, pushes that column's books into one reused
 * RankingBookAdapter and sends analytics events. Scroll, lifecycle and advert callbacks share
 * floatingHelper and pendentView to decide when floating content is visible.
 */
package com.huawei.reader.content.impl.ranking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.advert.DialogPendentRequestBean;
import com.huawei.reader.common.advert.view.AdvertDialogFragment;
import com.huawei.reader.common.advert.view.PendentView;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.impl.detail.base.view.DividerItemDecoration;
import com.huawei.reader.content.impl.ranking.adapter.RankingBookAdapter;
import com.huawei.reader.content.impl.ranking.adapter.RankingListAdapter;
import com.huawei.reader.hrwidget.base.BaseLazyFragment;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdDialogListener;
import unnamed.AdvertJumpUtils;
import unnamed.AdvertReportParams;
import unnamed.AnalysisReporter;
import unnamed.BookOpenParams;
import unnamed.CastUtils;
import unnamed.CatalogInfoView;
import unnamed.ChannelConstants;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnCard;
import unnamed.DeviceUtils;
import unnamed.ExposureEventCallback;
import unnamed.ExposureUtil;
import unnamed.FloatUtils;
import unnamed.JumpToTargetDetailUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.OnItemClickListener;
import unnamed.PendentImageListener;
import unnamed.PopType;
import unnamed.PopupFromType;
import com.huawei.reader.content.entity.RankingParam;
import unnamed.RankingPresenter;
import unnamed.ReportablePage;
import unnamed.ResUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.StringUtils;
import unnamed.V022EventReporter;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class RankingFragment extends BaseLazyFragment implements CatalogInfoView<List<Column>> {
    private static final String TAG = "Content_RankingFragment";

    /**
     * Tracks whether contentLayout counts as visible. The book adapter and the scroll listener
     * share it, and it is fed the combined user-visible and resumed state from
     * refreshFloatingVisibility.
     */
    public ExposureUtil.VisibilitySource floatingHelper = new ExposureUtil.VisibilitySource(new ExposureEventCallback());

    // 榜单页
    public LinearLayout contentLayout;
    public RecyclerView rankingListView;
    public EmptyLayoutView pageEmptyView;
    public RankingListAdapter rankingListAdapter;
    /**
     * Index into columnList of the column whose books are shown. It is also used for click
     * handling and for the positions reported in analytics.
     */
    public int selectedIndex = 0;
    public List<Column> columnList;
    /**
     * The column shown before the most recent switch is finished. It is updated only at the end of
     * showColumnBooks, so reportColumnSwitch can still read it as the column being left.
     */
    public Column currentColumn;
    public RankingParam rankingParam;
    public RankingBookAdapter bookAdapter;

    public RankingPresenter presenter;

    // 书单页
    public RecyclerView bookListView;
    public EmptyLayoutView bookEmptyView;

    public PendentView pendentView;
    /**
     * Created lazily by attachScrollListener and registered on bookListView.
     */
    public ScrollListener scrollListener;
    /**
     * userVisible and resumed are combined in refreshFloatingVisibility. Floating content counts
     * as visible only while both are true.
     */
    public boolean userVisible;
    public boolean resumed;

    /**
     * Handles a tap on a book in the right-hand list. It opens the detail page for that book, then
     * reports the click. The position is looked up in the column at selectedIndex, so it must
     * match the list bookAdapter is currently showing.
     */
    public OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (CollectionUtils.isNotEmpty(columnList)) {
                Column column = columnList.get(selectedIndex);
                Content content = column.getContent().get(position);
                BookBriefInfo bookBriefInfo = content.getBook();
                Column currentColumn = columnList.get(selectedIndex);
                BookOpenParams bookOpenParams = new BookOpenParams(bookBriefInfo);
                JumpToTargetDetailUtils.launchToDetailActivity(getContext(), bookOpenParams);

                reportBookClick(currentColumn, position);
            }
        }
    };

    @Override
    public View inflate(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.content_fragment_ranking, null);
    }

    @Override
    public void setListeners(View fragmentView) {
        // Runs before any data loading. onFirstUserVisible and loadCatalogInfo both use presenter
        // without a null check. The ranking param is read back under the same key that newInstance
        // writes.
        presenter = new RankingPresenter(this);
        SafeBundle safeBundle = new SafeBundle(getArguments());
        rankingParam =
            CastUtils.cast(safeBundle.getSerializable("rankingParamForContent"), RankingParam.class);
    }

    @Override
    public void initViews(View fragmentView) {
        contentLayout = ViewUtils.findViewById(fragmentView, R.id.llContent);
        rankingListView = ViewUtils.findViewById(fragmentView, R.id.rvRankingList);
        pageEmptyView = ViewUtils.findViewById(fragmentView, R.id.pageEmptyLayout);

        bookListView = ViewUtils.findViewById(fragmentView, R.id.rvBookList);
        bookEmptyView = ViewUtils.findViewById(fragmentView, R.id.bookEmptyLayout);

        pendentView = ViewUtils.findViewById(fragmentView, R.id.penderview);

        // Offsets the content edge for curved screens and starts exposure tracking on
        // contentLayout. onDestroy releases this tracking with detachTargetView.
        CurvedScreenUtils.offsetViewEdge(true, (View) contentLayout);
        floatingHelper.attachTargetView(contentLayout, null, null);

        // Needs bookListView to be found first, because the listener is added to it directly.
        attachScrollListener();
    }

    @Override
    public void initData(View fragmentView) {
        // Both refresh buttons end up in loadCatalogInfo, because the book list is rebuilt from
        // the reloaded columns.
        if (pageEmptyView != null) {
            pageEmptyView.setNetworkRefreshListener(this::retryCatalogLoad);
        }
        if (bookEmptyView != null) {
            bookEmptyView.setNetworkRefreshListener(this::retryBookLoad);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.i(TAG, "onDestroy");
        // Pairs with attachTargetView in initViews.
        floatingHelper.detachTargetView();
    }

    /**
     * Loads data lazily on first visibility. It loads the columns and, separately, the floating
     * content for the same catalog id. The presenter answers the second request through showAlter
     * or showFlow.
     */
    @Override
    public void onFirstUserVisible() {
        // 懒加载
        loadCatalogInfo();
        if (rankingParam != null) {
            presenter.fetchFlowData(rankingParam.getCatalogId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(TAG, "onPause");
        resumed = false;
        refreshFloatingVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume");
        resumed = true;
        refreshFloatingVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.i(TAG, "setUserVisibleHint:" + isVisibleToUser);
        userVisible = isVisibleToUser;
        refreshFloatingVisibility();
    }

    private void refreshFloatingVisibility() {
        // Example: after onResume while the tab is hidden, userVisible is false, so visibility
        // stays false. It turns true only once setUserVisibleHint(true) also arrives, in either
        // order.
        floatingHelper.setVisible(userVisible && resumed);
    }

    @Override
    public void hideCatalogInfoLoadingView() {
        // Reveals contentLayout again, after the loading view or an error view hid it.
        if (pageEmptyView != null) {
            pageEmptyView.hide();
            ViewUtils.setVisibility(contentLayout, true);
        }
    }

    /**
     * 重试加载书单
     */
    private void retryBookLoad() {
        loadCatalogInfo();
    }

    /**
     * 重试加载左侧榜单栏
     */
    private void retryCatalogLoad() {
        loadCatalogInfo();
    }

    private void loadCatalogInfo() {
        // Columns are requested only when a non-empty catalog id is present. Otherwise the no-data
        // view is shown and pageEmptyView is disabled.
        if (rankingParam != null && StringUtils.isNotEmpty(rankingParam.getCatalogId())) {
            // 获取左侧榜单栏
            presenter.getCatalogInfo(rankingParam.getCatalogId(), rankingParam.getCatalogName(), 0, 20);
        } else {
            pageEmptyView.setEnabled(false);
            showCatalogInfoDataEmptyView();
        }
    }

    @Override
    public void showCatalogInfoDataEmptyView() {
        // The four state views below share one pattern: hide contentLayout, then let pageEmptyView
        // show the state. Each does nothing when the view was not found.
        if (pageEmptyView != null) {
            ViewUtils.setVisibility(contentLayout, false);
            pageEmptyView.showNoData();
        }
    }

    @Override
    public void showCatalogInfoDataGetErrorView() {
        if (pageEmptyView != null) {
            ViewUtils.setVisibility(contentLayout, false);
            pageEmptyView.showDataGetError();
        }
    }

    @Override
    public void showCatalogInfoLoadingView() {
        if (pageEmptyView != null) {
            ViewUtils.setVisibility(contentLayout, false);
            pageEmptyView.showLoading();
        }
    }

    @Override
    public void showCatalogInfoNetworkErrorView() {
        if (pageEmptyView != null) {
            ViewUtils.setVisibility(contentLayout, false);
            pageEmptyView.showNetworkError();
        }
    }

    @Override
    public void getCatalogInfoSuccess(List<Column> list) {
        // A new RankingListAdapter is built on each success, so a retry replaces the previous
        // list. bookAdapter is kept and only refilled by showColumnBooks.
        columnList = list;
        rankingListAdapter = new RankingListAdapter(getContext(), list, tabSelectListener);
        rankingListView.setLayoutManager(new LinearLayoutManager(getContext()));
        rankingListView.setAdapter(rankingListAdapter);

        if (rankingParam != null) {
            // The presenter maps the requested ranking id to an index in the list, and the page
            // opens on that column. Without a ranking param, no column is selected and no books
            // are shown.
            int position = presenter.getPositionForRankingId(list, rankingParam.getRankingId());
            showColumnBooks(position);
        }
    }

    private int getBookItemWidth() {
        // Book picture width plus the horizontal item margin counted twice, once for each side. It
        // is passed as the second argument of DividerItemDecoration.
        return (int) (ResUtils.getDimension(R.dimen.content_ranking_book_pic_width_portrait) + ResUtils.getDimension(R.dimen.content_ranking_book_item_hor_margin) + ResUtils.getDimension(R.dimen.content_ranking_book_item_hor_margin));
    }

    private void showBookEmptyView() {
        // 没有数据时显示空视图
        if (bookEmptyView != null) {
            ViewUtils.setVisibility(bookListView, false);
            // Shows a local image and text instead of the book list when the selected column has
            // no content.
            bookEmptyView.showCustomLocalNoData(R.drawable.hrwidget_bookcase, R.string.content_category_empty_note);
        }
    }

    private void hideBookEmptyView() {
        if (bookEmptyView != null) {
            ViewUtils.setVisibility(bookListView, true);
            bookEmptyView.hide();
        }
    }

    private void showColumnBooks(int position) {
        // selectedIndex is stored before the empty check, so it changes even when columnList is
        // empty and the method returns early.
        selectedIndex = position;
        if (CollectionUtils.isEmpty(columnList)) {
            Logger.w(TAG, "onTabSelected rankingList isEmpty");
            return;
        }
        List<Content> bookList = columnList.get(selectedIndex).getContent();
        if (CollectionUtils.isNotEmpty(bookList)) {
            hideBookEmptyView();
            // The adapter, layout manager and divider are set up only once. Later columns reuse
            // the adapter through setBookList, which keeps a second divider from being stacked on
            // the list. The list is scrolled to the top so a new column does not open mid-list.
            if (bookAdapter == null) {
                bookAdapter = new RankingBookAdapter(bookList, itemClickListener, floatingHelper, rankingParam);
                bookListView.setLayoutManager(new LinearLayoutManager(getContext()));
                bookListView.addItemDecoration(new DividerItemDecoration(
                    ResUtils.getDimensionPixelSize(R.dimen.reader_divider_line_height), getBookItemWidth(),
                    (int) ResUtils.getDimension(R.dimen.content_audio_detail_detail_padding)));
                bookListView.setAdapter(bookAdapter);
            } else {
                bookAdapter.setBookList(bookList);
                bookListView.scrollToPosition(0);
            }
        } else {
            showBookEmptyView();
        }
        // Relies on rankingListAdapter having been set in getCatalogInfoSuccess. It highlights the
        // chosen column in the left list.
        rankingListAdapter.setSelectedPosition(selectedIndex);
        currentColumn = columnList.get(position);
    }

    public OnItemClickListener tabSelectListener = this::selectTab;

    private void selectTab(int position) {
        // Tapping the column that is already selected does nothing. The switch report is sent
        // before showColumnBooks, so the report's "from" fields still describe the column being
        // left.
        if (position != selectedIndex) {
            if (CollectionUtils.isNotEmpty(columnList)) {
                reportColumnSwitch(columnList.get(position));
            }
            showColumnBooks(position);
        }
    }

    /**
     * @param forRank 封装榜单相关信息
     * @return 榜单页实例
     */
    public static RankingFragment newInstance(RankingParam forRank) {
        // With a null param the fragment gets no arguments, so setListeners finds no ranking param
        // and loadCatalogInfo shows the no-data view.
        RankingFragment rankingFragment = new RankingFragment();
        if (forRank == null) {
            Logger.w(TAG, "newInstance rankingParam is null");
            return rankingFragment;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("rankingParamForContent", forRank);
        rankingFragment.setArguments(bundle);
        return rankingFragment;
    }

    /**
     * 浮标/弹窗
     *
     * @param ad 广告数据
     * @param dialogPendentRequestBean 请求体
     */
    @Override
    public void showAlter(@NonNull final Advert ad, @NonNull final DialogPendentRequestBean dialogPendentRequestBean) {
        // Dialog-style advert. Closing it does nothing extra, and tapping its image follows the
        // advert's jump target.
        AdvertDialogFragment advertDialogFragment =
            AdvertDialogFragment.newInstance(ad, dialogPendentRequestBean);
        advertDialogFragment.setListener(new AdDialogListener() {
            @Override
            public void close() {
            }

            @Override
            public void onClickDialogImageView() {
                jumpToAdvert(ad, dialogPendentRequestBean);
            }
        });
        advertDialogFragment.show(getFragmentManager(), TAG);
    }

    /**
     * @param ad 广告数据
     * @param dialogPendentRequestBean 拉取广告返回体
     */
    @Override
    public void showFlow(@NonNull Advert ad, @NonNull final DialogPendentRequestBean dialogPendentRequestBean) {
        // Pendant-style advert. The advert data is bound, and the view is made visible before any
        // scroll callback can show it or hide it.
        pendentView.setAdvert(ad);
        pendentView.setPendentBean(dialogPendentRequestBean);
        ViewUtils.setVisibility(pendentView, true);
        pendentView.setPendentViewListener(new PendentImageListener() {
            @Override
            public void close() {
                // Closing the pendant hides it, so scrolling no longer re-shows it while
                // floatingHelper.onParentScroll keeps running.
                ViewUtils.setVisibility(pendentView, false);
            }

            @Override
            public void onClickPendentImageView() {
                jumpToAdvert(ad, dialogPendentRequestBean);
            }
        });
    }

    private void jumpToAdvert(Advert advert, DialogPendentRequestBean requestBean) {
        // Builds a ColumnCard with an empty item list and the request's column id, only so
        // AdvertReportParams can be constructed.
        ColumnCard column = new ColumnCard();
        column.setItems(new ArrayList<>());
        column.setId(requestBean.getColumnId());
        AdvertReportParams params = new AdvertReportParams(advert, column);
        int opType = requestBean.getOpType();
        // opType 4 marks the report as coming from a dialog and 5 from a floating pendant. Any
        // other value leaves the from-type unset.
        if (opType == 4) {
            params.setV007FromType(PopupFromType.DIALOG);
        } else if (opType == 5) {
            params.setV007FromType(PopupFromType.FLOATING);
        }
        params.setV007PopType(PopType.RANK_POP);
        V023Event event = new V023Event();
        event.setFromType("1");
        // v007
        if (rankingParam != null) {
            params.setCatalogId(rankingParam.getCatalogId());
            event.setFromID(rankingParam.getCatalogId());
            event.setFromTabID(rankingParam.getTabId());
            event.setFromPageID(rankingParam.getCatalogId());
            event.setFromPageName(rankingParam.getCatalogName());
        }
        params.setV023Event(event);
        AdvertJumpUtils.startJumpToTarget(getActivity(), params);
    }

    /**
     * Hides the pendant while the book list moves and shows it again once scrolling stops.
     */
    public class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Keeps a pendant hidden after its close handler made it invisible, because idle
            // states no longer call show.
            if (!ViewUtils.isVisibility(pendentView)) {
                Logger.w(TAG, "onScrollStateChanged not visible return");
                return;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                pendentView.show();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Every scroll callback tells floatingHelper to re-check exposure, even when dx and dy
            // are both 0.
            floatingHelper.onParentScroll();
            // Only vertical movement hides the pendant. A horizontal-only dx change leaves it
            // alone.
            if (dy != 0 && ViewUtils.isVisibility(pendentView)) {
                pendentView.hide();
            }
        }
    }

    /**
     * Removes the listener and clears the field, so the next attachScrollListener call creates a
     * new instance.
     */
    private void detachScrollListener() {
        if (scrollListener != null) {
            bookListView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
    }

    private void attachScrollListener() {
        // Reuses an existing listener instance instead of creating another.
        if (scrollListener == null) {
            scrollListener = new ScrollListener();
        }
        bookListView.addOnScrollListener(scrollListener);
    }

    private void reportColumnSwitch(Column column) {
        // 向后端上报
        if (getActivity() instanceof ReportablePage) {
            V023Event event = new V023Event();
            event.setFromType("90");
            if (rankingParam != null) {
                event.setFromID(rankingParam.getTabId());
                event.setFromTabID(rankingParam.getFromTabIdForRank());
                // Positions are reported as the parsed value plus one. For example, a stored tab
                // position "2" is sent as "3".
                event.setFromTabPos("" + (FloatUtils.parseInt(rankingParam.getFromTabPosForRank(), 0) + 1));
            }
            // Before the first column is shown, currentColumn is null and the event carries no
            // source column fields.
            if (currentColumn != null) {
                event.setFromPageID(currentColumn.getCatalogId());
                event.setFromPageName(currentColumn.getCatalogName());
                event.setFromPagePos("" + (FloatUtils.parseInt(currentColumn.getCatalogPos(), 0) + 1));
                event.setFromColumeID(currentColumn.getColumnId());
                event.setFromColumeName(currentColumn.getColumnName());
                event.setFromColumePos("" + (FloatUtils.parseInt(currentColumn.getColumnPos(), 0) + 1));
            }
            event.setToType("90");
            event.setToID(column.getColumnId());
            event.setToColumeID(column.getColumnId());
            event.setToColumeName(column.getColumnName());
            AnalysisReporter.onReportV023PageClick(event);
        }
        // v022
        V022EventReporter.reportV022Event(ChannelConstants.RANK_SECOND_CATEGORY, column.getColumnId());
    }

    private void reportBookClick(Column column, int position) {
        if (getActivity() instanceof ReportablePage) {
            BookBriefInfo bookBriefInfo = null;
            // Each step is checked before indexing, so a missing column or empty content leaves
            // bookBriefInfo null. The event is still sent, just without a target id.
            if ((column != null) && (CollectionUtils.isNotEmpty(column.getContent())) && (
                column.getContent().get(position) != null)) {
                bookBriefInfo = column.getContent().get(position).getBook();
            }
            V023Event event = new V023Event();
            event.setFromType("1");
            if (rankingParam != null) {
                event.setFromID(rankingParam.getTabId());
                event.setFromTabID(rankingParam.getFromTabIdForRank());
                event.setFromTabPos("" + (FloatUtils.parseInt(rankingParam.getFromTabPosForRank(), 0) + 1));
                event.setFromPageID(rankingParam.getCatalogId());
                event.setFromPageName(rankingParam.getCatalogName());
            }
            // Page and column positions are 1-based. For example, selectedIndex 0 is reported as
            // "1".
            if (CollectionUtils.isNotEmpty(columnList)) {
                event.setFromPagePos(String.valueOf(selectedIndex + 1));
                event.setFromColumeID(columnList.get(selectedIndex).getColumnId());
                event.setFromColumeName(columnList.get(selectedIndex).getColumnName());
            }
            event.setFromColumePos(String.valueOf(selectedIndex + 1));
            event.setToType("90");
            if (bookBriefInfo != null) {
                event.setToID(bookBriefInfo.getBookId());
                // The model field is set only when both the device check and the book-type
                // comparison pass.
                if (DeviceUtils.isPhonePadVersion() && StringUtils.isEqual(bookBriefInfo.getBookType(), "2")) {
                    event.setModel("M17");
                }
            }
            AnalysisReporter.onReportV023PageClick(event);
        }
    }
}
