/*
 * Shows one book's detail screen: a collapsing header holding a top fragment, a sub-tab pager of
 * intro, chapter and comment fragments, a title bar that fades in on scroll, and a bottom bar for
 * shelf, reading and ordering. The book ID and optional chapter ID come from saved state or intent
 * extras, and initData creates a presenter whose callbacks land in loadDetailDataSuccess or
 * showDataErrorView. On a successful load, the BookDetailGenerator that BookDetailProvider picks
 * for the book builds the type-specific top fragment, bottom bar and tab fragments; the generator,
 * top fragment and tabs are only built while still absent. Shared state (bookInfo, userBookRight,
 * limitFree) is pushed to fragments through the notify methods, which skip fragments not yet added
 * to the activity. Placeholder views for the status and navigation bars, plus a right root margin,
 * are resized as the system navigation bar hides, shows or moves, and onDestroy releases the
 * presenter and the navigation listener.
 */
package com.huawei.reader.content.ui.detail;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.content.impl.AudioOrderHelper;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.adapter.AudioDetailPagerAdapter;
import com.huawei.reader.content.ui.detail.fragment.AudioChapterFragment;
import com.huawei.reader.content.ui.detail.fragment.NarratorChapterFragment;
import com.huawei.reader.content.ui.detail.fragment.base.BaseChapterFragment;
import com.huawei.reader.content.ui.detail.fragment.base.BaseCommentFragment;
import com.huawei.reader.content.ui.detail.fragment.base.BaseDetailTopFragment;
import com.huawei.reader.content.ui.detail.fragment.base.BaseIntroFragment;
import com.huawei.reader.content.view.bookdetail.AudioOrEBookDetailTopView;
import com.huawei.reader.content.view.bookdetail.BaseDetailBottomView;
import com.huawei.reader.content.view.bookdetail.BaseDetailTopView;
import com.huawei.reader.content.view.bookdetail.HeadSubTabViewPager;
import com.huawei.reader.content.view.bookdetail.NarratorOrCartoonDetailTopView;
import com.huawei.reader.hrwidget.activity.BaseManageInstanceActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.viewpager.BaseSwipeBackViewPager;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import java.util.List;
import java.util.Locale;

import com.huawei.reader.content.api.bean.ContentConstant.UIErrorType;
import com.huawei.reader.content.model.DoBookOrderStatus;
import com.huawei.reader.content.model.bean.PlayerItem;
import unnamed.BaseBookDetailUI;
import unnamed.BookDetailGenerator;
import unnamed.BookDetailPresenterImpl;
import unnamed.BookDetailProvider;
import unnamed.BookDetailView;
import com.huawei.reader.content.model.cache.ContentCacheManager;
import unnamed.CastUtils;
import unnamed.ContentDetailCallback;
import unnamed.DetailPresenter;
import com.huawei.hvi.ability.util.EmuiUtils;
import unnamed.BookFavorHelper;
import unnamed.FontUtils;
import unnamed.ImmersiveUtils;
import unnamed.ListUtils;
import unnamed.ListenSdkUtils;
import com.huawei.reader.utils.appinfo.PluginUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.MultiWindowUtils;
import unnamed.NavigationBarUtils;
import unnamed.NightModeUtils;
import unnamed.CutoutUtils;
import unnamed.NumberUtils;
import unnamed.ArtistUtils;
import unnamed.PlayerItemList;
import com.huawei.reader.content.service.PlayerManager;
import unnamed.PromotionManager;
import unnamed.PurchaseCallback;
import unnamed.ResourceUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.DeviceBrandInfo;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.CommentCountFormatter;

/**
 * Serves as the presenter's view, as the UI handle given to BookDetailProvider and the comment
 * fragment, as a purchase callback, and as the scroll listener of the header pager.
 */
public class BaseBookDetailActivity extends BaseManageInstanceActivity implements BookDetailView, BaseBookDetailUI,
        ContentDetailCallback, PurchaseCallback, HeadSubTabViewPager.ScrollChangeListener {
    private static final String TAG = "Content_BDetail_BaseBookDetailActivity";

    /**
     * Same key for intent extras and the saved-state bundle, so parseIntentExtras and
     * onSaveInstanceState read and write one name.
     */
    private static final String KEY_BOOKID = "bookId";

    private static final String KEY_CHAPTERID = "chapterId";

    /**
     * Must be non-blank: parseIntentExtras finishes the screen on an empty one and initData shows
     * a NO_DATA error on a blank one; it is also the activity's unique tag.
     */
    public String bookId;

    /**
     * Optional; when non-blank and the chapter tab is an audio or narrator chapter fragment,
     * resumePlayerChapter opens that tab on load.
     */
    public String chapterId;

    public BookInfo bookInfo;

    /**
     * Chapter opened by the bottom bar's center button; while null, getFirstChapter works one out
     * again on every call from the player or the chapter cache.
     */
    public ChapterInfo firstChapter;

    /**
     * Position of the comment sub tab, recorded when it is added as the last tab;
     * refreshCommentsNum checks it against the tab count before use.
     */
    public int commentTabIndex;

    /**
     * The three tab fragments come from the generator and any may be null, so each use is
     * null-checked.
     */
    public BaseIntroFragment introFragment;

    public BaseChapterFragment chapterFragment;

    public BaseCommentFragment commentFragment;

    public BaseDetailTopFragment detailTopFragment;

    public View statusBarView;

    public TitleBarView titleBarView;

    public ImageView collectImage;

    public RelativeLayout rootLayout;

    public LinearLayout contentLayout;

    public View navigationBarView;

    public HeadSubTabViewPager headTabViewPager;

    public BaseSwipeBackViewPager contentViewPager;

    public HwSubTabWidget subTabWidget;

    public BaseDetailBottomView bottomView;

    public EmptyLayoutView emptyLayoutView;

    public BookDetailGenerator detailGenerator;

    public BookDetailProvider bookDetailProvider;

    /**
     * Last error shown; hideLoadingView clears it and onLocaleChange redraws it so its text
     * follows the new language.
     */
    public UIErrorType lastErrorType;

    public DetailPresenter presenter;

    public NavigationChangeListener navigationListener;

    /**
     * True while the navigation placeholder has height 0; callers compare against it so the view
     * is only relaid when the state changes.
     */
    public boolean navigationHidden;

    public UserBookRight userBookRight;

    /**
     * Boxed so null means no promotion has been reported yet, in which case notifyIsLimitFree
     * pushes nothing.
     */
    public Boolean limitFree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ListenSdkUtils.removeSaveInstanceState(savedInstanceState);
        // Book and chapter IDs are read before super.onCreate, so they are already set while the
        // base activity's creation runs.
        boolean isBookIdBlank = parseIntentExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        if (isBookIdBlank) {
            Logger.e(TAG, "extra data unavailable");
            // Leaves before any view or presenter exists; the overridden finish still plays the
            // exit animation.
            finish();
            return;
        }
        ImmersiveUtils.setWindowFlag(this);
        // The whole layout is built in code; passing MATCH_PARENT params here gives rootLayout the
        // layout params that updateRootMargin needs on the next line.
        setContentView(createContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateRootMargin();

        // Cutout handling only runs on screens with a notch.
        if (NavigationBarUtils.getInstance().hasNotchInScreen()) {
            enableNotchScreen();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // Immersive window flags are applied again when the screen leaves multi-window mode.
        if (!isInMultiWindowMode) {
            ImmersiveUtils.setWindowFlag(this);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored IDs replace the ones parsed in onCreate, then initData builds a new presenter
        // and loads the book again.
        bookId = savedInstanceState.getString(KEY_BOOKID);
        chapterId = savedInstanceState.getString(KEY_CHAPTERID, null);

        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null is tolerated here, so nothing is written when no bundle is given.
        if (outState != null) {
            outState.putString(KEY_BOOKID, bookId);
            outState.putString(KEY_CHAPTERID, chapterId);
        }
    }

    @Override
    public void initData() {
        // A fresh presenter and provider are made on each call, and register runs before the load
        // is requested.
        presenter = new BookDetailPresenterImpl(this);
        bookDetailProvider = new BookDetailProvider();
        presenter.register();
        if (StringUtils.isNotBlank(bookId)) {
            presenter.loadBookDetailData(bookId);
        } else {
            Logger.e(TAG, "mBookId is null");
            showDataErrorView(UIErrorType.NO_DATA);
        }
    }

    /**
     * 创建内容区域View
     *
     * @return View
     */
    private RelativeLayout createContentView() {
        // Children are added in drawing order: the empty layout at the bottom, the header pager
        // over it, then the status bar, the title bar positioned below it by ID, and last the
        // bottom-aligned content layout, which is drawn over the pager.
        rootLayout = new RelativeLayout(this);
        addEmptyLayoutView(rootLayout);
        addContentView(rootLayout);
        addStatusBarView(rootLayout);
        addTitleBar(rootLayout);
        addContentLayout();
        CurvedScreenUtils.offsetViewEdge(true, rootLayout);
        return rootLayout;
    }

    @Override
    public void setListener() {
        // Retry reloads the same book with the existing presenter.
        emptyLayoutView.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadBookDetailData(bookId);
            }
        });
        titleBarView.setLeftIconOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
        // Kept in a field so onDestroy can remove it from the NavigationBarUtils singleton.
        navigationListener = new NavigationChangeListener();
        NavigationBarUtils.getInstance().addListener(navigationListener);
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
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void onLocaleChange(Locale newLocale) {
        // The back icon resource is set again and any visible error is redrawn, so both pick up
        // resources for the new locale.
        super.onLocaleChange(newLocale);
        if (titleBarView != null) {
            titleBarView.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
        }
        if (lastErrorType != null) {
            showDataErrorView(lastErrorType);
        }
    }

    @Override
    public String getInstanceKey() {
        return TAG;
    }

    @Override
    public void loadDetailDataSuccess(BookInfo bookInfo) {
        Logger.i(TAG, "loadDetailDataSuccess");

        // Stored before anything else so the helpers called below and the fragments see the new
        // book.
        this.bookInfo = bookInfo;

        // The generator is picked once from the first loaded book and reused on later loads.
        if (detailGenerator == null) {
            detailGenerator = bookDetailProvider.getBookDetail(this, bookInfo, this);
        }

        // A null generator means the provider has no detail layout for this book, so the screen
        // shows NO_DATA plus a type-error toast and stops.
        if (detailGenerator == null) {
            showDataErrorView(UIErrorType.NO_DATA);
            ToastUtils.toastShortMsg(R.string.content_detail_book_type_error);
            return;
        }

        int topFragContainerId = headTabViewPager.getHeaderViewContent();
        // The top fragment goes into the header container only once; commitAllowingStateLoss keeps
        // the commit from throwing if this callback arrives after state was saved.
        if (detailTopFragment == null) {
            detailTopFragment = detailGenerator.generateBaseDetailTopFragment();
            detailTopFragment.setBookInfo(bookInfo);
            getSupportFragmentManager().beginTransaction().add(topFragContainerId, detailTopFragment).commitAllowingStateLoss();
        }

        addBottomView(contentLayout);
        // Needed here because setStatusBarBackground does nothing while detailTopFragment is null,
        // which it was when the bars were created.
        refreshBackgroundColors();
        initSubTabs();
        setClickListeners();
        // Navigation state may have changed while loading, so placeholder height, pager children
        // and margins are recomputed.
        updateLayoutForNavigation();
        hideLoadingView();
        // The title text set here starts at alpha 0 and is revealed by setTitleAlpha as the header
        // scrolls.
        titleBarView.setTitle(StringUtils.trimNonNullStr(bookInfo.getBookName(), ""));
        // Null means every added fragment gets the book, not just one type.
        notifyBookInfo(null);
        // The generator is told last, after views, tabs and listeners are in place.
        detailGenerator.initDataSuccess();
    }

    private void setClickListeners() {
        // The bottom bar's listeners need the generator; no listeners are attached when it is
        // missing.
        if (detailGenerator == null) {
            Logger.e(TAG, "setListener failed , bookDetail is null");
            return;
        }
        bottomView.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same split as onCollect: in ListenSdkUtils.isListenSDK mode without shelf
                // support the button saves the book, otherwise it adds it to the shelf.
                if (ListenSdkUtils.isListenSDK() && !ListenSdkUtils.isSupportAddShelf()) {
                    presenter.addToBookSave(bookInfo);
                } else {
                    presenter.addToBookShelf(bookInfo);
                }
            }
        });
        bottomView.setCenterIconOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The chapter comes from getFirstChapter, so it may be derived from the player's
                // list or the chapter cache.
                detailGenerator.goToDetailActivity(bookInfo, getFirstChapter());
            }
        });
        bottomView.setRightIconOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (bookInfo == null) {
                    Logger.e(TAG, "bookInfo is null");
                    return;
                }
                presenter.doOrder(bookInfo);
            }
        });
    }

    @Override
    public void refreshCommentsNum(int totalNum) {
        // Example: with intro, chapter and comment tabs, commentTabIndex is 2 and the count is 3,
        // so tab 2 gets the new title; with no comment fragment nothing changes.
        if (commentFragment != null && subTabWidget.getSubTabCount() > commentTabIndex) {
            subTabWidget.getSubTabAt(commentTabIndex).setText(getCommentTabTitle(totalNum));
        }
    }

    @Override
    public void loadChaptersInfo(List<ChapterInfo> chapters) {
        // An empty list or missing chapter fragment leaves firstChapter as it was; a descending
        // sort picks through findDefaultChapter instead of the list head.
        if (!ListUtils.isEmpty(chapters) && chapterFragment != null) {
            if (chapterFragment.isSortAsc()) {
                firstChapter = chapters.get(0);
            } else {
                firstChapter = findDefaultChapter();
            }
        }
    }

    @Override
    public void showLoadingView() {
        // INVISIBLE rather than GONE keeps the pager and bottom bar laid out while the loading
        // view covers them.
        ViewUtils.setVisibility(headTabViewPager, View.INVISIBLE);
        ViewUtils.setVisibility(bottomView, View.INVISIBLE);
        ViewUtils.setVisibility(emptyLayoutView, View.VISIBLE);
        emptyLayoutView.showLoading();
    }

    @Override
    public void hideLoadingView() {
        // Clearing the error here stops onLocaleChange from bringing an old error back.
        lastErrorType = null;
        emptyLayoutView.hide();
        ViewUtils.setVisibility(headTabViewPager, View.VISIBLE);
        ViewUtils.setVisibility(bottomView, View.VISIBLE);
    }

    @Override
    public void showDataErrorView(@NonNull UIErrorType errorType) {
        // Each UIErrorType maps to one empty-layout state; types not listed fall back to the
        // generic data error.
        lastErrorType = errorType;
        switch (errorType) {
            case NO_NETWORK:
                emptyLayoutView.showNetworkError();
                break;
            case OFF_SHElF:
                emptyLayoutView.showCustomLocalNoData(R.drawable.hrwidget_img_empty_noinfo, R.string.hrwidget_book_on_off_shelf);
                break;
            case OFFLINE:
                emptyLayoutView.showCustomLocalNoData(R.drawable.hrwidget_img_empty_noinfo, R.string.hrwidget_book_on_offline);
                break;
            case NO_CHANNEL:
                emptyLayoutView.showCustomLocalNoData(R.drawable.hrwidget_img_empty_noinfo, R.string.hrwidget_book_no_channel);
                break;
            default:
                emptyLayoutView.showDataGetError();
                break;
        }

        // Errors hide the bottom bar completely; hideLoadingView sets it back to VISIBLE.
        ViewUtils.setVisibility(bottomView, View.GONE);
    }

    @Override
    public void showOrderView(DoBookOrderStatus.BookPayStatus bookPayStatus) {
        Logger.i(TAG, "showOrderView");
        // Before the first successful load there is no bottom bar, so the pay status is dropped.
        if (bottomView != null) {
            bottomView.showOrderView(bookPayStatus);
            Logger.i(TAG, "showOrderView bookPayStatus : " + bookPayStatus.getStatus());
        }
    }

    @Override
    public void showBookShelfStatus(boolean isInBookshelf, int from) {
        Logger.i(TAG, "showBookShelfStatus");
        // Same as showOrderView: ignored until the bottom bar exists.
        if (bottomView != null) {
            bottomView.update(isInBookshelf, from);
            Logger.i(TAG, "showBookShelfStatus isInBookshelf : " + isInBookshelf);
        }
    }

    @Override
    public void onCollect(boolean isCollected, final int from) {
        Logger.i(getInstanceKey(), "update collect status, need collect: " + from);
        // In ListenSdkUtils.isListenSDK mode without shelf support the collect state lives on the
        // bottom bar; otherwise the title-bar icon shows it, but only in SDK mode or the China
        // version.
        if (ListenSdkUtils.isListenSDK() && !ListenSdkUtils.isSupportAddShelf()) {
            Logger.i(TAG, "onCollect callback , is sdk $ not support book shelf");
            if (bottomView != null) {
                Logger.i(TAG, "onCollect callback , isCollected : " + isCollected);
                bottomView.onCollect(isCollected, from);
            }
        } else if (collectImage != null) {
            if (ListenSdkUtils.isListenSDK() || PluginUtils.isChinaVersion()) {
                collectImage.setVisibility(View.VISIBLE);
                collectImage.setImageResource(isCollected ? R.drawable.content_ic_collection_yes : R.drawable.content_ic_collection);
                // The tag records the current collected state on the icon; each callback replaces
                // the click listener, which always calls addToBookSave.
                collectImage.setTag(isCollected);
                collectImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.addToBookSave(bookInfo);
                    }
                });

                // The toast depends on which action triggered the update, given by from.
                BookFavorHelper.showFavoriteToast(from);
                Logger.i(TAG, "onCollect callback , is sdk or china version, in isCollected : " + isCollected);
            }
        }
    }

    private void addContentView(RelativeLayout container) {
        // The header pager supplies the content view pager and the sub tab widget that initSubTabs
        // fills.
        headTabViewPager = new HeadSubTabViewPager(this, this);
        headTabViewPager.setId(R.id.content_detail_content_view_id);
        headTabViewPager.setFocusable(false);

        contentViewPager = headTabViewPager.getViewPager();
        // A limit of 2 keeps every page alive with three tabs: from tab 0, tab 2 is two pages away
        // and is retained.
        contentViewPager.setOffscreenPageLimit(2);
        subTabWidget = headTabViewPager.getSubTab();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        container.addView(headTabViewPager, lp);

        // Stays hidden until hideLoadingView shows it after a load.
        ViewUtils.setVisibility(headTabViewPager, View.INVISIBLE);
    }

    private void addStatusBarView(RelativeLayout parent) {
        statusBarView = new View(this);
        // At creation detailTopFragment is still null, so this call leaves the view without a
        // background; refreshBackgroundColors sets it after load.
        setStatusBarBackground(statusBarView, R.color.reader_a1_background_color, R.color.content_detail_status_bar_color);
        statusBarView.setId(R.id.content_detail_status_bar_view_id);
        // Height matches the status bar because the activity does not fit system windows and draws
        // beneath it.
        RelativeLayout.LayoutParams setLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NightModeUtils.getStatusBarHeight());
        setLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        parent.addView(statusBarView, setLp);
    }

    private void addTitleBar(RelativeLayout parent) {
        titleBarView = new TitleBarView(this);
        titleBarView.setClickable(true);
        setStatusBarBackground(titleBarView, R.color.reader_a1_background_color, R.color.content_detail_status_bar_color);
        titleBarView.setId(R.id.content_detail_title_view_id);
        titleBarView.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
        // The title text starts fully transparent; setTitleAlpha raises it as the header scrolls.
        titleBarView.getTitleView().setAlpha(0.0f);
        titleBarView.setTitleColor(ResourceUtils.getColor(R.color.reader_b13_text_title));
        titleBarView.setRightIconVisibility(View.GONE);
        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());
        RelativeLayout.LayoutParams setLp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(R.dimen.content_detail_title_size));
        // Depends on the status bar view having been added with its ID first.
        setLp.addRule(RelativeLayout.BELOW, R.id.content_detail_status_bar_view_id);
        // The right icon is added hidden; onCollect decides whether it is shown.
        addCollectionTitleView(titleBarView);
        parent.addView(titleBarView, setLp);
    }

    private void addEmptyLayoutView(RelativeLayout rootLayout) {
        // The root's background shows behind the empty layout and anywhere the pager does not
        // cover.
        rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.reader_a1_background_color));
        emptyLayoutView = new EmptyLayoutView(this);
        // The empty layout pads itself for the system bars, unlike the activity as a whole.
        emptyLayoutView.setFitsSystemWindows(true);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        rootLayout.addView(emptyLayoutView, lp);
    }

    private void addBottomView(LinearLayout parent) {
        // Each call asks the generator for a new bottom bar for the loaded book type.
        bottomView = detailGenerator.generateBaseBottomView();
        bottomView.setId(R.id.content_detail_bottom_view_id);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(R.dimen.content_float_bar_height));
        parent.removeView(bottomView);
        //底部bar需要添加在导航条之前
        parent.addView(bottomView, 0, lp);
        // Curved-edge offset and tablet sizing are applied to the bar here and repeated in
        // updateLayoutForNavigation after configuration changes.
        CurvedScreenUtils.offsetViewEdge(true, bottomView);
        ArtistUtils.resetLayoutParams(bottomView, NightModeUtils.isTablet() && !MultiWindowUtils.isLandInMultiWindowMode());
        // Needs bookInfo and presenter, both set by now, so the new bar shows the current shelf or
        // save state.
        refreshShelfOrSaveStatus();
    }

    private void addContentLayout() {
        // The content layout is built once per screen; later calls return early.
        if (contentLayout != null) {
            Logger.i(TAG, "llContent already added");
            return;
        }
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addNavigationBarView(contentLayout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom-aligned and wrap-content, so its height is the bottom bar plus the navigation
        // placeholder.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(contentLayout, lp);
    }

    private void addNavigationBarView(LinearLayout linearLayout) {
        navigationBarView = new View(this);
        navigationBarView.setId(R.id.content_detail_navigation_bar_view_id);
        navigationBarView.setBackgroundColor(ResourceUtils.getColor(R.color.reader_a1_background_color));
        // Height 0 when the navigation bar is hidden, in multi-window mode, or placed right of the
        // content, where updateRootMargin uses a right margin instead.
        navigationHidden = NavigationBarUtils.getInstance().isNavigationBarHide() || MultiWindowUtils.isInMultiWindowMode() || NightModeUtils.isNavigationBarRightOfContent();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationHidden ? 0 : NavigationBarUtils.getInstance().getNavigationRawValue());
        Logger.i(TAG, "NavigationView height : " + lp.height);
        linearLayout.addView(navigationBarView, lp);
    }

    /**
     * The icon starts INVISIBLE rather than GONE, so its space stays in the title bar until
     * onCollect shows it.
     */
    public void addCollectionTitleView(TitleBarView titleBarView) {
        titleBarView.setRightImageRes(R.drawable.content_ic_collection);
        collectImage = titleBarView.getRightImageView();
        collectImage.setVisibility(View.INVISIBLE);
    }

    private void updateLayoutForNavigation() {
        // 导航条状态发生改变时，更新导航条占位的高度
        boolean shouldBeHidden = NightModeUtils.isNavigationBarRightOfContent() || MultiWindowUtils.isInMultiWindowMode() || NavigationBarUtils.getInstance().isNavigationHide();
        // The placeholder is only resized when the computed state differs from navigationHidden.
        if (navigationHidden != shouldBeHidden) {
            navigationHidden = shouldBeHidden;
            updateNavigationBarVisibility(navigationHidden);
        }
        if (headTabViewPager != null) {
            // Header children and the bottom bar are relaid on every call, even when the
            // navigation state is unchanged.
            headTabViewPager.setChildLayoutParams();
        }
        if (bottomView != null) {
            ArtistUtils.resetLayoutParams(bottomView, NightModeUtils.isTablet() && !MultiWindowUtils.isLandInMultiWindowMode());
        }
        CurvedScreenUtils.offsetViewEdge(true, rootLayout);
        // The root margin is recomputed alongside, since a right-side navigation bar is handled
        // there and not by the placeholder.
        updateRootMargin();
    }

    @Override
    public boolean isNeedScrollToTop() {
        return true;
    }

    @Override
    public int getMaxSize() {
        return 3;
    }

    @Override
    public String getActivityUniqueTag() {
        // Instances are told apart by book ID, while getInstanceKey returns the same TAG for every
        // instance.
        return bookId;
    }

    private void updateNavigationBarVisibility(boolean isNavigationHide) {
        // Guards calls from the navigation listener made before the placeholder is built.
        if (navigationBarView == null) {
            Logger.e(TAG, "navigationBarView is null");
            return;
        }

        Logger.i(TAG, "isNavigationHide : " + isNavigationHide);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) navigationBarView.getLayoutParams();
        // Height is 0 when hidden, otherwise the raw navigation bar size from NavigationBarUtils.
        layoutParams.height = isNavigationHide ? 0 : NavigationBarUtils.getInstance().getNavigationRawValue();
        navigationBarView.setLayoutParams(layoutParams);
    }

    private String getCommentTabTitle(int commentNum) {
        String title;
        // Zero or a negative count gives the bare tab title. A positive count appends "(x)", where
        // x is the count as formatted by CommentCountFormatter.
        if (commentNum > 0) {
            title = ResourceUtils.getString(R.string.content_audio_detail_tab_title_comment)
                    + StringUtils.formatByUSLocale("(%s)", CommentCountFormatter.formatCommentTimes(commentNum));
        } else {
            title = ResourceUtils.getString(R.string.content_audio_detail_tab_title_comment);
        }
        return title;
    }

    private void initSubTabs() {
        // Tabs are built only while introFragment is null; after that, reloads keep the existing
        // fragments and adapter.
        if (introFragment != null) {
            Logger.i(TAG, "already init sub tab widget");
            return;
        }

        introFragment = detailGenerator.generateBaseDetailFragment();
        introFragment.setBookInfo(bookInfo);
        chapterFragment = detailGenerator.generateBaseDetailChapterFragment();
        commentFragment = detailGenerator.generateBaseDetailCommentFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Any old tabs are removed before the adapter adds new ones.
        subTabWidget.removeAllSubTabs();

        AudioDetailPagerAdapter audioDetailPagerAdapter =
                new AudioDetailPagerAdapter(fragmentManager, subTabWidget, contentViewPager, headTabViewPager);

        if (introFragment != null) {
            audioDetailPagerAdapter.addSubTab(detailGenerator.generateLeftTag(), introFragment, true);
        }

        if (chapterFragment != null) {
            audioDetailPagerAdapter.addSubTab(detailGenerator.generateCenterTag(), chapterFragment, false);
        }

        if (commentFragment != null) {
            // The comment fragment gets this activity and the header pager before it is added as a
            // tab.
            commentFragment.setBaseBookDetailUI(this);
            commentFragment.setHeadSubTabViewPager(headTabViewPager);
            // Starts with count 0, which gives the bare title until refreshCommentsNum reports a
            // number.
            audioDetailPagerAdapter.addSubTab(getCommentTabTitle(0), commentFragment, false);
            // Comment is the last tab added, so its index is count minus one: 2 with intro and
            // chapter tabs, 1 if the chapter tab is missing.
            commentTabIndex = subTabWidget.getSubTabCount() - 1;
        }

        contentViewPager.setAdapter(audioDetailPagerAdapter);
        // Setting the first page is skipped when the generator produced no tab fragments.
        if (audioDetailPagerAdapter.getCount() > 0) {
            contentViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // When EmuiUtils.isEMUI10xorHigher holds, the screen leaves with the content_out_to_down
        // animation and no entering animation.
        if (EmuiUtils.isEMUI10xorHigher()) {
            overridePendingTransition(0, R.anim.content_out_to_down);
        }
    }

    private void enableNotchScreen() {
        // Only when DeviceBrandInfo.isPVersion holds, the window may draw into the cutout, and the
        // root is padded left and right by the cutout insets; top padding stays 0 so the status
        // bar placeholder still covers the top.
        if (DeviceBrandInfo.isPVersion()) {
            CutoutUtils.enableShortEdgesMode(getWindow());
            CutoutUtils.setCutoutListener(rootLayout, new CutoutUtils.CutoutListener() {
                @Override
                public void onCutout(int top, int left, int bottom, int right, List<Rect> list) {
                    rootLayout.setPadding(left, 0, right, 0);
                }
            });
        }
    }

    public void gotoTargetPage(int page) {
        // Page index in the content pager; resumePlayerChapter passes 1 for the chapter tab.
        contentViewPager.setCurrentItem(page);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Audio and e-book top views bind the book again on each resume; other top view types are
        // left as they are.
        if (detailTopFragment != null && bookInfo != null && detailTopFragment.getDetailTopView() instanceof AudioOrEBookDetailTopView) {
            CastUtils.cast(detailTopFragment.getDetailTopView(), AudioOrEBookDetailTopView.class).bindData(bookInfo);
        }
    }

    private void refreshBackgroundColors() {
        setStatusBarBackground(statusBarView, R.color.reader_a1_background_color, R.color.content_detail_status_bar_color);
        setStatusBarBackground(titleBarView, R.color.reader_a1_background_color, R.color.content_detail_status_bar_color);
    }

    private void setStatusBarBackground(View view, int normalColorId, int topViewColorId) {
        // Does nothing while the top fragment is missing; audio and e-book headers get the normal
        // color, other header types the top-view color.
        if (detailTopFragment != null) {
            if (detailTopFragment.getDetailTopView() instanceof AudioOrEBookDetailTopView) {
                view.setBackgroundColor(ResourceUtils.getColor(normalColorId));

            } else {
                view.setBackgroundColor(ResourceUtils.getColor(topViewColorId));

            }
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    @Override
    public String getBookType() {
        // Depends on the generator, which is null until the first successful load.
        return detailGenerator.bookType();
    }

    @Override
    public void onScrollChange(int scrollY, int maxDistance) {
        // Only forwarded once the header view exists and while scrollY is within maxDistance;
        // further scrolling is not passed on.
        if (presenter != null && detailTopFragment != null && detailTopFragment.getDetailTopView() != null && scrollY <= maxDistance) {
            presenter.onScrollChange(scrollY, maxDistance);
        }
    }

    @Override
    public void setTitleAlpha(float alpha) {
        // The title text fades by alpha for every top view type; background changes depend on the
        // type.
        titleBarView.getTitleView().setAlpha(alpha);

        if (detailTopFragment == null) {
            Logger.e(TAG, "baseDetailTopFragment is null");
            return;
        }

        BaseDetailTopView detailTopView = detailTopFragment.getDetailTopView();

        if (detailTopView instanceof AudioOrEBookDetailTopView) {
            // Audio and e-book headers: only alpha exactly 1.0 gives the placeholder the top-bar
            // color; any other value sets the placeholder, title bar and status bar to the normal
            // background.
            if (NumberUtils.isEqual(1.0f, alpha)) {
                detailTopFragment.setPlaceHolderViewBg(ResourceUtils.getColor(R.color.content_detail_top_bar_color));
            } else {
                detailTopFragment.setPlaceHolderViewBg(ResourceUtils.getColor(R.color.reader_a1_background_color));
                titleBarView.setBackgroundColor(ResourceUtils.getColor(R.color.reader_a1_background_color));
                statusBarView.setBackgroundColor(ResourceUtils.getColor(R.color.reader_a1_background_color));
            }
        }

        if (detailTopView instanceof NarratorOrCartoonDetailTopView) {
            int colorValue = ResourceUtils.getInt(R.integer.content_head_title_color_value);
            // Narrator and cartoon headers: a gray of level colorValue whose opacity follows
            // alpha, e.g. alpha 0.5 gives (int) 127.5 = 127.
            titleBarView.setBackgroundColor(Color.argb((int) (alpha * 255), colorValue, colorValue, colorValue));
            statusBarView.setBackgroundColor(Color.argb((int) (alpha * 255), colorValue, colorValue, colorValue));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Tab titles are regenerated after a configuration change, with intro assumed at position
        // 0 and chapters at position 1.
        if (introFragment != null) {
            subTabWidget.getSubTabAt(0).setText(detailGenerator.generateLeftTag());
        }

        if (chapterFragment != null) {
            subTabWidget.getSubTabAt(1).setText(detailGenerator.generateCenterTag());
        }

        // Navigation state, header layout and margins are recomputed for the new configuration.
        updateLayoutForNavigation();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        Logger.i(getInstanceKey(), "onPointerCaptureChanged :" + hasCapture);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released and the listener removed so neither keeps this screen after it
        // is destroyed.
        if (presenter != null) {
            presenter.release();
        }
        if (navigationListener != null) {
            NavigationBarUtils.getInstance().removeListener(navigationListener);
        }
        // Ends the order flow (AudioOrderHelper's order task) this screen may have started.
        AudioOrderHelper.getInstance().cancel();
        // Any dialog PlayerManager is showing is cancelled with the screen.
        PlayerManager.getInstance().cancelDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on only to the comment fragment.
        if (commentFragment != null) {
            commentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reacts to system navigation bar changes by resizing the placeholder without rebuilding the
     * layout.
     */
    public class NavigationChangeListener implements NavigationBarUtils.NavigationListener {
        @Override
        public void onHide() {
            // Hiding always sets the height to 0, but only resizes when the placeholder was
            // showing.
            if (!navigationHidden) {
                navigationHidden = true;
                updateNavigationBarVisibility(navigationHidden);
            }
        }

        @Override
        public void onShowUp() {
            // Showing the bar still keeps height 0 in multi-window mode or when the bar sits right
            // of the content.
            boolean navigationHide = MultiWindowUtils.isInMultiWindowMode() || NightModeUtils.isNavigationBarRightOfContent();
            if (navigationHidden != navigationHide) {
                navigationHidden = navigationHide;
                updateNavigationBarVisibility(navigationHidden);
            }
        }
    }

    /**
     * get chapter from player list
     * 从已播放列表中获取
     *
     * @param playerItemList play item list
     */
    private ChapterInfo getChapterFromPlayerList(List<com.huawei.reader.common.player.model.PlayerItem> playerItemList) {
        // An empty list or missing chapter fragment falls back to firstChapter, as does an
        // ascending sort whose first item is null.
        if (ListUtils.isNotEmpty(playerItemList) && chapterFragment != null) {
            if (chapterFragment.isSortAsc() && playerItemList.get(0) != null) {
                // A play list item is itself the chapter it plays.
                return playerItemList.get(0);
            } else if (!chapterFragment.isSortAsc()) {
                // Descending sort uses the cached chapter list, as loadChaptersInfo does.
                return findDefaultChapter();
            }
        }
        return firstChapter;
    }

    private ChapterInfo findDefaultChapter() {
        // With cached chapters, a list starting at index 0 returns its last entry, otherwise its
        // first; for lists ordered either way, such as indexes 0..9 or 9..0, this gives index 9.
        if (bookInfo != null && bookInfo.getBookId() != null) {
            List<ChapterInfo> chapterList = ContentCacheManager.getInstance().getChapters(bookInfo.getBookId());
            if (chapterList.size() > 0 && chapterList.get(0) != null) {
                if (chapterList.get(0).getChapterIndex() == 0) {
                    return chapterList.get(chapterList.size() - 1);
                } else {
                    return chapterList.get(0);
                }
            }
        }
        return firstChapter;
    }

    private boolean isBookIdEmpty() {
        // Uses isEmpty, so a whitespace-only ID passes here but initData's isNotBlank check
        // rejects it and shows NO_DATA.
        if (StringUtils.isEmpty(bookId)) {
            Logger.e(getInstanceKey(), "bookId is null");
            return true;
        }
        return false;
    }

    private boolean parseIntentExtras(Bundle savedInstanceState) {
        // Saved state is used only if it holds a non-blank book ID; otherwise the IDs come from
        // the intent extras.
        if (savedInstanceState == null || StringUtils.isBlank(savedInstanceState.getString(KEY_BOOKID))) {
            Bundle bundle = new SafeIntent(getIntent()).getExtras();
            if (bundle == null) {
                Logger.e(getInstanceKey(), "bundle is null");
                // No extras means no book ID, so true is returned and onCreate finishes the
                // screen.
                return true;
            }
            SafeBundle safeBundle = new SafeBundle(bundle);
            bookId = safeBundle.getString(KEY_BOOKID);
            // A missing chapter ID stays null, which resumePlayerChapter treats as no chapter to
            // open.
            chapterId = safeBundle.getString(KEY_CHAPTERID, null);
        } else {
            bookId = savedInstanceState.getString(KEY_BOOKID);
            chapterId = savedInstanceState.getString(KEY_CHAPTERID, null);
            Logger.i(TAG, "savedInstanceState is not null");
        }
        return isBookIdEmpty();
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    /**
     * 有章节id时切换到章节页，并滚动到正在播放的章节
     */
    private void resumePlayerChapter() {
        // Only audio and narrator chapter tabs are opened, and only when a chapter ID came in.
        if ((chapterFragment instanceof AudioChapterFragment || chapterFragment instanceof NarratorChapterFragment)
                && StringUtils.isNotBlank(chapterId)) {
            this.gotoTargetPage(1);
            if (bookInfo != null) {
                PlayerItem playItem = PlayerManager.getInstance().getPlayerItem();
                // Scrolls only when the player's item is from this book; otherwise the chapter tab
                // opens at its current position.
                if (playItem != null && StringUtils.isEqual(playItem.getBookId(), bookInfo.getBookId())) {
                    scrollToPlayerChapter(playItem);
                }
            }
        }
    }

    private void scrollToPlayerChapter(PlayerItem playItem) {
        ChapterInfo chapterInfo = playItem.getChapterInfo();
        if (chapterInfo != null) {
            if (chapterFragment != null) {
                // The chapter index, not its ID, is what is passed on.
                chapterFragment.scrollToChapterForId(chapterInfo.getChapterIndex());
            }

        }
    }

    @Override
    public void setPurchasePrice(Promotion promotion, int maxCoupon, String priceWithoutCoupon, int priceFlag) {
        // The limit-free flag is derived from the promotion and pushed to the chapter fragment
        // before the top fragment shows the price.
        limitFree = PromotionManager.getLimitFreeForPromotion(promotion);

        notifyIsLimitFree(null);
        if (detailTopFragment != null) {
            detailTopFragment.setPrice(promotion, maxCoupon, null, priceFlag);
        }

        if (presenter != null) {
            // The presenter then refreshes the user's rights for the same priceFlag.
            presenter.refreshBookRightAndPrice(priceFlag);
        }
    }

    @Override
    public void setUserBookRight(UserBookRight userBookRight, boolean enableAudition) {
        // The right is always stored, but fragments are told only when enableAudition is true, so
        // a later notifyUserBookRight call can still deliver it.
        this.userBookRight = userBookRight;
        if (enableAudition) {
            notifyUserBookRight(null);
        }
    }

    @Override
    public void onUserBookRightResult(GetUserBookRightEvent getUserBookRightEvent, UserBookRight right, String bookId) {
        // A right looked up for this screen's book is shown like one the order helper reports.
        if (bookInfo != null && StringUtils.isEqual(bookId, bookInfo.getBookId())) {
            // A null right is stored but not pushed, because enableAudition is then false.
            setUserBookRight(right, right != null);
        }
    }

    public void notifyUserBookRight(Fragment fragment) {
        // A null fragment argument pushes to every ready fragment; a chapter or intro fragment
        // limits the push to that type; any other type pushes nothing.
        if (userBookRight != null) {
            if (chapterFragment != null && isChapterFragmentReady(fragment)) {
                chapterFragment.setUserBookRight(userBookRight);
            }
            if (introFragment != null && isIntroFragmentReady(fragment)) {
                introFragment.setUserBookRight(userBookRight);
            }
        }

    }

    public void notifyIsLimitFree(Fragment fragment) {
        // Only the chapter fragment receives the limit-free flag.
        if (limitFree != null) {
            if (chapterFragment != null && isChapterFragmentReady(fragment)) {
                chapterFragment.setLimitFree(limitFree);
            }
        }
    }

    @Override
    public void notifyBookInfoChanged(@NonNull BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        // Passing the chapter fragment itself passes the type check, so only the added check
        // matters.
        if (chapterFragment != null && isChapterFragmentReady(chapterFragment)) {
            chapterFragment.notifyBookInfoChange();
        }
    }

    public void notifyBookInfo(Fragment fragment) {
        // Nothing is pushed before the first book arrives.
        if (bookInfo == null) {
            return;
        }

        if (chapterFragment != null && isChapterFragmentReady(fragment)) {
            // The chapter tab is opened and scrolled before the book is handed over, on every call
            // that reaches a ready chapter fragment.
            resumePlayerChapter();
            chapterFragment.setBookInfo(bookInfo);
        }

        if (commentFragment != null && isCommentFragmentReady(fragment)) {
            commentFragment.setBookInfo(bookInfo);
        }
    }

    private boolean isChapterFragmentReady(Fragment fragment) {
        // isAdded is true once the fragment is attached to the activity, so data is not pushed
        // into a fragment that has not been attached.
        if (fragment == null || fragment instanceof BaseChapterFragment) {
            return chapterFragment != null && chapterFragment.isAdded();
        }
        return false;
    }

    private boolean isCommentFragmentReady(Fragment fragment) {
        if (fragment == null || fragment instanceof BaseCommentFragment) {
            return commentFragment != null && commentFragment.isAdded();
        }
        return false;
    }

    private boolean isIntroFragmentReady(Fragment fragment) {
        if (fragment == null || fragment instanceof BaseIntroFragment) {
            return introFragment != null && introFragment.isAdded();
        }
        return false;
    }

    public void refreshShelfOrSaveStatus() {
        // Skipped before the book is loaded or the presenter exists.
        if (bookInfo != null && presenter != null) {
            presenter.refreshBookShelfOrSaveStatus(bookInfo);
        }
    }

    public ChapterInfo getFirstChapter() {
        // A stored chapter wins; otherwise the player's list is used when it is playing this book,
        // else the cache default; the derived result is not stored.
        if (firstChapter == null) {
            PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
            if (playerItemList != null && bookInfo != null && StringUtils.isEqual(PlayerManager.getInstance().getPlayBookID(), bookInfo.getBookId())) {
                return getChapterFromPlayerList(playerItemList.getPlayerItems());
            } else {
                return findDefaultChapter();
            }
        }
        return firstChapter;
    }

    public void resetFristPlayerChapter() {
        // Clears the stored chapter so later getFirstChapter calls derive it again until
        // loadChaptersInfo sets a new one.
        firstChapter = null;
        getFirstChapter();
    }

    @Override
    public void scrollToTop() {
        // Each tab's scroll is reset, then the header pager returns to its origin.
        if (introFragment != null) {
            Logger.i(TAG, "scroll Intro fragment");
            introFragment.resetScroll();
        }

        if (chapterFragment != null) {
            Logger.i(TAG, "scroll Chapter fragment");
            chapterFragment.resetScroll();
        }

        if (commentFragment != null) {
            Logger.i(TAG, "scroll Comment fragment");
            commentFragment.resetScroll();
        }

        if (headTabViewPager != null) {
            ViewUtils.scrollToOriginPosition(headTabViewPager);
        }
    }


    /**
     * 更新根布局的右侧margin
     */
    private void updateRootMargin() {
        // Called from onCreate and updateLayoutForNavigation; does nothing until the root view
        // exists.
        if (rootLayout == null) {
            Logger.e(TAG, "relativeLayout is null");
            return;
        }

        android.view.ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            // The right margin equals the navigation bar size only when the bar sits right of the
            // content outside multi-window mode; every other case gives 0.
            boolean navigationHide = MultiWindowUtils.isInMultiWindowMode() || !NightModeUtils.isNavigationBarRightOfContent();
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = navigationHide ? 0 : NavigationBarUtils.getInstance().getNavigationRawValue();
            rootLayout.setLayoutParams(lp);
        }

    }

}
