/*
 * Shows the books of one series in a bottom sheet that sits over a background and below a title
 * bar, with a popup for choosing which range of books to list. initData reads the series from the
 * intent and finishes the activity when it is absent. Otherwise it creates the paging footer and
 * asks the presenter, when one is set, to refresh. The presenter reports back through loadSuccess,
 * refreshComplete, loadFail, networkError and noMoreData. A click on the operator row opens the
 * range popup, and a pick there goes through updateRangeState, which sets the presenter's page
 * offset and size before loadData runs. currentRangeIndex is the shared state: 0 means the full
 * range, which keeps the paging footer, and any other value lists one fixed page with no footer.
 */
package com.huawei.reader.content.impl.columnmore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BottomLoadingAdapter;
import com.huawei.reader.content.impl.columnmore.view.SeriesBookListTopView;
import com.huawei.reader.content.impl.common.view.DataStatusLayout;
import com.huawei.reader.content.impl.detail.audio.chapter.adapter.ChapterPopAdapter;
import com.huawei.reader.content.impl.detail.base.behavior.BookDetailBottomSheetBehavior;
import com.huawei.reader.content.impl.detail.base.view.DividerItemDecoration;
import com.huawei.reader.content.impl.detail.base.view.FoldTextView;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.http.bean.BookSeriesBriefInfo;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.BookshelfView;
import unnamed.CastUtils;
import unnamed.CatalogLayoutUtils;
import unnamed.CatalogListView;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ChapterUtils;
import unnamed.ColumnCard;
import unnamed.EpisodeProgress;
import unnamed.ExposureEventCallback;
import unnamed.ExposureUtil;
import unnamed.IntSupplier;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.MultiWindowUtils;
import unnamed.NetNoteActivity;
import unnamed.NetworkDialogHelper;
import unnamed.NightModeUtils;
import unnamed.OrderDialogSwitch;
import unnamed.PopupWindowUtil;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.SimpleItem;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.ContentAdapterParams;

public class SeriesMoreActivity extends BaseSwipeBackActivity
        implements NetNoteActivity, OrderDialogSwitch, BookshelfView {
    private static final String TAG = "Content_BDetail_SeriesMoreActivity";

    /**
     * Built on the first showChapterPopup call and reused on later calls until popupNeedsRebuild
     * is set.
     */
    public PopupWindow chapterPopupWindow;

    public BookSeriesBriefInfo seriesBookInfo;

    public ColumnCard columnInfo = new ColumnCard();

    public CatalogListView presenter;

    public DataStatusLayout dataStatusView;

    public BottomLoadingAdapter bottomLoadingAdapter;

    /**
     * Index into episodeRanges for the range now shown. It changes only after updateRangeState
     * passes its checks, so a rejected index keeps the previous value.
     */
    public int currentRangeIndex;

    /**
     * When true, the next showChapterPopup inflates a fresh popup and rebuilds episodeRanges, then
     * clears this flag.
     */
    public boolean popupNeedsRebuild;

    public RelativeLayout operatorLayout;

    public TextView totalDesView;

    public TextView totalNumView;

    public FoldTextView introTextView;

    public RecyclerView chapterListView;

    /**
     * Built from the series book count and the presenter's configured page size, either when the
     * popup is first built or on demand in updateRangeState.
     */
    public List<EpisodeProgress> episodeRanges;

    public FrameLayout parentLayout;

    public RecyclerView recyclerView;

    public LinearLayout bottomLayout;

    public SeriesBookListTopView bookListTopView;

    public View backgroundView;

    public CoordinatorLayout bottomParent;

    public TitleBarView titleBarView;

    public BookDetailBottomSheetBehavior<?> bottomSheetBehavior;

    public ContentAdapterParams columnAdapterHelper;

    public DelegateAdapter delegateAdapter;

    /**
     * Attached to dataStatusView in initView, told about every list scroll, and switched visible
     * or invisible in onResume and onPause.
     */
    public ExposureUtil.VisibilitySource exposureHelper = new ExposureUtil.VisibilitySource(new ExposureEventCallback());

    /**
     * Supplier handed to the exposure helper. It logs on each call and always yields 0.
     */
    public static IntSupplier visibilitySource = new IntSupplier<Integer>() {
        @NonNull
        @Override
        public Integer apply() {
            Logger.i(TAG, "visibilitySource apply");
            return 0;
        }
    };

    /**
     * Only changes the range label and the presenter's paging. It does not load, so callers must
     * call loadData themselves, as chapterPopListener does.
     */
    public static void selectRange(SeriesMoreActivity activity, int rangeIndex) {
        activity.updateRangeState(rangeIndex);
    }

    public static int getSelectedIndex(SeriesMoreActivity activity) {
        return activity.currentRangeIndex;
    }

    public static PopupWindow getChapterPopup(SeriesMoreActivity activity) {
        return activity.chapterPopupWindow;
    }

    public static void handleChapterClick(SeriesMoreActivity activity, View view) {
        activity.showChapterPopup(view);
    }

    /**
     * Returns false so the touch is not consumed after the popup is dismissed.
     */
    private boolean dismissPopupOnTouch(View view, MotionEvent motionEvent) {
        if (chapterPopupWindow.isShowing()) {
            chapterPopupWindow.dismiss();
        }
        return false;
    }

    /**
     * A pick that differs from the current range, with a presenter set, switches the range and
     * loads it. A pick of the current range only closes the popup. The popup is dismissed in both
     * cases.
     */
    public final ChapterPopAdapter.ItemClickCallback chapterPopListener =
            new ChapterPopAdapter.ItemClickCallback() {
                @Override
                public void onItemClick(int position) {
                    Logger.i(TAG, "onItemClick position:" + position);
                    if (position != SeriesMoreActivity.getSelectedIndex(SeriesMoreActivity.this) && presenter != null) {
                        SeriesMoreActivity.selectRange(SeriesMoreActivity.this, position);
                        presenter.loadData();
                    }
                    SeriesMoreActivity.getChapterPopup(SeriesMoreActivity.this).dismiss();
                }
            };

    /**
     * The footer's retry action calls reloadData, which asks the presenter for the next page
     * without resetting the offset.
     */
    public BottomLoadingAdapter createBottomAdapter() {
        return new BottomLoadingAdapter(unused -> reloadData(unused),
                ResUtils.getString(getContext(), R.string.content_columns_pull_bottom_tips));
    }

    @Override
    public boolean enableShowNetNote() {
        return true;
    }

    @Override
    public boolean enableShowOrderDialog() {
        return true;
    }

    @Override
    public int getBackgroundColor() {
        return R.color.reader_harmony_background;
    }

    @Override
    public String getCurrentPageId() {
        return "2";
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        // The serialized series info is read from a copy of the launch intent.
        Intent safeIntent = new Intent(getIntent());
        Object serializableExtra = safeIntent.getSerializableExtra("BookSeriesBriefInfo");
        seriesBookInfo = CastUtils.cast(serializableExtra, BookSeriesBriefInfo.class);
        // A missing extra, or one that does not cast to BookSeriesBriefInfo, ends the activity
        // before any loading starts.
        if (seriesBookInfo == null) {
            finish();
        }
        else {
            // The footer must exist before a refresh completes, because loadSuccess returns early
            // while it is null.
            bottomLoadingAdapter = createBottomAdapter();
            if (presenter != null) {
                presenter.refresh();
            }
        }
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public void initView() {
        super.initView();
        parentLayout = ViewUtils.findViewById(this, R.id.content_series_parent);
        titleBarView = ViewUtils.findViewById(this, R.id.content_series_title_view);
        operatorLayout = ViewUtils.findViewById(this, R.id.rl_operator);
        totalDesView = ViewUtils.findViewById(this, R.id.tv_total_des);
        totalNumView = ViewUtils.findViewById(this, R.id.tv_total_num);
        dataStatusView = ViewUtils.findViewById(this, R.id.dataStatusLayout);
        introTextView = ViewUtils.findViewById(this, R.id.book_introduction_tv_desc);
        introTextView.setTextColor(ResUtils.getColor(getContext(), R.color.reader_color_a2_primary));
        recyclerView = ViewUtils.findViewById(this, R.id.recyclerView);
        bottomLayout = ViewUtils.findViewById(this, R.id.series_bottom_layout);
        backgroundView = ViewUtils.findViewById(this, R.id.content_series_background);
        bottomParent = ViewUtils.findViewById(this, R.id.bottom_parent);
        // The DelegateAdapter lets the footer adapter be removed and re-added without touching the
        // other adapters.
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        titleBarView.getTitleView().setTypeface(Typeface.create("HwChinese-medium", Typeface.NORMAL));
        CurvedScreenUtils.offsetViewEdge(true, titleBarView);
        CurvedScreenUtils.offsetViewEdge(false, bottomLayout);
        // The data status view is the view whose visibility gets tracked.
        exposureHelper.attachTargetView(dataStatusView, null, visibilitySource);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                exposureHelper.onParentScroll();
            }
        });
        // bottomSheetBehavior stays null when the layout params or their behavior have another
        // type. In that case the peek-height updates and the fold-on-expand callback are both
        // skipped.
        CoordinatorLayout.LayoutParams layoutParams = CastUtils.cast(bottomLayout.getLayoutParams(),
                CoordinatorLayout.LayoutParams.class);
        if (layoutParams != null) {
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
            bottomSheetBehavior = CastUtils.cast(behavior, BookDetailBottomSheetBehavior.class);
        }
        // The value passed is the status bar height. The title bar is pushed down by that height,
        // and the sheet parent by that height plus the title bar height, so the sheet starts below
        // the title.
        adjustTopViews(ScreenUtils.getStatusBarHeight());
        notifyNaviBarChange(MultiWindowUtils.isInMultiWindowMode());
        bookListTopView = findViewById(R.id.series_book_top_view);
        // Each layout pass of the parent re-derives the sheet's peek height from the current view
        // heights.
        parentLayout.addOnLayoutChangeListener(
                (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        adjustPeekHeight(view, left, top, right, bottom,
                                oldLeft, oldTop, oldRight, oldBottom));
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View view, int newState) {
                    // When the sheet opens fully and the introduction is showing, the introduction
                    // is folded.
                    if (BottomSheetBehavior.STATE_EXPANDED == newState
                            && ViewUtils.isVisibility(introTextView)) {
                        introTextView.startClose();
                    }
                }

                @Override
                public void onSlide(@NonNull View view, float slideOffset) {
                }
            });
        }
    }

    private void adjustTopViews(int screenWidth) {
        addTopMargin(titleBarView, screenWidth);
        addTopMargin(bottomParent, screenWidth
                + ResUtils.getDimensionPixelSize(this, R.dimen.hr_widget_title_bar_height));
    }

    /**
     * Adds to the existing top margin rather than replacing it, so each call accumulates. Views
     * whose params are not FrameLayout params are left unchanged.
     */
    private void addTopMargin(View view, int screenWidth) {
        FrameLayout.LayoutParams frameLayoutParams = ViewUtils.getLayoutParams(view, FrameLayout.LayoutParams.class);
        if (frameLayoutParams != null) {
            frameLayoutParams.topMargin += screenWidth;
            view.setLayoutParams(frameLayoutParams);
        }
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    public boolean isInAllRange() {
        return currentRangeIndex == 0;
    }

    @Override
    public void loadFail() {
        if (dataStatusView == null) {
            return;
        }
        // A failure on the first page (offset 0) or outside the full range replaces the content with
        // the error view. Later pages of the full range only mark the footer as failed, so items
        // already loaded stay visible.
        if (presenter != null && (presenter.getPageOffset() == 0 || !isInAllRange())) {
            dataStatusView.onDataError(unused -> retryFirstPage(unused));
        }
        else {
            // Also reached when no presenter is set.
            setLoadMoreError();
        }
    }

    @Override
    public void loadImageSuccess(Drawable drawable, int countBe, int statusBarColor) {
        bookListTopView.setBackground(null);
        bookListTopView.setBackgroundColor(ResUtils.getColor(this, R.color.transparent));
        titleBarView.setBackground(null);
        titleBarView.setBackgroundColor(ResUtils.getColor(this, R.color.transparent));
        titleBarView.getTitleView().setTextColor(statusBarColor);
        titleBarView.getLeftImageView().setColorFilter(statusBarColor);
        backgroundView.setBackground(drawable);
    }

    /**
     * The footer is removed first, then re-added only for the full range, so it appears at most
     * once and stays last. For example, with rangeIndex 2 the footer is removed and marked as
     * having no more data, because a fixed range is a single page. The list argument is not used
     * here.
     */
    @Override
    public void loadSuccess(List<SimpleItem> list) {
        if (bottomLoadingAdapter == null) {
            Logger.w(TAG, "refreshComplete bottomLoadingAdapter is null");
            return;
        }
        delegateAdapter.removeAdapter(bottomLoadingAdapter);
        if (isInAllRange()) {
            delegateAdapter.addAdapter(bottomLoadingAdapter);
        }
        bottomLoadingAdapter.setHasMoreData(isInAllRange());
    }

    @Override
    public void networkError() {
        // Without a status view or a presenter, the network error is ignored.
        if (dataStatusView == null || presenter == null) {
            return;
        }
        if (isInAllRange()) {
            // A later page of the full range only flags the footer, which keeps the loaded items
            // on screen. The first page, or any fixed range, swaps to the full-screen network
            // error with a retry that reloads from the start.
            if (presenter.getPageOffset() != 0) {
                setLoadMoreError();
                return;
            }
            dataStatusView.onNetError(unused -> retryRefresh(unused));
        }
        else {
            dataStatusView.onNetError(unused -> retryRangeRefresh(unused));
        }
    }

    @Override
    public void noMoreData() {
        if (bottomLoadingAdapter != null) {
            bottomLoadingAdapter.setHasMoreData(false);
            bottomLoadingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyNaviBarChange(boolean isInMultiWindow) {
        // In multi-window mode the bottom margin is 0. Otherwise it equals the navigation bar
        // height, which keeps content clear of that bar. The margin is skipped when the parent's
        // params are not LinearLayout params.
        ViewGroup.MarginLayoutParams params = ViewUtils.getLayoutParams(parentLayout,
                LinearLayout.LayoutParams.class);
        int margin = isInMultiWindow ? 0 : ScreenUtils.loadNaviBarHeight();
        Logger.i(TAG, "notifyNaviBarChange: margin = " + margin);
        if (params != null) {
            params.bottomMargin = margin;
            parentLayout.setLayoutParams(params);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePaddingForScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_serives_book_list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the presenter cleared, the callbacks that check it for null do nothing, and popup
        // picks no longer reload.
        if (presenter != null) {
            presenter = null;
        }
        // Also closes any network dialog still open on the shared helper instance.
        NetworkDialogHelper.getInstance().dismissDialog();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        notifyNaviBarChange(isInMultiWindowMode);
    }

    @Override
    public void onPause() {
        super.onPause();
        exposureHelper.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        exposureHelper.setVisible(true);
        updatePaddingForScreen();
    }

    /**
     * On screen type 2, both sides get the pad grid width plus reader_padding_ms as padding. Other
     * screen types get zero side padding. The vertical padding is kept either way.
     */
    private void updatePaddingForScreen() {
        if (CatalogLayoutUtils.getScreenType() == 2) {
            int sidePadding = CatalogLayoutUtils.getPadGridWidth()
                    + ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_padding_ms);
            recyclerView.setPadding(sidePadding, recyclerView.getPaddingTop(), sidePadding,
                    recyclerView.getPaddingBottom());
        }
        else {
            recyclerView.setPadding(0, recyclerView.getPaddingTop(), 0, recyclerView.getPaddingBottom());
        }
    }

    /**
     * Treated the same as loadSuccess here, including the footer handling.
     */
    @Override
    public void refreshComplete(@NonNull List<SimpleItem> list) {
        Logger.i(TAG, "refreshComplete to stopRefresh");
        loadSuccess(list);
    }

    @Override
    public void scrollToTop() {
        // Scrolls only when there is no footer or the footer has rows.
        if (recyclerView != null && (bottomLoadingAdapter == null || bottomLoadingAdapter.getItemCount() > 0)) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void setDesc(String desc) {
        if (introTextView != null) {
            introTextView.setText(desc, 3);
        }
        ViewUtils.setVisibility(introTextView, View.VISIBLE);
    }

    @Override
    public void setListener() {
        // A click on the operator row opens the range popup.
        ViewUtils.setSafeClickListener(operatorLayout, new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                SeriesMoreActivity.handleChapterClick(SeriesMoreActivity.this, view);
            }
        });
    }

    @Override
    public void setLoadMoreError() {
        if (bottomLoadingAdapter != null) {
            bottomLoadingAdapter.setLoadFail();
            bottomLoadingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the next page in place. Unlike the retries below, it does not reset the status view.
     */
    private void reloadData(Void unused) {
        presenter.loadData();
    }

    /**
     * Hides the error view first and then reloads from the first page. The two retries that follow
     * do the same.
     */
    private void retryFirstPage(Void unused) {
        dataStatusView.onDataShow();
        presenter.refresh();
    }

    private void retryRangeRefresh(Void unused) {
        dataStatusView.onDataShow();
        presenter.refresh();
    }

    private void retryRefresh(Void unused) {
        dataStatusView.onDataShow();
        presenter.refresh();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showChapterPopup(View view) {
        Logger.i(TAG, "showPopupWidow");
        // Nothing opens for a series with no books or without a presenter, because the ranges
        // depend on both.
        int bookCountBe = seriesBookInfo.getBookCountBe();
        if (bookCountBe <= 0) {
            Logger.e(TAG, "showPopupWidow ,bookBriefInfo.getBookCountBe() <= 0");
            return;
        }
        if (presenter == null) {
            Logger.e(TAG, "showPopupWidow: presenter is null");
            return;
        }
        if (chapterPopupWindow == null || popupNeedsRebuild) {
            popupNeedsRebuild = false;
            View contentView = LayoutInflater.from(getContext()).inflate(
                    R.layout.content_book_detail_chapter_pop, null);
            chapterPopupWindow = PopupWindowUtil.getInstance().setContent(contentView)
                    .setBackground(null).builder();
            chapterListView = ViewUtils.findViewById(contentView, R.id.rvChapterEpisodesList);
            // Ranges are split from the book count using the configured page size.
            episodeRanges = ChapterUtils.getEpisodesListForCount(bookCountBe,
                    presenter.getConfigPageSize());
            ChapterPopAdapter adapter = new ChapterPopAdapter(getContext(), episodeRanges, chapterPopListener);
            chapterListView.setLayoutManager(new LinearLayoutManager(getContext()));
            chapterListView.setAdapter(adapter);
            int padding = ResUtils.getDimensionPixelSize(getContext(), R.dimen.padding_l);
            chapterListView.addItemDecoration(new DividerItemDecoration(
                    ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_divider_line_height),
                    padding, padding));
            NightModeUtils.switchNightView(ViewUtils.findViewById(contentView,
                    R.id.book_detail_all_chapters_cardview));
            // Below API 23, any touch inside the popup content closes the popup.
            if (Build.VERSION.SDK_INT < 23) {
                contentView.setOnTouchListener((touchedView, event) -> dismissPopupOnTouch(touchedView, event));
            }
        }
        // Each opening starts the list at the first range. The popup drops down from the clicked
        // view, aligned to its end edge.
        chapterListView.scrollToPosition(0);
        chapterPopupWindow.showAsDropDown(view, 0, 0, GravityCompat.END);
    }

    /**
     * Range rangeIndex maps to page offset max(rangeIndex - 1, 0), so 1 gives 0 and 3 gives 2. The page size
     * is the range's stop size, or 30 when the entry is null.
     */
    private void updatePageRange(int rangeIndex) {
        // rangeIndex is already bounds-checked by updateRangeState, which is the only caller.
        EpisodeProgress progress = episodeRanges.get(rangeIndex);
        if (presenter != null) {
            presenter.setPageOffset(Math.max(rangeIndex - 1, 0));
            presenter.setPageSize(progress == null ? 30 : progress.getStopSize());
        }
    }

    /**
     * Builds the ranges if the popup has not built them yet, and rejects an empty list or an index
     * past its end. It then shows the chosen range's label, or an empty text when the entry is
     * null, and sets the paging. For the full range the offset is 0 and the size is min(config
     * size, book count). For example, with a config size of 30 and 12 books, the size is 12.
     */
    private void updateRangeState(int rangeIndex) {
        if (episodeRanges == null) {
            episodeRanges = ChapterUtils.getEpisodesListForCount(
                    seriesBookInfo.getBookCountBe(), presenter.getConfigPageSize());
        }
        if (CollectionUtils.isEmpty(episodeRanges)) {
            Logger.i(TAG, "updateChangeRangeState: seriesBookRangeList is null");
            return;
        }
        if (rangeIndex >= episodeRanges.size()) {
            Logger.e(TAG, "updateChangeRangeState position is index out of bounds");
            return;
        }
        Logger.i(TAG,"updateChangeRangeState position:" + rangeIndex);
        EpisodeProgress episodeProgress = episodeRanges.get(rangeIndex);
        String selected = episodeProgress == null ? "" : episodeProgress.getEpisode();
        totalDesView.setText(selected);
        if (rangeIndex == 0) {
            presenter.setPageOffset(0);
            presenter.setPageSize(Math.min(presenter.getConfigPageSize(),
                    seriesBookInfo.getBookCountBe()));
        }
        else {
            updatePageRange(rangeIndex);
        }
        currentRangeIndex = rangeIndex;
    }

    // Keeps the bottom sheet peek height equal to the bottom layout height minus the top view height.
    private void adjustPeekHeight(View view, int left, int top, int right, int bottom,
                                  int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only layout changes of the parent, with a bottom sheet behavior present, are handled.
        if (view != parentLayout || bottomSheetBehavior == null) {
            return;
        }
        int peekHeight = bottomLayout.getHeight() - bookListTopView.getHeight();
        // For example, a bottom layout 800 px tall with a top view 200 px tall gives a peek height
        // of 600. The height is set only when it is positive and differs from the current one,
        // which avoids re-setting it on every layout pass.
        if (bottomSheetBehavior.getPeekHeight() != peekHeight && peekHeight > 0) {
            bottomSheetBehavior.setPeekHeight(peekHeight);
        }
    }
}
