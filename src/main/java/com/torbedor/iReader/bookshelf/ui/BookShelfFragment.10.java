package com.torbedor.iReader.bookshelf.ui;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.huawei.hwireader.R;
import com.huawei.ui.view.slidingTab.ZySubTabListener;
import com.huawei.ui.view.slidingTab.ZySubTabWidget;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.bookshelf.recommend.RecommendView;
import com.torbedor.iReader.bookshelf.ui.bookDetail.BookDetailPagerAdapter;
import com.torbedor.iReader.bookshelf.ui.bookDetail.GalleryBookDetailHelper;
import com.torbedor.iReader.local.filelocal.LocalBookFragment;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.sign.DigestLayout;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYKeyListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import unnamed.BookClickListener;
import unnamed.BookDeleteThread;
import unnamed.BookInfo4;
import unnamed.BookShelfEditManager;
import unnamed.BookShelfModel;
import unnamed.BookShelfPresenter;
import unnamed.BookshelfRecommendWindow;
import unnamed.CheckManager;
import unnamed.DailyMessageHelper;
import unnamed.DragTarget;
import unnamed.FreeModeManager2;
import unnamed.GuideManager;
import unnamed.MoveDismissCallback;
import unnamed.PackageCacheStore;
import unnamed.ScreenUtil;
import unnamed.ShelfDataManager;
import unnamed.ShelfModeManager;
import unnamed.SignBlockView;
import unnamed.UserTypeManager;
import unnamed.ViewAnimations;

public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements SignBlockView, GlobalObserver.IMoveSuccessObserver, DigestLayout.DigestLayoutChangeListener, CheckManager.CheckCallback, ZySubTabListener {

    /**
     * 8 dp converted to pixels once, when the class loads.
     */
    public static final int DEFAULT_MARGIN_PX = Util.dipToPixel2(8);

    public BookImageView bookImageView;

    // 顶部推荐内容
    public RecommendView recommendView;

    public RelativeLayout contentLayout;

    public BookshelfRecommendWindow backHandler;

    // 书架页头布局
    public ViewHeadLayout headLayout;

    public ArrayList<String> folderNames;

    public DragTarget dragTarget;

    public BookDeleteThread bookDeleteThread;

    public String currentFolderId;

    public boolean editMode2;

    public int cachedTitleBarHeight;

    public int currentTabIndex;

    public int itemCount;

    // 顶层容器
    public FrameLayout contentContainer;

    public FrameLayout alphaTargetView;

    public BottomLinearLayout bottomBar;

    public View emptyView;

    public ZySubTabWidget subTabWidget;

    public View contentView;

    public DigestLayout digestLayout;

    // 书架顶部区域
    public ViewShelfHeadParent headParent;

    // 书架网格视图（书架主体）
    public ViewGridBookShelf gridShelf;

    public FolderViewPager folderPager2;

    public GuideManager guideBubble;

    public ImageView bottomImage;

    public TextView titleText2;

    public TextView selectCountText;

    public boolean isPaletteShow;

    public View bottomView;

    public long animationDuration = 250L;

    public long shortAnimationDuration = 150L;

    public int shelfMode = 0;

    public BookInfo4 pendingBook = null;

    public boolean busy = false;

    public boolean isNotFirstLoad = true;

    public boolean dragShowing = false;

    // 监听“选中数量变化”
    public BookShelfEditManager.OnSelectCountChangedListener selectCountListener = new BookShelfEditManager.OnSelectCountChangedListener() {
        // Every change in the selected count refreshes the bottom bar.
        @Override
        public void notifySelectCountChanged(int selectCount) {
            updateBottomBarStatus();
        }
    };

    public GalleryBookDetailHelper galleryHelper = null;

    public ZYDialog folderDialog = null;  // 这个就是书详情弹窗

    public boolean hasPendingGuide = false;

    public Runnable delayedCheckTask = new Runnable() {
        // Clears the refresh-pending flag if it is still set when this task runs.
        @Override
        public void run() {
            if (isRefreshPending(BookShelfFragment.this)) {
                setRefreshPending(BookShelfFragment.this, false);
            }
        }
    };

    public enum AnimState {
        NONE, Animation
    }

    private void showRecommendTip() {
        // A guide bubble that is already showing is never replaced.
        if (guideBubble != null && guideBubble.isShowing()) {
            return;
        }
        // Bit 0 of this stored value picks the first branch, which prefers the "10oduf" message
        // and falls back to "10". A stored 0 leads only to the "10" message. Every branch also
        // needs a network type other than -1.
        int oldUsrAndFirstShow = SPHelperTemp.getInstance().getInt("oldUsrAndFirstShow", 0);
        if (DailyMessageHelper.isAllowShowWindow() && ShelfModeManager.getInstance().isNormal()) {
            if ((oldUsrAndFirstShow & 1) == 1) {
                if (!TextUtils.isEmpty(PackageCacheStore.getInstance().getMsg("10oduf")) && Device.getNetType() != -1) {
                    initTipHelper(0);
                } else if (!TextUtils.isEmpty(PackageCacheStore.getInstance().getMsg("10")) && Device.getNetType() != -1) {
                    initTipHelper(1);
                }
            } else if (oldUsrAndFirstShow == 0 || (oldUsrAndFirstShow & 3) == 3) {
                if (!TextUtils.isEmpty(PackageCacheStore.getInstance().getMsg("10")) && Device.getNetType() != -1) {
                    initTipHelper(1);
                }
            }

        }
    }

    public static GuideManager setShelfDialog(BookShelfFragment fragment, GuideManager shelfDialog) {
        return fragment.guideBubble = shelfDialog;
    }

    public static BookShelfModel getWidgetHelper(BookShelfFragment fragment) {
        return fragment.longClickListener;
    }

    public static void postRunnable(BookShelfFragment fragment, Runnable audioEndRun) {
        fragment.checkNetThenRun(audioEndRun);
    }

    private BookInfo4 getFirstBook() {
        // Any failure while reading the grid is logged and treated as no first book. An empty grid
        // also returns null.
        try {
            if (gridShelf != null && gridShelf.getChildCount() > 0) {
                BookImageViewContainer container = (BookImageViewContainer) gridShelf.getChildAt(0);
                if (container != null) {
                    BookImageView item = (BookImageView) container.findViewById(R.id.iv_item_view);
                    if (item != null && item.childHolders != null && item.childHolders.size() > 0) {
                        return item.childHolders.get(0);
                    }
                }
            }
        } catch (Exception e) {
            LOG.E("[AutoOpenBook-Fragment]", "获取书架第一本书失败", e);
        }
        return null;
    }

    private void startOnlinePage(String url) {
        Intent intent = new Intent(getActivity(), ActivityOnline.class);
        // The url extra is set only when non-empty. Results come back under request code 4099.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        startActivityForResult(intent, 4099);
        Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
    }

    private void showBottomBar() {
        // The bar is inflated and added to the activity's content view only once. Later calls only
        // make it visible again, and only when it is INVISIBLE.
        if (bottomBar == null) {
            LayoutInflater Inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            bottomBar = (BottomLinearLayout) Inflater.inflate(R.layout.bookshelf_bottom_bar_content, null);
            bottomBar.setIBottomClickListener(bottomBarClickListener);

            int navBarHeight = DeviceInfor.getNavigationBarHeight(getActivity());
            boolean flag = DeviceInfor.hasNavigationBar(getActivity()) && navBarHeight > 0;//导航条是否开着

            View decorView = getActivity().getWindow().getDecorView();
            View contentView = decorView.findViewById(android.R.id.content);
            int displayHeight = ScreenUtil.getDisplayMetricsHeightRawly(true);
            // The nav-bar margin applies only when the content view fills the raw display height,
            // meaning the bar would otherwise sit under the navigation bar.
            flag = (contentView.getHeight() >= displayHeight) && flag;

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.bookshelf_bottom_menu_height),
                    Gravity.BOTTOM);
            // With HW blur the margin is always the navigation bar height. Otherwise it is added
            // only with a visible nav bar, outside free-form and floating-window modes.
            if (mIsShowHwBlur) {
                int navigationBarHeight = DeviceInfor.getNavigationBarHeight(getActivity());
                lp.bottomMargin = navigationBarHeight;
            } else if (flag && !ScreenUtil.freeFormMode(APP.getCurrActivity()) && !ScreenUtil.floatWindow(APP.getCurrActivity())) {
                lp.bottomMargin = navBarHeight;
            }
            getActivity().addContentView(bottomBar, lp);
            updateBottomBarStatus();
            // Slides the bar up from one full height of itself below its final position to 0.
            ViewAnimations.translateView(bottomBar, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, shortAnimationDuration, null);


        } else if (bottomBar.getVisibility() == View.INVISIBLE) {
            bottomBar.setVisibility(View.VISIBLE);
            ViewAnimations.translateView(bottomBar, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, shortAnimationDuration, null);
        }
    }

    public static void updateShelfState(BookShelfFragment fragment, int screenHeight) {
        fragment.onVisibilityChanged(screenHeight);
    }

    public static boolean setNotFirstLoad(BookShelfFragment fragment, boolean isNotFirstLoad) {
        return fragment.isNotFirstLoad = isNotFirstLoad;
    }

    public static void handleBookPath(BookShelfFragment bookShelfFragment, String filePath, boolean isBook) {
        bookShelfFragment.openBookPath(filePath, isBook);
    }

    private HashMap<Integer, String> buildMenuItems() {
        // A LinkedHashMap keeps insertion order, so the menu lists items in the order put here,
        // with 9 before 8. The keys are the item ids the menu hands back. Healthy mode offers only
        // arrange and sort. Free mode offers the same items as the normal branch except 13.
        HashMap<Integer, String> menuItems = new LinkedHashMap<Integer, String>();
        if (DBUtils.isHealthyMode()) {
            menuItems.put(11, APP.getString(R.string.bookshelf_arrange));
            menuItems.put(12, APP.getString(R.string.bookshelf_sort));
        } else if (FreeModeManager2.getInstance().isCurrentFreeMode()) {
            menuItems.put(9, APP.getString(R.string.bookshelf_add_local_book));
            menuItems.put(8, APP.getString(R.string.bookshelf_wifi_transfer));
            menuItems.put(10, APP.getString(R.string.cloud_shelf));
            menuItems.put(11, APP.getString(R.string.bookshelf_arrange));
            menuItems.put(12, APP.getString(R.string.bookshelf_sort));
            menuItems.put(15, APP.getString(R.string.backup_restore));
        } else {
            menuItems.put(9, APP.getString(R.string.bookshelf_add_local_book));
            menuItems.put(8, APP.getString(R.string.bookshelf_wifi_transfer));
            menuItems.put(10, APP.getString(R.string.cloud_shelf));
            menuItems.put(11, APP.getString(R.string.bookshelf_arrange));
            menuItems.put(12, APP.getString(R.string.bookshelf_sort));
            menuItems.put(13, APP.getString(R.string.bookshelf_barcode));
            menuItems.put(15, APP.getString(R.string.backup_restore));
        }
        return menuItems;
    }

    private void openLocalBookFragment() {
        getCoverFragmentManager().startFragment(new LocalBookFragment());
    }

    /**
     * 选择推荐位书
     */
    private void selectRecommendBook(BookInfo4 bookInfo) {
        // The event is recorded before the checks, so it is logged even when the method returns
        // early.
        recordEvent("详情");

        // Taps are ignored in shelf mode 2 and for entries whose path is null or "Net_Book_Path".
        if (shelfMode == 2) {
            return;
        }
        if (bookInfo == null || bookInfo.filePath == null || bookInfo.filePath.equals("Net_Book_Path")) {
            return;
        }

        pendingBook = null;

        pendingBook = bookInfo;
        BEvent.event("mu0204");
        if (pendingBook != null) {
            refreshShelf();
        }
    }

    public static BookImageView getBookImageView(BookShelfFragment mFragment) {
        return mFragment.bookImageView;
    }

    public static BookClickListener getHandleLongPressAction(BookShelfFragment fragment) {
        return fragment.widgetHelper;
    }

    public static FragmentPresenter getFragmentPresenter(BookShelfFragment fragment) {
        return fragment.mPresenter;
    }

    private int getDigestMode() {
        // Digest type 0 is reported while no digest layout exists.
        if (digestLayout == null) {
            return 0;
        } else {
            return digestLayout.getDigestType();
        }
    }

    private void refreshAfterDelete(MoveDismissCallback callback) {
        finishMoveToFolder(null, null);
        changeCursor();
        // The header is shown again once the shelf holds no items other than the plus entry.
        if (ShelfDataManager.getInstance().getCountWithOutPlus() == 0) {
            showHeaderAnimated(null, false);
        }
    }

    private void showBookDetailDialog() {
        // A new helper and dialog are built on every call and replace the previous fields.
        galleryHelper = new GalleryBookDetailHelper(getActivity());
        folderDialog = ZYDialog.newDialog(getActivity()).setContent(galleryHelper.getContentView()).setOnZYKeyCallbackListener(new OnZYKeyListener() {
            @Override
            public boolean onKeyCallback(ZYDialog dialog, int keyCode, KeyEvent event) {
                // Menu key-up is consumed so it does not reach the dialog's default handling.
                // Every other key passes through.
                if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && KeyEvent.ACTION_UP == event.getAction()) {
                    return true;
                }
                return false;
            }
        }).setHwStyle().create();

        galleryHelper.setDissmissListener(new BookDetailPagerAdapter.OnDismissListener() {
            @Override
            public void onDismiss() {
                folderDialog.dismiss();
            }
        });

        if (!folderDialog.isShowing()) {
            folderDialog.show();
        }
    }

    /**
     * 按书架当前顺序重写各条目的排序值，返回下一个可用的排序值
     */
    public int resetShelfOrder() {
        // Rewrites every shelf row's sort value in query order, starting at 1000000 and counting
        // up by one. With three rows they get 1000000, 1000001 and 1000002, and 1000003 is
        // returned as the next free value. A null or empty cursor writes nothing and returns
        // 1000000.
        String sql = BookSHUtil.QUERY_SHELF_ITEMS;
        Cursor cursor = DBAdapter.getInstance().execRawQuery(sql);
        int order = 1000000;
        if (cursor != null && cursor.getCount() > 0) {
            int columnIndex = -1;
            while (cursor.moveToNext()) {
                // The column index is looked up once, on the first row, and reused for the rest.
                if (columnIndex == -1) {
                    columnIndex = cursor.getColumnIndex("shelfItemId");
                }
                int shelfItemId = cursor.getInt(columnIndex);
                DBAdapter.getInstance().updateShelfOrderById(shelfItemId, order);
                order++;
            }
        }
        Util.close(cursor);
        return order;
    }

    public void addFloatRecommendView() {
        if (contentContainer != null) {
            // A new view is not added while one is already in dialog mode or while the shelf mode
            // is 22. An existing non-dialog view is reused and switched to dialog mode.
            if ((recommendView == null || !recommendView.isDialogView()) && ShelfModeManager.getInstance().getShelfMode() != 22) {
                try {
                    if (recommendView == null) {
                        recommendView = new RecommendView(getActivity());
                    }
                    recommendView.setDialogView(true);
                    recommendView.setFragment(this);
                    // Added hidden, and stays hidden until something else makes it visible.
                    recommendView.setVisibility(View.GONE);
                    recommendView.setOnCloseClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeFloatRecommendView();
                            // For new users, closing the floating view brings in the recommend
                            // dialog 300 ms later.
                            if (UserTypeManager.getInstance().isNewUsr()) {
                                getView().getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        insertRecommendDialog();
                                    }
                                }, 300L);
                            }
                        }
                    });
                    int margin = Util.dipToPixel2(16);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelOffset(R.dimen.recommend_root_view_height));
                    lp.gravity = Gravity.BOTTOM;
                    lp.leftMargin = margin;
                    lp.rightMargin = margin;
                    lp.bottomMargin = margin;
                    contentContainer.addView(recommendView, lp);
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        }
    }

    public boolean canGoBack() {
        return backHandler != null && backHandler.canGoBack();
    }

    public void changeCursor() {
        // Throwable is caught so a failed refresh is logged and never propagates to the caller.
        try {
            updateSelectAllState();
            refreshGridCovers();
        } catch (Throwable th) {
            LOG.e(th);
            LOG.I("LOG", " book shelf changeCursor Exception");
        }
    }

    public void changeStatus(int status, BookImageView view, MoveDismissCallback callback) {
        // The last-click time is reset on both entry and exit.
        Util.resetLastClickTime();
        // Status 0 refreshes after removal and ends drag-select. Status 2 refreshes the edit state
        // in shelf mode 1 and opens the tapped book in mode 0. Status 1 starts a drag. Any other
        // value only resets the click time.
        if (status == 0) {
            refreshAfterDelete(callback);
            gridShelf.setDragSelectActive(false);
        } else if (status == 2) {
            int mode = shelfMode;
            if (mode == 1) {
                refreshEditState();
            } else if (mode == 0) {
                onBookImageTap(view);
            }
        } else if (status == 1) {
            startDragOnView(view);
        }
        Util.resetLastClickTime();
    }

    public void checkThirdShow(){
        if(headLayout != null){
            headLayout.checkThirdAccountDisplay(new ViewHeadLayout.ThirdInletListener() {
                @Override
                public void isShowThirdInlet(boolean isShow) {
                    setHeadVisible(BookShelfFragment.this,isShow);
                }
            });
        }
    }

    public void closeFloatRecommendView() {
        // Only a dialog-mode view is torn down. Clearing the field lets addFloatRecommendView
        // build a fresh one.
        if (recommendView != null && recommendView.isDialogView()) {
            recommendView.setVisibility(View.GONE);
            recommendView.destroyView();
            recommendView = null;
        }
    }

    public void deleteRecommendBook(long bookID) {
        // -1001 means no id: the current pendingBook is kept. Any other id replaces pendingBook
        // only when the query finds a book.
        if (bookID != -1001) {
            BookInfo4 bookInfo = DBAdapter.getInstance().queryBookWithHolder(bookID);
            if ( bookInfo != null) {
                pendingBook = bookInfo;
            }
        }
        if (pendingBook == null) {
            return;
        }

        try {
            final BookItem bookItem = DBAdapter.getInstance().queryBook(pendingBook.filePath);
            addSelectedItem(pendingBook);
            loadBooksWithSdcardCheck(true);

            // The delayed open runs only for book type 26 at progressIndex 5 with a stored book
            // row. The 200 ms delay comes before the grid's first cell is used for the animation.
            if (pendingBook.bookType == 26 && 5 == pendingBook.progressIndex && bookItem != null && getHandler() != null) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bookItem != null) {
                            setDragTarget(BookShelfFragment.this, new DragTarget());
                            getBookDataManager(BookShelfFragment.this).resourceType = bookItem.mResourceType;
                            getBookDataManager(BookShelfFragment.this).filePath = bookItem.mFile;
                            getBookDataManager(BookShelfFragment.this).coverPath = bookItem.mCoverPath;
                            getBookDataManager(BookShelfFragment.this).bookType = bookItem.mType;
                            getBookDataManager(BookShelfFragment.this).bookName = bookItem.mName;
                            getBookDataManager(BookShelfFragment.this).bookId = bookItem.mBookID;
                            getBookDataManager(BookShelfFragment.this).isFolderType = DBAdapter.isFolderTypeBookShelf(bookItem.mClass);
                        }

                        //模拟点击打开动画
                        if (5 == getPendingBook(BookShelfFragment.this).progressIndex && getGridShelf(BookShelfFragment.this) != null && getGridShelf(BookShelfFragment.this).getChildCount() > 0 && (getGridShelf(BookShelfFragment.this).getChildAt(0) instanceof BookImageViewContainer)) {
                            resetOpenState(BookShelfFragment.this);

                            getOpenBookView(BookShelfFragment.this).clearAnimation();

                            setDragPoint(BookShelfFragment.this, new Point());
                            BookImageViewContainer container = (BookImageViewContainer) getGridShelf(BookShelfFragment.this).getChildAt(0);
                            BookImageView point = (BookImageView) container.findViewById(R.id.iv_item_view);
                            getDragPoint(BookShelfFragment.this).x = getViewPosition(BookShelfFragment.this, point);
                            // Screen y of the first cell is the grid top plus its padding, plus
                            // the head parent's top, plus the shelf translation and the item's top
                            // margin and padding, minus the head's vertical scroll.
                            getDragPoint(BookShelfFragment.this).y = getGridShelf(BookShelfFragment.this).getTop() + getGridShelf(BookShelfFragment.this).getPaddingTop() + getHeadParent(BookShelfFragment.this).getTop() + getShelfTranslationY() + BookImageView.topMargin + BookImageView.topPadding - getHeadParent(BookShelfFragment.this).getScrollY();

                            getOpenBookView(BookShelfFragment.this).setFirstPoint(getDragPoint(BookShelfFragment.this));
                            setEditing(BookShelfFragment.this, true);
                            startDragFromFolder(BookShelfFragment.this);
                        }
                        // pendingBook is cleared whether or not the animation ran.
                        setPendingBook(BookShelfFragment.this, null);
                    }
                }, 200L);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    @Override
    public void dismissSignBlock() {
        if (headParent != null) {
            headParent.smoothScrollTo(0);
        }
    }

    public void doDownRecommendAnimation() {
        // The down animation starts from the last child index.
        gridShelf.startDownAnimation(gridShelf.getChildCount() - 1, 0);
    }

    @Override
    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public int getDisplayStatusBarHeight() {
        // Returns 0 when the status bar is not transparent, because content then starts below it.
        if (isTransparentStatusBarAble()) {
            return Util.getStatusBarHeight();
        }
        return 0;

    }

    // 拿到滚顶位移
    public int getGridViewScrollOffset() {
        // Whole rows scrolled past are the first visible position divided by the column count. For
        // example, position 7 with 3 columns gives 2 rows. With a row height of 300, a first child
        // whose top is -40 and a top padding of 8, the offset is 2*300 + 40 + 8 = 648.
        int firstItem = gridShelf.getFirstVisiblePosition();
        int range = gridShelf.getNumColumns();
        int result = firstItem / range;
        View view = gridShelf.getChildAt(0);
        int TranslationOffset1 = 0;
        if (view != null) {
            int top = view.getTop();
            // The first child's top is zero or negative while it is partly scrolled off, so
            // negating it adds the hidden part of that row.
            TranslationOffset1 = 0 - top;
        }
        return result * BookImageView.totalHeight + TranslationOffset1 + gridShelf.getPaddingTop();
    }

    public int getHeadHeight() {
        return headParent.getHeaderHeight();
    }

    public int getShelfEditTranslationY() {
        return currentTabIndex + DEFAULT_MARGIN_PX;
    }

    public int getShelfTranslationY() {
        // Title bar height, plus the status bar height only under a transparent status bar, plus 8
        // dp.
        return getTitleBarHeight() + getDisplayStatusBarHeight() + DEFAULT_MARGIN_PX;
    }

    public int getTitleBarHeight() {
        // The measured height is cached. A value of 0 or less triggers a new measurement on the
        // next call, with the title bar dimension passed as the fallback.
        if (cachedTitleBarHeight <= 0) {
            cachedTitleBarHeight = measureViewHeight(subTabWidget, getResources().getDimensionPixelSize(R.dimen.bookshelf_titlebar_height));
        }
        return cachedTitleBarHeight;
    }

}
