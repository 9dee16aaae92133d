/*
 * Shows a book's chapters as a paged list, with a sort order saved per book and a popup for
 * picking a chapter range. setBookInfo stores the book and then setSortAscIcon reads the saved
 * order, which starts the first load through onRefresh. onRefresh and onLoadMore set isRefreshing
 * and pageOffset, then loadChapters and requestChapterPage ask the presenter for one page. The
 * presenter answers through the ChapterView callbacks, mainly getDataSuccess, which replaces or
 * extends the shared chapters list. The fields pageOffset, currentRange, sortAsc, isRefreshing and
 * scrollToChapterIndex are shared by all these steps. Subclasses supply the tag, the total-count
 * string, the divider, the presenter and the adapter.
 */
package com.huawei.reader.content.ui.detail.fragment.base;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.dao.RecordPlaybackOrder;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.adapter.ChapterPopAdapter;
import com.huawei.reader.content.ui.adapter.base.BaseChapterAdapter;
import com.huawei.reader.content.ui.detail.BaseBookDetailActivity;
import com.huawei.reader.content.impl.common.view.RefreshLoadMoreRecycleView;
import com.huawei.reader.content.impl.detail.base.view.SlideBottomListenerScrollView;
import com.huawei.reader.content.view.bookdetail.DividerItemDecoration;
import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.CastUtils;
import unnamed.CatalogFragmentContract;
import com.huawei.reader.content.model.cache.ContentCacheManager;
import unnamed.ChapterPresenter;
import unnamed.ChapterUtils2;
import unnamed.ChapterView;
import unnamed.DatabaseResult;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.EventSubscriber;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NumberUtils;
import com.huawei.reader.content.model.bean.PlayerItem;
import unnamed.PlaybackOrderCallback;
import com.huawei.reader.content.service.PlayerManager;
import com.huawei.reader.content.service.PlayerNotifyHelper;
import com.huawei.reader.content.model.bean.NotificationMsg;
import unnamed.PlaySortRepository;
import unnamed.PopupWindowUtil;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public abstract class BaseChapterFragment<P extends ChapterPresenter, A extends BaseChapterAdapter> extends BaseFragment
        implements ChapterView {
    /**
     * Every request asks for 30 chapters, and range index i starts at offset (i - 1) * 30, so
     * range 3 begins at offset 60.
     */
    private static final int PAGE_SIZE_DEFAULT = 30;

    public RefreshLoadMoreRecycleView chapterListView;

    public SlideBottomListenerScrollView slideScrollView;

    public SafeClickListener downloadClickListener;

    public SafeClickListener sortClickListener;

    public SafeClickListener rangeClickListener;

    public ImageButton downloadButton;

    public ImageButton sortButton;

    public P presenter;

    public BookInfo bookInfo;

    public A adapter;

    /**
     * True means the next response replaces the list and scrolls to the top; false means it is
     * appended. onRefresh sets it to true and onLoadMore sets it to false.
     */
    public boolean isRefreshing;

    /**
     * Zero-based chapter offset of the next request. onLoadMore advances it by PAGE_SIZE_DEFAULT,
     * and setChapterRange sets it to the start of the chosen range.
     */
    public int pageOffset = 0;

    /**
     * Makes sure the activity receives loadChaptersInfo only once, and only for a page fetched at
     * offset 0.
     */
    public boolean firstLoad = true;

    /**
     * Range 0 pages through the whole book with load more. Any other value indexes episodesList
     * and shows a single page with load more turned off.
     */
    public int currentRange = 0;

    public EventSubscriber playSortSubscriber;

    /**
     * -1 means no scroll is pending. Otherwise it holds a chapter offset to reveal once data is
     * laid out, and the layout listener resets it to -1.
     */
    public int scrollToChapterIndex = -1;

    public List<ChapterInfo> chapters;

    public PopupWindow chapterPopWindow;

    public TextView totalNumberText;

    public TextView rangeTitleText;

    public LinearLayout rangeSelectorLayout;

    public RecyclerView episodesRecyclerView;

    public ChapterPopAdapter chapterPopAdapter;

    public NestedScrollView chapterTitleBar;

    public EmptyLayoutView emptyLayoutView;

    /**
     * Labels for the range popup. getPosition parses the entries from index 1 on as "start-end",
     * and index 0 is never parsed.
     */
    public List<String> episodesList;

    /**
     * Mirrors the saved per-book order. The presenter receives it only for range 0, because other
     * ranges are reversed locally.
     */
    public boolean sortAsc = true;

    public abstract String getTagName();

    public abstract int getTotalNumberStringId();

    public abstract DividerItemDecoration getItemDecoration();

    public abstract P createPresenter();

    public abstract A createAdapter();

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the view is not attached to the container here.
        return inflater.inflate(R.layout.content_fragment_chapter, null);
    }

    @Override
    public void initData(View view) {
        // Created before any request so that getDataSuccess always has a list to clear or append
        // to.
        chapters = new ArrayList<>();
        presenter = createPresenter();
        // A null slideScrollView selects the plain list path: the list's own load-more listener
        // and scrollToPosition instead of pixel scrolling.
        if (slideScrollView != null) {
            slideScrollView.setSlideNormalTipsId(R.string.content_audio_detail_tab_chapter_slide_tips);
            slideScrollView.setSlideRelaxTipsId(R.string.content_audio_detail_tab_chapter_relax_tips);
        }
        adapter = createAdapter();
        // chapterListView is assigned in initViews, so initViews must run before this method.
        chapterListView.getRecyclerView().setAdapter(adapter);
        chapterListView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        chapterListView.getRecyclerView().addItemDecoration(getItemDecoration());
    }

    @Override
    public void initViews(View view) {
        downloadButton = (ImageButton) ViewUtils.findViewById(view, R.id.ibTabDownload);

        sortButton = (ImageButton) ViewUtils.findViewById(view, R.id.ibTabSort);

        chapterListView = (RefreshLoadMoreRecycleView) ViewUtils.findViewById(view, R.id.rvChapterList);

        rangeSelectorLayout = (LinearLayout) ViewUtils.findViewById(view, R.id.llSelectChapter);

        totalNumberText = (TextView) ViewUtils.findViewById(view, R.id.tvTabTotalNumber);

        rangeTitleText = (TextView) ViewUtils.findViewById(view, R.id.tvChapterRangeTitle);

        emptyLayoutView = (EmptyLayoutView) ViewUtils.findViewById(view, R.id.emptyLayoutView);

        chapterTitleBar = (NestedScrollView) ViewUtils.findViewById(view, R.id.rlChapterTitleBar);

        chapterListView.setFocusableInTouchMode(false);
        // Nested scrolling is turned off so the enclosing SlideBottomListenerScrollView, when
        // present, moves the list as a whole.
        chapterListView.getRecyclerView().setNestedScrollingEnabled(false);

        slideScrollView = (SlideBottomListenerScrollView) ViewUtils.findViewById(view, R.id.slideBottomListenerScrollView);
        CurvedScreenUtils.offsetViewEdge(true, chapterListView, chapterTitleBar);
    }

    @Override
    public void setListeners(View view) {
        downloadClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                presenter.gotoDownloadPage();
            }
        };
        downloadButton.setOnClickListener(downloadClickListener);

        sortClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (bookInfo == null) {
                    Logger.e(getTagName(), "bookInfo is null, can't sort");
                    return;
                }
                // The record holds the inverted order. sortAsc itself changes only after the write
                // succeeds, in toggleSortOrder, so a failed write leaves the screen as it was.
                RecordPlaybackOrder playOrder = new RecordPlaybackOrder(bookInfo.getBookId(), !sortAsc);
                PlaySortRepository.getInstance().insertOrUpdatePlaySort(playOrder, new PlaybackOrderCallback() {
                    @Override
                    public void onDatabaseFailure(String message) {
                        Logger.e(getTagName(), "insert or update fail");
                    }

                    @Override
                    public void onDatabaseSuccess(DatabaseResult databaseResult) {
                        Logger.i(getTagName(), "insert or update success");
                        PlaySortRepository.getInstance().cleanData(null);
                        toggleSortOrder();
                        // The activity's first player chapter is reset only after the order has
                        // flipped.
                        resetFirstPlayerChapter();
                    }
                });
            }
        };
        sortButton.setOnClickListener(sortClickListener);

        rangeClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                showChapterPopup();
            }
        };
        rangeSelectorLayout.setOnClickListener(rangeClickListener);

        emptyLayoutView.setNetworkRefreshListener(new NetworkRefreshListener());

        // Only one load-more trigger is wired: reaching the bottom of the scroll view, or else the
        // list's own load-more callback.
        if (slideScrollView != null) {
            slideScrollView.setOnSlideBottomListener(new SlideBottomListener());
        } else {
            chapterListView.setLoadMoreListener(new LoadMoreListener());
        }

        // The fragment is handed to the activity's notify methods only when it is hosted by
        // BaseBookDetailActivity.
        if (getActivity() instanceof BaseBookDetailActivity) {
            ((BaseBookDetailActivity) getActivity()).notifyBookInfo(this);
            ((BaseBookDetailActivity) getActivity()).notifyUserBookRight(this);
            ((BaseBookDetailActivity) getActivity()).notifyIsLimitFree(this);
        }
        registerPlaySortReceiver();
    }

    private void resetFirstPlayerChapter() {
        if (getActivity() instanceof BaseBookDetailActivity) {
            ((BaseBookDetailActivity) getActivity()).resetFristPlayerChapter();
        }
    }

    /**
     * Inside a non-zero range, setChapterRange has set hasMore to false, so sliding to the bottom
     * loads nothing more.
     */
    public class SlideBottomListener implements SlideBottomListenerScrollView.OnSlideBottomListener {
        @Override
        public void onSlideBottom() {
            if (chapterListView.isHasMore()) {
                onLoadMore();
            }
        }

        @Override
        public void onSlideBottomComplete() {
            // When the bottom slide completes, the activity is asked to move to target page 2.
            if (getActivity() instanceof BaseBookDetailActivity) {
                ((BaseBookDetailActivity) getActivity()).gotoTargetPage(2);
            }
        }
    }

    public class LoadMoreListener implements RefreshLoadMoreRecycleView.OnLoadMoreListener {
        @Override
        public void onLoadMore() {
            BaseChapterFragment.this.onLoadMore();
        }
    }

    /**
     * A retry from the empty or error view repeats the kind of request that failed. After a failed
     * load more, the request is sent again with the pageOffset that was already advanced.
     */
    public class NetworkRefreshListener implements EmptyLayoutView.RefreshListener {
        @Override
        public void onRefresh() {
            if (isRefreshing) {
                BaseChapterFragment.this.onRefresh();
            } else {
                loadChapters();
            }
        }
    }

    /**
     * With a pending target, the page that contains it is loaded. For example, target 65 selects
     * range 65 / 30 + 1 = 3, and pageOffset becomes 65 / 30 * 30 = 60. setChapterRange(3) gives
     * the same offset, (3 - 1) * 30.
     */
    private void loadChapters() {
        if (scrollToChapterIndex >= 0) {
            setChapterRange((scrollToChapterIndex / PAGE_SIZE_DEFAULT) + 1);
            pageOffset = scrollToChapterIndex / PAGE_SIZE_DEFAULT * PAGE_SIZE_DEFAULT;
            requestChapterPage();
        } else {
            requestChapterPage();
        }
    }

    /**
     * Non-zero ranges always request ascending order, and getDataSuccess reverses the page when
     * sortAsc is false.
     */
    private void requestChapterPage() {
        if (currentRange == 0) {
            presenter.getData(bookInfo, pageOffset, PAGE_SIZE_DEFAULT, sortAsc);
        } else {
            presenter.getData(bookInfo, pageOffset, PAGE_SIZE_DEFAULT, true);
        }
    }

    /**
     * Opens only for a book with at least one chapter. The popup and its labels are built once,
     * using the sortAsc value at that time, and then reused until onConfigurationChanged discards
     * them.
     */
    private void showChapterPopup() {
        if (bookInfo != null && bookInfo.getSum() > 0) {
            if (chapterPopWindow == null) {
                View chapterPopView = LayoutInflater.from(getActivity()).inflate(R.layout.content_book_detail_chapter_pop, null);
                chapterPopWindow = PopupWindowUtil.getInstance().setContent(chapterPopView).setBackground(null).builder();
                episodesRecyclerView = (RecyclerView) ViewUtils.findViewById(chapterPopView, R.id.rvChapterEpisodesList);
                episodesList = presenter.getEpisodesListForCount(bookInfo.getSum(), sortAsc);
                chapterPopAdapter = new ChapterPopAdapter(getActivity(), episodesList, popItemClickListener);
                episodesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                episodesRecyclerView.setAdapter(chapterPopAdapter);
                episodesRecyclerView.addItemDecoration(
                        new DividerItemDecoration(ResourceUtils.getDimensionPixelSize(R.dimen.reader_divider_line_height),
                                (int) ResourceUtils.getDimension(R.dimen.content_audio_detail_detail_padding),
                                (int) ResourceUtils.getDimension(R.dimen.content_audio_detail_detail_padding)));
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // On pre-M devices, dismiss the popup when its content is touched
                    chapterPopView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (chapterPopWindow.isShowing()) {
                                chapterPopWindow.dismiss();
                            }
                            // Returning false lets the touch still reach the views inside the
                            // popup after the dismiss.
                            return false;
                        }
                    });
                }
            }
            // Each time the popup opens, its list starts at the first range.
            episodesRecyclerView.scrollToPosition(0);
            chapterPopWindow.showAsDropDown(rangeSelectorLayout);
        }
    }

    /**
     * Negative offsets are rejected. If chapters are already loaded, the scroll waits for the next
     * global layout so that row heights are known. Otherwise getDataSuccess calls this method
     * again after the data arrives.
     */
    public void scrollToChapterForId(int offset) {
        if (offset < 0) {
            Logger.w(getTagName(), "chapterOffset is error, can't scrollToChapterForId");
            return;
        }

        scrollToChapterIndex = offset;
        if (ListUtils.isNotEmpty(chapters)) {
            chapterListView.getRecyclerView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Hides the title bar and the scroll view so that only the empty layout is visible.
     * showContentView undoes this.
     */
    private void showEmptyOrErrorState() {
        ViewUtils.setVisibility(emptyLayoutView, View.VISIBLE);
        ViewUtils.setVisibility(chapterTitleBar, View.GONE);
        ViewUtils.setVisibility(slideScrollView, View.GONE);
    }

    /**
     * Unlike setBookInfo, this replaces any existing book and reloads the current view from its start.
     */
    private void applyBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;

        totalNumberText.setText(
                ResourceUtils.getQuantityString(getTotalNumberStringId(), bookInfo.getSum(), bookInfo.getSum()));

        // The adapter is told whether the book's pay type is the free type.
        adapter.setFreeBook(bookInfo.getPayType() == BookInfo.PayType.PAYTYPE_FREE.getType());

        // Inside a range, pageOffset keeps the range start set by setChapterRange, so the refresh
        // reloads that same range.
        if (currentRange == 0) {
            pageOffset = 0;
        }
        onRefresh();
    }

    /**
     * Does nothing unless a book is already set and the cache holds both its info and a non-empty
     * chapter list for the same id.
     */
    public void notifyBookInfoChange() {
        if (bookInfo != null) {
            BookInfo cachedBookInfo = ContentCacheManager.getInstance().getBookInfo(bookInfo.getBookId());
            if (cachedBookInfo == null) {
                Logger.w(getTag(), "notifyBookInfoChange : bookInfo is null");
                return;
            }
            if (ListUtils.isEmpty(ContentCacheManager.getInstance().getChapters(bookInfo.getBookId()))) {
                Logger.w(getTag(), "notifyBookInfoChange : chapters is null");
                return;
            }
            Logger.i(getTag(), "notifyBookInfoChange");
            applyBookInfo(cachedBookInfo);
        }
    }

    /**
     * Only the first non-null book with a positive chapter count is accepted, and later calls are
     * ignored. The sort lookup it starts leads to the first onRefresh.
     */
    public void setBookInfo(BookInfo bookInfo) {
        if (this.bookInfo == null && bookInfo != null && bookInfo.getSum() > 0) {
            this.bookInfo = bookInfo;
            totalNumberText.setText(ResourceUtils.getQuantityString(getTotalNumberStringId(), bookInfo.getSum(), bookInfo.getSum()));
            adapter.setFreeBook(bookInfo.getPayType() == BookInfo.PayType.PAYTYPE_FREE.getType());
            setSortAscIcon();
        }
    }

    /**
     * The subscriber is created only once, but the action is added and register is called on every
     * invocation.
     */
    private void registerPlaySortReceiver() {
        PlaySortMessageReceiver playSortMessageReceiver = new PlaySortMessageReceiver();
        if (playSortSubscriber == null) {
            playSortSubscriber = EventBus2.getInstance().getSubscriber(playSortMessageReceiver);
        }
        playSortSubscriber.addAction("refresh_play_sort");
        playSortSubscriber.register();
        Logger.i(getTagName(), "registerMessageReceiver  refresh playsort register");
    }

    /**
     * Updates the sortAsc field and the button icon together.
     */
    private void updateSortIcon(boolean ascSort) {
        sortAsc = ascSort;

        if (ascSort) {
            sortButton.setImageResource(R.drawable.content_ic_sorting_asc);
        } else {
            sortButton.setImageResource(R.drawable.content_ic_sorting_desc);
        }
    }

    /**
     * Called only after the new order has been saved.
     */
    private void toggleSortOrder() {
        if (bookInfo == null) {
            Logger.e(getTagName(), "bookInfo is null, can't sort");
            return;
        }

        updateSortIcon(!sortAsc);

        // In range 0 the server order changes, so the list reloads from offset 0. A single-range
        // page is reversed in place without a request.
        if (currentRange == 0) {
            pageOffset = 0;
            onRefresh();
        } else {
            Collections.reverse(chapters);
            notifyDataSetChanged();
        }

        // The player and its notification follow the new order only when the player is on this
        // book.
        if (isPlayingThisBook()) {
            PlayerManager.getInstance().getPlayerAudioHelper().setAsc(sortAsc);
            PlayerNotifyHelper.showNotify(PlayerManager.getInstance().isPlaying(), "",
                    NotificationMsg.MsgType.NORMAL_NOTE);
        }
    }

    public void setLimitFree(boolean isLimitFree) {
        adapter.setLimitFree(isLimitFree);
    }

    /**
     * Index 0 shows the whole book from offset 0. Any other index loads one page at (index - 1) *
     * 30 with load more turned off; for example, index 2 gives offset 30. episodesList.get(index)
     * requires index to be below the list size.
     */
    private void setChapterRange(int index) {
        if (ListUtils.isEmpty(episodesList) && bookInfo != null) {
            episodesList = presenter.getEpisodesListForCount(bookInfo.getSum(), sortAsc);
        }
        rangeTitleText.setText(episodesList.get(index));
        if (index == 0) {
            pageOffset = 0;
        } else {
            pageOffset = (index - 1) * PAGE_SIZE_DEFAULT;
            chapterListView.setHasMore(false);
        }
        currentRange = index;
    }

    /**
     * Picking the range that is already shown only closes the popup.
     */
    public ChapterPopAdapter.OnItemClickListener popItemClickListener = new ChapterPopAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (position != currentRange) {
                setChapterRange(position);
                onRefresh();
            }
            chapterPopWindow.dismiss();
        }
    };

    /**
     * The offset moves forward before the request, for example from 30 to 60.
     */
    private void onLoadMore() {
        pageOffset = pageOffset + PAGE_SIZE_DEFAULT;
        isRefreshing = false;
        loadChapters();
    }

    private void onRefresh() {
        isRefreshing = true;
        loadChapters();
    }

    /**
     * Ignored until initData has created the adapter and the presenter.
     */
    @Override
    public void setUserBookRight(UserBookRight userBookRight) {
        if (adapter == null || presenter == null) {
            return;
        }

        adapter.updatePurchaseStatus(userBookRight);
        presenter.setUserBookRight(userBookRight);
    }

    /**
     * Every failure code leads to the same data error view.
     */
    @Override
    public void getDataFailed(GetBookChaptersEvent getBookChaptersEvent, int errorCode, String errorMsg) {
        Logger.e(getTagName(), "startDownload onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
        hideLoadingView();
        showDataErrorView();
    }

    @Override
    public void getDataSuccess(GetBookChaptersEvent getBookChaptersEvent, GetBookChaptersResp getBookChaptersResp) {
        // hasMore is updated only in range 0. Inside a range it stays false, as set by
        // setChapterRange.
        if (currentRange == 0) {
            chapterListView.setHasMore(
                    getBookChaptersResp.getHasNextPage() == GetBookChaptersResp.NextFlag.HAS_NEXT.getHasNext());
        }

        if (isRefreshing) {
            chapters.clear();
            if (slideScrollView != null) {
                slideScrollView.scrollTo(0, 0);
            } else {
                chapterListView.getRecyclerView().scrollToPosition(0);
            }
        }

        if (currentRange == 0) {
            chapters.addAll(getBookChaptersResp.getChapters());
        } else if (!sortAsc) {
            List<ChapterInfo> chapterInfos = getBookChaptersResp.getChapters();
            Collections.reverse(chapterInfos);
            chapters.addAll(chapterInfos);
        } else {
            chapters.addAll(getBookChaptersResp.getChapters());
        }

        // The activity receives the raw page, not the reversed copy.
        if (firstLoad && pageOffset == 0 && getActivity() instanceof BaseBookDetailActivity) {
            firstLoad = false;
            ((BaseBookDetailActivity) getActivity()).loadChaptersInfo(getBookChaptersResp.getChapters());
        }
        notifyDataSetChanged();
        hideLoadingView();
        // The list is now non-empty, so this call registers the layout listener that performs the
        // pending scroll.
        if (scrollToChapterIndex >= 0) {
            scrollToChapterForId(scrollToChapterIndex);
        } else {
            scrollToChapterIndex = -1;
        }
    }

    /**
     * Posts the delayed scroll re-enable. onDestroy clears it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void showLoadingView() {
        if (isRefreshing) {
            chapterListView.onRefresh();
        } else {
            chapterListView.onLoadMore();
        }
        // The outer view stops scrolling while loading, and hideLoadingView turns scrolling back
        // on after 200 ms through scrollRunnable.
        if (slideScrollView != null) {
            slideScrollView.setIsCanScroll(false);
        }
    }

    @Override
    public void hideLoadingView() {
        showContentView();
        if (isRefreshing) {
            chapterListView.onRefreshComplete();
        } else {
            chapterListView.onLoadMoreComplete();
        }
        if (slideScrollView != null) {
            // Scrolling is turned back on 200 ms after loading ends, not right away.
            mainHandler.postDelayed(scrollRunnable, 200);
        }
    }

    @Override
    public void showDataEmpty() {
        showEmptyOrErrorState();
        emptyLayoutView.showNoData();
    }

    @Override
    public void showNetworkErrorView() {
        showEmptyOrErrorState();
        emptyLayoutView.showNetworkError();
    }

    @Override
    public void showDataErrorView() {
        showEmptyOrErrorState();
        emptyLayoutView.showDataGetError();
    }

    @Override
    public FragmentActivity getViewActivity() {
        return getActivity();
    }

    /**
     * Redraws every row through the adapter's notifyDataSetAllChanged.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetAllChanged();
    }

    private void showContentView() {
        ViewUtils.setVisibility(emptyLayoutView, View.GONE);
        ViewUtils.setVisibility(chapterTitleBar, View.VISIBLE);
        ViewUtils.setVisibility(slideScrollView, View.VISIBLE);
    }

    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            slideScrollView.setIsCanScroll(true);
        }
    };

    /**
     * A one-shot listener: it removes itself first, so later layouts do not scroll again.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            chapterListView.getRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // ChapterUtils2 converts the chapter offset into a row index within the loaded
            // chapters.
            int position = ChapterUtils2.getChapterPositionForOffset(chapters, scrollToChapterIndex);
            if (slideScrollView != null) {
                // The pixel target assumes that every row is as tall as the first child. For
                // example, a 120 px row with a 2 px divider at position 10 scrolls to 1220 px.
                int itemHeight = chapterListView.getRecyclerView().getChildAt(0).getHeight();
                int dividerHeight = ResourceUtils.getDimensionPixelSize(R.dimen.reader_divider_line_height);
                slideScrollView.scrollTo(0, (itemHeight + dividerHeight) * position);
            } else {
                chapterListView.getRecyclerView().scrollToPosition(position);
            }
            scrollToChapterIndex = -1;
        }
    };

    /**
     * Scrolls the outer view back to its origin. Without a scroll view, nothing happens.
     */
    public void resetScroll() {
        if (slideScrollView != null) {
            ViewUtils.scrollToOriginPosition(slideScrollView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // Cancels the pending scroll re-enable, so scrollRunnable cannot run after the fragment is
        // destroyed.
        mainHandler.removeCallbacksAndMessages(null);

        if (slideScrollView != null) {
            slideScrollView.destroy();
        }

        // Also removes a layout listener that may still be waiting, then drops the event
        // subscription.
        chapterListView.getRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        unregisterPlaySortReceiver();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Dropping the popup makes showChapterPopup inflate a new one under the new configuration.
        if (chapterPopWindow != null) {
            chapterPopWindow.dismiss();
            chapterPopWindow = null;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onFontScaleChange(float fontScale) {
        // A new adapter rebuilds the rows at the new font scale and takes the user book right from
        // the presenter.
        adapter = createAdapter();
        adapter.setUserBookRight(presenter.getUserBookRight());
        if (chapterListView != null) {
            chapterListView.getRecyclerView().setAdapter(adapter);
            chapterListView.refreshLoadingText();
        }
    }

    @Override
    public void onLocaleChange(Locale locale) {
        // The labels are rebuilt only if they were built before. Otherwise the range title falls
        // back to the "all" string.
        if (ListUtils.isNotEmpty(episodesList) && bookInfo != null) {
            episodesList = presenter.getEpisodesListForCount(bookInfo.getSum(), sortAsc);
        }

        if (totalNumberText != null && bookInfo != null && bookInfo.getSum() > 0) {
            totalNumberText.setText(
                    ResourceUtils.getQuantityString(getTotalNumberStringId(), bookInfo.getSum(), bookInfo.getSum()));
        }

        if (rangeTitleText != null) {
            String name = ListUtils.isNotEmpty(episodesList) ? episodesList.get(currentRange) :
                    ResourceUtils.getString(R.string.content_audio_detail_tab_all);
            rangeTitleText.setText(name);
        }

        if (slideScrollView != null) {
            slideScrollView.setSlideTips(ResourceUtils.getString(R.string.content_audio_detail_tab_chapter_slide_tips));
        }

        if (chapterListView != null) {
            chapterListView.refreshLoadingText();
        }

        // Redraws the rows so their text follows the new locale.
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter updates each row's purchase state from the new right.
     */
    @Override
    public void onPurchased(UserBookRight userBookRight) {
        adapter.updatePurchaseStatus(userBookRight);
    }

    private void unregisterPlaySortReceiver() {
        if (playSortSubscriber != null) {
            playSortSubscriber.unregister();
            // Nulled so that a later registerPlaySortReceiver creates a new subscriber.
            playSortSubscriber = null;
            Logger.i(getTagName(), "registerMessageReceiver refresh playsort unregister");
        }
    }

    /**
     * A database failure or a missing record both default to ascending order. Every path ends in
     * onRefresh, which makes this the first load after setBookInfo.
     */
    public void setSortAscIcon() {
        if (bookInfo == null || StringUtils.isEmpty(bookInfo.getBookId())) {
            Logger.w(getTag(), "setSortAscIcon bookInfo or bookId null");
            return;
        }

        PlaySortRepository.getInstance().getPlaySortForBookId(bookInfo.getBookId(), new PlaybackOrderCallback() {
            @Override
            public void onDatabaseFailure(String message) {
                Logger.w(getTag(), "setSortAscIcon onDatabaseFailure");
                sortAsc = true;
                updateSortIcon(true);
                onRefresh();
            }

            @Override
            public void onDatabaseSuccess(DatabaseResult databaseResult) {
                RecordPlaybackOrder recordPlaybackOrder =
                        CastUtils.cast(databaseResult.getData(), RecordPlaybackOrder.class);
                if (recordPlaybackOrder != null) {
                    sortAsc = recordPlaybackOrder.getAsc();
                } else {
                    sortAsc = true;
                }
                updateSortIcon(sortAsc);
                onRefresh();
            }
        });

    }

    /**
     * Callers have already checked bookInfo. The result is true only when the player item has a
     * chapter and belongs to this book's id.
     */
    private boolean isPlayingThisBook() {
        PlayerItem playItem = PlayerManager.getInstance().getPlayerItem();
        return (null != playItem && playItem.getChapterInfo() != null
                && StringUtils.isEqual(playItem.getBookId(), bookInfo.getBookId()));
    }

    /**
     * Maps a chapter number to the range index whose "start-end" label contains it. For example,
     * if entry 2 reads 31-60, 45 returns 2. Parts that cannot be parsed count as 0, and 0 is
     * returned when no entry matches.
     */
    public int getPosition(int position) {
        for (int i = 1; i < episodesList.size(); i++) {
            String[] split = episodesList.get(i).split("-");
            int start = NumberUtils.parseInt(split[0], 0);
            int end = NumberUtils.parseInt(split[1], 0);
            if (position >= start && position <= end) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Handles "refresh_play_sort" events. The saved order is pushed to the player and the list
     * only when the player is on this book.
     */
    public class PlaySortMessageReceiver implements CatalogFragmentContract {
        @Override
        public void onEventMessageReceive(EventMessage eventMessage) {
            if (bookInfo == null || StringUtils.isEmpty(bookInfo.getBookId())) {
                Logger.e(getTagName(), "onEventMessageReceive bookinfo or bookid empty");
                return;
            }
            if (StringUtils.isEqual("refresh_play_sort", eventMessage.getAction())) {
                PlaySortRepository.getInstance().getPlaySortForBookId(bookInfo.getBookId(), new PlaybackOrderCallback() {
                    @Override
                    public void onDatabaseFailure(String message) {
                        Logger.e(getTagName(), "onEventMessageReceive onDatabaseFailure");
                    }

                    @Override
                    public void onDatabaseSuccess(DatabaseResult databaseResult) {
                        RecordPlaybackOrder recordPlaybackOrder =
                                CastUtils.cast(databaseResult.getData(), RecordPlaybackOrder.class);
                        boolean localAsc = true;
                        if (recordPlaybackOrder != null) {
                            localAsc = recordPlaybackOrder.getAsc();
                        }
                        if (isPlayingThisBook()) {
                            PlayerManager.getInstance().getPlayerAudioHelper().setAsc(localAsc);
                            if (sortAsc != localAsc) {
                                updateSortIcon(localAsc);
                                // Reapplying the current range restores its pageOffset, or resets
                                // it to 0 in range 0, so the refresh reloads the same slice.
                                setChapterRange(currentRange);
                                onRefresh();
                            }
                        }
                    }
                });
                // The activity refresh starts right after the lookup begins, not after the lookup
                // completes.
                if (getActivity() instanceof BaseBookDetailActivity) {
                    ((BaseBookDetailActivity) getActivity()).refreshShelfOrSaveStatus();
                }
            }
        }
    }

    /**
     * Returns the order currently shown, which mirrors the saved value once the lookup in
     * setSortAscIcon has completed.
     */
    public boolean isSortAsc() {
        return sortAsc;
    }
}
