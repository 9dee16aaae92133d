package com.torbedor.iReader.bookshelf.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.huawei.ui.view.slidingTab.ZySubTabListener;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.sign.DigestLayout;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.InterceptScrollViewPager;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.ZyTopMenuBar;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import unnamed.BookInfo4;
import unnamed.BookShelfEditManager;
import unnamed.BookShelfPresenter;
import unnamed.BasicServiceManager;
import unnamed.BookRecoverUtils;
import unnamed.CheckManager;
import unnamed.CloudBookDownloader;
import unnamed.CloudNoteNavigator;
import unnamed.DismissFolderListener;
import unnamed.FolderChangeListener;
import unnamed.FolderGridAdapter;
import unnamed.GuideManager;
import unnamed.LoginManager4;
import unnamed.PermissionRequester;
import unnamed.SchemeUtil2;
import unnamed.ShelfDataManager;
import unnamed.ShelfModeManager;
import unnamed.SignBlockView;
import unnamed.StoragePermissionCallback;
import unnamed.VoiceLoadingDrawable;

public class BookShelfFragment extends BaseFragment<BookShelfPresenter>
    implements SignBlockView, GlobalObserver.IMoveSuccessObserver, DigestLayout.DigestLayoutChangeListener,
    CheckManager.CheckCallback, ZySubTabListener {
    public static final String TAG = "BookShelfFragment";
    /**
     * Computed once when the class loads, from the density in effect at that moment.
     */
    public static final int DEFAULT_MARGIN_PX = Util.dipToPixel2(8);

    public long animDuration = 250L;
    public BookShelfFrameLayout shelfFrameLayout;
    public FolderViewPager folderPager;

    public ViewShelfHeadParent headParent;
    public ViewGridBookShelf gridShelf;
    public TextView titleText;
    public ImageView bottomImage;
    public ImageView shadowView;
    public RelativeLayout bottomContainer;
    public AdapterGridList gridAdapter;
    public InterceptScrollViewPager viewPager;
    public FrameLayout contentContainer;
    public GuideManager guideBubble;
    public PlayTrendsView playTrendsView;
    public BaseFragment subFragment;
    public boolean firstShown = false;
    public ZYDialog backupDialog;
    public VoiceLoadingDrawable folderHelper;
    public TextView selectCountText;
    /**
     * Starts true, so isPageEnabled allows sub-tab offset updates from the first scroll.
     */
    public boolean isNotFirstLoad = true;
    public int pageIndex = 0;
    public BookShelfEditManager.SelectCountListener selectCountListener = new BookShelfEditManager.SelectCountListener() {
        @Override
        public void notifySelectCountChanged(int count) {
            updateBottomBarStatus();
        }
    };
    public FolderChangeListener folderChangeListener = new FolderChangeListener() {
        @Override
        public void onFolderChange(String folderName) {
            onFolderChange2(BookShelfFragment.this, folderName);
        }
    };
    public String currentFolderId;
    public int currentTabIndex;
    public ZYDialog folderDialog = null;

    /**
     * Leaves edit mode only if still in it, so running it late or twice does no harm.
     */
    public Runnable delayedCheckTask = new Runnable() {
        @Override
        public void run() {
            if (getEditMode(BookShelfFragment.this)) {
                setEditMode(BookShelfFragment.this, false);
            }
        }
    };
    public ZyTopMenuBar topMenuBar;
    public LocalBroadcastManager broadcastManager;
    public int itemCount;
    public boolean isRefreshing;

    /**
     * Both pages are built once by the caller and reused, so the adapter never inflates a view and
     * keeps no per-position state.
     */
    private void setupPager(View bookShelfView, FrameLayout contentContainerView) {
        viewPager.setAdapter(new PagerAdapter() {
            public final View[] pageViews = {bookShelfView, contentContainerView};

            @Override
            public int getCount() {
                // In healthy mode only the shelf page is offered; the content container page is
                // never reachable.
                return DBUtils.isHealthyMode() ? 1 : 2;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The array is indexed directly by position, so the count must never exceed its
                // two entries.
                View pageView = pageViews[position];
                // destroyItem leaves pages attached, so a page coming back into range may still be
                // in the container; adding it again would throw because a view can have only one
                // parent.
                if (pageView.getParent() == null) {
                    container.addView(pageView);
                }
                return pageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so identity is the
                // correct match.
                return view == object;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (isPageEnabled(BookShelfFragment.this) && getSubTabWidget(BookShelfFragment.this) != null) {
                    getSubTabWidget(BookShelfFragment.this).setSubTabScrollingOffsets(position, positionOffset);
                }
                // The first-load flag flips once scrolling settles (offset exactly 0) on the page
                // recorded in pageIndex. Until then, isPageEnabled is false and sub-tab offsets
                // are not pushed.
                if (positionOffset == 0.0f && getPageIndex(BookShelfFragment.this)
                        == getScrollViewPager(BookShelfFragment.this).getCurrentItem()) {
                    setNotFirstLoad(BookShelfFragment.this, true);
                }
                // Requested on every scroll callback so the parent keeps out of the horizontal
                // gesture while the pager moves.
                getScrollViewPager(BookShelfFragment.this).getParent().requestDisallowInterceptTouchEvent(true);
                // No fade while dragging or when the pager sits exactly on a page edge.
                if (isDragging(BookShelfFragment.this) || positionOffsetPixels == 0) {
                    return;
                }
                // Fades with scroll distance: at position 0 with offset 0.3 the shadow and edit
                // icon get alpha 0.7.
                float alpha = position == 0 ? 1.0f - positionOffset : positionOffset;
                if (getShadowView(BookShelfFragment.this) != null) {
                    getShadowView(BookShelfFragment.this).setAlpha(alpha);
                    getShadowView(BookShelfFragment.this).setVisibility(View.VISIBLE);
                }
                if (getTitleEditIcon(BookShelfFragment.this) != null) {
                    getTitleEditIcon(BookShelfFragment.this).setAlpha(alpha);
                    getTitleEditIcon(BookShelfFragment.this).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The pending position is stored before the sub-tab is selected from
                // getScrollOffset, and before the shelf state is updated for the new page.
                setPendingPosition(BookShelfFragment.this, position);
                getSubTabWidget(BookShelfFragment.this).setSubTabSelected(getScrollOffset(BookShelfFragment.this));
                setDragging(BookShelfFragment.this, false);
                updateShelfState(BookShelfFragment.this, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public static void callShowTopMenu(BookShelfFragment fragment) {
        fragment.showTopMenu();
    }

    public static FolderViewPager getFolderPager(BookShelfFragment fragment) {
        return fragment.folderPager;
    }

    public static ImageView getShadowView(BookShelfFragment fragment) {
        return fragment.shadowView;
    }

    private void finishEdit() {
        ShelfModeManager.getInstance();
        // Does nothing unless the shelf is in edit or drag mode and the drag overlay is hidden.
        if (!ShelfModeManager.isEdit()) {
            ShelfModeManager.getInstance();
            if (!ShelfModeManager.isDrag()) {
                return;
            }
        }
        if (isDragShow()) {
            return;
        }
        showHeaderAnimated(null, false);
        BEvent.event("edit_finish");
    }

    private void startDragOnView(final BookImageView bookImageViewItem) {
        // A null view is ignored. Otherwise the mode is switched before selecting, so the
        // selection is made in the new mode, and edit mode is entered last.
        if (null == bookImageViewItem) {
            return;
        }

        setShelfModeAndScroll(2);

        selectBookItem(bookImageViewItem);

        enterEditMode();
    }

    private void openBackupSync() {
        if (PluginRely.isLoginSuccess()) {
            showSyncDialog();
        } else {
            // After a successful login only the folder state is refreshed; the sync dialog is not
            // opened until the user chooses it again.
            LoginManager4.login(getActivity(), new Runnable() {
                @Override
                public void run() {
                    refreshFolderState(BookShelfFragment.this);
                }
            });
        }
    }

    public static void callSelectRecommendBook(BookShelfFragment fragment, BookInfo4 bookInfo) {
        fragment.selectRecommendBook(bookInfo);
    }

    public static FolderChangeListener getFolderChangeListener(BookShelfFragment fragment) {
        return fragment.folderChangeListener;
    }

    public static void callOnSearchClick(BookShelfFragment fragment, View view) {
        fragment.onSearchClick(view);
    }

    /**
     * Tries the exact bookId first, then falls back to the first book on the shelf. Returns null
     * when both fail.
     */
    private BookInfo4 findBookHolder(int bookId) {
        // 优先按bookId查找
        BookInfo4 bookHolder = BookRecoverUtils.getCurrBookHolderByBookId((ActivityBase) getActivity(), bookId);
        if (bookHolder != null) {
            LOG.D("[AutoOpenBook-Fragment]", "根据bookId获取到holder: " + bookId);
            return bookHolder;
        }

        // 没找到则查找书架第一本书
        LOG.D("[AutoOpenBook-Fragment]", "根据bookId未获取到holder，尝试获取书架第一本书");
        bookHolder = getFirstBook();
        if (bookHolder != null) {
            LOG.D("[AutoOpenBook-Fragment]", "成功获取书架第一本书holder: " + bookHolder.rowId);
        } else {
            LOG.D("[AutoOpenBook-Fragment]", "书架第一本书holder也获取失败");
        }
        return bookHolder;
    }

    private void onBookClick(BookImageView bookImageView) {
        // In browse-folder mode a click opens the folder edit page for the current folder and
        // returns before drag-select is turned on.
        if (ShelfModeManager.isBrowseFolder()) {
            if (null == bookImageView) {
                return;
            }
            selectBookItem(bookImageView);
            final Bundle args = new Bundle();
            args.putString("FolderName", currentFolderId);
            BookFolderEditFragment fragment = new BookFolderEditFragment();
            fragment.setArguments(args);
            getCoverFragmentManager().startFragment(fragment);
            return;
        } else if (ShelfModeManager.isNormal()) {
            setShelfModeAndScroll(1);
            selectBookItem(bookImageView);
            enterEditMode();

        } else if (ShelfModeManager.isDrag()) {
            setShelfModeAndScroll(1);
        }
        gridShelf.setDragSelectActive(true);
        // The grid refresh is tied to folderHelper being present, not only to the adapter
        // existing.
        if (null != folderHelper && gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    private void showSyncDialog() {
        // LinkedHashMap keeps insertion order, so the entry under key 3 is listed first. Keys 1
        // and 2 match the cases of the click switch below; key 3 has no case and falls to default.
        final Map<Integer, String> map = new LinkedHashMap<Integer, String>();
        String li_cloud_back_up_tips_title = getString(com.huawei.hwireader.R.string.bookshelf_sync_tip_title);
        String li_cloud_restore_title = getString(com.huawei.hwireader.R.string.bookshelf_sync_cloud_restore_title);
        String li_cloud_back_up_tips = getString(com.huawei.hwireader.R.string.bookshelf_sync_cloud_back_up_auto_tips);
        map.put(3, li_cloud_back_up_tips);
        map.put(1, li_cloud_back_up_tips_title);
        map.put(2, li_cloud_restore_title);
        final ListDialogHelper listDialogHelper = new ListDialogHelper(map);
        listDialogHelper.setStyle(2);
        backupDialog = listDialogHelper.buildDialogSysWithTitleSubTitle(getActivity(),
                new OnZYItemClickListener() {
                    @Override
                    public void onItemClick(ZYDialog zyDialog, AdapterView<?> parent, View view, int position, long id) {
                        // The folder dialog reference is cleared before this dialog updates and
                        // dismisses itself.
                        setFolderDialog(BookShelfFragment.this, null);
                        listDialogHelper.updateView(position);
                        listDialogHelper.tryDimissAlertDialog();
                        switch ((int) id) {
                            case 1:
                                // While a cloud download is running, backup and restore both stop
                                // with a toast and return before any analytics event is sent.
                                if (CloudBookDownloader.getInstance().isDownLoading()) {
                                    PluginRely.showToast(APP
                                        .getString(com.huawei.hwireader.R.string.bookshelf_sync_restore_ing));
                                    return;
                                }
                                // Both branches make the same upload call; the first one also sets
                                // the tip flag so later taps take the else branch.
                                if (!SPHelperTemp
                                        .getInstance()
                                        .getBoolean(
                                                "KEY_SHOW_SYNC_TIP",
                                                false)) {
                                    ShelfDataManager.getInstance().uploadSyncData(false);
                                    SPHelperTemp
                                            .getInstance()
                                            .setBoolean(
                                                    "KEY_SHOW_SYNC_TIP",
                                                    true);
                                } else {
                                    ShelfDataManager.getInstance().uploadSyncData(false);
                                }
                                HashMap<String, String> map = new HashMap<>();
                                map.put("page_type", "backup_set");
                                map.put("page_name", "书籍备份设置");
                                map.put("cli_res_type", "backup");
                                map.put("block_name", "书籍备份弹窗");
                                map.put("block_type", "window");
                                map.put("status", "click");
                                BEvent.clickEvent(map, true, null);
                                break;
                            case 2:
                                if (CloudBookDownloader.getInstance().isDownLoading()) {
                                    PluginRely.showToast(APP
                                        .getString(com.huawei.hwireader.R.string.bookshelf_sync_restore_ing));
                                    return;
                                }
                                // Same as the backup case: download in both branches, and the
                                // restore tip flag is set only on first use.
                                if (!SPHelperTemp
                                        .getInstance()
                                        .getBoolean(
                                                "KEY_SHOW_SYNC_RESTORE_TIP",
                                                false)) {
                                    ShelfDataManager.getInstance().downloadSyncData(false);
                                    SPHelperTemp
                                            .getInstance()
                                            .setBoolean(
                                                    "KEY_SHOW_SYNC_RESTORE_TIP",
                                                    true);
                                } else {
                                    ShelfDataManager.getInstance().downloadSyncData(false);
                                }
                                HashMap<String, String> map2 = new HashMap<>();
                                map2.put("page_type", "backup_set");
                                map2.put("page_name", "书籍备份设置");
                                map2.put("cli_res_type", "recovery");
                                map2.put("block_type", "window");
                                map2.put("block_name", "书籍备份弹窗");
                                map2.put("status", "click");
                                BEvent.clickEvent(map2, true, null);
                                break;
                            default:
                                break;
                        }
                    }
                }, getString(com.huawei.hwireader.R.string.backup_restore),
                getString(com.huawei.hwireader.R.string.bookshelf_sync_cloud_back_up_auto_switch));
        backupDialog.show();
    }

    public static ZYDialog getFolderDialog(BookShelfFragment fragment) {
        return fragment.folderDialog;
    }

    public static DismissFolderListener getFolderDismissListener(BookShelfFragment fragment) {
        return fragment.folderDismissListener;
    }

    public static void callFinishEdit(BookShelfFragment fragment) {
        fragment.finishEdit();
    }

    private FolderGridAdapter getFolderGridAdapter() {
        GridView curFolderView = getCurrentFolderView();
        if (curFolderView != null) {
            return (FolderGridAdapter) (curFolderView.getAdapter());
        }
        return null;
    }

    private void selectAllFolderBooks() {
        // Ignored while a folder drag is in progress.
        if (isFoldDraging()) {
            return;
        }
        FolderGridAdapter folderAdapter = getFolderGridAdapter();
        if (folderAdapter != null) {
            CopyOnWriteArrayList<BookInfo4> books = ShelfDataManager.getInstance().getFolderBook(currentFolderId);
            // A null folder list counts as zero books, so both loops are skipped.
            int totalBooks = books == null ? 0 : books.size();
            HashMap<String, String> map = new HashMap<>();
            // Toggles: if not everything is selected, every non-null book is added; otherwise
            // every one is removed.
            if (!folderAdapter.isSelectedAll()) {
                map.put("tg", "1");
                for (int i = 0; i < totalBooks; i++) {
                    BookInfo4 book = books.get(i);
                    if (book != null) {
                        addSelectedItem(book);
                    }
                }
                BookImageView folderView = gridShelf.getDesignatedFolder(currentFolderId);
                if (folderView != null) {
                    folderView.setFolderSelectedBookCounts(totalBooks);
                    folderView.invalidate();
                }
                // The counter shows selected/total. With 5 books it reads "(5/5)" here and "(0/5)"
                // after deselecting.
                selectCountText.setText("(" + totalBooks + "/" + totalBooks + ")");
            } else {
                map.put("tg", "2");
                for (int i = 0; i < totalBooks; i++) {
                    BookInfo4 book = books.get(i);
                    if (book != null) {
                        removeSelectedItem(book);
                    }
                }
                BookImageView folderView = gridShelf.getDesignatedFolder(currentFolderId);
                if (folderView != null) {
                    folderView.setFolderSelectedBookCounts(0);
                    folderView.invalidate();
                }
                selectCountText.setText("(0/" + totalBooks + ")");
            }
            BEvent.event("selectAll", map);
            // Fetched again so the refresh goes to whatever folder page is current after the
            // selection change.
            folderAdapter = getFolderGridAdapter();
            if (folderAdapter != null) {
                folderAdapter.notifyDataSetChanged();
            }
        }
    }

    @SuppressLint("RtlHardcoded")
    private void showBookShelfMenu() {
        LOG.D(TAG, "showBookShelfMenu: " + bottomImage.getY() + "---" + measureViewHeight(bottomImage, 0));
        int offsetY = bottomImage.getHeight() + getDisplayStatusBarHeight();
        // The menu opens below the title bar. For example, with a 2340 px display and an offset of
        // 200 px, the menu may be at most 2140 px tall.
        topMenuBar = new ZyTopMenuBar.MenuBuilder(getActivity())
            .addMenu(buildMenuItems())
            .offsetX(Util.dipToPixel2(getActivity(), 16))
            .offsetY(offsetY)
            .maxHeight(DeviceInfor.DisplayHeight() - offsetY)
            .itemClickable(11, ShelfDataManager.getInstance().getCountWithOutPlus() > 0)
            .listener((clickedMenuId, view) -> {
                // Each choice is stored as a Runnable and run by dismissDialogThen after the menu
                // closes, rather than being run inside the click.
                dismissDialogThen(null);
                Runnable action = null;
                switch (clickedMenuId) {
                    case 7:
                        action = () -> {
                            BEvent.event("bkRec");
                            String url = URL.appendURLParam(URL.URL_ONLINE_SPECIAL_BOOK) + "&pk=bkRec";
                            SchemeUtil2.startOnlineURL(getActivity(), url, false);
                        };
                        break;
                    case 8:
                        action = () -> {
                            if (BasicServiceManager.isBasicServiceOn()) {
                                // Confirming leaves basic service mode on the parent, but only
                                // when the parent is a MainTabFragment, then runs the pending
                                // top-menu action. Cancelling does nothing.
                                BasicServiceManager.showDialog(getActivity(), () -> {
                                    Fragment parentFragment = getParentFragment();
                                    if (parentFragment instanceof MainTabFragment) {
                                        ((MainTabFragment) parentFragment).closeBasicServiceMode();
                                    }
                                    runPendingTopMenuAction();
                                }, () -> {});
                            } else {
                                runPendingTopMenuAction();
                            }
                        };
                        break;
                    case 9:
                        action = () -> {
                            trackEvent("click_Bookshelf_Functionbox_Content", "none", "功能盒子", "导入本地书");
                            BEvent.event("mu01");
                            openLocalBookFragment();
                        };
                        break;
                    case 10:
                        // With basic service on, this item only shows the basic-service dialog and
                        // returns, so the menu is not dismissed through the common path below.
                        if (PluginRely.isBasicServiceOn()) {
                            PluginRely.showBasicServiceDialog(getContext());
                            return;
                        }
                        action = () -> {
                            trackEvent("click_Bookshelf_Functionbox_Content", "none", "功能盒子", "云书架");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("pos", "0");
                            BEvent.event("sd04", map);
                            CloudNoteNavigator.startCloudShelf(getActivity());
                        };
                        break;
                    case 11:
                        // Done right away, not deferred: a fully collapsed header (scrollY at
                        // minus HEADER_HEIGHT) is scrolled back to 0 before the mode change.
                        if (headParent.getScrollY() == -ViewShelfHeadParent.HEADER_HEIGHT) {
                            headParent.smoothScrollTo(0);
                        }
                        action = () -> {
                            trackEvent("click_Bookshelf_Functionbox_Content", "none", "功能盒子", "整理书架");
                            changeStatus(1, null, null);
                        };
                        break;
                    case 12:
                        action = () -> {
                            trackEvent("click_Bookshelf_Functionbox_Content", "none", "功能盒子", "书籍排序");
                            showSortDialog();
                        };
                        break;
                    case 13:
                        action = () -> {
                            trackEvent("click_Bookshelf_Functionbox_Content", "none", "功能盒子", "扫一扫");
                            BSUtil.onJumpScan(getActivity());
                        };
                        break;
                    case 15:
                        action = () -> {
                            trackEvent("click_Bookshelf_Functionbox_Content", "none", "功能盒子", "备份与同步");
                            openBackupSync();
                        };
                        break;
                    default:
                        action = null;
                        break;
                }
                // Item 9 does not use dismissDialogThen. Its action is handed to the storage
                // permission callback, so it runs through the permission request instead.
                if (9 == clickedMenuId) {
                    if (BasicServiceManager.isBasicServiceOn()) {
                        dismissDialogThen(null);
                    }
                    PermissionRequester.requestPermissionAsync(getContext(), PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID,
                        0, new StoragePermissionCallback(this, action));
                } else {
                    // For unknown ids the action is null, so this only dismisses the menu.
                    dismissDialogThen(action);
                }
            }).build();
        if (topMenuBar != null && !topMenuBar.isShowing()) {
            trackEvent("click_Bookshelf_TopFunctionbox_Button", "功能盒子", "顶部", null);
            topMenuBar.updateItemClickable(11,
                ShelfDataManager.getInstance().getCountWithOutPlus() > 0);
            topMenuBar.show();
        }
    }

    public static GuideManager getGuideBubble(BookShelfFragment fragment) {
        return fragment.guideBubble;
    }

    public static boolean isPageEnabled(BookShelfFragment fragment) {
        return fragment.isNotFirstLoad;
    }

    public static void callSetShelfModeAndScroll(BookShelfFragment fragment, int mode) {
        fragment.setShelfModeAndScroll(mode);
    }

    private ViewGridFolder getCurrentFolderView() {
        if (folderPager != null) {
            // Pages are looked up by an id equal to their pager position, so each folder page must
            // carry its index as its view id. The fragment reference is set again on every lookup.
            ViewGridFolder gv = (ViewGridFolder) folderPager.findViewById(folderPager.getCurrentItem());
            if (gv != null) {
                gv.setBookShelfFragment(this);
            }
            return gv;
        } else {
            return null;
        }
    }

    private void toggleSelectBook(BookImageView bookImageView) {
        // Only folder items are handled; anything else, including null, is ignored.
        if (null == bookImageView || !bookImageView.isFolder) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Selected goes to Edit and clears every book in the folder from the selection. Edit goes
        // to Selected and adds them all. Any other status changes nothing but still logs the event
        // with an empty map.
        if (bookImageView.getmImageStatus() == BookImageView.ImageStatus.Selected) {
            map.put("tg", "1");
            bookImageView.setmImageStatus(BookImageView.ImageStatus.Edit);
            bookImageView.scaleView(0.0F, 1.0F, 0.0F, 1.0F, 255.0F, 255.0F, null);
            CopyOnWriteArrayList<BookInfo4> tempList = ShelfDataManager.getInstance().getFolderBook(bookImageView.folderName);
            int count = tempList == null ? 0 : tempList.size();
            for (int i = 0; i < count; i++) {
                removeSelectedItem(tempList.get(i));
            }
            bookImageView.setFolderSelectedBookCounts(0);
        } else if (bookImageView.getmImageStatus() == BookImageView.ImageStatus.Edit) {
            map.put("tg", "2");
            bookImageView.setmImageStatus(BookImageView.ImageStatus.Selected);
            bookImageView.scaleView(0.0F, 1.0F, 0.0F, 1.0F, 255.0F, 255.0F, null);
            CopyOnWriteArrayList<BookInfo4> tempList = ShelfDataManager.getInstance().getFolderBook(bookImageView.folderName);
            int count = tempList == null ? 0 : tempList.size();
            for (int i = 0; i < count; i++) {
                addSelectedItem(tempList.get(i));
            }
            // The folder badge count equals the folder size, or 0 when the folder list is null.
            bookImageView.setFolderSelectedBookCounts(count);
        }
        BEvent.event("selectAll", map);
    }
}
