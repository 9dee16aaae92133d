package com.torbedor.iReader.bookshelf.ui;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.huawei.ui.view.slidingTab.ZySubTabListener;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.sign.DigestData;
import com.torbedor.iReader.sign.DigestLayout;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.activity.WifiSendActivity;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.ZyTopMenuBar;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import unnamed.BookInfo4;
import unnamed.BookShelfEditManager;
import unnamed.BookShelfPresenter;
import unnamed.BookshelfRecommendWindow;
import unnamed.CheckManager;
import unnamed.DragTarget;
import unnamed.FreeModeController;
import unnamed.MoveDismissCallback;
import unnamed.NetworkUtils2;
import unnamed.PageRouter;
import unnamed.PushNotificationUtils;
import unnamed.ReadTimeStats;
import unnamed.SensorsTracker;
import unnamed.ShelfDataHolder;
import unnamed.ShelfDataManager;
import unnamed.ShelfModeManager;
import unnamed.SignBlockView;
import unnamed.SignController;
import unnamed.SignHelper;

/**
 * Bookshelf tab fragment. It handles digest clicks, sort-mode changes, single selection in edit
 * mode, tab switches and the theme background.
 */
public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements
        SignBlockView, GlobalObserver.IMoveSuccessObserver,
        DigestLayout.DigestLayoutChangeListener,
        CheckManager.CheckCallback, ZySubTabListener {
    public static final String TAG = "BookShelfFragment";

    /**
     * A single static object that getLock returns, shared by every instance.
     */
    public static final Object DIALOG_LOCK = new Object();
    /**
     * This is computed once, when the class loads.
     */
    public static final int DEFAULT_MARGIN_PX = Util.dipToPixel2(8);
    public LinkedList<Long> firstOrderBookIds;
    public ZyTopMenuBar topMenuBar;
    public BookshelfRecommendWindow backHandler;
    public ImageView bottomImage;
    public View overlayView;
    public TextView headerText;
    public ViewHeadLayout headView;
    public TextView hintText1;
    public AdapterGridList gridAdapter;
    public ArrayList<String> folderNames;
    public DragTarget animState;
    public ShelfDataHolder bookLoader;
    public SignController bookShelfAdapter;
    public boolean hasPendingState;
    public int currentState;
    public ProgressDialogHelper progressDialogHelper;
    public FrameLayout contentContainer;
    public FrameLayout alphaTargetView;
    public BottomLinearLayout bottomBar;
    public LocalBroadcastManager localBroadcastManager;
    public LinearLayout headerLayout;
    public DigestLayout digestLayout;
    public ViewShelfHeadParent headParent;
    public ViewGridBookShelf gridShelf;
    public ImageView searchButton;
    public BaseFragment subFragment;
    public ImageView addIcon;
    public TextView selectCountText;
    public boolean menuDismissPending;
    public boolean isDragging = false;
    public int bookCount = 0;
    public boolean editMode = false;
    public boolean isTabInitialized = false;
    public int pageIndex = 0;

    /**
     * The listener unregisters itself, so it fires once per registration.
     */
    public ViewGridBookShelf.DrawCompleteListener drawCompleteListener = new ViewGridBookShelf.DrawCompleteListener() {
        @Override
        public void onDrawComplete() {
            BookShelfFragment.getGridShelf(BookShelfFragment.this).setIdrawCompleteListener(null);
        }
    };
    public boolean isPendingRefresh = false;
    public BookShelfEditManager.SelectCountListener selectCountListener = new BookShelfEditManager.SelectCountListener() {

        @Override
        public void notifySelectCountChanged(int count) {
            BookShelfFragment.this.updateBottomBarStatus();
        }
    };

    public static boolean getEditMode(BookShelfFragment fragment) {
        return fragment.editMode;
    }

    public static boolean setEditMode(BookShelfFragment fragment, boolean editMode) {
        fragment.editMode = editMode;
        return editMode;
    }

    public static BottomLinearLayout getBottomBar(BookShelfFragment fragment) {
        return fragment.bottomBar;
    }

    /**
     * Forwards to removeInvalidBooks.
     */
    public static void reloadBooks(BookShelfFragment fragment) {
        fragment.removeInvalidBooks();
    }

    public static void setShelfDataHolder(BookShelfFragment fragment, ShelfDataHolder bookLoader) {
        fragment.bookLoader = bookLoader;
    }

    public static ShelfDataHolder getShelfDataHolder(BookShelfFragment fragment) {
        return fragment.bookLoader;
    }

    public static LinearLayout setHeaderLayout(BookShelfFragment fragment, LinearLayout headerLayout) {
        fragment.headerLayout = headerLayout;
        return headerLayout;
    }

    public static LinearLayout getHeaderLayout(BookShelfFragment fragment) {
        return fragment.headerLayout;
    }

    /**
     * Forwards the flag to loadBooksWithSdcardCheck.
     */
    public static void setBottomBarShown(BookShelfFragment fragment, boolean isShowing) {
        fragment.loadBooksWithSdcardCheck(isShowing);
    }

    public static void refreshShelfState(BookShelfFragment fragment) {
        fragment.refreshFreeMode();
    }

    public static int getPageIndex(BookShelfFragment fragment) {
        return fragment.pageIndex;
    }

    /**
     * Returns animState.
     */
    public static DragTarget getBookDataManager(BookShelfFragment fragment) {
        return fragment.animState;
    }

    public static Object getLock() {
        return DIALOG_LOCK;
    }

    public static void processBookEvent(BookShelfFragment fragment, MoveDismissCallback callback) {
        fragment.exitEditMode(callback);
    }

    public static void handleBookDrag(BookShelfFragment fragment, BookInfo4 bookInfo, BookDragView dragView) {
        fragment.handleBookDrag(bookInfo, dragView);
    }

    /**
     * Routes clicks on the digest area's sign view, read-time view and container. The sign page
     * opens only while the header is pulled down, which is when scrollY is negative.
     */
    private void handleDigestClick(View v) {
        if (v == digestLayout.getSignView()) {
            if (NetworkUtils2.isNetInvalid()) {
                PushNotificationUtils.showNetSetingDialog(getActivity());
                return;
            }
            if (headParent.getScrollY() < 0) {
                bookShelfAdapter.gotoSignPage(true);
            }
        } else if (v == digestLayout.getReadTimeView()) {
            // In healthy mode a read-time click does nothing and logs no event.
            if (DBUtils.isHealthyMode()) {
                return;
            }
            if (!FreeModeController.getInstance().isCurrentFreeMode()) {
                ReadTimeStats readTimeData = SignController.getInstance().getReadTimeData();
                if (readTimeData != null) {
                    Intent intent = new Intent(getActivity(), ActivityWeb.class);
                    // A missing jumpUrl is passed as an empty string, never as null.
                    String url = TextUtils.isEmpty(readTimeData.jumpUrl) ? "" : readTimeData.jumpUrl;
                    intent.putExtra("url", url);
                    intent.putExtra("hideRightIcon", true);
                    // Request code 8453 lets onActivityResult recognise this launch.
                    startActivityForResult(intent, 8453);
                    Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    if (NetworkUtils2.isNetInvalid()) {
                        PushNotificationUtils.showNetSetingDialog(getContext());
                    }
                }
                // The click event is sent whether or not read-time data was found.
                Map<String, String> map = new HashMap<>();
                map.put("page_type", "digest");
                map.put("cli_res_type", "read_time");
                BEvent.clickEvent(map, true, null);
            } else {
                SignController.getInstance().gotoSignPage(true);
            }
        } else if (v == digestLayout.getContainer()) {
            SensorsTracker.handleBookShelfEvent(this, "click_bookshelf_content", "banner", "banner", "button", null);
            DigestData digestData = SignController.getInstance().getBookDigest();
            if (digestData != null) {
                // A default digest opens the sign page. Other digests open the plugin
                // DigestFragment, and nothing opens if the route returns null.
                if (digestData.isDefault) {
                    bookShelfAdapter.gotoSignPage(false);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data_digest", digestData);
                    BaseFragment fragment = PageRouter.getPluginFragment(PageRouter.makePluginUrl("pluginwebdiff_bookshelfcard") + "/DigestFragment", bundle);
                    if (fragment != null) {
                        getCoverFragmentManager().startFragment(fragment);
                    }
                }
            } else {
                if (NetworkUtils2.isNetInvalid()) {
                    PushNotificationUtils.showNetSetingDialog(getContext());
                }
            }
            Map<String, String> map = new HashMap<>();
            map.put("page_type", "digest");
            map.put("cli_res_type", "digest");
            BEvent.clickEvent(map, true, null);
            if (digestData != null) {
                // Url and name are joined with "|". For example, url "a" and name "b" give "a|b".
                SignHelper.onClickEvent("4", digestData.mUrl, digestData.mUrl + "|" + digestData.mName, digestData.mUrl + "|" + digestData.mName);
            }
        }
    }

    /**
     * isDragging doubles as a busy flag here: only the first call runs until it is cleared, and
     * this method never clears it. Values outside 1 to 4 still show the progress dialog and send
     * mu04 with an empty map, but change no mode.
     */
    private void changeSortMode(int value) {
        if (isDragging) {
            return;
        }
        isDragging = true;
        progressDialogHelper.showDialog(APP.getString(R.string.barcode_processing), false, null);
        HashMap<String, String> hashMap = new HashMap<>();
        switch (value) {
            case 1:
                hashMap.put("tg", "2");
                changeShelfMode(1);
                ConfigMgr.getInstance().getReadConfig().setBookShelfSortMode(1);
                break;
            case 2:
                hashMap.put("tg", "3");
                changeShelfMode(2);
                ConfigMgr.getInstance().getReadConfig().setBookShelfSortMode(2);
                break;
            // Values 3 and 4 are crossed: value 3 stores mode 4 and value 4 stores mode 3, and
            // each "tg" differs from both. For example, value 4 sends tg "1".
            case 3:
                hashMap.put("tg", "4");
                changeShelfMode(4);
                ConfigMgr.getInstance().getReadConfig().setBookShelfSortMode(4);
                break;
            case 4:
                hashMap.put("tg", "1");
                changeShelfMode(3);
                ConfigMgr.getInstance().getReadConfig().setBookShelfSortMode(3);
                break;
        }
        BEvent.event("mu04", hashMap);
    }

    private void dismissTopMenu(Runnable runnable) {
        Dialog dialog = topMenuBar;
        if (dialog != null) {
            dialog.dismiss();
        }
        // The runnable runs even when no menu is showing.
        if (runnable != null) {
            runnable.run();
        }
    }

    private void showFaCard() {
        // Shelf mode 22 is set before the flag is saved and edit mode starts.
        setShelfModeAndScroll(22);
        SPHelper.getInstance().setBoolean("is_fa_card", true);
        enterEditMode2();
    }

    private void showSortDialog() {
        // A LinkedHashMap keeps insertion order, so time, name and folder sit at positions 0, 1
        // and 2, and each key is the sort mode that item applies.
        Map<Integer, String> map = new LinkedHashMap<Integer, String>();
        map.put(4, APP.getResources().getString(R.string.bookshelf_sort_by_time));
        map.put(1, APP.getResources().getString(R.string.bookshelf_sort_by_name));
        map.put(2, APP.getResources().getString(R.string.bookshelf_sort_by_folder));
        final ListDialogHelper dialogHelper = new ListDialogHelper(map);
        dialogHelper.setItemNeedUseHwChineseMediumFonts(true, false);
        dialogHelper.setStyle(1);

        // This maps the stored sort mode to a list position. Mode 3 and any unknown mode select
        // position 0.
        switch (ConfigMgr.getInstance().getReadConfig().mBookShelfSortMode) {
            case 1:
                dialogHelper.setSelectPosition(1);
                break;
            case 2:
                dialogHelper.setSelectPosition(2);
                break;
            case 3:
                dialogHelper.setSelectPosition(0);
                break;
            case 4:
                dialogHelper.setSelectPosition(3);
                break;
            default:
                dialogHelper.setSelectPosition(0);
        }

        OnZYItemClickListener onZYItemClickListener = new OnZYItemClickListener() {
            @Override
            public void onItemClick(ZYDialog dialog, AdapterView<?> adapterView, View view, int position, long id) {
                dialogHelper.updateView(position);
                String annouceMsg = "";
                // The spoken announcement is chosen by list position, while blockName and the
                // applied mode below are chosen by the item id.
                switch (position) {
                    case 0:
                        annouceMsg = APP.getString(R.string.bookshelf_sort_by_time) + "已选中";
                        break;
                    case 1:
                        annouceMsg = APP.getString(R.string.bookshelf_sort_by_name) + "已选中";
                        break;
                    case 2:
                        annouceMsg = APP.getString(R.string.bookshelf_sort_by_folder) + "已选中";
                        break;
                }
                if (!TextUtils.isEmpty(annouceMsg)) {
                    Util.announceForAccessibility(view, annouceMsg);
                }
                dialogHelper.tryDimissAlertDialog();
                String blockName = "";
                // The id is read as the map key, so it matches the 1, 4 and 2 cases below and not
                // the position.
                int mode = (int) id;
                switch (mode) {
                    case 1:
                        blockName = APP.getString(R.string.bookshelf_sort_by_name);
                        break;
                    case 4:
                        blockName = APP.getString(R.string.bookshelf_sort_by_time);
                        break;
                    case 2:
                        blockName = APP.getString(R.string.bookshelf_sort_by_folder);
                        break;
                }
                BookShelfFragment.applySortMode(BookShelfFragment.this, mode);

                HashMap<String, String> itemMap = new HashMap<>();
                itemMap.put("page_type", "bookshelf");
                itemMap.put("page_name", "");
                itemMap.put("page_key", "");
                itemMap.put("cli_res_type", "sort");
                itemMap.put("block_name", blockName);
                BEvent.clickEvent(itemMap, true, null);
            }
        };
        dialogHelper.buildDialogSysWithTitle(getActivity(), onZYItemClickListener, getString(R.string.bookshelf_sort)).show();
    }

    /**
     * Each call replaces backHandler with a new window. A type other than 0 or 1 creates the
     * window but shows nothing.
     */
    private void showRecommendWindow(int type) {
        backHandler = new BookshelfRecommendWindow(this);
        backHandler.setIRecyleBkWDCListener(recycleBookListener);
        switch (type) {
            case 0:
                backHandler.tryShowFirst();
                break;
            case 1:
                backHandler.tryShowDaily();
                break;
        }
    }

    /**
     * Handles a tap on a shelf item. Null info and bookType 13 are ignored, and an unscaled folder
     * opens instead of toggling. Otherwise the tapped book flips between Selected and Edit.
     */
    private void handleSingleSelect(int viewType, final BookImageView bkView, boolean isScaled) {
        BookInfo4 info = bkView.getChildHolderAt(0);
        if (info == null || info.bookType == 13) {
            return;
        }

        if (bkView.isFolder && !isScaled) {
            if (Util.inQuickClick()) {
                return;
            }
            onClickFolder(bkView);
            return;
        }
        BookImageView.ImageStatus status = bkView.getmImageStatus();
        LOG.D("buxq", "onSingleSelected status = " + status.name());
        if (gridShelf != null && gridAdapter != null) {
            View childView;
            for (int i = 0; i < gridShelf.getChildCount(); i++) {
                BookImageView bookImageView = null;
                childView = gridShelf.getChildAt(i);
                if (childView instanceof BookImageViewContainer) {
                    bookImageView = ((BookImageView) childView.findViewById(R.id.iv_item_view));
                }

                if (bookImageView != null) {
                    if (bookImageView.isFolder) {
                        bookImageView.setmImageStatus(BookImageView.ImageStatus.Normal);
                    } else {
                        if (bookImageView != bkView) {
                            bookImageView.setmImageStatus(BookImageView.ImageStatus.Edit);
                            bkView.scaleView(0.0f, 1.0f, 0.0f, 1.0f, 255.0f, 255.0f, null);
                            // Each other non-folder book goes back to Edit, and bkView is scaled
                            // and removed from the selection once per such book.
                            removeSelectedItem(bkView.getChildHolderAt(0));
                        }
                    }
                }
            }
            refreshGridCovers();
        }

        if (status == BookImageView.ImageStatus.Selected) {
            HashMap<String, String> eventMap = new HashMap<>();
            // When tagCount is 1, the event reports extraIntU as the bid instead of bookId.
            if (info.tagCount == 1) {
                eventMap.put("bid", String.valueOf(info.extraIntU));
            } else {
                eventMap.put("bid", String.valueOf(info.bookId));
            }

            eventMap.put("tg", String.valueOf(0));
            BEvent.event("mu020101", eventMap);
            bkView.setmImageStatus(BookImageView.ImageStatus.Edit);
            bkView.scaleView(0.0f, 1.0f, 0.0f, 1.0f, 255.0f, 255.0f, null);
            removeSelectedItem(bkView.getChildHolderAt(0));
        } else if (status == BookImageView.ImageStatus.Edit) {
            HashMap<String, String> eventMap = new HashMap<>();
            if (info.tagCount == 1) {
                eventMap.put("bid", String.valueOf(info.extraIntU));
            } else {
                eventMap.put("bid", String.valueOf(info.bookId));
            }
            eventMap.put("tg", String.valueOf(1));
            BEvent.event("mu020101", eventMap);
            bkView.setmImageStatus(BookImageView.ImageStatus.Selected);
            bkView.scaleView(0.0f, 1.0f, 0.0f, 1.0f, 255.0f, 255.0f, null);
            // Clearing every selection before adding this book leaves exactly one book selected.
            BookShelfEditManager.getInstance().removeAllItem();
            addSelectedItem(bkView.getChildHolderAt(0));
        }
        updateBottomBarStatus();

        // viewType 1 updates the owning folder's selected count and shows it against the folder's
        // size. For example, 2 of 5 gives "(2/5)", and a folder with no book list shows a total of
        // 0.
        if (viewType == 1) {
            BookImageView folderImageView = gridShelf.getDesignatedFolder(bkView.getFolderName());
            if (folderImageView != null) {
                if (bkView.getmImageStatus() == BookImageView.ImageStatus.Edit) {
                    folderImageView.decFolderSelectedBookCounts();
                } else {
                    folderImageView.incFolderSelectedBookCounts();
                }

                folderImageView.invalidate();
            }
            CopyOnWriteArrayList<BookInfo4> booksInFolder = ShelfDataManager.getInstance().getFolderBook(bkView.getFolderName());
            if (folderImageView != null) {
                int tempCount = 0;
                if (booksInFolder != null) {
                    tempCount = booksInFolder.size();
                }
                selectCountText.setText("(" + folderImageView.folderSelectedCount + "/" + tempCount + ")");
            }
        }
        // Only viewType 0 refreshes the select-all state.
        if (viewType == 0) {
            updateSelectAllState();
        }
    }

    private void openWifiSend() {
        Intent intent = new Intent(getActivity(), WifiSendActivity.class);
        startActivity(intent);
        Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
    }

    // Select-all is checked when every book on the shelf is in the edit selection
    private void updateSelectAllState() {
        ShelfModeManager.getInstance();
        if (!ShelfModeManager.isNormal()) {
            // This reruns the all-books query on every call. An empty shelf never checks
            // select-all, and 5 selected out of 5 books does.
            bookCount = DBAdapter.getInstance().execRawQuery(BookSHUtil.QUERY_ALL_BOOKS).getCount();
            if (bookCount != 0 && BookShelfEditManager.getInstance().getEditSize() == bookCount) {
                setSelectAllChecked(true);
            } else {
                setSelectAllChecked(false);
            }
        }
    }

    /**
     * This pushes at most one queued id per call, in first-in order, and does nothing on a null or
     * empty queue.
     */
    private void pushFirstOrderBook() {
        if (firstOrderBookIds == null || firstOrderBookIds.isEmpty()) {
            return;
        } else {
            Long bookId = firstOrderBookIds.pollFirst();
            if (bookId != null) {
                DBAdapter.getInstance().pushBookToFirstOrder(bookId);
            }
        }
    }

    /**
     * A gradient theme draws its background on alphaTargetView, which is inserted at index 0 so it
     * sits behind every other child. The null-parent check stops it being added twice.
     */
    private void applyThemeBackground() {
        if (ThemeManager.getInstance().getBoolean(R.bool.theme_window_background_gradient)) {
            ThemeUtil.setViewBackground(alphaTargetView);
            contentContainer.setBackgroundColor(getResources().getColor(R.color.theme_window_background_color));
            if (alphaTargetView.getParent() == null) {
                FrameLayout.LayoutParams lpParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                if (((ActivityBase) getActivity()).isTransparentStatusBarAble()) {
                    // With a transparent status bar, the top margin keeps the background below the
                    // status bar.
                    lpParams.topMargin = Util.getStatusBarHeight();
                }
                contentContainer.addView(alphaTargetView, 0, lpParams);
            }
        } else {
            if (ThemeManager.getInstance().getBoolean(R.bool.is_wood)) {
                // Wood themes clear the container colour to fully transparent.
                contentContainer.setBackgroundColor(0);
            } else {
                ThemeUtil.setViewBackground(contentContainer);
            }
            contentContainer.removeView(alphaTargetView);
        }
    }

    /**
     * Tab 1 builds its content lazily on the first visit. The sub-fragment's lifecycle callbacks
     * follow the tab, starting and resuming on tab 1 and pausing and stopping on any other tab.
     */
    private void onTabChanged(int tab) {
        if (tab == 1 && !isTabInitialized) {
            initTabContent();
        }
        BaseFragment fragment = subFragment;
        if (fragment != null) {
            try {
                if (tab == 1) {
                    fragment.onStart();
                    subFragment.onResume();
                } else {
                    fragment.onPause();
                    subFragment.onStop();
                }
            } catch (Exception e) {
            }
        }
        // Any open top menu is dismissed and dropped on every tab change.
        Dialog dialog = topMenuBar;
        if (dialog != null) {
            if (dialog.isShowing()) {
                topMenuBar.dismiss();
            }
            topMenuBar = null;
        }
        if (tab == 1 && menuDismissPending) {
            dismissTopMenu(null);
            menuDismissPending = false;
        }
        // 8 is View.GONE and 0 is View.VISIBLE, so search and add show only on tab 0.
        int visibility = tab != 0 ? 8 : 0;
        ImageView search = searchButton;
        if (search != null) {
            search.setAlpha(tab == 0 ? 1.0f : 0.0f);
            searchButton.setVisibility(visibility);
        }
        ImageView add = addIcon;
        if (add != null) {
            add.setAlpha(tab != 0 ? 0.0f : 1.0f);
            addIcon.setVisibility(visibility);
        }
        updateTitleBar();
        updateTabState();
    }

    // Some EMUI 8.1/9.0 models in portrait need the orientation fixed
    private boolean isNeedFixOrientationInEmuiLand(Intent intent) {
        // A null intent or a missing isFine extra counts as false. An intent carrying isFine true
        // always skips the fix.
        boolean isFine = intent != null ? intent.getBooleanExtra("isFine", false) : false;
        return (Utils.isEmui90() || Utils.isEmui810())
                && (Build.MODEL.contains("EML-AL00") || Build.MODEL.contains("HIM-AL00")) && !isFine
                && ConfigMgr.getInstance().getReadConfig().mScreenDirection == 1;
    }
}
