/*
 * Base for a book-detail chapter list that pages chapters from a presenter and lets the user jump
 * to a numbered range or to a given chapter. Once initViews and setListeners have created the
 * views, presenter and adapter, setBookInfo asks the presenter to load the book. Its onComplete
 * callback hands the detail and rights to the adapter and starts a refresh. Each request runs
 * through loadChapterList to presenter.getData, and the success callback either clears
 * chapterInfoList (on refresh) or appends to it, then re-arms any pending chapter scroll. Paging
 * state is shared through loadOffset, pageSize and rangeIndex: range 0 pages by 30 with load-more,
 * while any other range, picked from the popup or derived from chapterOffset, loads one fixed
 * slice with load-more switched off.
 */
package com.huawei.reader.content.impl.detail.base;

import android.content.res.Configuration;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.common.view.RefreshLoadMoreRecycleView;
import com.huawei.reader.content.impl.detail.audio.chapter.adapter.ChapterPopAdapter;
import com.huawei.reader.content.impl.detail.base.adapter.BaseChapterAdapter;
import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.content.impl.detail.base.view.DividerItemDecoration;
import com.huawei.reader.hrcontent.detail.ContentDetailActivity;
import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppLog;
import unnamed.AudioBookUtils;
import unnamed.BaseChapterPresenter;
import unnamed.BookChaptersView;
import unnamed.ChapterUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.EpisodeProgress;
import unnamed.NightModeUtils;
import unnamed.PopupWindowUtil;
import unnamed.ResUtils;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public abstract class BaseChapterFragment<P extends BaseChapterPresenter, A extends BaseChapterAdapter> extends BaseFragment
        implements BookChaptersView {
    /**
     * Step used by load-more and by the chapterOffset arithmetic in loadChapterList. It is also
     * the default pageSize.
     */
    private static final int PAGE_SIZE = 30;

    public View rootView;

    public P presenter;

    public RefreshLoadMoreRecycleView refreshRecycleView;

    public A adapter;

    /**
     * Screen type at the last padding update, so onMultiWindowModeChanged re-pads only when it
     * differs.
     */
    public int screenType;

    /**
     * Number of chapters requested on refresh: PAGE_SIZE for range 0, or the chosen episode's
     * stopSize for any other range.
     */
    public int pageSize = PAGE_SIZE;

    public boolean isAscOrder = true;

    /**
     * Index of the first chapter requested. Load-more advances it by PAGE_SIZE, and a range choice
     * sets it to the sum of the earlier episodes' sizes.
     */
    public int loadOffset = 0;

    /**
     * Selected entry in episodesList. 0 means ordinary paging over the whole list.
     */
    public int rangeIndex = 0;

    public EmptyLayoutView emptyView;

    public NestedScrollView chapterTitleBar;

    /**
     * Set by onLoadMore and cleared by hideLoadingView or getDataFailed, so a second load-more
     * cannot start while one is in flight.
     */
    public final AtomicBoolean isLoading = new AtomicBoolean(false);

    /**
     * True for a refresh (replace the list, use the refresh indicator) and false for load-more
     * (append, use the footer indicator).
     */
    public boolean isRefreshData;

    public List<ChapterInfo> chapterInfoList;

    public RecyclerView chapterRecyclerView;

    public PopupWindow popupWindow;

    public List<EpisodeProgress> episodesList;

    /**
     * Absolute index of the chapter to scroll to. -1 means no pending target.
     */
    public int chapterOffset = -1;

    public String scrollChapterId;

    /**
     * When true, the next showPopupWindow rebuilds the popup and its episode list instead of
     * reusing them.
     */
    public boolean popupDirty = false;

    public ChapterPopAdapter.ItemClickCallback itemClickListener
            = new ChapterPopAdapter.ItemClickCallback() {
        @Override
        public void onItemClick(int position) {
            // Picking the range already shown only closes the popup. Any other pick recomputes the
            // offsets and reloads from the new range.
            if (position != rangeIndex) {
                updateChangeRange(position);
                onRefresh();
            }
            popupWindow.dismiss();
        }
    };

    /**
     * Forwards the list's load-more trigger to the fragment's own onLoadMore, which applies the
     * isLoading guard.
     */
    public class LoadMoreListener implements RefreshLoadMoreRecycleView.OnLoadMoreListener {

        @Override
        public void onLoadMore() {
            AppLog.i(getTagName(), "OnLoadMoreListener onLoadMore");
            BaseChapterFragment.this.onLoadMore();
        }
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    public abstract P createPresenter();

    public abstract A createAdapter();

    public abstract DividerItemDecoration getItemDecoration();

    public abstract String getTagName();

    /**
     * Called with the new range index before loadOffset, pageSize and rangeIndex are updated.
     */
    public abstract void onRangeChanged(int id);

    public abstract int getTotalNumberStringId();

    public abstract void setBookDetail(BookInfo bookInfo);

    /**
     * Runs after initViews, because it configures refreshRecycleView, which initViews looks up. It
     * creates the presenter and adapter that later callbacks rely on.
     */
    @Override
    public void setListeners(View view) {
        AppLog.i(getTagName(), "init chapter fragment data");
        chapterInfoList = new ArrayList<>();
        presenter = createPresenter();
        adapter = createAdapter();
        refreshRecycleView.setFocusableInTouchMode(false);
        refreshRecycleView.getRecyclerView().setNestedScrollingEnabled(true);
        refreshRecycleView.getRecyclerView().setAdapter(adapter);
        refreshRecycleView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        refreshRecycleView.getRecyclerView().addItemDecoration(getItemDecoration());
        refreshRecycleView.setLoadMoreListener(new LoadMoreListener());
    }

    @Override
    public void initViews(View view) {
        rootView = view;
        refreshRecycleView = (RefreshLoadMoreRecycleView) ViewUtils.findViewById(view, R.id.rvChapterList);
        emptyView = (EmptyLayoutView) ViewUtils.findViewById(rootView, R.id.emptyLayoutView);
        chapterTitleBar = (NestedScrollView) ViewUtils.findViewById(rootView, R.id.rlChapterTitleBar);
        updateLayoutPadding();
    }

    /**
     * Applies a range choice to the paging state without loading. Callers then refresh or request
     * data themselves.
     */
    private void updateChangeRange(int position) {
        int episodeSize = episodesList.size();
        // An index past the episode list is ignored, leaving the offsets and rangeIndex as they
        // were.
        if (position >= episodeSize) {
            AppLog.e(getTagName(), "updateChangeRangeState position is index out of bounds");
            return;
        }
        onRangeChanged(position);
        // Range 0 returns to paging from the first chapter. Whether more pages exist is then
        // decided by the next getDataSuccess.
        if (position == 0) {
            loadOffset = 0;
            pageSize = PAGE_SIZE;
        } else {
            computeRangeOffset(position);
            // A chosen range is one finished slice, so load-more is turned off. getDataSuccess
            // does not turn it back on while rangeIndex is not 0.
            refreshRecycleView.setHasMore(false);
        }
        rangeIndex = position;
    }

    /**
     * Stores the current screen type and applies the matching detail-page padding to the root
     * view.
     */
    private void updateLayoutPadding() {
        screenType = ScreenUtils.getScreenType(getActivity());
        if (rootView != null) {
            AudioBookUtils.resetLayoutPadding(rootView, AudioBookUtils.getDetailDistances(screenType));
        }
    }

    public void setBookInfo(BookInfo bookInfo) {
        AppLog.i(getTagName(), "set book info");
        // Books with no chapters are ignored, and nothing loads before setListeners has created
        // the presenter.
        if (bookInfo == null || bookInfo.getSum() <= 0) {
            return;
        }
        if (presenter != null) {
            presenter.loadBookInfo(bookInfo.getBookId());
        }
    }

    @Override
    public void setUserBookRight(UserBookRight userBookRight) {
        AppLog.i(getTagName(), "setUserBookRight");
        if (userBookRight == null || presenter == null) {
            return;
        }
        // The right is kept in the presenter's wrapper so onFontScaleChange can give it to a
        // rebuilt adapter.
        presenter.getBookDetailPageWrapper().setUserBookRight(userBookRight);
        adapter.updatePurchaseStatus(userBookRight);
    }

    public void updateBookInfo(BookInfo bookInfo) {
        if (bookInfo == null || bookInfo.getSum() <= 0) {
            return;
        }
        if (presenter != null) {
            presenter.updateBookInfo(bookInfo.getBookId());
        }
    }

    @Override
    public void updateBookInfoComplete(BookDetailPageWrapper bookDetailPageWrapper) {
        if (bookDetailPageWrapper == null || adapter == null) {
            return;
        }
        // Only the free flag changes here. The list itself is not reloaded, just rebound.
        adapter.setFreeBook(bookDetailPageWrapper.isFreeBook());
        adapter.notifyDataSetAllChanged();
    }

    /**
     * Detail, rights and free flag go to the adapter before onRefresh, so the first page binds
     * with them.
     */
    @Override
    public void onComplete(BookDetailPageWrapper bookDetailPageWrapper) {
        setBookDetail(bookDetailPageWrapper.getBookDetail());
        adapter.setUserBookRight(bookDetailPageWrapper.getUserBookRight());
        adapter.setFreeBook(bookDetailPageWrapper.isFreeBook());
        onRefresh();
    }

    public void onRefresh() {
        AppLog.i(getTagName(), "onRefresh");
        // Marks the next response as a replacement of the list and runs the request with the
        // current loadOffset and pageSize.
        isRefreshData = true;
        loadChapterList();
    }

    public void onLoadMore() {
        AppLog.i(getTagName(), "onLoadMore");
        if (isLoading.get()) {
            AppLog.i(getTagName(), "onLoadMore: is loading more, return...");
            return;
        }
        isLoading.set(true);
        // Advances by a fixed PAGE_SIZE regardless of pageSize. This path only runs while
        // load-more is enabled, which is range 0.
        loadOffset += PAGE_SIZE;
        isRefreshData = false;
        loadChapterList();
    }

    /**
     * Builds one chapter request. When a scroll target lies beyond the first page, it first
     * switches to the range that holds it.
     */
    private void loadChapterList() {
        if (presenter.getBookInfo() == null) {
            AppLog.e(getTagName(), "getChapterList bookInfo is null");
            return;
        }
        AppLog.i(getTagName(), "get chapter list");
        // A target at or past the chapter count is dropped, so the normal paging branch runs
        // instead.
        if (chapterOffset >= presenter.getBookInfo().getSum()) {
            chapterOffset = -1;
            scrollChapterId = "";
            AppLog.e(getTagName(), "getChapterList chapterOffset is index out of bounds");
        }
        if (chapterOffset >= PAGE_SIZE) {
            AppLog.i(getTagName(), "getChapterList chapterOffset >= ChapterUtils.PAGE_SIZE");
            // Rounds the target down to its page start, for example 75 gives 60. updateChangeRange
            // then recomputes loadOffset, so this value is kept only when it rejects the index.
            loadOffset = chapterOffset / PAGE_SIZE * PAGE_SIZE;
            // One-based page number of the target, used as the range index. For example, 75 gives
            // 2 + 1 = 3.
            int index = chapterOffset / PAGE_SIZE + 1;
            if (CollectionUtils.isEmpty(episodesList)) {
                episodesList = ChapterUtils.getEpisodesListForCount(presenter.getBookInfo().getSum(),
                        presenter.getBookInfo().getBookId());
            }
            // In descending order the ranges are counted from the other end, so the index is
            // mirrored against the episode count and clamped at 0.
            if (!isAscOrder) {
                index = episodesList.size() - index;
                if (index < 0) {
                    index = 0;
                }
            }
            updateChangeRange(index);
            // This request always uses PAGE_SIZE, not the range's pageSize.
            presenter.getData(presenter.getBookInfo(), loadOffset, PAGE_SIZE, isAscOrder);
        } else {
            AppLog.i(getTagName(), "getChapterList chapterOffset < 0");
            presenter.getData(presenter.getBookInfo(), loadOffset, pageSize, isAscOrder);
        }
    }

    /**
     * 展开并滚动到指定的章节
     *
     * @param chapterIndex 指定的章节位置
     */
    public void scrollToChapterForId(int chapterIndex, String chapterId) {
        // A negative index or an empty chapter id cancels the request and leaves any earlier
        // target unchanged.
        if (chapterIndex < 0 || StringUtils.isEmpty(chapterId)) {
            AppLog.w(getTagName(), "scrollToChapterForId chapterOffset is error"
                    + " chapterOffset < 0 or scrollChapterId is empty");
            return;
        }
        AppLog.i(getTagName(), "scrollToChapterForId");
        this.chapterOffset = chapterIndex;
        this.scrollChapterId = chapterId;
        // With chapters already shown, the scroll waits for the next layout pass. Otherwise the
        // stored target is picked up by getDataSuccess once data arrives.
        if (CollectionUtils.isNotEmpty(chapterInfoList)) {
            AppLog.i(getTagName(), "scrollToChapterForId chapterInfoList not empty");
            refreshRecycleView.getRecyclerView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    public void getDataSuccess(GetBookChaptersEvent event, GetBookChaptersResp getBookChaptersResp) {
        AppLog.i(getTagName(), "get data success");
        // Only range 0 takes the server's next-page flag. A chosen range keeps load-more off.
        if (rangeIndex == 0) {
            refreshRecycleView.setHasMore(getBookChaptersResp.getHasNextPage() == GetBookChaptersResp.NextFlag.HAS_NEXT
                    .getHasNext());
        }
        // A refresh drops the old chapters and jumps to the top before the new page is added.
        if (isRefreshData) {
            AppLog.i(getTagName(), "getDataSuccess isRefreshData");
            chapterInfoList.clear();
            refreshRecycleView.getRecyclerView().scrollToPosition(0);
        }
        if (CollectionUtils.isNotEmpty(getBookChaptersResp.getChapters())) {
            chapterInfoList.addAll(getBookChaptersResp.getChapters());
        }
        notifyDataSetChanged();
        hideLoadingView();
        // A target above 0 is re-armed now that rows exist. A target of 0 or less is simply
        // cleared.
        if (chapterOffset > 0) {
            scrollToChapterForId(chapterOffset, scrollChapterId);
        } else {
            chapterOffset = -1;
            scrollChapterId = "";
        }
    }

    @Override
    public void getDataFailed(GetBookChaptersEvent event, int errCode, String errMsg) {
        AppLog.e(getTagName(), "get data failed, ErrorCode: " + errCode + ", ErrorMsg: " + errMsg);
        hideLoadingView();
        showDataErrorView();
        // Clears the guard so a later load-more can retry.
        isLoading.set(false);
    }

    public void notifyDataSetChanged() {
        AppLog.i(getTagName(), "notifyDataSetChanged");
        adapter.notifyDataSetAllChanged();
    }

    /**
     * Picks the refresh or load-more indicator from isRefreshData, the same flag hideLoadingView
     * reads to stop it.
     */
    @Override
    public void showLoadingView() {
        AppLog.i(getTagName(), "showLoadingView");
        if (isRefreshData) {
            refreshRecycleView.onRefresh();
        } else {
            refreshRecycleView.onLoadMore();
        }
    }

    @Override
    public void hideLoadingView() {
        AppLog.i(getTagName(), "hideLoadingView");
        if (isRefreshData) {
            refreshRecycleView.onRefreshComplete();
        } else {
            refreshRecycleView.onLoadMoreComplete();
        }
        isLoading.set(false);
    }

    /**
     * Sums the stopSize of every episode before the chosen one, skipping null entries and -1
     * sizes. For sizes 30, 30, 30 and position 2, loadOffset becomes 60 and pageSize 30.
     */
    private void computeRangeOffset(int position) {
        loadOffset = 0;
        for (int i = 0; i < position; i++) {
            EpisodeProgress episodeProgress = episodesList.get(i);
            if (episodeProgress != null && -1 != episodeProgress.getStopSize()) {
                loadOffset += episodeProgress.getStopSize();
            }
        }
        EpisodeProgress episodeProgress = episodesList.get(position);
        // A null episode falls back to the default page size.
        pageSize = (episodeProgress == null) ? PAGE_SIZE : episodeProgress.getStopSize();
    }

    @Override
    public void showNetworkErrorView() {
        showEmptyLayout();
        if (emptyView != null) {
            emptyView.showNetworkError();
        }
    }

    public void showEmptyLayout() {
        ViewUtils.setVisibility(emptyView, View.VISIBLE);
        ViewUtils.setVisibility(chapterTitleBar, View.GONE);
    }

    public void showListLayout() {
        ViewUtils.setVisibility(emptyView, View.GONE);
        ViewUtils.setVisibility(chapterTitleBar, View.VISIBLE);
    }

    @Override
    public void showDataErrorView() {
        showEmptyLayout();
        if (emptyView != null) {
            emptyView.showDataGetError();
        }
    }

    @Override
    public void showDataEmpty() {
        showEmptyLayout();
        if (emptyView != null) {
            emptyView.showNoData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.i(getTagName(), "onDestroy");
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Drops a scroll listener that may still be waiting for a layout pass, so it cannot run
        // after the fragment is gone.
        if (refreshRecycleView != null) {
            refreshRecycleView.getRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener
                    (globalLayoutListener);
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        int currentScreenType = ScreenUtils.getScreenType(getActivity());
        // Padding is recomputed only when the screen type actually changed.
        if (screenType != currentScreenType) {
            updateLayoutPadding();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The popup is discarded so the next showPopupWindow inflates it again under the new
        // configuration.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onConfigurationChanged(newConfig);
        updateLayoutPadding();
    }

    @Override
    public void onPurchased(UserBookRight userBookRight) {
        AppLog.i(getTagName(), "onPurchased");
        setUserBookRight(userBookRight);
    }

    /**
     * 当整个页面的字体显示的文字大小出现变化时
     *
     * @param currentScale 当前字体大小的缩放比例
     */
    @Override
    public void onFontScaleChange(float currentScale) {
        AppLog.i(getTagName(), "onFontScaleChange");
        // A new adapter is created so its rows are rebuilt at the new scale. The purchase right is
        // carried over from the presenter's wrapper.
        adapter = createAdapter();
        adapter.setUserBookRight(presenter.getBookDetailPageWrapper().getUserBookRight());
        if (refreshRecycleView != null) {
            refreshRecycleView.getRecyclerView().setAdapter(adapter);
            refreshRecycleView.refreshLoadingText();
        }
    }

    public void showPopupWindow(View view) {
        AppLog.i(getTagName(), "showPopupWidow");
        if (null == presenter.getBookInfo() || presenter.getBookInfo().getSum() <= 0) {
            AppLog.e(getTagName(), "showPopupWidow ,null == bookInfo or bookInfo.getSum() <= 0");
            return;
        }
        // The popup, its list and episodesList are built on first use or after popupDirty is set.
        // Otherwise the existing instance is shown again.
        boolean isStatus = popupWindow == null || popupDirty;
        if (isStatus) {
            popupDirty = false;
            View popupview = LayoutInflater.from(getActivity()).inflate(
                    R.layout.content_book_detail_chapter_pop, null);
            popupWindow = PopupWindowUtil.getInstance().setContent(popupview).setBackground(null).builder();
            chapterRecyclerView = (RecyclerView) ViewUtils.findViewById(popupview, R.id.rvChapterEpisodesList);
            // Episodes are derived from the chapter count and book id. updateChangeRange and
            // computeRangeOffset read this same list.
            episodesList = ChapterUtils.getEpisodesListForCount(presenter.getBookInfo().getSum(),
                    presenter.getBookInfo().getBookId());
            ChapterPopAdapter chapterPopAdapter = new ChapterPopAdapter(getActivity(), episodesList,
                    itemClickListener);
            chapterRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            chapterRecyclerView.setAdapter(chapterPopAdapter);
            int dividerPadding = ResUtils.getDimensionPixelSize(getContext(), R.dimen.padding_l);
            chapterRecyclerView.addItemDecoration(new DividerItemDecoration(
                    ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_divider_line_height), dividerPadding,
                    dividerPadding));

            CardView chapterCardView = (CardView) ViewUtils.findViewById(popupview,
                    R.id.book_detail_all_chapters_cardview);
            NightModeUtils.switchNightView(chapterCardView);

            // Below API 23, a touch on the popup content closes it when showing. Returning false
            // lets the touch still reach the views inside.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                popupview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        return false;
                    }
                });
            }
        }
        // The range list always opens scrolled to its first entry, anchored below the view that
        // was tapped.
        chapterRecyclerView.scrollToPosition(0);
        popupWindow.showAsDropDown(view);
    }

    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            AppLog.i(getTagName(), "onGlobalLayout");
            // The listener removes itself first, so it runs on one layout pass only. It scrolls
            // the host page to the top, then the list to the stored offset's row (counted from
            // loadOffset when a range is chosen), and finally clears the target.
            refreshRecycleView.getRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (getActivity() instanceof ContentDetailActivity) {
                ((ContentDetailActivity) getActivity()).scrollToTop();
            }
            AppLog.i(getTagName(), "onGlobalLayout slideBottomListenerScrollView is null");
            // Within a range the list starts at loadOffset, so the row is relative. For example,
            // target 75 with loadOffset 60 scrolls to row 15.
            int position = rangeIndex == 0 ? chapterOffset : chapterOffset - loadOffset;
            refreshRecycleView.getRecyclerView().scrollToPosition(position);
            chapterOffset = -1;
            scrollChapterId = "";
        }
    };

    @Override
    public FragmentActivity getViewActivity() {
        return getActivity();
    }

    @Override
    public void scrollToTop() {
        // Stops any running fling first, so it does not carry on against the smooth scroll to the
        // first row.
        refreshRecycleView.getRecyclerView().stopScroll();
        refreshRecycleView.getRecyclerView().smoothScrollToPosition(0);
    }

}
