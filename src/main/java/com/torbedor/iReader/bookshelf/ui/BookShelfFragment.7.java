package com.torbedor.iReader.bookshelf.ui;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.ui.view.slidingTab.ZySubTabListener;
import com.huawei.ui.view.slidingTab.ZySubTabWidget;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.MultiBlurLinearLayout;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.recommend.RecommendView;
import com.torbedor.iReader.bookshelf.ui.Interface.IDataDeliverListener;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.sign.DigestLayout;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.OpenBookView;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.InterceptScrollViewPager;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.ZyTopMenuBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BookCursorProvider;
import unnamed.BookInfo4;
import unnamed.BookSelectListeners;
import unnamed.BookShelfChangeListener;
import unnamed.BookShelfEditManager;
import unnamed.BookShelfPresenter;
import unnamed.BookShelfSearcher;
import unnamed.BookTypeResolver;
import unnamed.BookshelfRecVideoManager;
import unnamed.CartoonUtil;
import unnamed.ChapterAdvUtil;
import unnamed.ChapterCacheManager;
import unnamed.CheckManager;
import unnamed.CloudBookDownloader;
import unnamed.DialogWindowManager;
import unnamed.DownloadTaskManager;
import unnamed.FormCardHelper;
import unnamed.GuideConfig;
import unnamed.GuideManager;
import unnamed.MoveDismissCallback;
import unnamed.OpenModeManager;
import unnamed.ShelfDataManager;
import unnamed.ShelfFolderHelper;
import unnamed.ShelfItem;
import unnamed.ShelfModeManager;
import unnamed.ShortcutHelper2;
import unnamed.SignBlockView;
import unnamed.TmpBookPreferences;
import unnamed.VoteDbHelper;

public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements SignBlockView,
        GlobalObserver.IMoveSuccessObserver, DigestLayout.DigestLayoutChangeListener, CheckManager.CheckCallback, ZySubTabListener {
    public static final String TAG = "BookShelfFragment";

    public static final int DEFAULT_LIMIT = 15;

    public static final Object DIALOG_LOCK = new Object();

    public static final int DEFAULT_MARGIN_PX = Util.dipToPixel2(8);

    /**
     * Evaluated when the class loads, so APP.getAppContext() must already be available by then.
     */
    public static final int DEFAULT_MARGIN = Util.dipToPixel2(APP.getAppContext(), 8);

    public View contentView;
    public LinkedList<Long> firstOrderBookIds;
    public BookImageView bookImageView;
    public ZyTopMenuBar topMenuBar;
    public RecommendView recommendView;
    public ViewHeadLayout headLayout;
    public AdapterGridList gridAdapter;
    public ShelfFolderHelper folderHelper;
    public boolean busy;
    // 整体获取所有图书展示控件
    public ArrayList<BookImageView> bookImageViews;
    public int itemCount;
    public FrameLayout alphaTargetView;
    public FrameLayout contentContainer;
    public BottomLinearLayout bottomBar;
    public IDataDeliverListener dataDeliverListener;
    public View emptyView;
    public ZySubTabWidget subTabWidget;
    public LocalBroadcastManager localBroadcastManager;
    public CloseHeadLayout closeHeadLayout;
    public View bgView;
    public MultiBlurLinearLayout boxLinearLayout;
    public BookShelfFrameLayout mbookShelfFrameLayout;
    public DigestLayout digestLayout;
    public ViewShelfHeadParent headParent;
    public ViewGridBookShelf gridShelf;
    public InterceptScrollViewPager mViewPager;
    public OpenBookView openBookView;
    public GuideManager shelfDialog;
    public PlayTrendsView playTrendsView;
    public TextView titleText;
    public boolean inEditMode;
    public View bottomView;
    public long animDuration = 250L;
    public long shortAnimDuration = 150L;
    public BookInfo4 currentBook = null;
    public boolean guideMode = false;
    public boolean allSelected = false;
    public int bookCount = 0;
    public int mScrollOffset = 0;
    public boolean dragShowing = false;
    public boolean isBooting = false;

    public BookShelfEditManager.SelectCountChangeListener selectCountListener
            = new BookShelfEditManager.SelectCountChangeListener() {
        @Override
        public void notifySelectCountChanged(int count) {
            BookShelfFragment.this.updateBottomBarStatus();
        }
    };

    public BookSelectListeners.OnSelectedRefreshListener selectedRefreshListener
            = new BookSelectListeners.OnSelectedRefreshListener() {
        @Override
        public void onSelectedRefresh(int position, boolean selected) {
            BookShelfFragment.onSelectedChanged(BookShelfFragment.this, position, selected);
        }
    };

    public ZYDialog folderDialog = null;

    public boolean editMode = false;

    public Runnable delayedCheckTask = new Runnable() {
        @Override
        public void run() {
            // Clears editMode only when it is set.
            if (BookShelfFragment.getEditMode(BookShelfFragment.this)) {
                BookShelfFragment.setEditMode(BookShelfFragment.this, false);
            }
        }
    };

    public enum AnimState {
        NONE,
        Animation
    }

    public static RecommendView getRecommendView(BookShelfFragment bookShelfFragment) {
        return bookShelfFragment.recommendView;
    }

    public static void sendShelfMessage(BookShelfFragment bookShelfFragment, int type, String bookId) {
        bookShelfFragment.reportBookEvent(type, bookId);
    }

    /**
     * 无网络时提示，移动网络下按需弹出确认框，否则直接执行
     */
    private void checkNetAndRun(Runnable action) {
        int netType = DeviceInfor.getNetType(APP.getAppContext());
        // A net type of -1 only shows the error toast; the action is not run.
        if (netType == -1) {
            APP.showToast(com.huawei.hwireader.R.string.tip_net_error);
        } else if (netType != 3 && !SPHelper.getInstance().getBoolean("download_net_alert", false)
                && CloudBookDownloader.getInstance().needShowMobileNetworkTip()) {
            AlertDialogController.alertCheckbox(getActivity(),
                    APP.getString(com.huawei.hwireader.R.string.apk_download_tips),
                    APP.getString(com.huawei.hwireader.R.string.chapter_net_not_remind),
                    APP.getString(com.huawei.hwireader.R.string.cancel),
                    APP.getString(com.huawei.hwireader.R.string.continue_downloading), new IDefaultFooterListener() {
                @Override
                public void onEvent(int eventType, Object checked) {
                    // The checkbox state is stored whichever button is pressed, so ticking it and
                    // then cancelling still suppresses the dialog next time.
                    SPHelper.getInstance().setBoolean("download_net_alert", (Boolean) checked);
                    // Only event 11 runs the action; any other event just closes the dialog.
                    if (11 == eventType) {
                        action.run();
                    }
                }
            }, true);
        } else {
            action.run();
        }
    }

    private void startMoveToFragment(int type) {
        // This fragment registers as the move observer before BookMoveToFragment starts.
        GlobalObserver.getInstance().registerMoveSuccessObserver(this);
        getCoverFragmentManager().startFragment(new BookMoveToFragment());
    }

    private void updateHwBlur(boolean isMenuOpen) {
        if (!mIsShowHwBlur) {}
    }

    public static void setHeadVisible(BookShelfFragment bookShelfFragment, boolean show) {
        bookShelfFragment.updateThirdInlet(show);
    }

    public static boolean isItemPullable(BookShelfFragment bookShelfFragment, BookInfo4 bookInfo4) {
        return bookShelfFragment.canPullItem(bookInfo4);
    }

    private void showOpenBookView() {
        View view = openBookView;
        // The first call creates the view and adds it at full size to the listener's root view, or
        // to the decor view when there is no listener or root. Later calls only make it visible
        // again.
        if (view == null) {
            openBookView = new OpenBookView(APP.getAppContext());
            IDataDeliverListener listener = dataDeliverListener;
            ViewGroup group;
            if (listener == null) {
                group = null;
            } else {
                group = listener.getRootView();
            }
            (group == null ? (ViewGroup) getActivity().getWindow().getDecorView() : group)
                    .addView(openBookView, new FrameLayout.LayoutParams(-1, -1));
        } else if (view.getVisibility() != 0) {
            openBookView.setVisibility(0);
        }
    }

    // 引导模式下逐步将头部滚回原位
    private void scrollBackGuideHead() {
        int scrollY = headParent.getScrollY();
        // When scrollY is already 0 or positive nothing happens, and guideMode keeps whatever
        // value it has.
        if (scrollY < 0) {
            int step = BookShelfFragment.DEFAULT_MARGIN;
            // The last step snaps to exactly 0 instead of overshooting. Only then is guide mode
            // cleared on both the fragment and headParent, and guideHeadRecommend is stored as
            // true.
            if (scrollY >= -step) {
                headParent.scrollTo(0, 0);
                guideMode = false;
                headParent.setGuideMode(false);
                SPHelper.getInstance().setBoolean("guideHeadRecommend", true);
            } else {
                headParent.scrollBy(0, step);
                // Message 70100 is sent again after 10 ms, so the head moves one step per tick.
                // With a step of 24 px, scrollY -60 goes to -36, then -12, and is snapped to 0 on
                // the third tick.
                getHandler().sendEmptyMessageDelayed(70100, 10L);
            }
        }
    }

    private void layoutForScreen() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The digest layout always uses the non-booting height, while the head layout follows
        // isBooting.
        digestLayout.getLayoutParams().height = BookshelfRecVideoManager.getSignLayoutHeight(false, 2);
        headLayout.getLayoutParams().height = BookshelfRecVideoManager.getSignLayoutHeight(isBooting, 2);
        ViewGridBookShelf shelf = gridShelf;
        shelf.setPaddingTop(shelf.getDefPaddingTop());

        // Folding screens and pads take fixed video sizes from resources; other devices use the
        // full screen width.
        if (HwPadHelper.isFoldingScreenOrPad()) {
            digestLayout.videoLayout.videoView.getLayoutParams().height = APP.getAppContext().getResources()
                    .getDimensionPixelSize(com.huawei.hwireader.R.dimen.video_layout_height);
            digestLayout.videoLayout.videoView.getLayoutParams().width = APP.getAppContext().getResources()
                    .getDimensionPixelSize(com.huawei.hwireader.R.dimen.video_layout_width);
        } else {
            // The product and quotient are int arithmetic, so the height is truncated before
            // Math.round sees it: width 1080 gives 758160 / 1248 = 607.
            digestLayout.videoLayout.videoView.getLayoutParams().height = Math.round(width * 702 / 1248);//维持全屏的高宽比
            digestLayout.videoLayout.videoView.getLayoutParams().width = width;
        }
        headLayout.requestLayout();
    }

    public static void setSubTitleVisible(BookShelfFragment bookShelfFragment, String bookName, boolean show) {
        bookShelfFragment.updatePlayingState(bookName, show);
    }

    public static boolean isDragging(BookShelfFragment bookShelfFragment) {
        return bookShelfFragment.dragShowing;
    }

    // 路径不在应用工作目录和私有数据目录下
    private boolean isExternalPath(String path) {
        // An empty or null path returns false. Otherwise the result is true only when the path
        // contains neither the work directory nor the data root anywhere as a substring.
        boolean empty = TextUtils.isEmpty(path);
        boolean result = false;
        if (empty) {
            return false;
        }
        return !path.contains(PATH.getWorkDir()) && !path.contains(PATH.getDataDataRoot()) ? true : result;
    }

    private void changeCursorAndScrollTop() {
        changeCursor();
        // The scroll runs 300 ms after changeCursor returns, and it reads gridShelf at that
        // moment.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BookShelfFragment.getGridShelf(BookShelfFragment.this).smoothScrollToPosition(0);
            }
        }, 300L);
    }

    private void exitEditMode(MoveDismissCallback callback) {
        // The select-count listener is removed before the selection is cleared, pairing with the
        // add in enterEditMode.
        allSelected = false;
        setSelectAllState(false);
        BookShelfEditManager.getInstance().removeSelectCountChangeListener(selectCountListener);
        BottomLinearLayout bar = bottomBar;
        if (bar != null) {
            BookSHUtil.removeView(bar);
            // Nulling the bar makes a second exit skip the removal.
            bottomBar = null;
        }
        removeBookShelfFrame();
        setShelfModeAndScroll(0);
        BookShelfEditManager.getInstance().clear();
        changeCursor();
        // The callback runs last, after the shelf mode is reset and the cursor is reloaded.
        if (callback != null) {
            callback.doDismissPost();
        }
    }

    private void reportNewUserShelfEvent() {
        // The new-user shelf event is sent at most once; the stored flag blocks repeats.
        if (!Account.getInstance().hasAccountFirstLoad()
                && !SPHelper.getInstance().getBoolean("newuser_first_loadshelf", false)) {
            BEvent.event("newuser_bkshelf");
            SPHelper.getInstance().setBoolean("newuser_first_loadshelf", true);
        }
    }

    public static ShelfFolderHelper getFolderHelper(BookShelfFragment bookShelfFragment) {
        return bookShelfFragment.folderHelper;
    }

    public static void runItemOperation(BookShelfFragment bookShelfFragment, BookInfo4 bookInfo4, View view, AnimState animState) {
        bookShelfFragment.performItemOperation(bookInfo4, view, animState);
    }

    private void showNewUserGuide() {
        // No guide on a pad in landscape or while another dialog window is showing. Any pad
        // returns below as well, so only non-pad devices reach the delayed post.
        if (alphaTargetView != null && (!HwPadHelper.IS_PAD || !HwPadHelper.isLand())) {
            if (DialogWindowManager.getInstance().isShowWindow()) {
                return;
            }
            if (!GuideConfig.needShowGuide("guideNew2", 1001)) {
                return;
            }
            if (HwPadHelper.IS_PAD) {
                return;
            }
            // The dialog window is checked again after the 800 ms delay, because one may have
            // opened in the meantime.
            alphaTargetView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (BookShelfFragment.getShelfDialog(BookShelfFragment.this) == null) {
                        BookShelfFragment.setShelfDialog(BookShelfFragment.this, new GuideManager());
                    }
                    if (DialogWindowManager.getInstance().isShowWindow()) {
                        return;
                    }
                    BookShelfFragment fragment = BookShelfFragment.this;
                    int[] location = BookShelfFragment.getBookLocation(fragment, BookShelfFragment.getBookImageView(fragment));
                    boolean timeSort = BookSHUtil.isTimeSort();
                    int offset = 0;
                    // 按时间排序时引导指向第一本书
                    if (timeSort && BookShelfFragment.getGridShelf(BookShelfFragment.this) != null
                            && BookShelfFragment.getGridShelf(BookShelfFragment.this).getChildCount() > 0) {
                        BookImageView view = (BookImageView) ((BookImageViewContainer) BookShelfFragment.getGridShelf(BookShelfFragment.this)
                                .getChildAt(0)).findViewById(com.huawei.hwireader.R.id.iv_item_view);
                        location[0] = BookShelfFragment.getViewPosition(BookShelfFragment.this, view);
                        location[1] = BookShelfFragment.getGridShelf(BookShelfFragment.this).getTop()
                                + BookShelfFragment.getGridShelf(BookShelfFragment.this).getPaddingTop()
                                + BookShelfFragment.getHeadParent(BookShelfFragment.this).getTop()
                                + BookShelfFragment.this.getShelfTranslationY() + BookImageView.topPadding + BookImageView.guideOffsetY
                                - BookShelfFragment.getHeadParent(BookShelfFragment.this).getScrollY();
                    }
                    // offset is always 0, so a transparent status bar adds nothing. Otherwise the
                    // status bar height is added.
                    location[1] += !((ActivityBase) BookShelfFragment.this.getActivity()).isTransparentStatusBarAble()
                            ? Util.getStatusBarHeight() : offset;
                    BookShelfFragment.getShelfDialog(BookShelfFragment.this)
                            .postShow(BookShelfFragment.this.getActivity(), BookShelfFragment.getBookImageView(BookShelfFragment.this),
                            location, "guideNew2");
                    // The folder-opening flag is set only after the guide has been posted.
                    BookShelfFragment.setFolderOpening(BookShelfFragment.this, true);
                }
            }, 800L);
        }
    }

    // 打开前检查 PDF / Office 插件是否可用
    private void checkPluginAndOpenBook() {
        // A type-12 book stops here when the PDF plugin is missing or tryPDFPluginAndroidxForce
        // returns true. In both cases the book is not opened.
        if (currentBook != null && currentBook.mType == 12) {
            if (!PluginManager.isInstall("pluginwebdiff_pdf")) {
                BSUtil.tryPDFPlugin();
                return;
            }
            if (BSUtil.tryPDFPluginAndroidxForce(null)) {
                return;
            }
        }
        BookInfo4 book = currentBook;
        // Office types need the office plugin installed; otherwise the install prompt is shown and
        // the open is skipped.
        if (book != null && BookTypeResolver.isOffice(book.mType) && !PluginFactory.createPlugin("plugin_office").isInstall(0.0, false)) {
            BSUtil.tryOfficePlugin(false);
            return;
        }
        openBookFromDetail(true);
    }

    private void setFirstOrderBookId(long bookId) {
        if (firstOrderBookIds == null) {
            firstOrderBookIds = new LinkedList<>();
        }
        if (!firstOrderBookIds.isEmpty()) {
            firstOrderBookIds.clear();
        }
        // The list never holds more than one id: it is cleared and the new id put first. Setting 5
        // and then 9 leaves [9].
        firstOrderBookIds.addFirst(bookId);
    }

    public static ViewGridBookShelf getGridShelf(BookShelfFragment bookShelfFragment) {
        return bookShelfFragment.gridShelf;
    }

    public static ShelfFolderHelper setFolderHelper(BookShelfFragment bookShelfFragment, ShelfFolderHelper folderHelper) {
        bookShelfFragment.folderHelper = folderHelper;
        return folderHelper;
    }

    public static boolean setDragging(BookShelfFragment bookShelfFragment, boolean dragShowing) {
        bookShelfFragment.dragShowing = dragShowing;
        return dragShowing;
    }

    // 清除书架上文件已不存在的本地书及其相关缓存
    private void removeMissingBooks() {
        try {
            // Any Throwable from a row stops the loop and skips changeStatus, so later rows stay
            // unchecked until the next call.
            Cursor cursor = new BookCursorProvider().getCursor();
            while (cursor != null && cursor.moveToNext()) {
                int downTotalSize = cursor.getInt(cursor.getColumnIndex("downtotalsize"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                // Cartoon rows (judged by downtotalsize) and types 26, 27 and 29 are never
                // removed, even when their file is gone.
                if (!CartoonUtil.isDBCartoon(downTotalSize) && type != 26 && type != 27 && type != 29) {
                    String path = cursor.getString(cursor.getColumnIndex("path"));
                    // A row is removed only if its file is missing, its path is not the
                    // "Net_Book_Path" marker, and neither the download nor the chapter cache
                    // manager has a task for that path.
                    if (!FILE.isExist(path) && !path.equals("Net_Book_Path")
                            && !DownloadTaskManager.getInstance().isHaveTask(path) && !ChapterCacheManager.getInstance().isHaveTask(path)) {
                        BookShelfSearcher.getInstance().removeByPath(path);
                        String coverPath = cursor.getString(cursor.getColumnIndex("coverpath"));
                        int bookId = cursor.getInt(cursor.getColumnIndex("bookid"));
                        // The database row goes first, then the files and every cache keyed by the
                        // book id. The id is read as an int and turned into a string for the keyed
                        // stores.
                        DBAdapter.getInstance().deleteBook(path);
                        FILE.delete(path);
                        FILE.delete(coverPath);
                        FILE.delete(PATH.getChapListPathName_New(bookId));
                        FILE.clearChapCache(bookId);
                        ChapterAdvUtil.clearChapAdvDir(String.valueOf(bookId));
                        VoteDbHelper.clearBookChapVote(String.valueOf(bookId));
                        OpenModeManager.getInstance().clearOpenMode(String.valueOf(bookId));
                        TmpBookPreferences.getInstance().removeKey(String.valueOf(bookId));
                    }
                }
            }
            changeStatus(0, null, null);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    private void refreshGridCovers() {
        if (gridShelf == null) {
            return;
        }
        if (bookImageViews == null) {
            bookImageViews = new ArrayList<>();
        }
        ShelfDataManager.getInstance().notifyDataSetChanged();
        BaseAdapter adapter = gridAdapter;
        if (adapter == null) {
            AdapterGridList list = gridAdapter = new AdapterGridList(getActivity());
            gridShelf.setAdapter(list);
            gridShelf.setiNotifyListener(new BookShelfChangeListener() {
                @Override
                public void onBookShelfChange() {
                    BookShelfFragment.this.changeCursor();
                }
            });
            gridAdapter.setBookCoverLoadListener(index -> {
                // The cover callback is registered once, together with the adapter. Later
                // refreshes only call notifyDataSetChanged.
                ShelfDataManager.ShelfBean shelfBean = ShelfDataManager.getInstance().getBean(index);
                //只更新第一个位置桌面卡片
                if (shelfBean != null && shelfBean.shelfItem != null && index < 1) {
                    try {
                        // A shortcut failure is swallowed so the card update below still runs.
                        ShortcutHelper2.updateShortcut(getActivity());
                    } catch (Exception e) {}
                    ShelfItem item = shelfBean.shelfItem;
                    int itemType = item.itemType;
                    if (itemType == 1) {
                        FormCardHelper.getInstance().updateFACard(shelfBean.bookInfo, 1);
                    } else if (itemType == 2) {
                        // 文件夹取第0本更新桌面卡片
                        CopyOnWriteArrayList<BookInfo4> folderBooks = ShelfDataManager.getInstance().getFolderBook(item.folderId);
                        // An empty or missing folder leaves the card unchanged.
                        if (folderBooks != null && folderBooks.size() > 0) {
                            FormCardHelper.getInstance().updateFACard(folderBooks.get(0), 1);
                        }
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        refreshFolderView();
        // 取出所有图书展示控件用于展示时长上报
        for (int i = 0; i < gridShelf.getChildCount(); i++) {
            if (gridShelf.getChildAt(i) instanceof BookImageViewContainer) {
                BookImageView bookImg = (BookImageView) ((BookImageViewContainer) gridShelf.getChildAt(i))
                        .findViewById(com.huawei.hwireader.R.id.iv_item_view);
                // A view is collected only when its start time is still 0 and at least half of it
                // is visible. bookImageViews is not cleared here, so entries build up across
                // calls.
                if (bookImg != null && bookImg.isBook() && bookImg.getStartTime() == 0L && Util.isVisibleLocal(bookImg, 0.5F)) {
                    bookImg.setEventData();
                    bookImageViews.add(bookImg);
                }
            }
        }
    }

    // 编辑模式下全选 / 取消全选
    private void toggleSelectAll() {
        // The click is tracked before the guards, so clicks ignored during drag, head pull or
        // guide mode are still reported.
        trackBottomButtonClick(allSelected ? "\u53d6\u6d88\u5168\u9009" : "\u5168\u9009");
        if (isDragShow()) {
            return;
        }
        if (isPullingHead()) {
            return;
        }
        if (guideMode) {
            return;
        }
        ShelfModeManager.getInstance();
        if (ShelfModeManager.isEdit()) {
            ShelfDataManager shelfDataManager = ShelfDataManager.getInstance();
            // bookCount is recounted on every toggle: each book item counts 1 and each folder
            // counts its size. Three books plus a folder of 4 give 7.
            bookCount = 0;
            // When all are selected, every book is deselected and the event is sent with tg "0".
            // Otherwise every book is selected with tg "1".
            if (allSelected) {
                HashMap<String, String> map = new HashMap<>();
                map.put("tg", "0");
                BEvent.event("mu0201", map);
                for (int i = 0; i < shelfDataManager.getCount(); i++) {
                    ShelfDataManager.ShelfBean bean = shelfDataManager.getBean(i);
                    ShelfItem item;
                    BookInfo4 book;
                    if (bean != null && (item = bean.shelfItem) != null && (book = bean.bookInfo) != null && item.itemType == 1) {
                        bookCount++;
                        removeSelectedItem(book);
                    } else if (ShelfDataManager.isShelfBeanFolder(bean)) {
                        CopyOnWriteArrayList<BookInfo4> folderBook = ShelfDataManager.getInstance().getFolderBook(bean.shelfItem.folderId);
                        int size;
                        // A folder with no book list counts as 0 and adds no selection.
                        if (folderBook == null) {
                            size = 0;
                        } else {
                            size = folderBook.size();
                        }
                        for (int j = 0; j < size; j++) {
                            removeSelectedItem(folderBook.get(j));
                        }
                        bookCount += size;
                    }
                }
                setSelectAllState(false);
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("tg", "1");
                BEvent.event("mu0201", map);
                for (int i = 0; i < shelfDataManager.getCount(); i++) {
                    ShelfDataManager.ShelfBean bean = shelfDataManager.getBean(i);
                    ShelfItem item;
                    BookInfo4 book;
                    if (bean != null && (item = bean.shelfItem) != null && (book = bean.bookInfo) != null && item.itemType == 1) {
                        bookCount++;
                        addSelectedItem(book);
                    } else if (ShelfDataManager.isShelfBeanFolder(bean)) {
                        CopyOnWriteArrayList<BookInfo4> folderBook = ShelfDataManager.getInstance().getFolderBook(bean.shelfItem.folderId);
                        int size;
                        if (folderBook == null) {
                            size = 0;
                        } else {
                            size = folderBook.size();
                        }
                        for (int j = 0; j < size; j++) {
                            addSelectedItem(folderBook.get(j));
                        }
                        bookCount += size;
                    }
                }
                setSelectAllState(true);
            }
            gridAdapter.notifyDataSetChanged();
        }
    }

    public static void refreshGridCovers(BookShelfFragment bookShelfFragment) {
        bookShelfFragment.refreshGridCovers();
    }

    public static void hideTempView(BookShelfFragment bookShelfFragment, View view) {
        bookShelfFragment.onDigestViewClick(view);
    }

    public static void handleItemRemoved(BookShelfFragment bookShelfFragment, BookInfo4 bookInfo4) {
        bookShelfFragment.onItemRemoved(bookInfo4);
    }

    /**
     * A null view yields {0, 0}.
     */
    private int[] getGuideLocation(BookImageView imageView) {
        int[] location = new int[2];
        if (imageView == null) {
            return location;
        }
        imageView.getLocationInWindow(location);
        // Window coordinates include the status bar, so its height is subtracted unless the status
        // bar is transparent. The guide offsets are then added.
        int statusBarHeight = ((ActivityBase) getActivity()).isTransparentStatusBarAble() ? 0 : Util.getStatusBarHeight();
        location[1] = location[1] + BookImageView.coverTopOffset + BookImageView.guideOffsetY - statusBarHeight;
        location[0] += BookImageView.leftPadding;
        return location;
    }

    private void onMenuClick() {
        if (isPullingHead()) {
            return;
        }
        if (guideMode) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        BEvent.event("menu", map);
        onMenuOpened();
    }

    private void enterEditMode() {
        // The navigation bar and status blur are changed only when HW blur is shown and the
        // activity exists. The cast assumes an ActivityBookShelf.
        if (mIsShowHwBlur && getActivity() != null) {
            ActivityBookShelf activity = (ActivityBookShelf) getActivity();
            if (activity != null) {
                activity.changeNavigationBarColor(CONSTANT.NAVIGATION_BAR_COLOR_DARK);
                activity.switchStatuBarBlurEnable(false);
            }
        }
        BookShelfEditManager.getInstance().addSelectCountChangeListener(selectCountListener);
        showEditTitleBar(false);
        showBottomBar();
        refreshFolderIfShown();
        changeCursor();
        // inEditMode becomes true only after changeCursor, and the pager swipe is disabled while
        // editing.
        inEditMode = true;
        InterceptScrollViewPager viewPager = mViewPager;
        if (viewPager != null) {
            viewPager.setScrollEnabled(false);
        }
    }

    public static int getScrollOffset(BookShelfFragment bookShelfFragment) {
        return bookShelfFragment.mScrollOffset;
    }

    public static AdapterGridList getGridAdapter(BookShelfFragment bookShelfFragment) {
        return bookShelfFragment.gridAdapter;
    }

    public static void updateFolderItem(BookShelfFragment bookShelfFragment, String folderId, int innerItemType) {
        bookShelfFragment.updateFolderItemInternal(folderId, innerItemType);
    }

    private int getItemLeft(View view) {
        return gridShelf.getLeft() + view.getLeft() + BookImageView.leftPadding;
    }
}
