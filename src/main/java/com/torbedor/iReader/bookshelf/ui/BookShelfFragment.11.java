package com.torbedor.iReader.bookshelf.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.huawei.hwireader.R;
import com.huawei.ui.view.slidingTab.ZySubTabListener;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.torbedor.iReader.bookshelf.recommend.RecommendView;
import com.torbedor.iReader.bookshelf.ui.Interface.IDataDeliverListener;
import com.torbedor.iReader.bookshelf.ui.bookDetail.GalleryBookDetailHelper;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.sign.DigestLayout;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.OpenBookView;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.ZyTopMenuBar;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import com.torbedor.iReader.ui.window.WindowControl;
import java.util.ArrayList;
import unnamed.BookInfo4;
import unnamed.BookRecoverUtils;
import unnamed.BookShelfPresenter;
import unnamed.BookshelfRecommendWindow;
import unnamed.CheckManager;
import unnamed.ClubPlayerController;
import unnamed.DragTarget;
import unnamed.DownloadInfo5;
import unnamed.FreeModeController;
import unnamed.GuideManager;
import unnamed.MessageRedPointManager;
import unnamed.MineActManager;
import unnamed.NetworkUtils2;
import unnamed.SensorsTracker;
import unnamed.ShelfDataManager;
import unnamed.SignBlockView;
import unnamed.SignController;
import unnamed.SoftUpdateHelper;
import unnamed.StringUtil;
import unnamed.VoicePlaybackListenerAdapter;

/**
 * Main bookshelf screen. It implements the sign-block, move-success, digest-layout, check and
 * sub-tab callbacks, so other components drive it through those interfaces as well as through
 * handleMessage.
 */
public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements SignBlockView,
        GlobalObserver.IMoveSuccessObserver, DigestLayout.DigestLayoutChangeListener, CheckManager.CheckCallback,
        ZySubTabListener {

    public static final String TAG = "BookShelfFragment";
    /**
     * Worked out once when the class loads, from 8dp through Util.dipToPixel2.
     */
    public static final int DEFAULT_MARGIN_PX = Util.dipToPixel2(8);

    public View bgView;
    public ZyTopMenuBar topMenuBar2;
    public RecommendView recommendView;
    public WindowControl windowControl;
    public BookshelfRecommendWindow backHandler2;
    public View overlayView;
    public ArrayList<String> folderNames;
    public DragTarget animState;
    public SignController bookShelfAdapter;
    public FolderPagerAdapter folderAdapter;
    public String currentFolderId;
    public ZYDialog backupDialog;
    public boolean pendingRefresh;
    public int oneLineBooks;
    public ProgressDialogHelper progressDialogHelper;
    public FrameLayout contentContainer;
    public VoicePlaybackListenerAdapter playStateCallback;
    public FrameLayout mFramClubSign;
    public BottomLinearLayout bottomBar;
    public IDataDeliverListener dataDeliverListener;
    public LinearLayout headerLayout;
    public CloseHeadLayout closeHeadLayout;
    public View contentView;
    public BookShelfFrameLayout shelfFrameLayout;
    public DigestLayout digestLayout;
    public ViewShelfHeadParent headParent;
    public ViewGridBookShelf gridShelf;
    public FolderViewPager folderPager;
    public OpenBookView openBookView;
    public GuideManager guideBubble;
    public BaseFragment subFragment;
    public TextView titleText2;
    public boolean editMode2;
    public boolean activityResumed;
    public BookInfo4 pendingBook = null;
    public boolean busy = false;
    public boolean animationPending = false;
    public int bookCount = 0;
    public boolean editMode = false;
    public int fragmentState = 0;
    public GalleryBookDetailHelper galleryHelper = null;
    public ZYDialog folderDialog = null;
    public boolean hasPendingGuide = false;

    /**
     * Returns true when the message is handled here. Only codes not listed below fall through to
     * super.handleMessage.
     */
    @Override
    public boolean handleMessage(Message m) {
        boolean done = true;

        switch (m.what) {
            case 25:
                openItemFile();
                break;
            case 116:
                handleBookEventMessage(m);
                break;
            case 121:
                // The download info is read from the message bundle under "downloadInfo" and
                // passed on with false.
                DownloadInfo5 info = (DownloadInfo5) (m.getData().getSerializable("downloadInfo"));
                onDownloadFinished(info.filePathName, false);
                break;
            case 122:
                handleDownloadMessage(m);
                break;
            case 123:
            // These codes are consumed with no action, so they never reach super.handleMessage.
            case 204:
            case 3003:
                break;
            case 124:
                ShelfDataManager.getInstance().onDataChanged();
                refreshShelfData();
                break;
            case 201:
                showProgressDialog(APP.getString(R.string.tip_bookshelf_removeAll_book), null);
                break;
            case 202: {
                // The success toast is shown only when accessibility is on.
                if (Util.isAccessibilityEnabled(APP.getAppContext())) {
                    APP.showToast(APP.getString(R.string.delete_bookNote_SUCC));
                }
                // The status is reset before the progress dialog is dismissed.
                changeStatus(0, null, null);
                progressDialogHelper.dismissDialog();
                if (bookCount == 0) {//删除全部书籍后，隐藏整理书架
                    showHeaderAnimated(null, false);
                }

                break;
            }
            case 203:
                scrollToTop();
                break;
            case 207:
                changeCursor();
                progressDialogHelper.dismissDialog();
                break;
            case 208:
                showProgressDialog((String) m.obj, null);
                break;
            case 3002:
                changeCursor();
                break;
            case 3004:
                changeCursor();
                break;
            case 8005:
            case 10010:
                // The open folder is reloaded only while the folder frame is visible. The main
                // shelf cursor is refreshed either way.
                if (shelfFrameLayout != null && shelfFrameLayout.isShown()) {
                    refreshFolderContent(currentFolderId, true);
                }
                changeCursor();
                break;
            case 10110:
            case 10111:
            case 10112:
            case 920006:
                changeCursor();
                break;
            case 70100:
                settleHeadScroll();
                break;
            case 910030:
                refreshOrScrollToTop();
                break;
            case 920007: {
                APP.showToast(getString(R.string.add_bookshelf_fail));
                break;
            }
            case 1111113: {
                SoftUpdateHelper.showUpdate(this);
                break;
            }
            case 1111115:
                handleBookSortMessage(m);
                break;
            default:
                done = false;
                break;
        }

        if (!done)
            done = super.handleMessage(m);
        return done;
    }

    public void hideBackupDialog() {
        if (backupDialog != null) {
            backupDialog.dismiss();
            backupDialog = null;
        }
    }

    public void initTheme() {
        gridShelf.initTheme();
        headParent.initTheme();

        if (ThemeManager.getInstance().getBoolean(R.bool.has_shelf_decoration)) {
            // A new overlay is made only when there is none or the old one was detached, so
            // repeated theme calls never stack overlays.
            if (overlayView == null || overlayView.getParent() == null) {
                overlayView = new View(getContext());
                overlayView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.theme_shelf_header_decoration));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeManager.getInstance().getDimensionPixelSize(R.dimen.theme_shelf_decoration_width),
                        ThemeManager.getInstance().getDimensionPixelSize(R.dimen.theme_shelf_decoration_height));
                if (((ActivityBase) getActivity()).isTransparentStatusBarAble()) {
                    layoutParams.topMargin = Util.getStatusBarHeight();
                }

                contentContainer.addView(overlayView, layoutParams);
                if (gridShelf != null) {
                    // The overlay follows the grid's scroll offset: first visible position ×
                    // viewHeight − top of the first child + grid offset. For example, position 2,
                    // height 300, child top −50 and offset 20 give 600 + 50 + 20 = 670, so
                    // translationY is −670. Negative sums are clamped to 0.
                    int h = gridShelf.getFirstVisiblePosition() * BookImageView.viewHeight
                            - (gridShelf.getChildAt(0) == null ? 0 : gridShelf.getChildAt(0).getTop())
                            + gridShelf.getViewGridOffsetTop();
                    if (h < 0)
                        h = 0;
                    overlayView.setTranslationY(-h);
                }
            }
        } else {
            if (overlayView != null && overlayView.getParent() != null) {
                // Cleared after removal, so a later theme with decoration builds a fresh overlay.
                contentContainer.removeView(overlayView);
                overlayView = null;
            }
        }
    }

    public void insertRecommendDialog() {
        // Does nothing if an inline (non-dialog) recommend view is already attached. A view left
        // in dialog mode is reused and switched to inline.
        if (recommendView != null && !recommendView.isDialogView())
            return;

        if (recommendView == null)
            recommendView = new RecommendView(getActivity());
        recommendView.setFragment(this);
        recommendView.setDialogView(false);

        if (gridShelf != null) {
            // The bottom padding of 116dp leaves room for the footer being added.
            gridShelf.setPaddingBottom(Util.dipToPixel2(116));
            gridShelf.addFooterView(recommendView);
        }
    }

    public boolean isDragShow() {
        // The main grid is checked first, then the grid of the current folder page.
        if (gridShelf != null && gridShelf.bookDragView != null
                && gridShelf.bookDragView.isShown())
            return true;
        AbsViewGridBookShelf viewGrid = getCurrentFolderView();
        if (viewGrid != null && viewGrid.bookDragView != null
                && viewGrid.bookDragView.isShown())
            return true;
        return false;
    }

    public boolean isEditingFolderName() {
        // Folder-name editing is treated as active whenever contentView is visible.
        if (contentView != null && contentView.getVisibility() == View.VISIBLE)
            return true;
        return false;
    }

    public boolean isFoldDraging() {
        AbsViewGridBookShelf viewGrid = getCurrentFolderView();
        if (viewGrid != null && viewGrid.bookDragView != null
                && viewGrid.bookDragView.isShown())
            return true;
        return false;
    }

    public boolean isFolderShow() {
        return shelfFrameLayout != null && shelfFrameLayout.isShown();
    }

    public boolean isInEditModeOrShowFolder() {
        // Reflects editMode2 only. Folder visibility is not checked here.
        return editMode2;
    }

    /**
     * A negative scrollY means the head is pulled down. The fully open position (−headHeight) does
     * not count as pulling. With headHeight 200: −80 is pulling, while −200 and 0 are not.
     */
    public boolean isPullingHead() {
        int scrollTop = headParent.getScrollY();
        return scrollTop < 0 && scrollTop != -ViewShelfHeadParent.headHeight;
    }

    @Override
    public boolean isShowingSignBlock() {
        // Any negative scroll, including fully open, counts as showing.
        return headParent != null && headParent.getScrollY() < 0;
    }

    public boolean isTransparentStatusBarAble() {
        return ((ActivityBase) getActivity()).isTransparentStatusBarAble();
    }

    /**
     * Sends one exposure event per book. A book must be at least half visible, and the handled
     * flag stops it from being reported again on later scrolls.
     */
    public void judgeToEvent() {
        if (gridShelf != null) {
            for (int i = 0; i < gridShelf.getChildCount(); i++) {
                if (gridShelf.getChildAt(i) instanceof BookImageViewContainer) {
                    BookImageViewContainer container = (BookImageViewContainer) gridShelf.getChildAt(i);
                    BookImageView bookImageView = (BookImageView) container.findViewById(R.id.iv_item_view);
                    if (bookImageView != null && bookImageView.isBook()) {
                        if (Util.isVisibleLocal(bookImageView, 0.5f) && !bookImageView.ismIsHandleEvent()) {
                            SensorsTracker.handleBookShelfEvent(this, "get_bookshelf_content", "\u4e66\u67b6", bookImageView.getBookName(), "book", bookImageView.getBookId() + "");
                            bookImageView.setmIsHandleEvent(true);
                        }
                    }
                }
            }
        }
    }

    public void refreshShelf() {
        showBookDetailDialog();
    }

    @Override
    public boolean needCoverLastFragment() {
        // With no current activity, the last fragment is covered. Otherwise it is covered only
        // when the top activity is ActivityBookShelf.
        Activity top = APP.getCurrActivity();
        if (top == null)
            return true;
        else
            return top instanceof ActivityBookShelf;
    }

    /**
     * Rebuilds the folder pager. A null titleName opens the first folder, so at least one folder
     * name must exist.
     */
    public void notifyFolderViewPager(String titleName) {
        bgView = shelfFrameLayout.findViewById(R.id.view_bg);
        gridShelf.setIGridFolderDismissListener();
        gridShelf.folderIndex = -1;
        gridShelf.reset();

        folderNames = DBAdapter.getInstance().queryShelfItemAllClass();
        int current = 0;
        if (titleName == null) {
            currentFolderId = folderNames.get(0);
        } else {
            currentFolderId = titleName;
            current = folderNames.indexOf(titleName);
        }

        titleText2.setText(currentFolderId);
        folderPager = (FolderViewPager) shelfFrameLayout.findViewById(R.id.folder_view_pager);
        folderPager.setBookShelfFragment(this);
        // The adapter is kept across calls. Its listeners are attached only when it is first
        // created.
        if (folderAdapter == null) {
            folderAdapter = new FolderPagerAdapter(getActivity(), folderNames);
            folderAdapter.setmILongClickListener(longClickListener);
            folderAdapter.setOnBookItemClickListener(bookClickListener);
        } else {
            folderAdapter.changeData(folderNames);
        }
        folderPager.setAdapter(folderAdapter);
        // initFolderView runs only when the target is the first page, and before setCurrentItem.
        if (current == 0) {
            initFolderView();
        }
        folderPager.setCurrentItem(current);
        // The listener is set after setCurrentItem, which is why the initial title is set by hand
        // above.
        folderPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                titleText2.setText(folderNames.get(position));
                finishFolderAnimation(BookShelfFragment.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The open-book overlay is hidden first, whatever the request code.
            if (openBookView != null && openBookView.getVisibility() == View.VISIBLE) {
                openBookView.clearAnimation();
                openBookView.setVisibility(View.INVISIBLE);
            }
            switch (requestCode) {
                case 6:
                    refreshAfterResume();
                    // With animations disabled but a move animation still running outside
                    // multi-window, the open-book and folder animations are finished right away.
                    if (ConfigMgr.getInstance().getGeneralConfig().mDisableAnimation && animState != null
                            && animState.animating && !APP.isInMultiWindowMode) {
                        animationPending = true;
                        finishOpenBookAnim();
                        finishMoveToFolder(null, null);
                    }
                    break;
                case 4:
                    if (openBookView != null) {
                        if (ConfigMgr.getInstance().getGeneralConfig().mDisableAnimation
                                || (animState != null && animState.animating)) {
                            // The close animation plays only on the bookshelf tab, outside
                            // multi-window, and when no orientation fix is needed. Otherwise the
                            // view is released.
                            if (MainTabConfig.isInBookShelf() && !APP.isInMultiWindowMode && !needsOrientationFix(data)) {
                                animationPending = true;
                                finishOpenBookAnim();
                            } else {
                                releaseOpenBookView();
                            }
                        } else {
                            animationPending = false;
                        }
                    }
                    showGuideBubble();
                    refreshAfterResume();
                    break;
                case 19: {
                    refreshAfterResume();
                    break;
                }
                case 28672:
                    // 同步历史记录之后需要刷新书架
                    if (resultCode == Activity.RESULT_OK) {
                        bookShelfAdapter.onLoginAccount();
                    }
                    break;
                case 8448:
                    MessageRedPointManager.getInstance().saveMsgNum(0);
                    break;
                case 8453:
                    NetworkUtils2.isNetInvalid();
                    break;

            }

        } catch (Exception e) {
            // Clears the pending flag so a failure here does not leave back presses swallowed.
            // super.onActivityResult still runs afterwards.
            animationPending = false;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // dataDeliverListener stays null unless the activity implements the interface. The
        // activity must be an ActivityBase.
        if (activity instanceof IDataDeliverListener) {
            dataDeliverListener = (IDataDeliverListener) activity;
        }
        windowControl = ((ActivityBase) activity).getWindowControl();
    }

    /**
     * Checked in order, and the first match consumes the back press. If nothing matches, back is
     * still swallowed while an open-book animation is pending.
     */
    @Override
    public boolean onBackPress() {
        if (fragmentState == 1 && subFragment != null && subFragment.onBackPress()) {
            // 子fragment自己处理了back事件
            return true;
        } else if (busy) {
            return true;
        } else if (mPresenter.isShowCloudWindow()) {
            mPresenter.dismissCloudWindow();
            return true;
        } else if (guideBubble != null && guideBubble.isShowing()) {
            guideBubble.dismiss();
            // Closing the guide bubble also leaves edit mode.
            editMode2 = false;
            return true;
        } else if (backHandler2 != null && backHandler2.goBack()) {
            return true;
        } else if (isDragShow()) {
            return true;
        } else if (isPullingHead()) {
            return true;
        } else if (busy) {
            return true;
        } else if (contentView != null && contentView.isShown()) {
            reloadShelf();
            return true;
        } else if (shelfFrameLayout != null && shelfFrameLayout.isShown()) {
            finishMoveToFolder(null, null);
            return true;
        } else if ((bottomBar != null && bottomBar.isShown())
                || (headerLayout != null && headerLayout.isShown())) {
            showHeaderAnimated(null, false);
            return true;
        } else if (topMenuBar2 != null && topMenuBar2.isShowing()) {
            dismissDialogThen(null);
            return true;
        }
        return animationPending;
    }

    @Override
    public void onCheckSuccess(String mEpubFile, int status) {
        LOG.I("CheckDownLoadMgr", "refresh ui bookId = " + mEpubFile);
        // Empty or null ids are ignored. Status 1 marks a book as downloaded, and any other value
        // clears the mark.
        if (StringUtil.isEmptyNull(mEpubFile)) {
            return;
        }

        if (gridShelf != null && gridShelf.isShown()) {
            int start = gridShelf.getFirstVisiblePosition();
            int end = gridShelf.getLastVisiblePosition();
            // getChildAt 的下标相对于第一个可见项
            for (int i = 0, len = end - start; i <= len; i++) {
                View childView = gridShelf.getChildAt(i);
                if (childView != null
                        && childView instanceof BookImageViewContainer) {
                    BookImageView imageView = (BookImageView) childView
                            .findViewById(R.id.iv_item_view);
                    // On the main grid folders are skipped. Only the first matching visible book
                    // is updated.
                    if (!imageView.isFolder &&
                            imageView.getBookId() != null && imageView.getBookId().equals(mEpubFile)) {
                        imageView.setDownloaded(status == 1);
                        imageView.postInvalidate();
                        break;
                    }
                }
            }
        }

        if (shelfFrameLayout != null && shelfFrameLayout.isShown()) {
            AbsViewGridBookShelf folderGridView = getCurrentFolderView();
            if (folderGridView != null) {
                int start = folderGridView.getFirstVisiblePosition();
                int end = folderGridView.getLastVisiblePosition();
                for (int i = 0, len = end - start; i <= len; i++) {
                    View childView = folderGridView.getChildAt(i);
                    if (childView != null
                            && childView instanceof BookImageViewContainer) {
                        BookImageView imageView = (BookImageView) childView
                                .findViewById(R.id.iv_item_view);
                        // Called on the id passed in, so a view with a null book id just fails to
                        // match.
                        if (mEpubFile.equals(imageView.getBookId())) {
                            imageView.setDownloaded(status == 1);
                            imageView.postInvalidate();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (HwPadHelper.isFoldScreen() && digestLayout.isShowVideo()) {
            layoutForScreen();
        }

        updateTopMargin();
        updateGridColumns();
        if (digestLayout != null) {
            digestLayout.onConfigurationChanged(newConfig);
        }
        // On fold screens an open folder dialog is closed and reopened so it lays out for the new
        // size.
        if (HwPadHelper.isFoldScreen() && folderDialog != null && folderDialog.isShowing()) {
            folderDialog.dismiss();
            showBookDetailDialog();
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (getArguments() != null) {
            // Defaults to false when the argument is absent.
            activityResumed = getArguments().getBoolean("activityOnResumed", false);
        }

        progressDialogHelper = new ProgressDialogHelper(getActivity());
        bookShelfAdapter = SignController.getInstance();
        bookShelfAdapter.setSignListener(this);
        bookShelfAdapter.onCreate(getActivity(), new SignController.AdConfigListener() {
            @Override
            public void onAdConfigChange() {
                if (digestLayout != null) {
                    digestLayout.refreshFreeModeView();
                }
            }
        });
        playStateCallback = new PlayListener();
        // Registration failures are logged and do not stop fragment creation.
        try {
            ClubPlayerController.getInstance().addPlayStateCallback(playStateCallback);
        } catch (Throwable th) {
            LOG.e(th);
        }

        if (FreeModeController.getInstance().isCurrentFreeMode()) {
            // Recovery state 2 is re-checked against its saved time. 1 * 60 * 1000 = 60000 ms.
            // Math.abs also accepts a saved time up to a minute ahead of the clock.
            int currentState = SPHelperTemp.getInstance().getInt("state_recover", 0);
            if (currentState == 2) {
                long stateTime = SPHelperTemp.getInstance().getLong("state_recover_time", 0);
                // 一分钟内仍视为恢复中，否则重置状态
                if (Math.abs(System.currentTimeMillis() - stateTime) < 1 * 60 * 1000) {
                    BookRecoverUtils.setCurrentState(1);
                } else {
                    pendingBook = BookRecoverUtils.getCurrBookHolder((ActivityBase) getActivity());
                    // The selection update is posted 20 ms later instead of run inline during
                    // onCreate.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateSelectionState(BookShelfFragment.this, false, false);
                        }
                    }, 20l);
                }

            }

        }
        MineActManager.fetch(null);
    }

}
