/*
 * Shows a book's chapters in a scrolling list under a title bar with a chapter count, a
 * chapter-range picker, a sort toggle and a download button. Chapters are not fetched here:
 * getChapterList passes the book, offset, page size and sort order to the ChapterListListener,
 * which answers through setChapterList or onFailed. chapterOffset, pageSize and rangeIndex are
 * shared state that range selection, paging and sorting all change. needResetChapterList decides
 * whether an answer replaces or extends the list, and which loading indicator is shown. Subclasses
 * supply the adapter, divider, log tag and count string, while network changes, a reset-sort event
 * bus message and configuration changes trigger reloads or redraws while the view is attached.
 */
package com.huawei.reader.content.impl.commonplay.player.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.impl.common.view.RefreshLoadMoreRecycleView;
import com.huawei.reader.content.impl.detail.audio.chapter.adapter.ChapterPopAdapter;
import com.huawei.reader.content.impl.detail.base.adapter.BaseChapterAdapter;
import com.huawei.reader.content.impl.detail.base.view.DividerItemDecoration;
import com.huawei.reader.content.impl.download.AudioBatchDownloadActivity;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.SpBookID;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AnalysisReporter;
import unnamed.AppLog2;
import unnamed.ArtistInfoUtils;
import unnamed.PlayerManager;
import unnamed.BatchDownloadParams;
import unnamed.BookInfoOperateUtils;
import unnamed.ChapterListListener;
import unnamed.ChapterUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ConfigChangeManager;
import unnamed.CountryManager;
import unnamed.CastUtils;
import unnamed.DefaultHolder;
import unnamed.EpisodeProgress;
import unnamed.EventMessage;
import unnamed.EventSubscriber;
import unnamed.FontUtils;
import unnamed.NetworkChangeMonitor;
import unnamed.NightModeUtils;
import unnamed.PopupWindowUtil;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils3;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 公共的章节列表页面 View
 */
public abstract class BaseChapterListView<A extends BaseChapterAdapter> extends LinearLayout implements ConfigChangeManager.ConfigChangeCallback {
    /**
     * Ascending by default. It changes only through setSortStatus, not through the sort button
     * itself, and it is sent with every chapter request.
     */
    protected boolean isSortAsc = true;

    /**
     * Created in initData with this view as its callback, and fed from onConfigurationChanged, so
     * font, locale and similar changes reach the callback methods below.
     */
    private ConfigChangeManager configChangeHelper;

    /**
     * Assigned and registered on attach, unregistered on detach; it delivers reset-sort messages
     * to onResetEvent.
     */
    private EventSubscriber eventSubscriber;

    /**
     * 待滚动定位的章节ID
     */
    private String chapterId;

    /**
     * 书籍的信息
     */
    protected BookInfo bookInfo;

    /**
     * 当前展示范围的章节信息
     */

    private List<ChapterInfo> chapterInfoList;

    /**
     * 加载更多时的偏移值，默认0
     */
    private int chapterOffset = 0;

    /**
     * 当前选择的范围
     */
    private int rangeIndex = 0;

    /**
     * 每页加载章节内容的大小，默认30
     */
    private int pageSize = 30;

    /**
     * Set by setSortStatus so that the next showPopupWindow rebuilds the popup and recomputes
     * chapterRangeList instead of reusing the old ones.
     */
    private boolean popupNeedRebuild = false;

    /**
     * Prevents overlapping load-more requests. loadMore sets it and setChapterList clears it;
     * onFailed also clears it and uses its old value to decide whether the page offset is rolled
     * back.
     */
    private final AtomicBoolean loadingMore = new AtomicBoolean(false);

    /**
     * 记录是否需要重置chapterInfoList，下拉刷新需要更换chapterInfoList，上拉加载更多需要在当前chapterInfoList基础上进行扩充
     */
    private boolean needResetChapterList;

    /**
     * Shows the data or network error state, and its retry goes to networkRefreshListener.
     */
    private EmptyLayoutView emptyLayoutView;

    protected RefreshLoadMoreRecycleView chapterRecycleView;

    /**
     * 章节列表适配器
     */
    protected A adapter;

    /**
     * 下载按钮
     */
    protected ImageButton downloadButton;

    /**
     * 章节排序按钮
     */
    protected ImageButton sortButton;

    /**
     * Set to GONE whenever an error view is shown, and made visible again by showContentView.
     */
    private RelativeLayout chapterTitleBar;

    private LinearLayout rangeLayout;

    /**
     * Built lazily in showPopupWindow and set to null on configuration changes, so it is inflated
     * again with the new resources.
     */
    private PopupWindow popupWindow;

    private FrameLayout contentFrame;

    /**
     * Belongs to the current popup and is replaced each time the popup is rebuilt.
     */
    private RecyclerView chapterPopRecyclerView;

    private TextView totalNumberText;

    private TextView rangeTitleText;

    /**
     * Performs the actual chapter fetch and receives sort and range-change notifications;
     * getChapterList does nothing while it is null.
     */
    protected ChapterListListener onChapterViewListener;

    /**
     * Range entries for the picker, derived from the book's chapter total and id. Index 0 is
     * loaded page by page, and any other index is loaded in one request sized by its stop size.
     */
    private List<EpisodeProgress> chapterRangeList;

    /**
     * All three constructors run the same four steps in this order. The layout must be inflated
     * before views are looked up, views must exist before initData attaches the adapter to
     * chapterRecycleView, and bindListeners needs the buttons found in initViews.
     */
    public BaseChapterListView(Context context) {
        super(context);
        initLayout();
        initViews();
        initData();
        bindListeners();
    }

    public BaseChapterListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        initViews();
        initData();
        bindListeners();
    }

    public BaseChapterListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        initViews();
        initData();
        bindListeners();
    }

    /**
     * Log tag used by most logging here; the private TAG field serves the remaining helpers.
     */
    public abstract String getTagName();

    /**
     * Plural string resource id, formatted with the book's chapter total for the count label.
     */
    public abstract int getTotalNumberStringId();

    /**
     * Called once from initData during construction; the result becomes the chapter RecyclerView's
     * adapter.
     */
    public abstract A createAdapter();

    public abstract DividerItemDecoration getItemDecoration();

    /**
     * Returns the live list that setChapterList fills and sort reverses, not a copy.
     */
    public List<ChapterInfo> getChapterInfoList() {
        return chapterInfoList;
    }

    public A getAdapter() {
        return adapter;
    }

    public FrameLayout getFlContent() {
        return contentFrame;
    }

    /**
     * True after onRefresh and false after loadMore, and it keeps the last request's value until
     * the next request.
     */
    public boolean isNeedResetChapterList() {
        return needResetChapterList;
    }

    public boolean isSortAsc() {
        return isSortAsc;
    }

    /**
     * 当网络状态发生变化时回调该方法
     */
    private final NetworkChangeMonitor.NetworkChangeListener networkChangeListener = () -> onNetworkChanged();

    /**
     * 章节范围弹窗的点击回调
     */
    private final ChapterPopAdapter.ItemClickCallback popItemClickListener = new ChapterPopAdapter.ItemClickCallback() {
        @Override
        public void onItemClick(int position) {
            AppLog2.i(getTagName(), "onItemClick position:" + position);
            // Picking the range already shown only closes the popup. A different range first
            // updates the offset and page size, so the following onRefresh fetches that range from
            // its start.
            if (position != rangeIndex) {
                updateChangeRangeState(position);
                if (onChapterViewListener != null) {
                    onChapterViewListener.onChaptersRangeClickChange();
                }
                onRefresh();
            }
            popupWindow.dismiss();
        }
    };

    /**
     * Builds batch download parameters from the book and its SP ids, opens the batch download
     * screen, then reports a page-click analytics event with the book id. It stops without
     * navigating when the book or its SpBookID is missing.
     */
    private void gotoDownloadPage(Context context, BookInfo bookInfo) {
        AppLog2.i(TAG, "gotoDownloadPage");
        if (bookInfo == null) {
            AppLog2.e(TAG, "gotoDownloadPage bookInfo is null");
            return;
        }
        SpBookID spBookID = BookInfoOperateUtils.getSpBookID(bookInfo);
        if (spBookID == null) {
            AppLog2.e(TAG, "gotoDownloadPage spBookID is null");
            return;
        }
        BatchDownloadParams batchDownloadParams = new BatchDownloadParams();

        batchDownloadParams.setBookId(bookInfo.getBookId());
        batchDownloadParams.setBookType(bookInfo.getBookType());
        batchDownloadParams.setTotalEpisodes(bookInfo.getSum());
        batchDownloadParams.setSpId(bookInfo.getSpId());
        batchDownloadParams.setBookName(bookInfo.getBookName());
        batchDownloadParams.setBookDesc(bookInfo.getBookDes());
        batchDownloadParams.setTotalEpisodes(bookInfo.getSum());
        batchDownloadParams.setPackageId(bookInfo.getPackageId());
        batchDownloadParams.setPicture(bookInfo.getPicture());
        batchDownloadParams.setArtist(bookInfo.getArtist());
        batchDownloadParams.setBeOverFlag(bookInfo.getBeOverFlag());
        // The book's artist list is filtered twice with two different codes, filling the author
        // and broadcaster lists separately.
        batchDownloadParams.setAuthors(ArtistInfoUtils.getArtists(bookInfo.getArtist(), 1001));
        batchDownloadParams.setBroadcastors(ArtistInfoUtils.getArtists(bookInfo.getArtist(), 1002));
        batchDownloadParams.setPayType(bookInfo.getPayType());
        batchDownloadParams.setCategoryType(bookInfo.getCategoryType());
        batchDownloadParams.setTemplate(bookInfo.getTemplate());
        batchDownloadParams.setTheme(bookInfo.getTheme());
        batchDownloadParams.setBookInfo(bookInfo);
        batchDownloadParams.setSpBookId(spBookID.getSpBookId());
        batchDownloadParams.setSpItemId(spBookID.getSpItemId());
        batchDownloadParams.setSpItemType(spBookID.getSpItemType());
        AudioBatchDownloadActivity.launchBatchDownloadActivity(context, batchDownloadParams);

        V023Event v023Event = new V023Event();
        v023Event.setFromType("3");
        v023Event.setToType("9");
        v023Event.setFromID(bookInfo.getBookId());
        AnalysisReporter.onReportV023PageClick(v023Event);
    }

    private final SafeClickListener rangeClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            showPopupWindow(view);
        }
    };

    private final SafeClickListener downloadClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            gotoDownloadPage(getContext(), bookInfo);
        }
    };

    private final SafeClickListener sortClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            // The button does not change isSortAsc itself. It passes the opposite order to the
            // player and the listener, and the local state follows later through setSortStatus.
            if (bookInfo == null) {
                AppLog2.e(getTagName(), "sortClick bookInfo is null");
                return;
            }
            PlayerManager.getInstance().setPlayOrder(!isSortAsc, bookInfo.getBookId());
            if (onChapterViewListener != null) {
                onChapterViewListener.onSortClick(!isSortAsc);
            }
        }
    };

    /**
     * Set on the chapter list in initData; RefreshLoadMoreRecycleView calls it to request the next
     * page.
     */
    public class LoadMoreListener implements RefreshLoadMoreRecycleView.OnLoadMoreListener {
        public LoadMoreListener() {
        }

        @Override
        public void onLoadMore() {
            AppLog2.i(getTagName(), "OnLoadMoreListener onLoadMore");
            loadMore();
        }
    }

    private final NetworkRefreshListener networkRefreshListener = new NetworkRefreshListener();

    public class NetworkRefreshListener implements EmptyLayoutView.RefreshListener {
        public NetworkRefreshListener() {
        }

        @Override
        public void onRefresh() {
            AppLog2.i(getTagName(), "MyNetworkRefreshListener onRefresh");
            // Retrying from the error view repeats the kind of request that failed. A refresh is
            // simply repeated, and a failed page load goes through loadMore again, which works
            // because onFailed already rolled chapterOffset back.
            if (isNeedResetChapterList()) {
                BaseChapterListView.this.onRefresh();
            } else {
                loadMore();
            }
        }
    }

    public void loadMore() {
        AppLog2.i(getTagName(), "onLoadMore");
        // Example: with chapterOffset at 30, a call moves it to 60 and requests the page starting
        // there. If that fails, onFailed returns it to 30, so a retry asks for 60 again. A second
        // call made while the first is still running is ignored.
        if (loadingMore.get()) {
            AppLog2.i(TAG, "onLoadMore: is loading more, return...");
            return;
        }
        loadingMore.set(true);
        // 响应上拉加载更多的回调
        chapterOffset = chapterOffset + 30;
        // Cleared before fetching so that showLoadingView, setChapterList and onFailed treat the
        // answer as an appended page rather than a replacement. The offset step is a fixed 30,
        // whatever pageSize is.
        needResetChapterList = false;
        getChapterList();
    }

    /**
     * Closes the popup on any touch of its content and returns false, so the touch still reaches
     * the popup's own views.
     */
    private boolean onTouchDismiss(View view, MotionEvent event) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        return false;
    }

    public void initLayout() {
        // A non-null root attaches the inflated layout to this LinearLayout, so initViews can find
        // its children here.
        LayoutInflater.from(getContext()).inflate(R.layout.content_base_chapter_view, this);
    }

    public void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        downloadButton = ViewUtils.findViewById(this, R.id.ibTabDownload);
        sortButton = ViewUtils.findViewById(this, R.id.ibTabSort);
        rangeLayout = ViewUtils.findViewById(this, R.id.llSelectChapter);
        totalNumberText = ViewUtils.findViewById(this, R.id.tvTabTotalNumber);
        rangeTitleText = ViewUtils.findViewById(this, R.id.tvChapterRangeTitle);
        emptyLayoutView = ViewUtils.findViewById(this, R.id.emptyLayoutView);
        chapterTitleBar = ViewUtils.findViewById(this, R.id.rlChapterTitleBar);
        chapterRecycleView = ViewUtils.findViewById(this, R.id.rvChapterList);
        contentFrame = ViewUtils.findViewById(this, R.id.flContent);
        // Applies a medium font to the range title and offsets the list and title bar for curved
        // screen edges.
        FontUtils.setHwChineseMediumFonts(rangeTitleText);
        CurvedScreenUtils.offsetViewEdge(true, chapterRecycleView, chapterTitleBar);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and removed in onDetachedFromWindow, so a detached view stops reloading
        // on network changes.
        NetworkChangeMonitor.addNetworkChangeListener(networkChangeListener, false);
        // The subscriber listens only for the reset action and routes it to onResetEvent.
        eventSubscriber = DefaultHolder.getInstance().getSubscriber(BaseChapterListView.this::onResetEvent);
        eventSubscriber.addAction("reset_pre_next_btn_event_bus");
        eventSubscriber.register();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The popup is dropped before the change is handled, so the next showPopupWindow inflates
        // it again for the new configuration.
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onConfigurationChanged(newConfig);
        if (configChangeHelper != null) {
            configChangeHelper.notifyConfigChange(newConfig);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NetworkChangeMonitor.removeNetworkChangeListener(networkChangeListener);
        // Removes any scroll listener that scrollToChapter registered but that has not run yet.
        chapterRecycleView.getRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        eventSubscriber.unregister();
    }

    public void onFailed() {
        AppLog2.e(getTagName(), "onFailed");
        hideLoadingView();
        showDataErrorView();
        // getAndSet clears the load-more flag in every case. The offset is rolled back by the 30
        // that loadMore added only when a load-more was actually running, so a failed refresh
        // leaves chapterOffset alone.
        if (loadingMore.getAndSet(false) && !isNeedResetChapterList()) {
            chapterOffset = chapterOffset - 30;
        }
    }

    @Override
    public void onFontScaleChange(float textScale) {
        if (chapterRecycleView != null) {
            // Setting the same adapter again makes the RecyclerView drop and rebind its item
            // views, so the rows pick up the new font scale.
            chapterRecycleView.getRecyclerView().setAdapter(adapter);
            chapterRecycleView.refreshLoadingText();
        }
    }

    @Override
    public void onLocaleChange(Locale newLocale) {
        AppLog2.i(getTagName(), "onLocaleChange");
        // Re-reads the localized count and range title. Without ranges, the title falls back to
        // the all-chapters string.
        if (totalNumberText != null && bookInfo != null && bookInfo.getSum() > 0) {
            totalNumberText.setText(ResUtils.getQuantityString(getContext(),
                getTotalNumberStringId(), bookInfo.getSum(), bookInfo.getSum()));
        }
        if (rangeTitleText != null) {
            String rangeTitle = CollectionUtils.isNotEmpty(chapterRangeList)
                ? chapterRangeList.get(rangeIndex).getEpisode()
                : ResUtils.getString(getContext(), R.string.content_audio_detail_tab_all);
            rangeTitleText.setText(rangeTitle);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNightModeChange(int mode) {

    }

    @Override
    public void onOrientationChange(int orientation) {

    }

    /**
     * Marks the next answer as a replacement and requests with the current chapterOffset. Callers
     * that want the start must reset the offset first, as sort and onNetworkChanged do for range
     * 0.
     */
    public void onRefresh() {
        AppLog2.i(getTagName(), "onRefresh");
        needResetChapterList = true;
        getChapterList();
    }

    /**
     * Used by the private helpers here instead of getTagName.
     */
    private String TAG = "Content_Common_Play_BaseChapterListView";

    /**
     * 通知适配器刷新全部数据
     */
    public void notifyDataChanged() {
        AppLog2.i(getTagName(), "notifyDataSetChanged");
        adapter.notifyDataSetAllChanged();
    }

    /**
     * 接收到重置章节排序的事件
     *
     * @param eventMessage 事件消息
     */
    private void onResetEvent(EventMessage eventMessage) {
        String action = eventMessage.getAction();
        // Reacts only when the message names the book shown here. It applies the broadcast order,
        // then re-sorts, which refetches range 0 or reverses the loaded list for any other range.
        if ("reset_pre_next_btn_event_bus".equals(action) && bookInfo != null) {
            String oldBookId = eventMessage.getStringExtra("book_id_sort");
            if (StringUtils3.isEqual(oldBookId, bookInfo.getBookId())) {
                AppLog2.i(TAG, "onEventMessageReceive, sort");
                boolean isSortAsc = eventMessage.getBooleanExtra("reset_chapter_sort", false);
                setSortStatus(isSortAsc);
                sort();
            }
        }
    }

    private final GlobalLayoutListener globalLayoutListener = new GlobalLayoutListener();

    /**
     * 滚动到指定位置
     * 实现ViewTreeObserver监听事件，在事件中滚动到recyclerView指定位置
     */
    public void scrollToChapter(int scrollChapterPosition, String scrollChapterId) {
        // The id is stored for GlobalLayoutListener, which scrolls after the next layout pass.
        // When no chapters are loaded yet nothing is registered, and the id just stays stored.
        if (scrollChapterPosition < 0 || StringUtils3.isEmpty(scrollChapterId)) {
            AppLog2.w(getTagName(), "scrollToChapter is error scrollChapterPosition < 0 or scrollChapterId is empty");
            return;
        }
        AppLog2.i(getTagName(), "scrollToChapterForId scrollChapterPosition:" + scrollChapterPosition);
        chapterId = scrollChapterId;
        if (CollectionUtils.isNotEmpty(chapterInfoList)) {
            AppLog2.i(getTagName(), "scrollToChapterForId chapterInfoList not empty");
            chapterRecycleView.getRecyclerView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    private void getChapterList() {
        // Does nothing without a listener or a book. Otherwise it shows the indicator that matches
        // needResetChapterList and asks the listener for pageSize chapters from chapterOffset in
        // the current order.
        if (onChapterViewListener == null) {
            AppLog2.e(getTagName(), "getChapterList onChapterViewListener is null");
            return;
        }


        if (bookInfo == null) {
            AppLog2.e(getTagName(), "getChapterList bookInfo is null");
            return;
        }

        showLoadingView();

        AppLog2.i(getTagName(), "getChapterList");
        onChapterViewListener.onGetChapterList(bookInfo, chapterOffset, pageSize, isSortAsc);
    }

    private void onNetworkChanged() {
        // Reloads only in a service country. In range 0 it restarts from offset 0, while other
        // ranges keep their range offset.
        if (CountryManager.getInstance().isInServiceCountry()) {
            if (rangeIndex == 0) {
                chapterOffset = 0;
            }
            onRefresh();
        }
    }

    /**
     * View的尺寸发生了变化时，在回调中实现指定书籍的章节在recyclerView中置顶显示
     */
    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            AppLog2.i(getTagName(), "onGlobalLayout");
            // Removes itself first so the scroll runs once per scrollToChapter call; chapterId is
            // cleared whether or not the chapter is found.
            chapterRecycleView.getRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int position = ChapterUtils.getPlayPositionForChapterId(chapterInfoList, chapterId);
            // 置空待滚动的章节ID
            chapterId = "";
            if (position < 0) {
                AppLog2.w(getTagName(), "onGlobalLayout position < 0");
                return;
            }
            scrollToPosition(position);
        }
    }

    public void scrollToTop() {
        // Stops any fling first so that the running scroll does not carry the list away from the
        // top again.
        chapterRecycleView.getRecyclerView().stopScroll();
        scrollToPosition(0);
    }

    public void setBookInfo(BookInfo bookInfo) {
        AppLog2.i(getTagName(), "setBookInfo");
        // A null book, or one with no chapters, is ignored.
        if (bookInfo == null || bookInfo.getSum() <= 0) {
            AppLog2.e(getTagName(), "setBookInfo bookInfo is null or sum <= 0");
            return;
        }
        // Only the first valid book is kept. Later calls, even for a different book, leave
        // bookInfo and the count label unchanged.
        if (this.bookInfo == null) {
            this.bookInfo = bookInfo;
            totalNumberText.setText(ResUtils.getQuantityString(getContext(),
                getTotalNumberStringId(), bookInfo.getSum(), bookInfo.getSum()));
        }
    }

    public void setChapterList(List<? extends ChapterInfo> list, boolean isHasMore) {
        AppLog2.i(getTagName(), "setChapterList");
        // Only range 0 updates the has-more flag, because other ranges arrive in a single request
        // and updateChangeRangeState already turned load-more off for them.
        if (rangeIndex == 0) {
            chapterRecycleView.setHasMore(isHasMore);
        }
        // A refresh clears the list before appending, so an empty refresh leaves an empty list; a
        // load-more with an empty result just redraws.
        if (isNeedResetChapterList()) {
            chapterInfoList.clear();
        }

        if (CollectionUtils.isNotEmpty(list)) {
            chapterInfoList.addAll(list);
        }
        notifyDataChanged();
        hideLoadingView();
        showContentView();
        // Clearing the flag last means the next loadMore can proceed only after this page has been
        // shown.
        loadingMore.set(false);
    }

    public void setSortStatus(boolean isSortAsc) {
        AppLog2.i(getTagName(), "setSortStatus isSortAsc:" + isSortAsc);
        this.isSortAsc = isSortAsc;
        // Any order change marks the popup for rebuild. The ascending state shows the sorting-down
        // icon and the descending state shows sorting-up.
        popupNeedRebuild = true;
        if (isSortAsc) {
            sortButton.setImageResource(R.drawable.content_ic_sorting_down);
        } else {
            sortButton.setImageResource(R.drawable.content_ic_sorting_up);
        }
    }

    /**
     * 根据章节更新当前选择的范围
     */
    public void setRangeState(ChapterInfo chapterInfo, boolean isReset) {
        // The range list is built lazily from the book. A reset selects range 0 even when no
        // chapter is given.
        if (chapterRangeList == null && bookInfo != null) {
            chapterRangeList = ChapterUtils.getEpisodesListForCount(bookInfo.getSum(), bookInfo.getBookId());
        }

        if (CollectionUtils.isEmpty(chapterRangeList)) {
            AppLog2.i(TAG, "setRangeState: chapterRangeList is empty");
            return;
        }

        if (isReset) {
            updateChangeRangeState(0);
            return;
        }

        if (chapterInfo == null || !CollectionUtils.isNotEmpty(chapterRangeList)) {
            return;
        }
        // Walks the range entries and counts 30 chapters for each entry with a positive stop size,
        // until the count reaches the chapter index. Example: chapter index 45 gives 30 and then
        // 60 over the first two counted entries, so position becomes 2.
        int totalCount = 0;
        int position = 0;
        for (EpisodeProgress episodeProgress : chapterRangeList) {
            if (episodeProgress.getStopSize() > 0) {
                totalCount += 30;
                position++;
                if (totalCount >= chapterInfo.getChapterIndex()) {
                    break;
                }
            }
        }

        // In descending order the position is mirrored from the end: with 10 entries, position 2
        // becomes 8. Only results above 1 change the range and close an open popup.
        position = isSortAsc ? position : (chapterRangeList.size() - position);
        if (position > 1) {
            updateChangeRangeState(position);

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    public void hideContentView() {
        ViewUtils.setVisibility(emptyLayoutView, INVISIBLE);
        ViewUtils.setVisibility(chapterTitleBar, GONE);
    }

    public void showContentView() {
        ViewUtils.setVisibility(emptyLayoutView, INVISIBLE);
        ViewUtils.setVisibility(chapterTitleBar, VISIBLE);
    }

    public void showLoadingView() {
        showContentView();
        AppLog2.i(getTagName(), "showLoadingView");
        if (isNeedResetChapterList()) {
            chapterRecycleView.onRefresh();
        } else {
            chapterRecycleView.onLoadMore();
        }
    }

    public void hideLoadingView() {
        AppLog2.i(getTagName(), "hideLoadingView");
        if (isNeedResetChapterList()) {
            chapterRecycleView.onRefreshComplete();
        } else {
            chapterRecycleView.onLoadMoreComplete();
        }
    }

    public void showNetworkErrorView() {
        AppLog2.i(getTagName(), "showNetworkErrorView");
        hideContentView();
        if (emptyLayoutView != null) {
            emptyLayoutView.showNetworkError();
        }
    }

    public void showDataErrorView() {
        AppLog2.i(getTagName(), "showDataErrorView");
        hideContentView();
        if (emptyLayoutView != null) {
            emptyLayoutView.showDataGetError();
        }
    }

    private void updateChangeRangeState(int position) {
        if (bookInfo == null) {
            AppLog2.e(TAG, "updateChangeRangeState: bookInfo is null");
            return;
        }
        if (chapterRangeList == null) {
            chapterRangeList = ChapterUtils.getEpisodesListForCount(bookInfo.getSum(), bookInfo.getBookId());
        }
        if (CollectionUtils.isEmpty(chapterRangeList)) {
            AppLog2.i(TAG, "updateChangeRangeState: chapterRangeList is null");
            return;
        }
        // Indexes past the end are rejected. The title comes from the chosen entry, and rangeIndex
        // is stored last.
        if (position >= chapterRangeList.size()) {
            AppLog2.e(getTagName(), "updateChangeRangeState position is index out of bounds");
            return;
        }
        AppLog2.i(getTagName(), "updateChangeRangeState position:" + position);
        List<EpisodeProgress> episodeProgressList = chapterRangeList;
        EpisodeProgress episodeProgress = episodeProgressList.get(position);
        rangeTitleText.setText(episodeProgress == null ? "" : episodeProgress.getEpisode());

        // Range 0 restarts paging from the start with at most 30 chapters, so a book of 12
        // chapters asks for 12. Any other range loads exactly one range and turns load-more off.
        if (position == 0) {
            chapterOffset = 0;
            pageSize = Math.min(30, bookInfo.getSum());
        } else {
            setOffset(position);
            chapterRecycleView.setHasMore(false);
        }
        rangeIndex = position;
    }

    private void setOffset(int position) {
        List<EpisodeProgress> episodeProgressList = chapterRangeList;
        // The offset is the sum of the stop sizes of all earlier entries, skipping null entries
        // and those with stop size -1. The page size is the chosen entry's stop size, or 30 for a
        // null entry. Example: stop sizes -1, 30, 30, 15 with position 3 give offset 60 and page
        // size 15.
        chapterOffset = 0;
        for (int i = 0; i < position; i++) {
            EpisodeProgress episodeProgress = episodeProgressList.get(i);
            if (episodeProgress != null && -1 != episodeProgress.getStopSize()) {
                chapterOffset += episodeProgress.getStopSize();
            }
        }

        EpisodeProgress episodeProgress = episodeProgressList.get(position);
        pageSize = episodeProgress == null ? 30 : episodeProgress.getStopSize();
    }

    public void setUserBookRight(UserBookRight userBookRight) {
        AppLog2.i(getTagName(), "setUserBookRight");
        // Forwards purchase rights to the adapter when one exists.
        if (adapter != null) {
            adapter.updatePurchaseStatus(userBookRight);
        }
    }

    public void setVipFree(boolean isVipFree) {
        if (adapter != null) {
            adapter.setVipFree(isVipFree);
        }
    }

    public void setFreeBook(boolean isFreeBook) {
        AppLog2.i(getTagName(), "setFreeBook isFreeBook:" + isFreeBook);
        if (adapter != null) {
            adapter.setFreeBook(isFreeBook);
        }
    }

    public void sort() {
        AppLog2.i(getTagName(), "sort");
        if (bookInfo != null) {
            // Range 0 refetches from offset 0 in the new order. Other ranges are already fully
            // loaded, so the list is reversed in place and rangeIndex is mirrored: with 10
            // entries, index 3 becomes 7.
            if (rangeIndex == 0) {
                chapterOffset = 0;
                onRefresh();
                return;
            }
            if (!CollectionUtils.isEmpty(chapterRangeList)) {
                rangeIndex = chapterRangeList.size() - rangeIndex;
                Collections.reverse(chapterInfoList);
                notifyDataChanged();
                return;
            }
            AppLog2.e(getTagName(), "onItemClick: chapterRangeList is null");
        } else {
            AppLog2.e(getTagName(), "sort bookInfo is null, can't sort");
        }
    }

    /**
     * Must be set before any fetch, because getChapterList returns early while it is null.
     */
    public void setOnChapterViewListener(ChapterListListener listener) {
        onChapterViewListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showPopupWindow(View anchorView) {
        AppLog2.i(getTagName(), "showPopupWidow");
        // Needs a book with chapters. The popup and its range list are rebuilt only when missing
        // or after an order change; otherwise the existing popup is reused, scrolled to its first
        // entry and shown below the anchor.
        if (null == bookInfo || bookInfo.getSum() <= 0) {
            AppLog2.e(getTagName(), "showPopupWidow ,null == bookInfo or bookInfo.getSum() <= 0");
            return;
        }
        if (null == popupWindow || popupNeedRebuild) {
            popupNeedRebuild = false;
            View popupView = LayoutInflater.from(getContext()).inflate(R.layout.content_book_detail_chapter_pop, null);
            popupWindow = PopupWindowUtil
                .getInstance()
                .setContent(popupView).setBackground(null).builder();

            chapterPopRecyclerView = ViewUtils.findViewById(popupView, R.id.rvChapterEpisodesList);
            // Recomputing here replaces any range list built earlier by setRangeState or
            // updateChangeRangeState.
            chapterRangeList = ChapterUtils.getEpisodesListForCount(bookInfo.getSum(), bookInfo.getBookId());
            ChapterPopAdapter chapterPopAdapter = new ChapterPopAdapter(getContext(), chapterRangeList, popItemClickListener);
            chapterPopRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            chapterPopRecyclerView.setAdapter(chapterPopAdapter);
            int dividerPadding = ResUtils.getDimensionPixelSize(getContext(), R.dimen.padding_l);
            chapterPopRecyclerView.addItemDecoration(
                new DividerItemDecoration(ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_divider_line_height),
                    dividerPadding, dividerPadding));

            CardView allChaptersCardView = ViewUtils.findViewById(popupView, R.id.book_detail_all_chapters_cardview);
            NightModeUtils.switchNightView(allChaptersCardView);

            // 触摸弹窗内容时使PopupWindow消失，只需处理低于Android 6.0的版本
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                popupView.setOnTouchListener((view, event) -> onTouchDismiss(view, event));
            }
        }

        chapterPopRecyclerView.scrollToPosition(0);
        popupWindow.showAsDropDown(anchorView);
    }

    public void initData() {
        AppLog2.i(getTagName(), "initData");
        // 初始化赋值
        chapterInfoList = new ArrayList<>();
        adapter = createAdapter();
        chapterRecycleView.getRecyclerView().setAdapter(adapter);
        chapterRecycleView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        chapterRecycleView.getRecyclerView().addItemDecoration(getItemDecoration());
        chapterRecycleView.setLoadMoreListener(new LoadMoreListener());
        configChangeHelper = new ConfigChangeManager(getContext(), this);
    }

    public void bindListeners() {
        // Wires the title bar buttons, range picker and error-view retry. Every listener used here
        // is a field initialized before the constructor body runs.
        downloadButton.setOnClickListener(downloadClickListener);
        sortButton.setOnClickListener(sortClickListener);
        rangeLayout.setOnClickListener(rangeClickListener);
        emptyLayoutView.setNetworkRefreshListener(networkRefreshListener);
    }

    public void scrollToPosition(int position) {
        // Puts the item at the top edge with no offset, and does nothing when the cast of the
        // layout manager yields null.
        RecyclerView.LayoutManager firstChapterLM = chapterRecycleView.getRecyclerView().getLayoutManager();
        LinearLayoutManager layoutManager = CastUtils.cast(firstChapterLM, LinearLayoutManager.class);
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }
}
