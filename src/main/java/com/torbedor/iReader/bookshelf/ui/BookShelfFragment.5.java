package com.torbedor.iReader.bookshelf.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.hwireader.R;
import com.huawei.ui.view.slidingTab.ZySubTabListener;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Entrance.Plugin;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.Interface.IDataDeliverListener;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.sign.DigestLayout;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.OpenBookView;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import unnamed.AnimationCallback;
import unnamed.BookDownloadTask2;
import unnamed.BookInfo4;
import unnamed.BookShelfEditManager;
import unnamed.BookShelfPresenter;
import unnamed.BookTypeResolver;
import unnamed.CartoonUtil;
import unnamed.CheckManager;
import unnamed.DownloadListener5;
import unnamed.DownloadTaskManager6;
import unnamed.LoginManager4;
import unnamed.ShadowClickListener;
import unnamed.SignBlockView;
import unnamed.SlideDataManager;
import unnamed.VoiceLoadingDrawable;

public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements SignBlockView, GlobalObserver.IMoveSuccessObserver, DigestLayout.DigestLayoutChangeListener, CheckManager.CheckCallback, ZySubTabListener {
    /** 默认边距大小 */
    public static final int DEFAULT_MARGIN_PX = Util.dipToPixel2(8);

    public static final String TAG = "BookShelfFragment";
    public ZYDialog backupDialog;
    public BookShelfFrameLayout shelfFrameLayout;
    public VoiceLoadingDrawable folderHelper;
    public View overlayView;
    public LinearLayout folderContainer;
    public View emptyView;
    public TextView titleText2;
    public EditText folderNameEdit;
    public TextView titleText;
    public TextView selectCountText;
    public View contentView;
    public View bottomView;
    public FrameLayout contentContainer;

    public Point firstPoint;

    public IDataDeliverListener dataDeliverListener;

    public boolean isRefreshing;

    public boolean folderShowing = false;

    public LinkedList<Long> bookIdQueue;
    public FolderPagerAdapter folderPagerAdapter;
    public String folderName;
    public ArrayList<BookImageView> bookImageViews;
    public int topOffset;
    public FrameLayout rootLayout;
    public AnimationCallback animationCallback;
    public LocalBroadcastManager localBroadcastManager;
    public CloseHeadLayout closeHeadLayout;
    public ViewShelfHeadParent headParent;
    public ViewGridBookShelf gridShelf;
    public OpenBookView openBookView;

    /**
     * Scans the grid children from last to first and checks only the last net-book tile found. The
     * result is true when at least half of that tile is visible, and false for an empty grid.
     */
    private boolean isNetBookVisible() {
        if (gridShelf == null) {
            return false;
        }
        View targetView = null;
        int lastVisiblePosition = gridShelf.getChildCount();
        for (int i = lastVisiblePosition; i > 0; i--) {
            View child = gridShelf.getChildAt(i - 1);
            if (null != child && child instanceof BookImageViewContainer) {
                BookImageView bookImageView = child.findViewById(R.id.iv_item_view);
                if (bookImageView.isNetBook()) {
                    targetView = child;
                    break;
                }
            }
        }
        if (targetView == null) {
            return false;
        }
        return Util.isVisibleLocal(targetView, 0.5f);
    }

    /** 多窗口模式下无动画 */
    private void openBookByMode(BookInfo4 bookInfo4, View view2, AnimState animState) {
        // Multi-window mode, and book types 26, 27 and 29, always open without animation, whatever
        // mode was requested.
        if (!APP.isInMultiWindowMode) {
            if (bookInfo4 != null && (bookInfo4.bookType == 26
                    || bookInfo4.bookType == 27
                    || bookInfo4.bookType == 29)) {
                animState = AnimState.NONE;
            }
        } else {
            animState = AnimState.NONE;
        }
        switch (animState) {
            case NONE:
                firstPoint = new Point();
                // firstPoint.x stays 0 when the shelf grid has no children.
                if (gridShelf != null && gridShelf.getChildCount() > 0) {
                    BookImageViewContainer listBookImageViewContainer = (BookImageViewContainer) gridShelf.getChildAt(0);
                    BookImageView flistBookImageView = listBookImageViewContainer.findViewById(R.id.iv_item_view);
                    firstPoint.x = getItemLeft(flistBookImageView);
                }

                // The y position is the on-screen top of the first grid row: grid top plus
                // padding, header top, shelf translation and item margins, minus the header's
                // scroll.
                firstPoint.y = gridShelf.getTop() + gridShelf.getPaddingTop() + headParent.getTop() + getShelfTranslationY() + BookImageView.topMargin + BookImageView.topPadding - headParent.getScrollY();
                if (openBookView != null) {
                    openBookView.setFirstPoint(firstPoint);
                }
                openBookFromDetail(false);
                break;
            case Animation:
                openBookWithAnimation(bookInfo4, view2);
                break;
        }
    }

    private void refreshFolderOnTimeSort() {
        if (BookSHUtil.isTimeSort()) {
            // The folder pager is refreshed only under time sort, and only while the folder layer
            // is visible.
            if (shelfFrameLayout != null && shelfFrameLayout.getVisibility() == View.VISIBLE) {
                notifyFolderViewPager(null);
            }
        }
    }

    public long animDuration = 250;
    public long shortAnimDuration = 150;

    /**
     * Leaves edit mode only if the fragment is still in it when the task runs.
     */
    public Runnable delayedCheckTask = new Runnable() {
        @Override
        public void run() {
            if (getEditMode(BookShelfFragment.this)) {
                setEditMode(BookShelfFragment.this, false);
            }
        }
    };

    public enum AnimState {
        NONE,
        Animation,
    }

    /**
     * Static helpers that forward to this fragment's members. Each takes the fragment explicitly,
     * and the setters return the value they assign.
     */
    public static Point getFirstPoint(BookShelfFragment fragment) {
        return fragment.firstPoint;
    }

    public static void doRemoveEmptyFolder(BookShelfFragment fragment, BookInfo4 book) {
        fragment.removeEmptyFolder(book);
    }

    public static void doUpdateFolderSelectCount(BookShelfFragment fragment, int count, boolean selected) {
        fragment.updateFolderSelectCount(count, selected);
    }

    public static Point setFirstPoint(BookShelfFragment fragment, Point point) {
        fragment.firstPoint = point;
        return point;
    }

    public static void doRemoveBookShelfFrame(BookShelfFragment fragment) {
        fragment.removeBookShelfFrame();
    }

    public static ShadowClickListener getShadowClickListener(BookShelfFragment fragment) {
        return fragment.shadowClickListener;
    }

    public static void doFinishOpenBookAnim(BookShelfFragment fragment) {
        fragment.finishOpenBookAnim();
    }

    public static AnimationCallback getAnimationCallback(BookShelfFragment fragment) {
        return fragment.animationCallback;
    }

    public static void doDeleteSelectedBooks(BookShelfFragment fragment, Activity activity, boolean confirmed, int count) {
        fragment.deleteSelectedBooks(activity, confirmed, count);
    }

    public static void doDismissDialogThen(BookShelfFragment fragment, Runnable action) {
        fragment.dismissDialogThen(action);
    }

    public static void doReleaseOpenBookView(BookShelfFragment fragment) {
        fragment.releaseOpenBookView();
    }

    public static View getOverlayView(BookShelfFragment fragment) {
        return fragment.overlayView;
    }

    public static void doChangeSortMode(BookShelfFragment fragment, int mode) {
        fragment.changeSortMode(mode);
    }

    public static ViewShelfHeadParent getHeadParent(BookShelfFragment fragment) {
        return fragment.headParent;
    }

    public static ZYDialog setBackupDialog(BookShelfFragment fragment, ZYDialog dialog) {
        fragment.backupDialog = dialog;
        return dialog;
    }

    public boolean dragShowing;
    public BottomLinearLayout bottomBar;

    public int shelfMode = 0;

    // 打开的书籍
    public BookInfo4 pendingBook = null;

    public boolean busy = false;
    public boolean allSelected = false;

    /**
     * Searches the view's parent, not the view itself, for a visible PlayTrendsView. A view
     * without a parent always gives false.
     */
    private boolean hasPlayTrendsView(View view) {
        if (view == null || view.getParent() == null)
            return false;
        return hasPlayTrendsViewIn((ViewGroup) view.getParent());
    }

    /**
     * Depth-first search that returns at the first visible match. Hidden PlayTrendsViews are
     * skipped.
     */
    private boolean hasPlayTrendsViewIn(ViewGroup viewGroup) {
        boolean has = false;
        if (viewGroup != null) {
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                    has = hasPlayTrendsViewIn((ViewGroup) viewGroup.getChildAt(i));
                    if (has) {
                        return has;
                    }
                } else if (viewGroup.getChildAt(i) instanceof PlayTrendsView) {
                    View v = viewGroup.getChildAt(i);
                    if (v.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                }
            }
        }
        return has;
    }

    private void openBookWithCheck(final BookInfo4 bookInfo, final View view2,
                                   final AnimState animState) {
        if (bookInfo == null) {
            return;
        }
        // Types 9 and 10 with a leftover open-failure marker file get a repair dialog before
        // opening. Any other book goes straight to the permission path.
        boolean isFixableType = bookInfo.bookType == 9 || bookInfo.bookType == 10;
        if (isFixableType
                && FILE.isExist(PATH
                .getBookNameCheckOpenFail(bookInfo.filePath))
                ) {
            APP.showDialog(getString(R.string.title_fix_lastopen),
                    getString(R.string.tips_lastopen_fail),
                    R.array.alert_btn_fix_openfail,
                    new IDefaultFooterListener() {
                        @Override
                        public void onEvent(int msgWhat, Object obj) {
                            switch (msgWhat) {
                                // Button 11 is the repair action. Every other button falls through
                                // to the default branch and opens the book as it is.
                                case 11: {
                                    int netType = Device.getNetType();
                                    // A net type of -1 stops the repair before anything is
                                    // deleted, so the local file survives when there is no
                                    // network.
                                    if (netType == -1) {
                                        APP.showToast(R.string.tips_cannot_fix_net_invalid);
                                        return;
                                    }
                                    FILE.delete(PATH
                                            .getBookCachePathNamePostfix(bookInfo.filePath));
                                    FILE.delete(bookInfo.filePath);
                                    // The lookup is by path in the database, so it still finds the
                                    // record after the file itself has been deleted above.
                                    BookItem bookItem = DBAdapter
                                            .getInstance().queryBook(bookInfo.filePath);
                                    // Only books with a positive server id can be re-fetched.
                                    // Chapter 1 is downloaded back into the original file path.
                                    if (bookItem != null
                                            && bookItem.mBookID > 0) {
                                        final String name = PATH
                                                .getChapPathName(
                                                        bookItem.mBookID,
                                                        1);
                                        String urlStr = Util
                                                .getBookChapTmpDownloadURL(bookItem.mBookID,
                                                        1);
                                        urlStr = URL.appendURLParam(urlStr);

                                        final BookDownloadTask2 downloadTask = new BookDownloadTask2(
                                                urlStr, bookInfo.filePath, name, bookItem.mBookID, 1);
                                        // Cancelling the progress dialog cancels the download task
                                        // it was shown for.
                                        final APP.MessageCallback cancelCallback = new APP.MessageCallback() {

                                            @Override
                                            public void onCancel(Object msg) {
                                                downloadTask.cancel();
                                            }
                                        };
                                        downloadTask.setListener(new DownloadListener5() {
                                            @Override
                                            public void downloadStart() {

                                                APP.showProgressDialog("", cancelCallback,
                                                        downloadTask);
                                            }

                                            @Override
                                            public void downloadFinish() {

                                                APP.hideProgressDialog();
                                                // The marker is removed only on success, so a failed
                                                // or cancelled repair prompts again on the next
                                                // open.
                                                FILE.delete(PATH
                                                        .getBookNameCheckOpenFail(bookInfo.filePath));
                                                APP.showToast(R.string.tips_fix_success);
                                            }

                                            @Override
                                            public void downloadError() {

                                                APP.hideProgressDialog();
                                                APP.showToast(R.string.tips_fix_fail);
                                            }
                                        });
                                        downloadTask.start();
                                        return;
                                    }
                                    APP.showToast(R.string.tips_cannot_fix);
                                    break;
                                }
                                default:
                                    dispatchBookOpen(BookShelfFragment.this, bookInfo, view2, animState);
                                    break;
                            }
                        }
                    }, null);
        } else {
            openBookWithPermission(bookInfo, view2, animState);
        }
    }

    private void unregisterLocalReceiver() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(freeModeReceiver);
        }
    }

    /**
     * Returns true only when nothing blocks opening right now. Every false path either starts an
     * async step or shows a prompt instead.
     */
    private boolean checkOpenPermission(final BookInfo4 book) {
        // The book is kept in pendingBook because the async permission callback reads it back when
        // it runs, not when it was queued. A later call in between changes which book that
        // callback handles.
        pendingBook = book;
        // 申请权限后切换该书的任务状态
        if (book != null && book.taskInfo.status != 0) {
            PermissionUtils.requestPermissionAsync(getActivity(), new Runnable() {
                @Override
                public void run() {
                    BookShelfFragment.postRunnable(BookShelfFragment.this, new Runnable() {
                        @Override
                        public void run() {
                            DownloadTaskManager6.getInstance().changeTaskStatus(BookShelfFragment.getPendingBook(BookShelfFragment.this).filePath);
                        }
                    });
                    BookShelfFragment fragment = BookShelfFragment.this;
                    BookShelfFragment.handleBookPath(fragment, BookShelfFragment.getPendingBook(fragment).filePath, false);
                }
            });
            return false;
        }
        BookInfo4 current = pendingBook;
        // A missing local file is handled only for non-cartoon books. Types 26, 27 and 29 fall
        // through and keep their normal checks.
        if (current != null && !TextUtils.isEmpty(current.filePath) && !new File(pendingBook.filePath).exists() && !CartoonUtil.isDBCartoon(pendingBook.resourceType)) {
            BookInfo4 missingBook = pendingBook;
            int bookType = missingBook.bookType;
            if (bookType != 26 && bookType != 27 && bookType != 29) {
                // A book with a server id is fetched again from the cloud once the network check
                // passes, and its tile is refreshed. A book without one can only be offered for
                // deletion.
                if (book.bookId != 0) {
                    checkNetThenRun(new Runnable() {
                        @Override
                        public void run() {
                            ((BookShelfPresenter) BookShelfFragment.getShelfPresenter(BookShelfFragment.this)).onClickCloudBook(book);
                        }
                    });
                    refreshBookStateByPath(book.filePath, false);
                } else {
                    confirmDeleteBook(missingBook.filePath, missingBook.bookName, missingBook.bookId);
                }
                return false;
            }
        }
        BookInfo4 pdfBook = pendingBook;
        // Type 12 needs the PDF plugin installed, and a true result from the forced check also
        // blocks opening.
        if (pdfBook != null && pdfBook.bookType == 12) {
            if (!PluginManager.isInstall("pluginwebdiff_pdf")) {
                BSUtil.tryPDFPlugin();
                return false;
            }
            if (BSUtil.tryPDFPluginAndroidxForce(null)) {
                return false;
            }
        }
        BookInfo4 officeBook = pendingBook;
        // Office types need the office plugin. Otherwise an install prompt is shown and opening
        // stops.
        if (officeBook != null && BookTypeResolver.isOffice(officeBook.bookType) && !PluginFactory.createPlugin("plugin_office").isInstall(0.0, false)) {
            BSUtil.tryOfficePlugin(false);
            return false;
        }
        return true;
    }

    /** 按查询结果的顺序依次写入书架排序值 */
    private void updateShelfOrderBySql(String sql, int startOrder) {
        Cursor cursor = DBAdapter.getInstance().execRawQuery(sql);
        if (cursor != null && cursor.getCount() > 0) {
            int idIndex = -1;
            int typeIndex = -1;
            int classIndex = -1;
            while (cursor.moveToNext()) {
                // Column indexes are looked up once, on the first row, and reused for the rest of
                // the cursor.
                if (idIndex == -1) {
                    idIndex = cursor.getColumnIndex("shelfItemId");
                }
                if (typeIndex == -1) {
                    typeIndex = cursor.getColumnIndex("shelfItemType");
                }
                if (classIndex == -1) {
                    classIndex = cursor.getColumnIndex("shelfItemClass");
                }
                int itemId = cursor.getInt(idIndex);
                int itemType = cursor.getInt(typeIndex);
                String itemClass = cursor.getString(classIndex);
                // Type 1 rows are updated by id and type 2 rows by class. Rows of any other type
                // write nothing but still use up one order value.
                if (itemType == 1) {
                    DBAdapter.getInstance().updateShelfOrderById(itemId, startOrder);
                } else if (itemType == 2) {
                    DBAdapter.getInstance().updateShelfOrderByClass(itemClass, startOrder);
                }
                startOrder++;
            }
        }
        Util.close(cursor);
    }

    @SuppressLint("InflateParams")
    private void initFolderLayout() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ViewGroup rootView = null;
        // The folder layer attaches to the listener's root view when there is one, and to the
        // window's decor view otherwise.
        if (dataDeliverListener != null) {
            rootView = dataDeliverListener.getRootView();
        }

        if (rootView == null) {
            rootView = (ViewGroup) activity.getWindow().getDecorView();
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent, so it gets its layout params either from the blur branch
        // below or from the defaults of addView.
        shelfFrameLayout = (BookShelfFrameLayout) inflater.inflate(R.layout.bookshelf_folder_layout, null);
        if (mIsShowHwBlur) {
            // With blur, the layer fills its parent but keeps a bottom margin equal to the
            // navigation bar height.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(-1, -1);
            lp.bottomMargin = DeviceInfor.getNavigationBarHeight(activity);
            shelfFrameLayout.setLayoutParams(lp);
        }
        shelfFrameLayout.setClipToPadding(false);
        titleText2 = shelfFrameLayout.findViewById(R.id.tv_folder_name);
        emptyView = shelfFrameLayout.findViewById(R.id.ll_folder);
        selectCountText = shelfFrameLayout.findViewById(R.id.tv_folder_name_count);
        emptyView.setOnClickListener(shelfClickListener);
        folderNameEdit = shelfFrameLayout.findViewById(R.id.etv_folder_name);
        folderNameEdit.setHintTextColor(Util.isDarkMode() ? Util.getColor(R.color.color_99_FFFFFF) : Util.getColor(R.color.color_66000000));
        titleText = shelfFrameLayout.findViewById(R.id.tv_folder_name_exceed_limit);
        folderNameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        contentView = shelfFrameLayout.findViewById(R.id.ll_folder_name);
        bottomView = shelfFrameLayout.findViewById(R.id.iv_folder_name);
        if (bottomView != null && bottomView.getBackground() != null) {
            bottomView.getBackground().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_99_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        shelfFrameLayout.setmIClickShadowAreaListener(shadowClickListener);
        UiUtil.setHwChineseMediumFonts(titleText2);
        UiUtil.setHwChineseMediumFonts(selectCountText);
        UiUtil.setHwChineseMediumFonts(folderNameEdit);
        folderContainer = shelfFrameLayout.findViewById(R.id.bookshelf_folder_ll);
        // The folder panel is rounded 24dp at its top corners and padded 20dp at the top, with the
        // fill colour following dark mode.
        int radius = Util.dipToPixel2(PluginRely.getAppContext(), 24);
        int topInt = Util.dipToPixel2(PluginRely.getAppContext(), 20);
        Drawable topCornerBackground = ZyShape.create().solid(getResources().getColor(Util.isDarkMode() ?
                        R.color.color_202224 : R.color.color_ffffffff))
                .tlCorners(radius).trCorners(radius)
                .setPadding(0, topInt, 0, 0).build();
        folderContainer.setBackgroundDrawable(topCornerBackground);
        // The top margin is applied before the layer is added, so it is in place on first layout.
        updateTopMargin();
        rootView.addView(shelfFrameLayout);
    }

    private void addToBookList() {
        trackBottomButtonClick("加入书单");

        // Works on a cloned edit list, so later changes to the selection do not affect this pass.
        ConcurrentHashMap<Long, BookInfo4> selectedBooks = BookShelfEditManager
                .getInstance().getCloneEditList();
        Iterator<Map.Entry<Long, BookInfo4>> iterator = selectedBooks.entrySet()
                .iterator();
        String[] bookIds = new String[selectedBooks.size()];
        boolean hasLocalBooks = false;
        int index = 0;
        while (iterator.hasNext()) {
            Map.Entry<Long, BookInfo4> entry = iterator.next();
            BookInfo4 bookInfo = entry.getValue();
            // Only books with a positive id that are not type 26, 27 or 29 can go into a book
            // list.
            if (bookInfo != null
                    && bookInfo.bookId > 0
                    && bookInfo.bookType != 26
                    && bookInfo.bookType != 27
                    && bookInfo.bookType != 29) {
                bookIds[index] = bookInfo.bookId + "";
                index++;
            }
        }

        if (index == 0) {
            APP.showToast(R.string.book_list__general__local_book_can_not_add_to_book_list);
            return;
        }
        // The array is trimmed to the books that qualified. For example, with 5 selected and 3
        // qualifying, selectedIds has 3 entries and showPartial is true.
        final String[] selectedIds = Arrays.copyOf(bookIds, index);
        HashMap<String, String> param = new HashMap<>();
        param.put("page", "4");
        BEvent.event("bklistPlus_click", param);

        if (index < bookIds.length) {
            hasLocalBooks = true;
        }
        final boolean showPartial = hasLocalBooks;
        LoginManager4.doAfterLogin(getActivity(), new Runnable() {

            @Override
            public void run() {
                // A single id is passed separately only when exactly one book qualified. Otherwise
                // an empty string is passed.
                String singleId = selectedIds.length == 1 ? selectedIds[0] : "";
                APP.showAdd2BookListDialog(getActivity(), showPartial, singleId, selectedIds, null);
            }
        });
    }

    private boolean isNetBookPath(BookInfo4 book) {
        // Entries with this placeholder path have no local file and are never opened from here.
        if (book != null && book.filePath != null && book.filePath.equals("Net_Book_Path")) {
            return true;
        }
        return false;
    }
    private void refreshBookStateByPath(String filePath, boolean isDragFinish) {
        if (filePath == null || filePath.equals("")) {
            return;
        }
        boolean refreshSuccess = false;
        if (gridShelf != null && gridShelf.isShown()) {
            int start = gridShelf.getFirstVisiblePosition();
            int end = gridShelf.getLastVisiblePosition();
            // Walks only the visible children, indexes 0 through last minus first, and stops at
            // the first tile that accepts the refresh.
            for (int i = 0; i <= (end - start); i++) {
                View child = gridShelf.getChildAt(i);
                if (null != child && child instanceof BookImageViewContainer) {
                    BookImageViewContainer bookImageViewContainer = (BookImageViewContainer) child;
                    BookImageView bookImageView = bookImageViewContainer.findViewById(R.id.iv_item_view);
                    refreshSuccess = refreshBookState(bookImageView, filePath, isDragFinish);
                }
                if (refreshSuccess) {
                    break;
                }
            }
        }
        // The open folder is searched after the shelf grid. If both are shown, a path may be
        // refreshed in each.
        if (shelfFrameLayout != null && shelfFrameLayout.isShown()) {
            GridView gridView = getCurrentFolderView();
            if (gridView != null) {
                int gridViewStart = gridView.getFirstVisiblePosition();
                int gridViewEnd = gridView.getLastVisiblePosition();
                for (int j = 0; j <= (gridViewEnd - gridViewStart); j++) {
                    View child = gridView.getChildAt(j);
                    if (null != child && child instanceof BookImageViewContainer) {
                        BookImageViewContainer bookImageViewContainer = (BookImageViewContainer) child;
                        BookImageView bookImageView = bookImageViewContainer.findViewById(R.id.iv_item_view);
                        refreshSuccess = refreshBookState(bookImageView, filePath, isDragFinish);
                    }
                    if (refreshSuccess) {
                        return;
                    }
                }
            }
        }
    }

    private void addStatusBarSpacer(int index) {
        // Adds an 8dp-high spacer placed below the status bar, shifted further down by index
        // pixels.
        View contentTop = new View(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DEFAULT_MARGIN_PX);
        params.topMargin = getDisplayStatusBarHeight() + index;
        contentContainer.addView(contentTop, params);
    }

    private void openBookEntry(BookInfo4 book){
        if (isNetBookPath(book)) {
            return;
        }
        if (checkOpenPermission(book)) {
            if (book != null && book.bookType == 12 && SlideDataManager.getInstance().isPdfNeedUpdateByVersion()) {
                String msg = APP.getString(R.string.tip_confirm_update_pdf);
                APP.showDialog(APP.getString(R.string.ask_tital), msg, R.array.alert_btn_d, new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int msgWhat, Object obj) {
                        // Neither button opens the book: 1 just closes the dialog, and 11 starts
                        // the PDF plugin instead.
                        if (msgWhat == 1) {
                            return;
                        } else if (msgWhat == 11) {
                            Plugin.startPluginPDF(APP.getCurrActivity());
                        }
                    }
                }, null);
            } else {
                openBookWithCheck(book, null, AnimState.NONE);
            }
        }
    }

    private void updateSortOrders(int sortType) {
        String sql = "";
        String classBooksSql = "";

        // Sort types 1 and 2 share the name query. Type 4 orders standalone books first, then
        // folder books.
        switch (sortType) {
            case 1:
            case 2:
                sql = BookSHUtil.classBooksByNameSql;
                break;
            case 3:
                sql = BookSHUtil.classBooksByReadTimeSql;
                break;
            case 4:
                sql = BookSHUtil.classStandaloneBooksSql;
                classBooksSql = BookSHUtil.classFolderBooksSql;
                break;
            default:
        }

        ArrayList<String> classArrayFind = DBAdapter.getInstance().queryShelfItemAllClass();
        if (classArrayFind != null && !classArrayFind.isEmpty()) {
            // 每个分类的排序值都从 1000000 开始
            for (String nextClass : classArrayFind) {
                int bookShelfOrder = updateFolderBookOrder(sql, nextClass, 1000000);
                if (sortType == 4) {
                    // Folder books continue from the order value returned by the standalone pass,
                    // so they sort after the standalone books of the same class.
                    updateFolderBookOrder(classBooksSql, nextClass, bookShelfOrder);
                }
            }
        }
    }

    /**
     * Keeps the allSelected flag and the bottom bar's select-all state in step.
     */
    private void setAllSelected(boolean isAllSelected) {
        allSelected = isAllSelected;
        if (bottomBar != null) {
            bottomBar.setSelectAllSelected(isAllSelected);
        }
    }
    private void onWifiSendClick(){
        String functionaryType = "none" ;
        String functionaryName = "功能盒子" ;
        String actionType = "无线传书";
        // The function-box click is tracked before the wireless transfer screen opens.
        trackEvent("click_Bookshelf_Functionbox_Content" , functionaryType , functionaryName , actionType);
        BEvent.event("wifi_send");
        openWifiSend();
    }



}
