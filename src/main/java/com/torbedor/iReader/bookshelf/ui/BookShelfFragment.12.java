package com.torbedor.iReader.bookshelf.ui;

import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.huawei.hwireader.R;
import com.huawei.ui.view.slidingTab.ZySubTabListener;
import com.huawei.ui.view.slidingTab.ZySubTabWidget;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.View.box.MultiBlurLinearLayout;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.bookshelf.recommend.RecommendView;
import com.torbedor.iReader.bookshelf.ui.bookDetail.GalleryBookDetailHelper;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.sign.DigestLayout;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.InterceptScrollViewPager;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.ZyTopMenuBar;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BookShelfEditManager;
import unnamed.ReadOrderDispatcher;
import unnamed.VoiceLoadingDrawable;
import unnamed.SaveMoneyDialogManager;
import unnamed.HuaweiEventReporter;
import unnamed.BookShelfPresenter;
import unnamed.GuideManager;
import unnamed.CurvedScreenHelper;
import unnamed.CheckManager;
import unnamed.ShelfItemTableMigrator;
import unnamed.VoicePlaybackListenerAdapter;
import unnamed.LocalBroadcastHelper;
import unnamed.SignBlockView;
import unnamed.ClubPlayerController;
import unnamed.DFFMHelper;
import unnamed.SignController;
import unnamed.SignData;
import unnamed.SignLayoutHelper;
import unnamed.MoveDismissCallback;
import unnamed.ShelfModeManager;

/**
 * ClassName BookShelfFragment.java
 * 书架管理类
 */
public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements SignBlockView, GlobalObserver.IMoveSuccessObserver, DigestLayout.DigestLayoutChangeListener, CheckManager.CheckCallback, ZySubTabListener {
    public static final String TAG = "BookShelfFragment";
    public LinearLayout headerLayout;
    public CloseHeadLayout closeHeadLayout;
    public ViewHeadLayout headLayout;
    public ViewGridBookShelf gridShelf;
    public ViewShelfHeadParent headParent;
    public int currentTabIndex;
    public int dragTargetIndex;

    public FrameLayout contentContainer;
    public FrameLayout alphaTargetView;
    public MultiBlurLinearLayout blurLayout;
    public BookShelfFrameLayout shelfFrameLayout;
    public BottomLinearLayout bottomBar;
    public TextView bottomText;
    public ImageView bottomImage;
    public ZySubTabWidget subTabWidget;
    public FrameLayout emptyContainer;
    public InterceptScrollViewPager viewPager;
    public BaseFragment subFragment;
    public DigestLayout digestLayout;
    public boolean editMode2;
    public long animDuration = 250L;
    public long shortAnimDuration = 150L;
    public boolean isShelfReady;

    public int shelfMode = 0;
    public boolean animationPending = false;
    public boolean hasEditChanges = false;
    public boolean editMode = false;
    public boolean activityResumed;

    public int itemCount;
    public int fragmentState = 0;
    public boolean firstShown = false;

    public SignController bookShelfAdapter;
    public boolean isBooting = false;
    public VoicePlaybackListenerAdapter playStateCallback;
    public GalleryBookDetailHelper galleryHelper = null;
    public ZYDialog folderDialog = null;
    public GuideManager guideBubble;
    public boolean hasPendingGuide = false;
    public ImageView searchButton;
    public ZyTopMenuBar topMenuBar2;
    /**
     * Computed once when the class is initialized, so the application context must exist before
     * this class is first used.
     */
    public static final int DEFAULT_MARGIN = Util.dipToPixel2(APP.getAppContext(), 8);
    public VoiceLoadingDrawable folderHelper;
    public RecommendView recommendView;

    public ArrayList<BookImageView> bookImageViews;

    /**
     * Only ever turns edit state off; when it is already off the task does nothing. onPause
     * removes it from the handler.
     */
    public Runnable delayedCheckTask = new Runnable() {
        @Override
        public void run() {
            if (BookShelfFragment.getEditMode(BookShelfFragment.this)) {
                BookShelfFragment.setEditMode(BookShelfFragment.this, false);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shared edit selection and shelf mode are reset before any view is built, so a new view
        // never starts with a stale selection or mode.
        BookShelfEditManager.getInstance().clear();
        ShelfModeManager.getInstance().setShelfMode(0);

        registerFreeModeReceiver();
        //contentContainer is a wrapper
        //all contents will be added to contentContainer
        contentContainer = new FrameLayout(getActivity());
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.setLayoutParams(containerParams);

        alphaTargetView = new FrameLayout(getActivity());
        FrameLayout.LayoutParams alphaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alphaTargetView.setLayoutParams(alphaParams);

        //blurLayout consists of subtab button, search button, more button
        blurLayout = new MultiBlurLinearLayout(getActivity());
        blurLayout.setOrientation(LinearLayout.HORIZONTAL);
        blurLayout.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //set blur layout padding top, if in MultiWindow, padding top should be 0
        blurLayout.setPadding(0, APP.isInMultiWindowMode ? 0 : getDisplayStatusBarHeight(), 0, 0);
        if (!mIsShowHwBlur) {
            blurLayout.setBackgroundColor(Util.getColor(R.color.theme_window_background_color));
        }

        bottomText = new TextView(getContext());
        bottomText.setId(R.id.id_book_shelf_search_title);
        bottomText.setVisibility(View.GONE);

        // 频道管理 --- start
        //subTabWidget is on top of the blurLayout
        subTabWidget = new ZySubTabWidget(getContext());
        View innerWidget = subTabWidget.findViewById(R.id.channel_strip_hw);
        if (null != innerWidget) {
            innerWidget.setBackgroundColor(Util.getColor(R.color.transparent));
        }
        subTabWidget.addSubTab(getString(R.string.top_bookshelf), "", 0, true);
        // 判断是否是青少年模式不新增短剧
        if (!DBUtils.isHealthyMode()) {
            subTabWidget.addSubTab("短剧", "", 1, false);
        }
        subTabWidget.setZySubTabListener(this);
        int padding;
        // 24dp only on a Huawei pad that is not a fold screen; every other device uses 16dp. The
        // same value becomes the more button's right margin.
        if (HwPadHelper.isPad(getContext()) && HwPadHelper.isHwPad() && !HwPadHelper.isFoldScreen()) {
            padding = Util.dipToPixel2(getContext(), 24);
        } else {
            padding = Util.dipToPixel2(getContext(), 16);
        }

        LinearLayout.LayoutParams subTabParams = new LinearLayout.LayoutParams(0, getTitleBarHeight(), 1);
        // ZySubTabWidget左边间距 = 列表区域左边距 - 8dp + 曲面屏左侧宽度
        subTabParams.rightMargin = Util.dipToPixel2(6);
        // Left margin before the tab widget is laid out: list padding minus 8dp plus the
        // curved-screen side width. On a phone without curved edges that is 16 - 8 + 0 = 8dp.
        subTabParams.leftMargin = padding - Util.dipToPixel2(8) + CurvedScreenHelper.getInstance().getLeftSideWidth();
        if (null != subTabWidget.getHwSubTabWidget()) {
            // padding is assigned in two branches, so it is copied into a final local that the
            // anonymous listener can capture.
            final int finalPadding = padding;
            subTabWidget.getHwSubTabWidget().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int tabContentPadding = 0;
                    LinearLayout tabContentLayout = BookShelfFragment.getSubTabWidget(BookShelfFragment.this).getSubTabContentView();
                    if (null != tabContentLayout) {
                        tabContentPadding += tabContentLayout.getPaddingLeft();
                    }
                    tabContentPadding += v.getPaddingLeft();
                    // Recomputes the margin from the inner paddings of the tab widget and its
                    // content view, so the first tab lines up with the list. With a 16dp padding,
                    // no curved side and 4dp plus 4dp inner padding, the margin becomes 0dp.
                    int leftMargin = finalPadding - Util.dipToPixel2(8) - tabContentPadding + CurvedScreenHelper.getInstance().getLeftSideWidth();
                    ViewGroup.MarginLayoutParams curLayoutParams = (ViewGroup.MarginLayoutParams) BookShelfFragment.getSubTabWidget(BookShelfFragment.this).getLayoutParams();
                    // Writes and requests layout only when the value differs, so a settled margin
                    // causes no further layout passes.
                    if (null != curLayoutParams && curLayoutParams.leftMargin != leftMargin) {
                        curLayoutParams.leftMargin = leftMargin;
                        BookShelfFragment.getSubTabWidget(BookShelfFragment.this).requestLayout();
                    }
                }
            });
        }
        blurLayout.addView(subTabWidget, subTabParams);
        // 频道管理 --- end

        // search button
        searchButton = new ImageView(getActivity());
        Util.setActionBarBackGround(getActivity(), searchButton);
        searchButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // mutate() gives this button its own drawable state, so the color filter does not tint
        // other users of the same resource.
        Drawable drawable = getResources().getDrawable(R.drawable.title_bar_icon_search).mutate();
        if (ThemeManager.getInstance().isDarkTheme()) {
            drawable.mutate().setColorFilter(ThemeManager.getInstance().getColor(R.color.title_bar_menu_color), PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable.mutate().setColorFilter(null);
        }
        searchButton.setImageDrawable(drawable);

        searchButton.setOnClickListener(shelfClickListener);
        searchButton.setBackgroundDrawable(Util.getDrawable(R.drawable.selector_btn_txt));
        int color = ThemeManager.getInstance().getColor(R.color.title_bar_menu_color);
        // This filter replaces the one chosen above, so the icon ends up tinted with
        // title_bar_menu_color in both themes.
        if (searchButton.getDrawable() != null) {
            searchButton.getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        searchButton.setContentDescription(getString(R.string.online_search));
        int size = Util.dipToPixel(getResources(), 48);
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(size, size);
        searchParams.leftMargin = Util.dipToPixel2(getActivity(), 16);
        searchParams.gravity = Gravity.CENTER_VERTICAL;
        blurLayout.addView(searchButton, searchParams);

        bottomImage = new ImageView(getActivity());
        Util.setActionBarBackGround(getActivity(), bottomImage);
        bottomImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Drawable drawable2 = getResources().getDrawable(R.drawable.bookshelf_edit_more_normal).mutate();
        if (ThemeManager.getInstance().isDarkTheme()) {
            drawable2.mutate().setColorFilter(ThemeManager.getInstance().getColor(R.color.title_bar_menu_color), PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable2.mutate().setColorFilter(null);
        }
        bottomImage.setImageDrawable(drawable2);
        bottomImage.setOnClickListener(shelfClickListener);
        bottomImage.setBackgroundDrawable(Util.getDrawable(R.drawable.selector_btn_txt));
        if (bottomImage.getDrawable() != null) {
            bottomImage.getDrawable().mutate().setColorFilter(ThemeManager.getInstance().getColor(R.color.title_bar_menu_color), PorterDuff.Mode.SRC_ATOP);
        }
        bottomImage.setContentDescription("更多");
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.rightMargin = padding;
        blurLayout.addView(bottomImage, lp2);

        FrameLayout headFrameLayout = new FrameLayout(getActivity());
        headFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        headParent = new ViewShelfHeadParent(getActivity());
        FrameLayout.LayoutParams headParentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        headParent.setLayoutParams(headParentParams);
        headParent.setHeadChangedListener(headScrollListener);
        headParent.init(getActivity());
        headFrameLayout.addView(headParent, headParentParams);

        emptyContainer = new FrameLayout(getActivity());
        emptyContainer.setId(View.generateViewId());
        emptyContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyContainer.setClipToPadding(false);

        viewPager = new InterceptScrollViewPager(getActivity());
        FrameLayout.LayoutParams viewPagerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPagerParams.setMargins(0, getShelfTranslationY(), 0, 0);
        viewPager.setLayoutParams(viewPagerParams);
        viewPager.setClipToPadding(false);
        // Keeps one page on each side alive, so with two tabs neither page is destroyed when
        // switching.
        viewPager.setOffscreenPageLimit(1);
        setupPager(headFrameLayout, emptyContainer);

        // FrameLayout draws later children on top, so the pager added second is drawn over the
        // title bar wherever they overlap.
        contentContainer.addView(blurLayout, titleParams);
        contentContainer.addView(viewPager, viewPagerParams);
        // Must run before setmGridBookShelf and setPaddingTop below, which use gridShelf.
        initGridView();

        // Holds a pixel height, the edit bar height; the status bar height is added further down
        // outside multi-window mode.
        currentTabIndex = getResources().getDimensionPixelSize(R.dimen.bookshelf_editbar_height);
        // Sign layout height for the current boot state and digest mode; it becomes the head
        // layout height.
        dragTargetIndex = SignLayoutHelper.getSignLayoutHeight(isBooting, getDigestMode());

        int downHeight = 0;
        if (!APP.isInMultiWindowMode) {
            downHeight = getDisplayStatusBarHeight();
        }

        headLayout = new ViewHeadLayout(getActivity());
        FrameLayout.LayoutParams headLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dragTargetIndex);
        headLayout.setLayoutParams(headLayoutParams);
        headParent.addView(headLayout, headLayoutParams);
        headParent.setViewHeadLayout(headLayout);
        headParent.setmGridBookShelf(gridShelf);

        Util.dipToPixel2(10);
        currentTabIndex += downHeight;
        gridShelf.setPaddingTop(gridShelf.getViewGridOffsetTop());

        digestLayout = (DigestLayout) headParent.findViewById(R.id.bookshelf_sign);
        digestLayout.setFragment(this);
        digestLayout.setOnDigestLayoutChangeListener(this);
        digestLayout.refreshFreeModeView();
        digestLayout.setViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookShelfFragment.hideTempView(BookShelfFragment.this, v);
            }
        });

        initTheme();
        registerForContextMenu(gridShelf);
        registerObservers();

        ShelfItemTableMigrator.initShelfItemTable(true);
        // Mode 0 starts at the top with the header shown; any other mode only resets the header
        // scroll.
        if (0 == shelfMode) {
            gridShelf.smoothScrollToPosition(0);
            headParent.setGuideMode(true);
            headParent.showHeaderLayout();
        } else {
            headParent.scrollTo(0, 0);
        }
        setupScrollListener();
        initShelfTheme();
        //register receiver for DFFM play status changes
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_dffm_play_status_change");
        // Registered together with the view and unregistered in onDestroyView.
        LocalBroadcastHelper.registerReceiver(playStatusReceiver, filter);
        // Mirrors multi-window state; onMultiWindowModeChanged keeps it in sync.
        hasPendingGuide = APP.isInMultiWindowMode;
        checkThirdShow();
        contentContainer.setBackgroundColor(getResources().getColor(R.color.theme_window_background_color));

        trackNoNetDuration();

        applyTitleButtonSize(size);
        applyTabletPadding();
        return contentContainer;
    }

    @Override
    public void onDataChanged() {
        // The refresh is handed to the UI thread because the digest layout is a view and this
        // callback is not tied to that thread.
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BookShelfFragment.getDigestLayout(BookShelfFragment.this).notifyDataChange();
            }
        });
    }

    @Override
    public void onDestroy() {
        bookShelfAdapter.onDestory(getActivity());
        GlobalObserver.getInstance().unRegisterMoveSuccessObserver(this);
        ClubPlayerController.getInstance().removePlayStateCallback(playStateCallback);
        DFFMHelper.closePlayService();
        releaseResources();
        showHeaderAnimated(null, false);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastHelper.unregisterReceiver(playStatusReceiver);
        if (this.subFragment != null) {
            // The child fragment is driven by hand through pause, stop, view destruction, destroy
            // and detach, in that order. Exceptions are swallowed so a failing child never stops
            // this fragment's own teardown.
            try {
                this.subFragment.onPause();
                this.subFragment.onStop();
                this.subFragment.onDestroyView();
                this.subFragment.onDestroy();
                this.subFragment.onDetach();
            } catch (Exception e) {
            }
            // The reference is cleared and firstShown reset even when one of the steps above
            // threw.
            this.subFragment = null;
            this.firstShown = false;
        }
        super.onDestroyView();
    }

    @Override
    public void onDigestLayoutChange(boolean isModeChange, int digestMode) {
        if (Util.BigFontUtils.isSuperBigFontMode()) {
            headLayout.reMeasure(false);
        }
        gridShelf.setDigestType(digestMode);
        gridShelf.initOffsetViewGridTop();
        if (digestMode == 2 && HwPadHelper.isFoldingScreenOrPad()) {
            layoutForScreen();
        }
        // Must follow initOffsetViewGridTop, which recomputes the offset this padding reads.
        gridShelf.setPaddingTop(gridShelf.getViewGridOffsetTop());
        // Jumps to the top only on a mode change; the smooth scroll below runs in both cases.
        if (isModeChange) {
            gridShelf.scrollTo(0, 0);
        }
        gridShelf.smoothScrollToPosition(0);
        headParent.setDigestType(digestMode);
        headParent.init(getActivity());
        headParent.setViewHeadLayoutHeight(SignLayoutHelper.getSignLayoutHeight(isBooting, digestMode));
        headParent.showHeaderLayout();
    }

    @Override
    public void onDigestLayoutScroll(boolean isScrollToAccelerate, int scrollYDistance) {
        int dragPositionHeight = headParent.getHeaderLayoutHeight();
        if (isScrollToAccelerate) {
            // Header height and grid scroll move in opposite directions by the same distance. With
            // a 300px header and a 40px scroll, accelerating gives a 260px header and the grid
            // scrolled to 40; otherwise the header is 340px and the grid is scrolled to -40.
            headParent.scrollToChangeHeaderHeight(dragPositionHeight - scrollYDistance);
            gridShelf.scrollTo(0, scrollYDistance);
        } else {
            headParent.scrollToChangeHeaderHeight(dragPositionHeight + scrollYDistance);
            gridShelf.scrollTo(0, -scrollYDistance);
        }
    }

    @Override
    public boolean onMenuOpened() {
        // Returns true in every case, so the menu event is always consumed. While the edit frame,
        // bottom bar or guide bubble is showing it does nothing else.
        if (shelfFrameLayout != null && shelfFrameLayout.isShown()) {
            return true;
        }

        if (bottomBar != null && bottomBar.isShown()) {
            return true;
        }
        if(null != guideBubble && guideBubble.isShowing()) {
            return true;
        }
        // Toggles the top menu bar; editMode2 records whether it is now open.
        if (topMenuBar2 != null && topMenuBar2.isShowing()) {
            dismissDialogThen(null);
            editMode2 = false;
        } else {
            showBookShelfMenu();
            editMode2 = true;
        }
        return true;
    }

    @Override
    public void onMoveSuccessRefresh(MoveDismissCallback callback) {
        // doDismissPrev and doDismissPost bracket the status reset; a null callback skips both.
        if (callback != null) {
            callback.doDismissPrev();
        }
        changeStatus(0, null, null);
        gridShelf.smoothScrollToPosition(0);

        if (callback != null) {
            callback.doDismissPost();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        hasPendingGuide = isInMultiWindowMode;
        int padding = 0;
        if (isInMultiWindowMode) {
            padding = 0;
        } else {
            padding = getDisplayStatusBarHeight();
        }
        if (blurLayout != null) {
            blurLayout.setPadding(0, padding, 0, 0);
        }
        if (viewPager != null) {
            viewPager.setPadding(0, getShelfTranslationY(), 0, 0);
        }
        // Recomputed from the dimension each time, so repeated mode changes never add the status
        // bar height twice.
        currentTabIndex = getResources().getDimensionPixelSize(R.dimen.bookshelf_editbar_height);
        currentTabIndex += padding;
        if (gridShelf != null) {
            gridShelf.setPaddingTop(gridShelf.getDefPaddingTop());
        }
        if (headerLayout != null && headerLayout.getVisibility() == View.VISIBLE) {
            if (headerLayout.getLayoutParams() != null) {
                ViewGroup.LayoutParams lp = headerLayout.getLayoutParams();
                // The header height includes the theme shadow height; closeHeadLayout below gets
                // the bare height.
                lp.height = currentTabIndex + ThemeManager.getInstance().getDimensionPixelSize(R.dimen.theme_shadow_up_height);
                headerLayout.setLayoutParams(lp);
            }
            if (closeHeadLayout != null && closeHeadLayout.getLayoutParams() != null) {
                closeHeadLayout.setStatusViewHeight(padding);
                ViewGroup.LayoutParams cp = closeHeadLayout.getLayoutParams();
                cp.height = currentTabIndex;
                closeHeadLayout.setLayoutParams(cp);
            }
        }
        updateTopMargin();
        updateGridColumns();
        updateHwBlur(hasPendingGuide);
        checkThirdShow();
    }

    @Override
    public void onPause() {
        // Lifecycle calls reach the child fragment only when fragmentState is 1; onStart and
        // onResume use the same gate.
        if (subFragment != null && fragmentState == 1) {
            try {
                subFragment.onPause();
            } catch (Exception e) {
            }
        }

        // Title bar children are hidden from accessibility while paused; onResume turns them back
        // on, parent first.
        int childCount = blurLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            blurLayout.getChildAt(i).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        blurLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        super.onPause();
        if (null != folderHelper) {
            folderHelper.endAnim();
        }
        // The pending delayedCheckTask is cancelled only when editMode is set, and editMode is
        // cleared with it.
        if (editMode) {
            if (delayedCheckTask != null) {
                getHandler().removeCallbacks(delayedCheckTask);
            }
            editMode = false;
        }

        if (digestLayout != null) {
            digestLayout.stopScaleAnimation();
            digestLayout.onViewPause(false);
            digestLayout.onFragmentPause();
        }

        if (gridShelf != null) {
            // Each book cover stops handling events and gets preExport(0.0F) when the shelf
            // pauses.
            for (int i = 0; i < gridShelf.getChildCount(); i++) {
                if (gridShelf.getChildAt(i) instanceof BookImageViewContainer) {
                    BookImageView shelfItemImageView = ((BookImageView) ((BookImageViewContainer) gridShelf.getChildAt(i)).findViewById(R.id.iv_item_view));
                    if (shelfItemImageView != null) {
                        shelfItemImageView.setmIsHandleEvent(false);
                        shelfItemImageView.preExport(0.0F);
                    }
                }
            }
        }
        if (recommendView != null) {
            recommendView.exportHwEvent();
        }
    }

    public void onPostResume() {
        // Only while the activity has not resumed yet do the scale animation and editing state
        // start, after a 1000 ms delay.
        if (!this.activityResumed) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BookShelfFragment.getDigestLayout(BookShelfFragment.this).startScaleAnimation();
                    BookShelfFragment.setEditingState(BookShelfFragment.this, true);
                }
            }, 1000);
        }
    }

    public void onRecommendDataChange() {
        if (null != gridShelf && null != recommendView && !recommendView.isDialogView()) {
            // The footer is removed only for a non-dialog recommend view, and the reference is
            // dropped only when removal succeeded.
            if (gridShelf.removeFooterView(recommendView)) {
                recommendView = null;
                if (getActivity() instanceof ActivityBookShelf) {
                    // Inside ActivityBookShelf the bottom padding leaves room for the bottom
                    // navigation view and the system navigation bar; elsewhere it is 0. itemCount
                    // keeps the first part.
                    itemCount = (int) getResources().getDimension(R.dimen.hwbottomnavigationview_item_port_minheight);
                    gridShelf.setPaddingBottom(itemCount + DeviceInfor.getNavigationBarHeight(getActivity()));
                } else {
                    gridShelf.setPaddingBottom(0);
                }
            }
        }
        // Runs whether or not the footer was removed.
        closeFloatRecommendView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (subFragment != null && fragmentState == 1) {
            try {
                subFragment.onResume();
            } catch (Exception e) {
            }
        }
        if (bookImageViews == null) {
            // Created on the first resume and kept afterwards.
            bookImageViews = new ArrayList<>();
        }
        blurLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        int childCount = blurLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            blurLayout.getChildAt(i).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        SignData signData = SignController.getInstance().getSignData();
        // Sign data is requested again when none is cached or when coming back from the task page;
        // the digest refresh follows 1000 ms later.
        if (SignController.getInstance().isGoTaskPage() || null == signData) {
            SignController.getInstance().requestSignData(true);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BookShelfFragment.getDigestLayout(BookShelfFragment.this).notifyDataChange();
                }
            }, 1000);
        }
        resetListViewMargin();
        gridShelf.setDrawingCacheEnabled(true);
        DBAdapter.getInstance().open();
        pushFirstOrderBook();
        changeCursor();
        refreshFolderView();
        animationPending = false;
        hasEditChanges = false;
        refreshOnResume();
        bookShelfAdapter.onResume();
        if (null != folderHelper) {
            folderHelper.startAnim();
        }
        if (BookShelfEditManager.getInstance().needDismissDialog) {
            // The flag is consumed before acting, so each request is handled once. The shelf
            // refreshes only when a showing folder dialog was dismissed and the edit selection is
            // not empty.
            BookShelfEditManager.getInstance().needDismissDialog = false;
            if (galleryHelper != null) {
                if (folderDialog != null && folderDialog.isShowing()) {
                    folderDialog.dismiss();
                    if (BookShelfEditManager.getInstance().getEditSize() > 0) {
                        refreshShelf();
                    }
                }
            }
        }
        ReadOrderDispatcher.getInstance().setCurrFeeSuccess(false);
        if (activityResumed) {
            if (digestLayout != null) {
                digestLayout.startScaleAnimation();
                digestLayout.updateVideoDataIfNeeded();
            }
        }
        if (digestLayout != null) {
            digestLayout.onViewResume(true);
            HashMap<String, String> map = new HashMap<String, String>();
            // adPos is "1" while getTimeWatch() is below 2, otherwise "2".
            map.put("adPos", digestLayout.getTimeWatch() < 2 ? "1" : "2");
            map.put("type", "1");
            HuaweiEventReporter.onEvent(APP.getAppContext(), "V018", map);
        }
        checkThirdShow();
        isShowingSignBlock();
        // Mode 22 is read from ShelfModeManager, not from the shelfMode field.
        if (ShelfModeManager.getInstance().getShelfMode() == 22) {
            showFaCard();
            gridShelf.setOverScrollMode(View.OVER_SCROLL_NEVER);
            smoothToOriginal();
        }
        reportVisibleBooks();
        if (null != recommendView && recommendView.getIsUnFolod()) {
            recommendView.setHwEvent();
        }
        SaveMoneyDialogManager.getInstance().uploadBook();
    }

    @Override
    public void onStart() {
        // Drawing cache is enabled before super.onStart; the child fragment starts after it.
        if (gridShelf != null) {
            gridShelf.setDrawingCacheEnabled(true);
        }
        super.onStart();
        if (subFragment != null && fragmentState == 1) {
            try {
                subFragment.onStart();
            } catch (Exception e) {
            }
        }
    }

}
