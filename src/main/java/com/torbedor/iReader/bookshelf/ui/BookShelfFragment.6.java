package com.torbedor.iReader.bookshelf.ui;

import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentHostCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.ui.view.slidingTab.ZySubTabListener;
import com.huawei.ui.view.slidingTab.ZySubTabWidget;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.View.box.MultiBlurLinearLayout;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.bookshelf.ui.bookDetail.GalleryBookDetailHelper;
import com.torbedor.iReader.sign.DigestLayout;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.InterceptScrollViewPager;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import unnamed.BookGridAdapter;
import unnamed.BookHolder;
import unnamed.BookSelectManager;
import unnamed.BookShelfPresenter;
import unnamed.BookShelfView;
import unnamed.BookState;
import unnamed.DailyMessageHelper;
import unnamed.DailyMessageWindow;
import unnamed.GuideBubble;
import unnamed.OnFolderChangeListener;
import unnamed.OnFolderDismissListener;
import unnamed.PageRouter;
import unnamed.PlayStateCallback;
import unnamed.ShelfDataManager;
import unnamed.ShelfEventDispatcher;
import unnamed.ShelfHeaderManager;
import unnamed.ShelfModeManager;

public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements BookShelfView,
        GlobalObserver.IMoveSuccessObserver, DigestLayout.OnDigestLayoutChangeListener, ShelfEventDispatcher.Listener,
        ZySubTabListener {
    public static final String TAG = "BookShelfFragment";

    public DailyMessageWindow backHandler;
    public ViewHeadLayout headLayout;
    public AdapterGridList gridListAdapter;
    public ArrayList<String> folderNames;
    public ShelfHeaderManager bookShelfAdapter;
    public String currentFolderId;
    public boolean pendingRefresh;
    public int maxHeadOffset;
    public int headHeight;
    public int titleBarHeight;
    public TextView bottomText;
    public int itemCount;
    public ProgressDialogHelper progressDialogHelper;
    public FrameLayout contentContainer;
    public PlayStateCallback playStateCallback;
    public FrameLayout headContainer;
    public OnFolderDismissListener folderDismissListener;
    public LinearLayout emptyLayout;
    public ZySubTabWidget subTabWidget;
    public LocalBroadcastManager localBroadcastManager;
    public View contentView;
    public MultiBlurLinearLayout blurLayout;
    public BookShelfFrameLayout shelfFrameLayout;
    public DigestLayout digestLayout;
    public ViewShelfHeadParent headParent;
    public ViewGridBookShelf gridShelf;
    public FolderViewPager folderPager;
    public InterceptScrollViewPager viewPager;
    public GuideBubble guideBubble;
    public FrameLayout emptyContainer;
    public EditText folderNameEdit;
    public TextView titleText;
    public BaseFragment subFragment;
    public TextView folderTitleText;
    public TextView selectCountText;
    public boolean activityResumed;
    public BookHolder pendingBook = null;
    public boolean editMode = false;
    public boolean isDragging = false;
    public boolean isOpenFolderAnim = false;
    public boolean isBooting = false;
    public boolean hasPendingGuide = false;
    public int currentTabIndex = 0;
    public boolean manualRefresh = false;
    public boolean firstShown = false;

    /**
     * 绘制完成 取消预加载监听
     */
    public ViewGridBookShelf.DrawCompleteListener drawCompleteListener = new ViewGridBookShelf.DrawCompleteListener() {
        @Override
        public void onDrawComplete() {
            // The listener removes itself on the first completed draw, so it fires once per
            // registration.
            BookShelfFragment.getGridShelf(BookShelfFragment.this).setIdrawCompleteListener(null);
        }
    };

    public boolean thirdInletLocked = false;
    public boolean showThirdInlet = false;

    /**
     * 选中监听
     */
    public BookSelectManager.OnSelectCountListener selectCountListener = new BookSelectManager.OnSelectCountListener() {
        @Override
        public void notifySelectCountChanged(int selectCount) {
            BookShelfFragment.this.updateBottomBarStatus();
        }
    };

    public OnFolderChangeListener folderChangeListener = new OnFolderChangeListener() {
        @Override
        public void onFolderChange(String className) {
            BookShelfFragment.handleFolderChange(BookShelfFragment.this, className);
        }
    };

    public BookGridAdapter.OnSelectedRefreshListener selectedRefreshListener = new BookGridAdapter.OnSelectedRefreshListener() {
        @Override
        public void onSelectedRefresh(int num, boolean doCheckState) {
            BookShelfFragment.handleSelectedRefresh(BookShelfFragment.this, num, doCheckState);
        }
    };

    public GalleryBookDetailHelper galleryHelper = null;
    public ZYDialog folderDialog = null;
    public boolean hasPendingUpdate = false;

    public Runnable refreshEndRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing only when still refreshing keeps this delayed task harmless if the state
            // was already reset.
            if (BookShelfFragment.isRefreshing(BookShelfFragment.this)) {
                BookShelfFragment.setRefreshing(BookShelfFragment.this, false);
            }
        }
    };

    public static int getHeadHeight(BookShelfFragment fragment) {
        return fragment.headHeight;
    }

    public static void callUpdateShelfView(BookShelfFragment fragment) {
        fragment.updateShelfView();
    }

    /**
     * 书架滚动时同步头部位移，并统计曝光
     */
    private void initScrollListener() {
        APP.setPauseOnScrollListener(gridShelf, new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int firstTop;
                if (view.getChildAt(0) == null) {
                    firstTop = 0;
                } else {
                    firstTop = view.getChildAt(0).getTop();
                }
                if (BookShelfFragment.getScrollHeadView(BookShelfFragment.this) != null) {
                    // The absolute scroll position is approximated as whole rows above the
                    // viewport plus how far the first row is scrolled out, plus the grid offset.
                    // For example, firstTop -30, first position 2, viewHeight 300 and offset 0
                    // give 630, so the scroll head moves up 630px.
                    int scrollY = -firstTop + view.getFirstVisiblePosition() * BookImageView.viewHeight
                            + BookShelfFragment.getGridShelf(BookShelfFragment.this).getViewGridOffsetTop();
                    int offset = scrollY < 0 ? 0 : scrollY;
                    BookShelfFragment.getScrollHeadView(BookShelfFragment.this).setTranslationY(-offset);
                }
                // firstTop is clamped only after scrollY is computed. A negative top still counts
                // toward scrollY but not toward the head ratio.
                if (firstTop < 0) {
                    firstTop = 0;
                }
                if (BookShelfFragment.getHeadParent(BookShelfFragment.this).getScrollY() >= 0) {
                    // The head follows only while the first item is visible. Past that point it
                    // keeps its last translation.
                    if (firstVisibleItem == 0) {
                        // The ratio is (paddingTop - firstTop) / headHeight, clamped between 0 and
                        // maxHeadOffset / headHeight. For example, padding 400, top 100, head 600
                        // and max 200 give 0.5, capped to 0.333, so the head moves -200px. The
                        // head never moves more than maxHeadOffset.
                        float ratio = Math.max(0.0F,
                                Math.min((BookShelfFragment.getGridShelf(BookShelfFragment.this).getPaddingTop() - firstTop) * 1.0F
                                / BookShelfFragment.getHeadHeight(BookShelfFragment.this),
                                BookShelfFragment.getMaxHeadOffset(BookShelfFragment.this) * 1.0F
                                / BookShelfFragment.getHeadHeight(BookShelfFragment.this)));
                        BookShelfFragment fragment = BookShelfFragment.this;
                        BookShelfFragment.callTranslateHead(fragment, -ratio * BookShelfFragment.getHeadHeight(fragment));
                    }
                } else {
                    // When the head parent is scrolled above zero, the head is put back to its
                    // rest position.
                    BookShelfFragment.callTranslateHead(BookShelfFragment.this, 0.0F);
                }
                if (BookShelfFragment.getHeadContainer(BookShelfFragment.this) != null) {
                    // The container moves up by the grid scroll offset, clamped between 0 and its
                    // own height, so it never moves down or past its full height.
                    int translation = -Math.min(Math.max(0, BookShelfFragment.this.getGridViewScrollOffset()),
                            BookShelfFragment.getHeadContainer(BookShelfFragment.this).getHeight());
                    BookShelfFragment.callTranslateHeadContainer(BookShelfFragment.this, translation);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                BookShelfFragment.this.judgeToEvent();
                for (int i = 0; i < BookShelfFragment.getBookViews(BookShelfFragment.this).size(); i++) {
                    BookImageView bookView = (BookImageView) BookShelfFragment.getBookViews(BookShelfFragment.this).get(i);
                    // Exposure timing: a startTime of 0 means a book is not being timed. Timing
                    // starts when a book is at least half visible and is exported once it drops
                    // below half visible.
                    if (Util.isVisibleLocal(bookView, 0.5F) && bookView.getStartTime() == 0L) {
                        bookView.setEventData();
                    } else if (!Util.isVisibleLocal(bookView, 0.5F) && bookView.getStartTime() != 0L) {
                        bookView.preExport(0.5F);
                    }
                }
            }
        });
    }

    private void showDialogIfAllowed() {
        if (backHandler != null && DailyMessageHelper.isAllowShowWindow()) {
            backHandler.reallyShow();
        }
    }

    /**
     * 更新目录下图书的排序号，返回下一个排序号
     */
    private int updateFolderBookOrder(String folderId, String sortField, int index) {
        Cursor cursor = DBAdapter.getInstance().queryShelfFolderBooks(folderId, new String[]{sortField});
        int indexIdCol = -1;
        while (cursor.moveToNext()) {
            // The id column index is looked up once, on the first row.
            if (indexIdCol == -1) {
                indexIdCol = cursor.getColumnIndex("id");
            }
            int id = cursor.getInt(indexIdCol);
            DBAdapter.getInstance().updateShelfOrderInFolderById(id, index);
            index++;
        }
        Util.close(cursor);
        return index;
    }

    public static int getMaxHeadOffset(BookShelfFragment fragment) {
        return fragment.maxHeadOffset;
    }

    public static View getShelfContentView(BookShelfFragment fragment) {
        return fragment.contentView;
    }

    private void addSelectedItem(BookHolder book) {
        BookSelectManager.getInstance().addItem(book);
    }

    /**
     * 刷新书籍状态，文件夹最多检查前 4 本
     */
    private boolean updateBookOnlineState(BookImageView view, String bookPath, boolean online) {
        if (view != null) {
            if (!view.isFolder) {
                return updateHolderState(view, bookPath, online, 0);
            }
            int childHolderCount = view.getChildHolderCount();
            int count = 4;
            if (childHolderCount <= 4) {
                count = view.getChildHolderCount();
            }
            for (int i = 0; i < count; i++) {
                if (updateHolderState(view, bookPath, online, i)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void renameClass() {
        String name = folderNameEdit.getText().toString().trim();
        // Rename applies only to a non-empty trimmed name that differs from the current one. An
        // existing name is rejected silently.
        if (!TextUtils.isEmpty(name) && !name.equals(currentFolderId)) {
            if (isClassNameExist(name)) {
                return;
            }
            int index = folderNames.indexOf(currentFolderId);
            folderNames.set(index, name);
            folderTitleText.setText(name);
            // Both tables are updated while currentFolderId still holds the old name, because the
            // old name is the key being replaced. It is reassigned only afterwards.
            DBAdapter.getInstance().updateShelfClassByClass(currentFolderId, name);
            DBAdapter.getInstance().updateClass(currentFolderId, name);
            currentFolderId = name;
            getCurrentFolderView().setmClassName(name);
            refreshFolder(currentFolderId);
        }
    }

    public static void callTranslateHead(BookShelfFragment fragment, float translation) {
        fragment.translateHead(translation);
    }

    public static InterceptScrollViewPager getViewPager(BookShelfFragment fragment) {
        return fragment.viewPager;
    }

    private void initGridView() {
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        gridShelf = new ViewGridBookShelf(getActivity());
        gridShelf.setLayoutParams(params);
        gridShelf.setCacheColorHint(0);
        gridShelf.setClipChildren(false);
        gridShelf.setClipToPadding(false);

        // 设置列属性
        updateGridColumns();

        gridShelf.setFadingEdgeLength(0);
        gridShelf.setSelector(com.huawei.hwireader.R.color.transparent);
        // 1 is STRETCH_SPACING, so extra width goes into the gaps. 2 on the next call is
        // OVER_SCROLL_NEVER.
        gridShelf.setStretchMode(1);
        gridShelf.setFastScrollEnabled(false);
        gridShelf.setOverScrollMode(2);

        // 设置监听
        gridShelf.setBookShelfFragment(this);
        gridShelf.setIdrawCompleteListener(drawCompleteListener);
        gridShelf.setOnBookItemClickListener(bookClickListener);
        gridShelf.setmILongClickListener(longClickListener);
        gridShelf.setScrollingCacheEnabled(false);
        gridShelf.setVerticalScrollBarEnabled(false);
        gridShelf.setHorizontalScrollBarEnabled(false);
        gridShelf.setHeadParent(headParent);

        // Padding and itemCount are set only inside ActivityBookShelf. Huawei pads that are not
        // foldable get 24dp side padding, and everything else gets 16dp, with 16dp at the bottom.
        if (getActivity() instanceof ActivityBookShelf) {
            itemCount = (int) getResources()
                    .getDimension(com.huawei.hwireader.R.dimen.hwbottomnavigationview_item_port_minheight);
            int paddingBottom = Util.dipToPixel2(16);
            if (HwPadHelper.isPad(getContext()) && HwPadHelper.isHwPad() && !HwPadHelper.isFoldScreen()) {
                gridShelf.setPadding(Util.dipToPixel2(24), 0, Util.dipToPixel2(24), paddingBottom);
            } else {
                gridShelf.setPadding(Util.dipToPixel2(16), 0, Util.dipToPixel2(16), paddingBottom);
            }
        }

        headParent.addView(gridShelf, params);
    }

    /**
     * 从数据库同步指定位置书籍的状态，找不到对应封面时取位置 10 的封面
     */
    private boolean updateHolderState(BookImageView view, String bookPath, boolean online, int position) {
        BookHolder holder = view.getChildHolderAt(position);
        // The match is by bookPath. Status and progress are copied from the database into the
        // holder's existing state object.
        if (holder != null && !TextUtils.isEmpty(holder.bookPath) && holder.bookPath.equals(bookPath)) {
            BookState dbState = DBAdapter.getInstance().initState(holder.bookPath);
            BookState state = holder.state;
            state.status = dbState.status;
            state.progress = dbState.progress;
            BookCoverDrawable drawable = view.getPostionDrawable(position);
            // Falls back to the drawable at position 10 when the position has none.
            if (drawable == null) {
                drawable = view.getPostionDrawable(10);
            }
            // This only ever marks a cover online. Passing false never clears it.
            if (drawable != null && online) {
                drawable.setOnline(true);
            }
            // postInvalidate is used so the redraw can be requested from a non-UI thread.
            view.postInvalidate();
            return true;
        }
        return false;
    }

    private void setShowThirdInlet(boolean show) {
        // While locked, nothing changes, including the stored flag.
        if (thirdInletLocked) {
            return;
        }
        headParent.setShowThirdInlet(show);
        gridShelf.setShowThirdInlet(show);
        // The flag is stored before the edit-mode check, so it stays current even though the
        // digest layout and theme view are not refreshed in edit mode.
        showThirdInlet = show;
        if (ShelfModeManager.isEdit()) {
            return;
        }
        onDigestLayoutChange(false, digestLayout.getDigestType());
        if (show) {
            ThirdAccountLayout thirdView = headLayout.getThirdView();
            if (thirdView != null && thirdView.getVisibility() == View.VISIBLE) {
                addThemeView(thirdView);
            }
        }
    }

    public static FrameLayout getHeadContainer(BookShelfFragment fragment) {
        return fragment.headContainer;
    }

    public static void callRenameClass(BookShelfFragment fragment) {
        fragment.renameClass();
    }

    private void translateHeadContainer(float translation) {
        headContainer.setTranslationY(translation);
    }

    private void refreshCurrentFolder() {
        ViewGridFolder folder = getCurrentFolderView();
        if (folder != null && folder.isShown()) {
            clearPendingActions();
            refreshFolder(folder.getmClassName());
        }
    }

    public static void callTranslateHeadContainer(BookShelfFragment fragment, float translation) {
        fragment.translateHeadContainer(translation);
    }

    public static void callOnClassNameConfirm(BookShelfFragment fragment) {
        fragment.onClassNameConfirm();
    }

    public static ZySubTabWidget getSubTabWidget(BookShelfFragment fragment) {
        return fragment.subTabWidget;
    }

    public static TextView getTitleText(BookShelfFragment fragment) {
        return fragment.titleText;
    }

    private void updatePlayingState(String bookPath, boolean playing) {
        // The adapter is checked before posting and again inside the task, because it may be gone
        // by the time the UI thread runs it.
        if (gridListAdapter != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (BookShelfFragment.getPlayAnimator(BookShelfFragment.this) != null) {
                        BookShelfFragment.getPlayAnimator(BookShelfFragment.this).endAnim();
                        BookShelfFragment.setPlayAnimator(BookShelfFragment.this, null);
                    }
                    ShelfDataManager.getInstance().updatePlaying(bookPath, playing);
                    if (BookShelfFragment.getGridListAdapter(BookShelfFragment.this) != null) {
                        BookShelfFragment.getGridListAdapter(BookShelfFragment.this).notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void updateFolderSelectCount(int position, boolean add) {
        FrameLayout frameLayout = shelfFrameLayout;
        // This runs only while the folder frame is visible and the count label exists.
        if (frameLayout != null && frameLayout.getVisibility() == View.VISIBLE && selectCountText != null) {
            // A missing folder list counts as 0 books. The label reads "(selected/total)", for
            // example "(2/5)".
            CopyOnWriteArrayList<BookHolder> folderBooks = ShelfDataManager.getInstance().getFolderBook(currentFolderId);
            int size = folderBooks == null ? 0 : folderBooks.size();
            BookImageView bookView = gridShelf.getDesignatedFolder(currentFolderId);
            if (bookView != null) {
                if (add) {
                    bookView.incFolderSelectedBookCounts();
                } else {
                    bookView.decFolderSelectedBookCounts();
                }
                bookView.invalidate();
                selectCountText.setText("(" + bookView.folderSelectedCount + "/" + size + ")");
            }
            clearPendingActions();
        }
    }

    public static boolean setThirdInletLocked(BookShelfFragment fragment, boolean locked) {
        fragment.thirdInletLocked = locked;
        return locked;
    }

    public static void callHandleBookClick(BookShelfFragment fragment, int position, BookImageView view, boolean flag) {
        fragment.handleBookClick(position, view, flag);
    }

    private void updateEmptyLayoutMargin() {
        LinearLayout layout = this.emptyLayout;
        if (layout != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
            // The top margin is 60dp in multi-window mode and 160dp otherwise.
            layoutParams.topMargin = Util.dipToPixel(APP.getAppContext(), APP.isInMultiWindowMode ? 60 : 160);
            layoutParams.leftMargin = Util.getBookShelfMarginLR(getContext());
            layoutParams.rightMargin = Util.getBookShelfMarginLR(getContext());
            this.emptyLayout.setLayoutParams(layoutParams);
        }
    }

    private void refreshFreeMode() {
        this.digestLayout.refreshFreeModeView();
        this.bookShelfAdapter.requestSignData(true);
    }

    public static ShelfHeaderManager getBookShelfAdapter(BookShelfFragment fragment) {
        return fragment.bookShelfAdapter;
    }

    public static void callHandleBookLongClick(BookShelfFragment fragment, int position, BookImageView view, boolean flag) {
        fragment.handleBookLongClick(position, view, flag);
    }

    private void refreshFolder(String className) {
        refreshFolderBooks(className, false);
    }

    private void startBatchSort(int type) {
        // This runs on a new thread. Only the finishing UI work is posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String params = "";
                int size = 1000000;
                // Types 1 to 3 pick a sort key. Type 4 first renumbers the shelf and uses the
                // returned next order as the size. Any other type keeps the initial params and the
                // size of 1000000.
                switch (type) {
                    case 1:
                        params = BookSHUtil.SORT_BY_NAME;
                        break;
                    case 2:
                        params = BookSHUtil.SORT_BY_READ_TIME;
                        break;
                    case 3:
                        params = BookSHUtil.SORT_BY_FAVORITE;
                        break;
                    case 4:
                        size = BookShelfFragment.this.resetShelfOrder();
                        params = BookSHUtil.SORT_BY_DEFAULT;
                        break;
                    default:
                        break;
                }
                // Locking the shared DBAdapter and using one transaction makes the order update
                // and the mode change commit together. Other writers that lock the same adapter
                // cannot interleave.
                synchronized (DBAdapter.getInstance()) {
                    DBAdapter.getInstance().beginTransaction();
                    BookShelfFragment.updateShelfOrder(BookShelfFragment.this, params, size);
                    BookShelfFragment.applyShelfMode(BookShelfFragment.this, type);
                    DBAdapter.getInstance().setTransactionSuccessful();
                    DBAdapter.getInstance().endTransaction();
                }
                BookShelfFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BookShelfFragment.refreshGridCovers(BookShelfFragment.this);
                        BookShelfFragment.getProgressDialogHelper(BookShelfFragment.this).dismissDialog();
                        BookShelfFragment.getGridShelf(BookShelfFragment.this).smoothScrollToPosition(0);
                        BookShelfFragment.setFolderSwitching(BookShelfFragment.this, false);
                    }
                });
            }
        }).start();
    }

    public static DigestLayout getDigestLayout(BookShelfFragment fragment) {
        return fragment.digestLayout;
    }

    public static void callOnClickFolder(BookShelfFragment fragment, BookImageView view) {
        fragment.onClickFolder(view);
    }

    /**
     * 刷新文件夹内书籍，closeIfEmpty 为 true 且文件夹为空时关闭文件夹
     */
    private void refreshFolderBooks(String className, boolean closeIfEmpty) {
        BookGridAdapter adapter = getFolderAdapter();
        if (adapter != null) {
            CopyOnWriteArrayList<BookHolder> list = ShelfDataManager.getInstance().refreshFolder(className);
            // A null or empty list closes the folder only when closeIfEmpty is set. Otherwise the
            // adapter gets the list as is.
            if (closeIfEmpty && (list == null || list.size() == 0)) {
                closeFolder(null, null);
                return;
            }
            adapter.changeCursor(list);
        }
    }

    private void registerFreeModeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torbedor.iReader.free.FreeModeBroadCast");
        localBroadcastManager = LocalBroadcastManager.getInstance(APP.getAppContext());
        localBroadcastManager.registerReceiver(freeModeReceiver, filter);
    }

    public static void callRefreshShelfState(BookShelfFragment fragment, boolean first, boolean second) {
        fragment.refreshShelfState(first, second);
    }

    public static boolean callCheckSelectable(BookShelfFragment fragment, BookHolder book) {
        return fragment.checkSelectable(book);
    }

    private void onClassNameConfirm() {
        hideSearchBar();
        renameClass();
        changeCursor();
    }

    private void removeBookShelfFrame() {
        BookShelfFrameLayout frameLayout = shelfFrameLayout;
        if (frameLayout != null) {
            BookSHUtil.removeView(frameLayout);
            shelfFrameLayout = null;
        }
        // Shelf mode 12 is removed even when no frame exists.
        ShelfModeManager.getInstance().removeShelfMode(12);
    }

    public static boolean setEditingState(BookShelfFragment fragment, boolean flag) {
        fragment.activityResumed = flag;
        return flag;
    }

    public static BookHolder getPendingBook(BookShelfFragment fragment) {
        return fragment.pendingBook;
    }

    private void changeShelfMode(int type) {
        // The try covers only the synchronous steps and the thread start. Exceptions thrown inside
        // the sort thread are not caught here.
        try {
            updateSelectAllState();
            startBatchSort(type);
        } catch (Exception e) {
            LOG.e(e);
            LOG.I("LOG", " book shelf changeCursor Exception");
        }
    }

    /**
     * 按需加载短剧收藏插件页面，并手动驱动其生命周期；插件未就绪时允许下次重试
     */
    private void loadDramaPlugin() {
        if (firstShown) {
            return;
        }
        // Without an activity nothing is loaded, and firstShown stays false so a later call can
        // try again.
        if (getActivity() == null) {
            return;
        }
        firstShown = true;

        // Set before any loading work so a second call while the plugin page already exists
        // returns at once. It is reset to false further down only when the router returns no
        // fragment, so that case is retried on the next call.
        BaseFragment pluginFragment = PageRouter.getPluginFragment("plugin://pluginwebdiff_drama/DramaFavoriteFragment",
                null);
        subFragment = pluginFragment;

        if (pluginFragment != null) {
            pluginFragment.setCoverFragmentManager(getCoverFragmentManager());
            // The plugin fragment is never added through a FragmentManager, so it is given a host
            // callback on the main looper by hand. onGetHost returns null, so nothing can reach
            // this activity through the host object.
            FragmentHostCallback hostCallback = new FragmentHostCallback(getActivity(),
                    new Handler(Looper.getMainLooper()), 0) {
                @Override
                public Object onGetHost() {
                    return null;
                }
            };
            // The same callback goes to both the plugin fragment and its child manager, so nested
            // fragments resolve the same host as their parent.
            Util.setField(subFragment, "mHost", hostCallback);
            Util.setField(subFragment.getChildFragmentManager(), "mHost", hostCallback);
            Util.setFragmentManagerViewModel(subFragment.getChildFragmentManager());

            // The lifecycle is driven by hand in framework order: attach, create, create view,
            // view created, activity created, start, then resume. Reordering these calls can leave
            // the plugin's views or child fragments uninitialised.
            subFragment.onAttach(getActivity());
            subFragment.onCreate(null);

            BaseFragment fragment = subFragment;
            View view = fragment.onCreateView(fragment.getZyLayoutInflater(), emptyContainer, null);
            // If the plugin returns no view, the sequence stops after onCreate and firstShown
            // stays true, so there is no retry in that case.
            if (view != null) {
                Util.setField(subFragment, "mView", view);
                // The container is cleared first so it holds only the plugin view.
                emptyContainer.removeAllViews();
                emptyContainer.addView(view);
                subFragment.onViewCreated(view, null);
                subFragment.onActivityCreated(null);
                subFragment.onStart();
                // Resume is forwarded only when this fragment is itself resumed, so the plugin
                // never runs ahead of its host.
                if (isResumed()) {
                    subFragment.onResume();
                }
            }
        } else {
            firstShown = false;
            LOG.W(TAG, "Drama plugin not loaded yet, will retry on next tab switch");
        }
    }

    private void removeSelectedItem(BookHolder book) {
        BookSelectManager.getInstance().removeItem(book);
    }

    public static boolean callIsShelfReady(BookShelfFragment fragment) {
        return fragment.isShelfReady();
    }

    public static BookHolder setPendingBook(BookShelfFragment fragment, BookHolder book) {
        fragment.pendingBook = book;
        return book;
    }

    /**
     * 处理书籍更新检查结果，message.obj 为更新的书籍数量
     */
    private void handleBookUpdateMessage(Message message) {
        Object obj = message.obj;
        int updateCount;
        // A non-Integer obj is treated as zero updates.
        if (obj instanceof Integer) {
            updateCount = (Integer) obj;
        } else {
            updateCount = 0;
        }
        // For a manual refresh, the result toast goes out after 1s, covers are refreshed at 300ms
        // and the refreshing state ends at 2000ms. For an automatic check, only a positive count
        // shows a tip.
        if (manualRefresh) {
            if (updateCount > 0) {
                APP.sendMessageDelay(2, updateCount + APP.getString(com.huawei.hwireader.R.string.count_book_update),
                        1000L);
            } else {
                APP.sendMessageDelay(2, APP.getString(com.huawei.hwireader.R.string.book_no_update), 1000L);
            }
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BookShelfFragment.refreshGridCovers(BookShelfFragment.this);
                }
            }, 300L);
            getHandler().postDelayed(refreshEndRunnable, 2000L);
        } else if (updateCount > 0) {
            showUpdateTip();
        }
    }

    private int measureViewHeight(View view, int height) {
        if (view == null) {
            return height;
        }
        // The view is measured with both dimensions UNSPECIFIED, and the larger of its natural
        // height and the given height is returned. A null view returns the given height.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return Math.max(view.getMeasuredHeight(), height);
    }

    /**
     * 刷新书架和文件夹的列宽、列间距和列数
     */
    private void updateGridColumns() {
        int columnWidth = Util.getBookShelfColumnWidth(getContext());
        int spacing = Util.getBookShelfColumnMargin(getContext());
        // 刷新书架列
        GridView shelfGrid = gridShelf;
        if (shelfGrid != null) {
            // The shared static row height is reset to -1 before the new column width is applied.
            // onScroll multiplies by this value, so a stale one would misplace the head.
            BookImageView.viewHeight = -1;
            shelfGrid.setColumnWidth(columnWidth);
            gridShelf.setHorizontalSpacing(spacing);
            gridShelf.setNumColumns(Util.getShelfColumnNum(getContext()));
        }

        // 刷新文件夹列
        GridView folderGrid = getCurrentFolderView();
        int folderColumnWidth = Util.getFolderColumnWidth(getContext());
        if (folderGrid != null) {
            // The folder grid's shared static bottom value is reset to -1 for the same reason
            // before its columns change.
            BookImageFolderView.defaultImageBottom = -1;
            folderGrid.setColumnWidth(folderColumnWidth);
            folderGrid.setNumColumns(Util.getFolderColumnsNum(getContext()));
            folderGrid.setHorizontalSpacing(spacing);
        }
    }
}
