package com.torbedor.iReader.bookshelf.ui;
import android.graphics.Point;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.hwireader.R;
import com.huawei.ui.view.slidingTab.ZySubTabListener;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.MultiBlurLinearLayout;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.bookshelf.recommend.RecommendView;
import com.torbedor.iReader.sign.DigestLayout;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.OpenBookView;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.InterceptScrollViewPager;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.ZyTopMenuBar;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import unnamed.BookCheckRequest;
import unnamed.BookDeleteThread;
import unnamed.BookShelfItemManager;
import unnamed.BookShelfPresenter;
import unnamed.CheckManager;
import unnamed.DownloadTask7;
import unnamed.DownloadTaskManager;
import unnamed.DragTarget;
import unnamed.FreeAdInitializer;
import unnamed.GuideManager;
import unnamed.MoveDismissCallback;
import unnamed.ScreenUtil;
import unnamed.SdCardUtil;
import unnamed.ShelfDataManager;
import unnamed.ShelfModeManager;
import unnamed.SignBlockView;
import unnamed.StringUtil;
import unnamed.ViewAnimations;
import unnamed.VoiceNotificationManager;

/**
 * Bookshelf screen that handles the grid, folder overlay, edit-mode selection and the open-book
 * animation.
 */
public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements SignBlockView, GlobalObserver.IMoveSuccessObserver, DigestLayout.DigestLayoutChangeListener, CheckManager.CheckCallback, ZySubTabListener {
    public static final String TAG = "BookShelfFragment";
    public static final int DEFAULT_LIMIT = 15;
    /**
     * Token passed with the progress dialog listener. A cancel with this token stops the shelf
     * data holder.
     */
    public static final Object DIALOG_LOCK = new Object();

    public ViewGridBookShelf gridShelf;
    public FrameLayout contentContainer;
    public LinearLayout headerLayout;
    public LinearLayout folderContainer;
    public FolderViewPager folderPager;
    public FrameLayout alphaTargetView;
    public ViewShelfHeadParent headParent;
    public View bgView;
    public View emptyView;
    public FrameLayout emptyContainer;
    public int itemCount;
    public TextView hintText1;
    public OpenBookView openBookView;
    public BookShelfFrameLayout shelfFrameLayout;
    public BottomLinearLayout bottomBar;
    public LocalBroadcastManager localBroadcastManager;
    public Point firstPoint;
    public ArrayList<String> folderNames;
    public MultiBlurLinearLayout blurLayout;
    public InterceptScrollViewPager viewPager;
    public ZyTopMenuBar topMenuBar;
    /**
     * Durations are in milliseconds, used for the folder animations and the shorter header and
     * bottom bar animations.
     */
    public long animDuration = 250;
    public long shortAnimDuration = 150;
    public int shelfMode = 0;
    public boolean animationPending = false;
    public boolean hasEditChanges = false;
    public View overlayView;

    public TextView headerText;
    public TextView titleText;
    public TextView titleText2;
    public boolean isDragging = false;
    public EditText folderNameEdit;
    public int fragmentState = 0;

    public PlayTrendsView playTrendsView;
    public DigestLayout digestLayout;
    public View contentView;
    public String currentFolderId;
    public RecommendView recommendView;
    public GuideManager guideBubble;
    public boolean pendingRefresh;
    public View bottomView;
    public TextView selectCountText;

    public ProgressDialogHelper progressDialogHelper;
    public BookDeleteThread bookLoader;

    public DragTarget animState;

    public ViewGridBookShelf.DrawCompleteListener drawCompleteListener = new ViewGridBookShelf.DrawCompleteListener() {
        @Override
        public void onDrawComplete() {
            // One-shot listener that detaches itself after the first completed draw.
            getGridShelf(BookShelfFragment.this).setIdrawCompleteListener(null);
        }
    };

    /**
     * Both values are 8 dp, which is 16 px at density 2.0.
     */
    public final static int DEFAULT_MARGIN_PX = Util.dipToPixel2(8);
    public final static int DEFAULT_MARGIN = Util.dipToPixel2(APP.getAppContext(), 8);

    public BookShelfItemManager.SelectCountListener selectCountListener = new BookShelfItemManager.SelectCountListener() {
        @Override
        public void notifySelectCountChanged(int count) {
            updateBottomBarStatus();
        }
    };

    public ZYDialog folderDialog = null;
    public boolean hasPendingGuide = false;
    public boolean editMode2;

    private void removeEmptyFolder(BookCheckRequest request) {
        if (request != null) {
            DBAdapter.getInstance().deleteFolderIfIsEmpty(request.category);
            // Reloads the shelf data. The pre-draw listener then waits until the grid has laid out
            // the new data before leaving folder mode.
            changeCursor();
            final ViewTreeObserver observer = gridShelf.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so it runs for a single frame. Returning
                    // true lets that frame draw.
                    observer.removeOnPreDrawListener(this);
                    getGridShelf(BookShelfFragment.this).folderMode = false;
                    if (getFolderAnimationListener(BookShelfFragment.this) != null) {
                        getFolderAnimationListener(BookShelfFragment.this).onAnimation(2);
                    }
                    return true;
                }
            });
        }
    }

    public static void setFolderTitle(BookShelfFragment fragment, String s) {
        fragment.trackBottomButtonClick(s);
    }

    public static ArrayList getFolderNames(BookShelfFragment fragment) {
        return fragment.folderNames;
    }

    public static void applyShelfMode(BookShelfFragment fragment, int i) {
        fragment.switchShelfMode(i);
    }

    private void hideBottomBar(MoveDismissCallback callback, boolean show) {
        // A missing or hidden bar needs no animation, so only the cursor is reloaded.
        if (bottomBar == null || bottomBar.getVisibility() != View.VISIBLE) {
            changeCursor();
            return;
        }
        // With edit changes pending, this returns without animating and without reloading the
        // cursor.
        if (hasEditChanges) return;
        ViewAnimations.translateView(bottomBar, 1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f, shortAnimDuration, new BottomBarHideListener(this, show, callback));
    }

    private void handleBookSortMessage(Message msg) {
        animState = (DragTarget) msg.obj;
        showOpenBookView();
        // The view is already shown here, but under time sort no start point is computed.
        if (BookSHUtil.isTimeSort()) return;
        if (animState.type != 1 || !animState.enabled || gridShelf == null || gridShelf.getChildCount() <= 0) return;
        firstPoint = new Point();
        boolean found = false;
        // The loop does not stop at a match, so if several children hold the same path, the last
        // one sets firstPoint. Every child is assumed to be a BookImageViewContainer.
        for (int i = 0; i < gridShelf.getChildCount(); i++) {
            BookImageViewContainer container = (BookImageViewContainer) gridShelf.getChildAt(i);
            BookImageView bookImageView = (BookImageView) container.findViewById(R.id.iv_item_view);
            if (bookImageView.childHolders != null && bookImageView.childHolders.get(0) != null&&animState.bookId != null && animState.bookId.equals(bookImageView.childHolders.get(0).filePath)) {
                int[] location = getGuideLocation(bookImageView);
                firstPoint.x = location[0];
                firstPoint.y = location[1];
                openBookView.setFirstPoint(firstPoint);
                found = true;
            }
        }
        if (!found) {
            BookImageViewContainer container = (BookImageViewContainer) gridShelf.getChildAt(0);
            BookImageView bookImageView = (BookImageView) container.findViewById(R.id.iv_item_view);
            // The target book is not on screen, so its order is compared with the first visible
            // book. An empty result leaves firstPoint unset and never passed to the open-book
            // view.
            String topBookId = DBAdapter.getInstance().compareOrderByBookId(animState.bookId, bookImageView.childHolders.get(0).filePath);
            if (TextUtils.isEmpty(topBookId)) return;
            // If the target book comes out on top, the animation starts one cover height below the
            // screen bottom. Otherwise it starts one cover height above the top.
            if (topBookId.equals(animState.bookId)) {
                firstPoint.y = DeviceInfor.DisplayHeight() + BookImageView.viewHeight;
            } else {
                firstPoint.y = -BookImageView.viewHeight;
            }
            // Centres the start point horizontally. For example, width 1080 with contentWidth 300
            // gives x = 390.
            firstPoint.x = (DeviceInfor.DisplayWidth() - BookImageView.contentWidth) / 2;
            openBookView.setFirstPoint(firstPoint);
        }
    }

    private void moveBookIntoFolder(BookCheckRequest request, BookDragView bookDragView) {
        if (request == null || bookDragView == null) return;
        // The database row is updated before the grid gets the folder info.
        DBAdapter.getInstance().updateShelftype(request.rowId, 4);
        gridShelf.setFolderInfo(request, bookDragView);
        bookDragView.isToGridShelf = true;
    }

    public static int setPendingPosition(BookShelfFragment fragment, int i) {
        fragment.fragmentState = i;
        return i;
    }

    public static TextView getTitleText2(BookShelfFragment fragment) {
        return fragment.titleText2;
    }

    public static ProgressDialogHelper getProgressDialogHelper(BookShelfFragment fragment) {
        return fragment.progressDialogHelper;
    }

    private void hideHeaderAnimated(MoveDismissCallback callback, boolean show) {
        if (headerLayout != null && headerLayout.getVisibility() == View.VISIBLE) {
            if (hasEditChanges) return;
            ViewAnimations.translateView(headerLayout, 1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f, shortAnimDuration, new HeaderHideListener(this, show));
            // The fade runs only while alphaTargetView is attached to contentContainer.
            if (alphaTargetView != null && alphaTargetView.getParent() == contentContainer) {
                ViewAnimations.alphaView(alphaTargetView, 0.0f, 1.0f, shortAnimDuration, true, null);
            }
            if (overlayView != null) {
                overlayView.setVisibility(View.VISIBLE);
            }
        } else {
            changeCursor();
        }
    }

    private void reportBookEvent(int pos, String bid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("toID", bid);
        params.put("toType", "62");
        params.put("fromType", "73");
        params.put("fromID", bid);
        params.put("fromcolumnid", "my_books");
        // pos is sent as a decimal string.
        params.put("pos", pos + "");
        FreeAdInitializer.onEvent(APP.getCurrFragment(), "V023", params);
    }

    private void enterEditMode2() {
        if (mIsShowHwBlur && getActivity() != null) {
            ActivityBookShelf activity = (ActivityBookShelf) getActivity();
            if (activity != null) {
                activity.changeNavigationBarColor(CONSTANT.NAVIGATION_BAR_COLOR_DARK);
                activity.switchStatuBarBlurEnable(false);
            }
        }
        // The listener is registered before the edit title bar appears so that count changes reach
        // the bottom bar.
        BookShelfItemManager.getInstance().addSelectCountChangeListener(selectCountListener);
        showEditTitleBar(true);
        refreshFolderIfShown();
        changeCursor();
        editMode2 = false;
    }

    public static void handleShelfOffset(BookShelfFragment fragment, int i) {
        fragment.openMoveToFragment(i);
    }

    public static void finishFolderAnimation(BookShelfFragment fragment) {
        fragment.initFolderView();
    }

    public static boolean setFolderSwitching(BookShelfFragment fragment, boolean b) {
        fragment.isDragging = b;
        return b;
    }

    /**
     * Restores the navigation bar colour and status bar blur, slides the header and bottom bar
     * out, then re-enables pager swiping.
     */
    private void showHeaderAnimated(MoveDismissCallback callback, boolean show) {
        if (mIsShowHwBlur && getActivity() != null) {
            ActivityBookShelf activity = (ActivityBookShelf) getActivity();
            if (activity != null) {
                activity.changeNavigationBarColor(0);
                activity.switchStatuBarBlurEnable(true);
            }
        }
        hideHeaderAnimated(callback, show);
        hideBottomBar(callback, show);
        editMode2 = false;
        if (viewPager != null) {
            viewPager.setScrollEnabled(true);
        }
    }

    private void releaseOpenBookView() {
        animationPending = false;
        if (openBookView != null) {
            openBookView.clearCache();
        }
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The runnable reads openBookView when it runs, not when it was posted. The field
                // becomes null only after the view is removed. The cache is cleared at once,
                // before this post.
                BookSHUtil.removeView(openBookView);
                openBookView = null;
            }
        });
    }

    private void selectBookItem(BookImageView bookImageView) {
        if (bookImageView != null) {
            if (!bookImageView.isFolder) {
                BookCheckRequest request = bookImageView.getChildHolderAt(0);
                if (request != null) {
                    BookShelfItemManager.getInstance().addItem(request);
                }
            }
        }
    }

    private void onClickFolder(BookImageView bookImageView) {
        if (bookImageView == null) return;
        // A null frame means the folder UI has not been built yet. Once built, only the top margin
        // is adjusted.
        if(shelfFrameLayout == null){
            if (mIsShowHwBlur) {
                ((ActivityBookShelf) getActivity()).switchStatuBarBlurEnable(false);
            }
            prepareFolderOpen();
            initRenameInput();
        }else{
            updateTopMargin();
        }
        notifyFolderViewPager(bookImageView.getFolderName());
        showFolderView();
        // Edit mode appends 4 and shows the selected count, while normal mode appends 8.
        if (ShelfModeManager.getInstance().isEdit()){
            ShelfModeManager.getInstance().appendShelfMode(4);
            CopyOnWriteArrayList<BookCheckRequest> folderBook = ShelfDataManager.getInstance().getFolderBook(bookImageView.getFolderName());
            int folderBookCounts = 0;
            if (folderBook != null) folderBookCounts = folderBook.size();
            selectCountText.setText("(" + bookImageView.folderSelectedCount + "/" + folderBookCounts + ")");
        }else{
            ShelfModeManager.getInstance().appendShelfMode(8);
        }
    }

    public static void updateFolderIndex(BookShelfFragment fragment, int i) {
        fragment.shareBooks(i);
    }

    public static ViewGridFolder getFolderGrid(BookShelfFragment fragment) {
        return fragment.getCurrentFolderView();
    }

    public static void refreshFolderView2(BookShelfFragment fragment) {
        fragment.showMenuIfIdle();
    }

    private void hideSearchBar() {
        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
            // The container's click listener is removed so it stops reacting while collapsed.
            folderContainer.setOnClickListener(null);
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.GONE);
            ViewAnimations.scaleView(contentView, 1.0f, 0.0f, 1.0f, 1.0f, 200, false, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding the keyboard is posted to the edit view so it runs after the view's
                    // pending work.
                    getTitleEdit(BookShelfFragment.this).post(new Runnable() {
                        @Override
                        public void run() {
                            UiUtil.hideVirtualKeyboard(BookShelfFragment.this.getActivity(), getTitleEdit(BookShelfFragment.this));
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void showOkDialog(String title, String message, IDefaultFooterListener listener) {
        // The progress dialog is dismissed first so the OK dialog is not shown underneath it.
        progressDialogHelper.dismissDialog();
        APP.showDialog_OK_new(title, message, listener, true);
    }

    private void scrollToTopDelayed(long delay) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The main grid only scrolls under time sort, but the folder grid scrolls whenever
                // one is shown.
                if (BookSHUtil.isTimeSort()) {
                    getGridShelf(BookShelfFragment.this).smoothScrollToPosition(0);
                }
                GridView folderGrid = getFolderGrid(BookShelfFragment.this);
                if (folderGrid != null) folderGrid.smoothScrollToPosition(0);
            }
        }, delay);
    }

    public static ZyTopMenuBar getTopMenuBar(BookShelfFragment fragment) {
        return fragment.topMenuBar;
    }

    public static OpenBookView getOpenBookView(BookShelfFragment fragment) {
        return fragment.openBookView;
    }

    public static View getHintView(BookShelfFragment fragment) {
        return fragment.emptyView;
    }

    private void finishMoveToFolder(BookCheckRequest request, BookDragView bookDragView) {
        if(mIsShowHwBlur){
            ((ActivityBookShelf) getActivity()).switchStatuBarBlurEnable(true);
        }
        closeFolderWithAnimation(request, bookDragView, true);
    }

    private void loadBooksWithSdcardCheck(boolean hasSdcard) {
        // The missing-card dialog only appears when the caller asked for card files. Without a
        // card, nothing is loaded.
        if (!SdCardUtil.hasSdcard() && hasSdcard) {
            showOkDialog(APP.getString(R.string.no_sdcard), APP.getString(R.string.tip_sdcard_file_not_can), null);
            return;
        }
        // Selected items that are playing voice or album audio get their notification cancelled
        // before loading starts.
        int voicePlaying = BookShelfItemManager.getInstance().isSelectVoicePlaying() || BookShelfItemManager.getInstance().isSelectAlbumPlaying() ? 1 : 0;
        if (voicePlaying == 1) {
            VoiceNotificationManager.getInstance().cancel();
        }
        progressDialogHelper.setDialogListener(new APP.MessageCallback() {
            @Override
            public void onCancel(Object o) {
                // The shelf data holder is stopped only when the cancelled token is DIALOG_LOCK.
                // The reference is cleared in every case.
                if (o.equals(getLock())) {
                    if (getShelfDataHolder(BookShelfFragment.this) != null) {
                        getShelfDataHolder(BookShelfFragment.this).onStop();
                    }
                }
                setShelfDataHolder(BookShelfFragment.this, null);
            }
        }, DIALOG_LOCK);
        bookLoader = new BookDeleteThread(getHandler(), hasSdcard);
        bookLoader.init();
    }

    private void applyTabletPadding() {
        if (ScreenUtil.isTablet() && !ScreenUtil.isFoldedScreen()) {
            //平板支持, 间距8 dp
            contentContainer.setPadding(DEFAULT_MARGIN_PX, 0, DEFAULT_MARGIN_PX, 0);
        }
    }

    public static void refreshFolderState2(BookShelfFragment fragment) {
        fragment.refreshFolderState();
    }

    public static OpenBookView setOpenBookView(BookShelfFragment fragment, OpenBookView openBookView) {
        fragment.openBookView = openBookView;
        return openBookView;
    }

    public static void resetEditState(BookShelfFragment fragment) {
        fragment.showTitleEditor();
    }

    private void closeFolderWithAnimation(final BookCheckRequest request, final BookDragView bookDragView, final boolean refreshTab) {
        // Nothing happens unless the folder frame is visible, and that includes leaving editMode2
        // unchanged.
        if (shelfFrameLayout != null && shelfFrameLayout.getVisibility() == View.VISIBLE) {
            hideSearchBar();
            bgView.setVisibility(View.INVISIBLE);
            moveBookIntoFolder(request, bookDragView);
            ViewAnimations.alphaView(bgView, 1.0f, 0.0f, animDuration, false, null);
            ViewAnimations.translateView(folderContainer, 1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.1f, animDuration, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The saved shelfMode is reapplied as soon as the close animation starts.
                    setAnimating(BookShelfFragment.this, true);
                    ShelfModeManager.getInstance().setShelfMode(shelfMode);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    getBookShelfFrame(BookShelfFragment.this).setVisibility(View.INVISIBLE);
                    setAnimating(BookShelfFragment.this, false);
                    setPendingBook(BookShelfFragment.this, request);
                    onFolderClosed(BookShelfFragment.this);
                    if (refreshTab) {
                        // The tab refresh is posted so it runs after the animation-end callbacks
                        // have finished.
                        IreaderApplication.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                refreshAfterMove(BookShelfFragment.this);
                            }
                        });
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // These are set right away and do not wait for the close animation to end.
            editMode2 = false;
            updateSelectAllState();
        }
    }

    private void onEditItemClick(int type,BookImageView bookImageView, boolean isFolderBook) {

        if (!ShelfModeManager.getInstance().isEdit()) return;

        BookCheckRequest checkRequest = bookImageView.getChildHolderAt(0);
        // A null first holder, or one with bookType 13, makes the tap do nothing.
        if (checkRequest == null || checkRequest.bookType == 13) {
            return;
        }
        // In the main grid a folder tile opens the folder, with quick repeat taps ignored. Inside
        // a folder, the same tile toggles selection.
        if (bookImageView.isFolder && !isFolderBook) {
            if (Util.inQuickClick()) {
                return;
            }
            onClickFolder(bookImageView);
        } else {
            if (bookImageView.isFolder) {
                toggleSelectBook(bookImageView);
            } else {
                BookImageView.ImageStatus imageStatus = bookImageView.getmImageStatus();
                if (imageStatus == BookImageView.ImageStatus.Selected) {
                    bookImageView.announceForAccessibility("未选中");
                    HashMap<String, String> params = new HashMap<>();
                    // When tagCount is 1 the event reports extraIntU as the book id instead of
                    // bookId.
                    if (checkRequest.tagCount == 1) {
                        params.put("bid", String.valueOf(checkRequest.extraIntU));
                    } else {
                        params.put("bid", String.valueOf(checkRequest.bookId));
                    }
                    params.put("tg", String.valueOf(0));
                    BEvent.event("mu020101", params);
                    bookImageView.setmImageStatus(BookImageView.ImageStatus.Edit);
                    bookImageView.scaleView(0f, 1f, 0f, 1f, 255f, 255f,null);
                    removeSelectedItem(bookImageView.getChildHolderAt(0));
                } else if (imageStatus == BookImageView.ImageStatus.Edit) {
                    bookImageView.announceForAccessibility("已选中");
                    HashMap<String, String> params = new HashMap<>();
                    if (checkRequest.tagCount == 1) {
                        params.put("bid", String.valueOf(checkRequest.extraIntU));
                    } else {
                        params.put("bid", String.valueOf(checkRequest.bookId));
                    }
                    params.put("tg", String.valueOf(1));
                    BEvent.event("mu020101", params);
                    bookImageView.setmImageStatus(BookImageView.ImageStatus.Selected);
                    bookImageView.scaleView(0f, 1f, 0f, 1f, 255f, 255f,null);
                    addSelectedItem(bookImageView.getChildHolderAt(0));
                }
            }
            updateBottomBarStatus();
            // The status has already flipped by this point, so Edit means the book was just
            // deselected and the folder count goes down.
            if (type == 1) {
                BookImageView folderView = gridShelf.getDesignatedFolder(bookImageView.getFolderName());
                if(folderView != null) {
                    if (bookImageView.getmImageStatus() == BookImageView.ImageStatus.Edit)
                        folderView.decFolderSelectedBookCounts();
                    else
                        folderView.incFolderSelectedBookCounts();
                    folderView.invalidate();
                }
                clearPendingActions();
                CopyOnWriteArrayList<BookCheckRequest> folderBook=ShelfDataManager.getInstance().getFolderBook(bookImageView.getFolderName());
                if(folderView != null) {
                    int folderBookCounts = 0;
                    if(folderBook != null) folderBookCounts = folderBook.size();
                    // Shows the selected count over the folder size, for example "(2/5)". A folder
                    // with no book list counts as 0.
                    selectCountText.setText("(" + folderView.folderSelectedCount + "/" + folderBookCounts + ")");
                }
            }
            if(type == 0){
                updateSelectAllState();
            }
            if(Util.isAccessibilityEnabled(getContext())){
                refreshGridCovers();
            }
        }
    }

    private void setShelfModeAndScroll(int i){
        shelfMode = i;
        ShelfModeManager.getInstance().setShelfMode(shelfMode);
        gridShelf.initOffsetViewGridTop();
        gridShelf.setPaddingTop(gridShelf.getDefPaddingTop());
        // The shelf only scrolls to the top outside edit mode.
        if (!ShelfModeManager.isEdit()) {
            gridShelf.smoothScrollToPosition(0);
        }
    }

    private void resetShelfModeToNormal(){
        setShelfModeAndScroll(2);
    }

    public static void updateEditLayout(BookShelfFragment fragment) {
        fragment.toggleSelectAll();
    }

    public static void refreshFolderCounts(BookShelfFragment fragment) {
        fragment.clearPendingActions();
    }

    public static View getShelfHeadView(BookShelfFragment fragment) {
        return fragment.bottomView;
    }

    private void handleCloudBookMessage(Message msg) {
        // The temporary download task is finished even when msg.obj holds no path.
        if (msg.getData() != null) {
            String path = msg.getData().getString("cloudBookPathTmp");
            if (path != null) {
                DownloadTask7 task = DownloadTaskManager.getInstance().get(path);
                if (task != null)
                    task.finish();
            }
        }
        String cloudPath = (String) msg.obj;
        if (StringUtil.isEmptyNull(cloudPath)) return;
        refreshGridCovers();
        // An open folder is refreshed as well, so its covers match the main grid.
        if (isFolderShow()) {
            refreshFolderContent(currentFolderId, true);
        }
        checkBookDownload(cloudPath);
    }
}
