/*
 * Runs a two-page screen for picking book files from device storage. Page 0 lists an index of book
 * files that a background scan returns (indexItems shown by indexAdapter), and page 1 browses the
 * folder tree from the storage volumes down (localItems shown by localAdapter, positioned by
 * pathState and rootPath). Typing a keyword hides the pager and shows index entries whose name or
 * pinyin field matches. The bottom bar adds the checked files to the shelf, deletes them, or
 * selects all; when the presenter reports wifi-send mode it shows a send button instead and only
 * the index page is used. An add, delete or rename on one list is copied to the other by matching
 * file paths. Manager callbacks are posted to the fragment handler before they touch views, and
 * initSearch must run after onCreateView has bound the views.
 */
package com.torbedor.iReader.local.filelocal;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Entrance.Plugin;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.bookshelf.ui.BookShelfDialogControl;
import com.torbedor.iReader.local.fileindex.AdapterAZFast;
import com.torbedor.iReader.local.fileindex.AdapterFileIndexFast;
import com.torbedor.iReader.local.fileindex.FileIndexListView;
import com.torbedor.iReader.plugin.AbsPlugin;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_HTML;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.tools.function.FunctionManager;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.OverScrollListView;
import com.torbedor.iReader.ui.view.booklibrary.SlidingCenterTabStrip;
import com.torbedor.iReader.ui.view.widget.FixedImageView;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYKeyListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import com.torbedor.iReader.ui.view.widget.localBooks.CrumbView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.iReader.widget.LocalBooksBottomButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.BookFile;
import unnamed.BookTypeResolver;
import unnamed.ClickGuard;
import com.huawei.ui.compat.HWUiStyleCompat;
import unnamed.FileGridDialog;
import unnamed.FileIndexAdapter;
import unnamed.FileIndexManager;
import unnamed.BookFileSearchTask;
import unnamed.FileMenuPopup;
import unnamed.FileSearchTask;
import unnamed.FileSorterFactory;
import unnamed.LabelCallback;
import unnamed.LocalBookFile;
import unnamed.LocalBookPresenter;
import unnamed.LocalFileAdapter;
import unnamed.LocalFileManager;
import unnamed.SlideDataManager;
import unnamed.StorageAndTimeUtil;
import unnamed.StorageCardConfig;
import unnamed.StorageUtil;
import unnamed.StringUtil;

/**
 * Screen fragment whose presenter is created in the constructor and receives clicks and send
 * requests. The fields below are public and are shared among the listeners, the manager callbacks
 * and handleMessage, so most methods read and write the same selection counts and list references.
 */
public class LocalBookFragment extends BaseFragment<LocalBookPresenter> {

    public static final String WIFI_SEND_FLAG_KEY = "IS_FROM_WIFISENDBOOK";
    public static final String WIFI_SERVER_URL_KEY = "WIFI_SERVER_URL";

    /**
     * Root folders of the storage volumes, listed as page 1 while pathState.enabled is true.
     * initLocalState fills it; initSearch's own parameter of the same name is only passed on as
     * scanPaths and to the index scan.
     */
    public String[] volumePaths;
    /**
     * File name to scroll to after the folder tree loads. It comes from the "BookName" argument
     * and is set to an empty string when that argument is missing.
     */
    public String bookName;
    public LinearLayout bottomBar;
    public LocalBooksBottomButton addToShelfButton;
    public LocalBooksBottomButton deleteButton;
    public LocalBooksBottomButton selectAllButton;
    public TextView titleText;
    /**
     * True from showSearchBar until closeSearchBar. Back and navigation clicks close the search
     * first while it is true.
     */
    public boolean searchActive;
    public ImageView clearSearchIcon;
    public ImageView searchIcon;
    public EditText searchEditText;
    public InputMethodManager inputMethodManager;
    /**
     * Index entries that match the current keyword. The list is created once and then cleared and
     * refilled, so searchAdapter keeps showing the same instance.
     */
    public ArrayList<LocalBookFile> indexSearchResults;
    public TextView noResultText;
    public TextView searchBookcityButton;
    public View searchNoResultLayout;
    public View searchLayout;
    public OverScrollListView searchListView;
    public View wifiSendingLayout;
    /**
     * Last keyword given to filterSearchResults. It is used in the no-result message.
     */
    public String searchKeyword;
    public SlidingCenterTabStrip slidingTabs;
    public LinearLayout wifiSendLayout;
    public TextView startSendButton;
    public ZYViewPager viewPager;
    public FileLocalListView localFileList;
    /**
     * Set by initSearch. The search icon shows the scanning toast until this is true.
     */
    public boolean searchReady;
    public FileIndexListView indexListView;
    public Drawable clearIconDrawable;
    public View secondPageView;
    public Drawable searchIconDrawable;
    public View firstPageView;
    public Drawable noBookDrawable;
    public CrumbView crumbView;
    public FileMenuPopup itemMenu;
    public ProgressDialogHelper progressDialogHelper;
    public ListDialogHelper sortDialog;
    public ZYDialog popupDialog;
    public FileGridDialog localLetterDialog;
    public FileGridDialog indexLetterDialog;
    public TextView loadingText;
    public View localNoResultLayout;
    public FixedImageView tipImage;
    /**
     * Number of checked entries on page 1, or on the search list while it is shown. Message 808 or
     * a recount sets it, and it drives the add, delete and select-all buttons for tab 1.
     */
    public int localCheckedCount;
    /**
     * Number of selected index entries that countSelectedNow accepts (upload status 0 or 4). It
     * drives the send button and the select-all state for tab 0.
     */
    public int wifiSelectedCount;
    public String[] scanPaths;
    public LocalFileAdapter localAdapter;
    /**
     * Looping animation of the upload icon during a transfer. It stays null when no transfer is
     * running.
     */
    public ValueAnimator sendingAnimator;
    public FileIndexAdapter indexAdapter;
    /**
     * Adapter for the search list. filterSearchResults creates it on the first non-empty keyword,
     * so many paths check it for null.
     */
    public FileIndexAdapter searchAdapter;
    /**
     * Last page-1 entry that was tapped or long-pressed. The item menu, rename and the import
     * check on resume act on it.
     */
    public BookTypeResolver selectedLocalItem;
    /**
     * Last index or search entry that was tapped or long-pressed. The item menu, rename and the
     * import check on resume act on it.
     */
    public LocalBookFile selectedIndexItem;
    /**
     * Current page: 0 is the index list, 1 is the folder tree. It is read from the "tab" argument,
     * kept in sync by the page listener and saved in onSaveInstanceState.
     */
    public int tabIndex;
    /**
     * Result of the latest index scan. It is null while a new scan runs and is shared with
     * indexAdapter and the search filter.
     */
    public ArrayList<LocalBookFile> indexItems;
    /**
     * Entries of the folder currently shown on page 1, or the volume roots.
     */
    public ArrayList<BookTypeResolver> localItems;
    /**
     * Current folder: path is relative to rootPath and is shown in the breadcrumbs, label holds
     * the absolute path, and enabled is true only when the volume list is shown instead of a
     * folder.
     */
    public StorageCardConfig pathState;
    /**
     * Set when an index or search entry is opened. markImportedItems clears it on the next resume
     * after checking the database.
     */
    public boolean pendingIndexImport = false;
    /**
     * Same as the index flag, but for entries opened from page 1 and for office files.
     */
    public boolean pendingLocalImport = false;
    /**
     * Canonical path of the volume root in use. It is empty while the volume list is shown, and
     * relative paths for the breadcrumbs are computed from it.
     */
    public String rootPath = "";

    /**
     * Tab strip clicks move the pager with animation. A click on the page already shown does
     * nothing.
     */
    public SlidingCenterTabStrip.OnTabClickListener tabClickListener = new SlidingCenterTabStrip.OnTabClickListener() {
        @Override
        public void onTabClick(int i) {
            if (viewPager != null && viewPager.getCurrentItem() != i) {
                viewPager.setCurrentItem(i, true);
            }
        }
    };

    /**
     * Handles the four bottom buttons. Add and delete first check for visible search results,
     * because search hides the pager and works only on index entries. Only after that do they fall
     * back to the current tab's list, and only when something is checked there.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == addToShelfButton) {
                // The pager is INVISIBLE while a keyword is entered, and searchListView is VISIBLE
                // only when results exist, so this branch is taken only for a non-empty search.
                if (viewPager.getVisibility() != View.VISIBLE && searchListView.getVisibility() == View.VISIBLE
                    && indexSearchResults != null && indexSearchResults.size() > 0) {
                    showIndexAddDialog(indexSearchResults, false);
                } else if (tabIndex == 0 && wifiSelectedCount > 0) {
                    showIndexAddDialog(indexAdapter.getFileIndexList(), false);
                } else if (tabIndex == 1 && localCheckedCount > 0) {
                    showLocalAddDialog(localAdapter.getItems(), false);
                }
            } else if (v == deleteButton) {
                if (viewPager.getVisibility() != View.VISIBLE && searchListView.getVisibility() == View.VISIBLE
                    && indexSearchResults != null && indexSearchResults.size() > 0) {
                    deleteIndexItemsDialog(indexSearchResults, false);
                } else if (tabIndex == 0 && wifiSelectedCount != 0) {
                    deleteIndexItemsDialog(indexAdapter.getFileIndexList(), false);
                } else if (tabIndex == 1 && localCheckedCount != 0) {
                    deleteLocalItemsDialog(localAdapter.getItems(), false);
                }
            } else if (v == selectAllButton) {
                // Each toggle returns 0 when it cleared the selection and 1 otherwise. That value
                // is the status reported below.
                int selectStatus = tabIndex == 0 ? toggleIndexSelectAll() : toggleLocalSelectAll();
                // In wifi-send mode a click event with page and sort fields (including the index
                // list's current sort name) is sent. Otherwise a coded event carries the toggle
                // status.
                if (mPresenter.isWifiSendbook()) {
                    HashMap<String, String> linkITem = new HashMap<>();
                    linkITem.put("page_type", "directory");
                    linkITem.put("page_name", "文件目录");
                    linkITem.put("cli_res_type", "select_all");
                    linkITem.put("block_type", "sort");
                    linkITem.put("block_name", indexListView.getSortName());
                    BEvent.clickEvent(linkITem, true, null);
                } else {
                    BEvent.event("mu0103", String.valueOf(selectStatus));
                }
            } else if (v == startSendButton) {
                // 发送
                mPresenter.onClickSendBook(indexAdapter.getSelectNums(), true);
                // Stops repeated taps. updateSendButtons turns the button on again when the
                // selection count is refreshed.
                startSendButton.setEnabled(false);
            }
        }
    };

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Asks the pager's parent not to intercept touches while a page is moving, so a
            // horizontal swipe stays with the pager.
            viewPager.getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onPageSelected(int i) {
            // tabIndex must change before the refresh, because refreshSelectionButtons chooses
            // which button set to update from it.
            tabIndex = i;
            refreshSelectionButtons();
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Breadcrumb taps. null, "/" or the folder already shown do nothing. An empty path goes back
     * to the volume list and clears rootPath. A readable folder is opened with a forced reload,
     * and any other path shows a toast.
     */
    public CrumbView.OnCrumbItemClickListener crumbOnClickListener = new CrumbView.OnCrumbItemClickListener() {
        @Override
        public void onItemClick(String path) {
            // 隐藏键盘
            hideSoftInput();
            if (path == null || path.equals("/") || path.equals(pathState.label)) {
                return;
            }
            if (path.equals("")) {
                pathState.path = File.separator;
                pathState.label = "";
                pathState.enabled = true;
                rootPath = "";
                loadVolumeRoots();
            } else if (!StorageAndTimeUtil.isLegalDir(path)) {
                APP.showToast(APP.getString(R.string.file_no_can_read_dir));
            } else {
                // The relative path is computed against the current rootPath, so it must be taken
                // before pathState changes.
                String relpath = StorageAndTimeUtil.getRelativelyPath(rootPath, path);
                pathState.path = relpath;
                pathState.label = path;
                pathState.enabled = false;
                loadLocalFileTree(true);
            }
        }
    };

    /**
     * The presenter is attached here so that it exists before onCreateView and bindViews ask it
     * for the mode.
     */
    public LocalBookFragment() {
        setPresenter(new LocalBookPresenter(this));
    }

    /**
     * Runs on resume after a book was opened from this screen. It looks up the opened file in the
     * book database and, when the file is found, marks it imported and unchecked in the list it
     * came from and in the other list. The pending flag is cleared before the lookup, so a book
     * that is not found is not checked again. Only one branch runs per call, and the index branch
     * wins when both flags are set.
     */
    private void markImportedItems() {
        BookItem book = null;
        if (pendingIndexImport) {
            pendingIndexImport = false;
            if (selectedIndexItem != null) {
                book = DBAdapter.getInstance().queryBook(selectedIndexItem.mFilePath);
            }
            if (book == null) {
                return;
            }
            selectedIndexItem.mIsImport = true;
            boolean wasSelected = selectedIndexItem.mSelect;
            selectedIndexItem.mSelect = false;
            if (indexAdapter != null) {
                // Passes 1 only when the entry had been checked, otherwise 0. The adapter then
                // updates its count and redraws.
                indexAdapter.changeCheckedCount(wasSelected ? 1 : 0);
                indexAdapter.notifyDataSetChanged();
            }
            // Copies the import to page 1 by comparing full paths with the stored file path.
            // Labels and folders are skipped, and the loop stops at the first match.
            if (localItems != null && localItems.size() > 0) {
                for (BookTypeResolver localItem : localItems) {
                    if (localItem.isLabel() || localItem.isDirectory()) {
                        continue;
                    }
                    if (localItem.getFullPath() != null && localItem.getFullPath().equals(book.mFile)) {
                        localItem.mImport = true;
                        boolean wasChecked = localItem.mSelected;
                        localItem.mSelected = false;
                        if (localAdapter != null) {
                            localAdapter.changeCheckedCount(wasChecked ? 1 : 0);
                            localAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        } else if (pendingLocalImport) {
            pendingLocalImport = false;
            if (selectedLocalItem != null) {
                book = DBAdapter.getInstance().queryBook(selectedLocalItem.getFullPath());
            }
            if (book == null) {
                return;
            }
            selectedLocalItem.mImport = true;
            boolean wasChecked = selectedLocalItem.mSelected;
            selectedLocalItem.mSelected = false;
            if (localAdapter != null) {
                localAdapter.changeCheckedCount(wasChecked ? 1 : 0);
                localAdapter.notifyDataSetChanged();
            }
            // Copies the import to the index list the same way. Title rows and entries without a
            // path are skipped.
            if (indexItems != null && indexItems.size() > 0) {
                for (LocalBookFile indexedItem : indexItems) {
                    if (indexedItem.isTitle()) {
                        continue;
                    }
                    if (indexedItem.mFilePath != null) {
                        if (indexedItem.mFilePath.equals(book.mFile)) {
                            indexedItem.mIsImport = true;
                            boolean wasSelected = indexedItem.mSelect;
                            indexedItem.mSelect = false;
                            if (indexAdapter != null) {
                                indexAdapter.changeCheckedCount(wasSelected ? 1 : 0);
                                indexAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Recounts the selection for the list on screen and redraws the send or add/delete buttons
     * with the new count.
     */
    private void refreshWifiSelection() {
        wifiSelectedCount = countSelectedNow();
        refreshWifiBottomButtons();
    }

    /**
     * Shows the result list when matches exist. Otherwise it shows the no-match layout with the
     * keyword put into the message. The empty click listener makes that layout clickable, so taps
     * on it do not reach the views beneath.
     */
    private void updateSearchResultView() {
        if (indexSearchResults != null && indexSearchResults.size() > 0) {
            searchListView.setVisibility(View.VISIBLE);
            searchNoResultLayout.setVisibility(View.GONE);
        } else {
            searchListView.setVisibility(View.GONE);
            searchNoResultLayout.setVisibility(View.VISIBLE);
            searchNoResultLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            String tip = String.format(APP.getString(R.string.search_no_data), searchKeyword);
            noResultText.setText(tip);
        }
    }

    /**
     * Renames through the index manager's dialog. The callback first renames the page-1 entry
     * found by the item's file path, then updates the index adapter. The adapter update also runs
     * when the item is null.
     */
    private void renameIndexItem() {
        FileIndexManager.getInstance().renameFileIndex(getActivity(), selectedIndexItem, new FileIndexManager.ItemUpdateListener() {
            @Override
            public void updateItem(LocalBookFile item, String value) {
                if (item != null) {
                    renameLocalFileByIndex(item.mFilePath, value);
                }
                if (indexAdapter != null) {
                    indexAdapter.updateItem(item, value);
                }
            }
        });
    }

    /**
     * Renames through the local file manager's dialog. The index entry is found by the file's
     * canonical path. If that path cannot be read, the index list is left unchanged but the local
     * adapter is still updated.
     */
    private void renameLocalFile() {
        LocalFileManager.getInstance().renameFileLocal(getActivity(), selectedLocalItem, new LocalFileManager.RenameListener() {
            @Override
            public void updateItem(BookTypeResolver item, String value) {
                if (item != null && item.mFile != null) {
                    try {
                        renameIndexFileByLocal(item.mFile.getCanonicalPath(), value);
                    } catch (IOException e) {
                    }
                }

                if (localAdapter != null) {
                    localAdapter.updateItem(item, value);
                }
            }
        });
    }

    /**
     * Runs on every edit of the search field. An empty keyword shows the pager again and hides
     * both search views. Otherwise the pager becomes INVISIBLE and the index entries are filtered:
     * an entry matches when its name contains the keyword as typed, or its mPY contains the
     * keyword in upper case. For example, "ab" matches a file named "lab.txt" or an entry whose
     * mPY is "ABC". Title rows and entries without a name are never matched.
     */
    private void filterSearchResults(String keyword) {
        this.searchKeyword = keyword;
        // While the transfer bar is shown, the search views are pushed down by 39dp so the bar
        // does not cover their top.
        if (wifiSendingLayout.getVisibility() == View.VISIBLE) {
            int margin = Util.dipToPixel(getActivity(), 39);
            if (searchListView != null) {
                searchListView.setPaddingTop(margin);
                searchListView.setTranslationY(margin);
            }
            if (searchNoResultLayout != null) {
                searchNoResultLayout.setPadding(searchNoResultLayout.getPaddingLeft(), margin, searchNoResultLayout.getPaddingRight(),
                    searchNoResultLayout.getPaddingBottom());
            }
        }

        if (TextUtils.isEmpty(keyword)) {
            viewPager.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
            searchNoResultLayout.setVisibility(View.GONE);
            refreshWifiSelection();
            return;
        } else {
            viewPager.setVisibility(View.INVISIBLE);
            searchListView.setVisibility(View.GONE);
            searchNoResultLayout.setVisibility(View.GONE);
        }

        // The same list object is kept, because searchAdapter shows this list.
        if (indexSearchResults == null) {
            indexSearchResults = new ArrayList<>();
        } else {
            indexSearchResults.clear();
        }
        if (indexItems != null) {
            for (LocalBookFile item : indexItems) {
                if (item.isTitle()) {
                    continue;
                }
                if (TextUtils.isEmpty(item.mFileName)) {
                    continue;
                }
                if (item.mFileName.contains(keyword) || (!TextUtils.isEmpty(item.mPY) && item.mPY.contains(keyword.toUpperCase()))) {
                    indexSearchResults.add(item);
                }
            }
        }
        // The adapter is made on first use with the handler and presenter. Later searches only
        // change its keyword and refresh it with the same list.
        if (searchAdapter == null) {
            searchAdapter = new FileIndexAdapter(getActivity(), indexSearchResults, getHandler(), 0, mPresenter);
            searchAdapter.setKeyWord(keyword);
            searchListView.setAdapter(searchAdapter);
        } else {
            searchAdapter.setKeyWord(keyword);
            searchAdapter.updateListNotify(indexSearchResults);
        }

        if (!TextUtils.isEmpty(keyword)) {
            updateSearchResultView();
        } else {
            searchListView.setVisibility(View.VISIBLE);
            searchNoResultLayout.setVisibility(View.GONE);
        }
        // Recounts after filtering, because the count now comes from the search list instead of
        // the pager list.
        refreshWifiSelection();
    }

    /**
     * Starts a new index scan: the old list is dropped, a loading text replaces the list and the
     * counts go back to zero. The results arrive later through the callback that setupListeners
     * registers with BookFileSearchTask.
     */
    private void loadFileIndex(String[] paths) {
        loadingText.setVisibility(View.VISIBLE);
        indexListView.setVisibility(View.INVISIBLE);
        localNoResultLayout.setVisibility(View.INVISIBLE);
        indexItems = null;
        indexAdapter.updateListNotify(null);
        refreshWifiBottomButtons();
        wifiSelectedCount = 0;
        refreshSelectionButtons();
        FileIndexManager.getInstance().createFileIndex(mPresenter.isWifiSendbook(), paths);
    }

    /**
     * Loads the folder in pathState.label on page 1; it does nothing in wifi-send mode. The
     * checked count and breadcrumbs are reset first. The manager searches the folder and reports
     * start and finish, and each report is posted to the handler before the views are touched.
     * forceRefresh is passed to the manager unchanged.
     */
    private void loadLocalFileTree(boolean forceRefresh) {
        if (mPresenter.isWifiSendbook()) {
            return;
        }
        localCheckedCount = 0;
        refreshSelectionButtons();
        crumbView.updateCrumbs(StorageCardConfig.STORAGE_CARD_NAME, pathState.path, pathState.label);
        LocalFileManager.getInstance().searchLocalFile(pathState.label, getHandler(), new FileSearchTask.SearchListener() {

            @Override
            public void searchFinish(final ArrayList<BookTypeResolver> result, boolean hasMore) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialogHelper.dismissDialog();
                        localItems = result;

                        // The sort type is read from the preference "fileSortType" (default 2) and
                        // applied to both the list and the adapter before the data is set, so the
                        // new list is shown in that order.
                        int sortType = SPHelper.getInstance().getInt("fileSortType", 2);
                        localFileList.setSortType(sortType);
                        localAdapter.setSortType(sortType);
                        localAdapter.updateListNotify(localItems);

                        // When a book name was passed in, the list scrolls so that the matching
                        // file has one row above it. If the file is the first row the position is
                        // -1, and any exception from setSelection is ignored. Without a name the
                        // list goes back to the top.
                        if (!StringUtil.isEmptyNull(bookName)) {
                            int size = localItems == null ? 0 : localItems.size();
                            for (int i = 0; i < size; i++) {
                                File file = localItems.get(i).mFile;
                                if (file != null && file.getName().equals(bookName)) {
                                    try {
                                        localFileList.setSelection(i - 1);
                                    } catch (Exception e) {
                                    }
                                    break;
                                }
                            }
                        } else {    // 没有选中的书
                            localFileList.setSelection(0);
                        }
                        refreshLocalBottomButtons();
                        refreshPlaceholder();
                    }
                });
            }

            @Override
            public void searchStart(final boolean running) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (running) {
                            String tip = APP.getString(R.string.tip_serch_book);
                            showProgressText(tip);
                        }
                    }
                });
            }

            @Override
            public void searchItem(BookTypeResolver item, int files) {
            }
        }, forceRefresh);
    }

    /**
     * Fills page 1 with one entry per storage volume, each marked as a root so that tapping it
     * sets rootPath. The entries are sorted with the saved sort type. For sort type 2 the manager
     * also adds title rows by name. The breadcrumbs and count are reset before the null check, so
     * a null volume list leaves page 1 unchanged.
     */
    private void loadVolumeRoots() {
        if (mPresenter.isWifiSendbook()) {
            return;
        }
        localCheckedCount = 0;
        crumbView.updateCrumbs(StorageCardConfig.STORAGE_CARD_NAME, pathState.path, pathState.label);
        ArrayList<BookTypeResolver> roots = new ArrayList<>();
        if (volumePaths == null) {
            return;
        }
        for (int i = 0; i < volumePaths.length; i++) {
            BookTypeResolver item = new BookTypeResolver(new File(volumePaths[i]));
            item.mIsRoot = true;
            roots.add(item);
        }
        localItems = roots;
        int sortType = SPHelper.getInstance().getInt("fileSortType", 2);
        Comparator<BookTypeResolver> comparator = FileSorterFactory.getFileLocalSorter(sortType, false);
        if (localItems != null && !localItems.isEmpty() && comparator != null) {
            Collections.sort(roots, comparator);
            if (sortType == 2) {
                LocalFileManager.getInstance().addTitleByName(localItems);
            }
        }
        localAdapter.updateListNotify(localItems);
        localFileList.setSortType(sortType);
        refreshPlaceholder();
        refreshSelectionButtons();
    }

    /**
     * Select-all for the index page, or for the search list while the pager is hidden. When every
     * selectable entry is already selected, everything is cleared and 0 is returned. Otherwise all
     * are selected and 1 is returned. With the pager hidden and no searchAdapter it changes
     * nothing and still returns 1.
     */
    private int toggleIndexSelectAll() {
        if (viewPager.getVisibility() == View.VISIBLE) {
            if (countSelectable() == wifiSelectedCount) {
                indexAdapter.clearSelectedStateNotify();
                return 0;
            }
            indexAdapter.selectAll();
        } else if (searchAdapter != null) {
            // 搜索列表的选中状态
            if (countSelectable() == countSelectedNow()) {
                searchAdapter.clearSelectedStateNotify();
                return 0;
            }
            searchAdapter.selectAll();
        }
        return 1;
    }

    /**
     * Select-all for page 1, comparing the adapter's selectable size with localCheckedCount. While
     * searching it acts on the search adapter instead, because search results are index entries
     * even when tab 1 is current. It returns 0 when it cleared and 1 otherwise.
     */
    private int toggleLocalSelectAll() {
        if (viewPager.getVisibility() == View.VISIBLE) {
            if (localAdapter.getCanSelectSize() == localCheckedCount) { // 取消全选
                localAdapter.clearSelectedState();
                return 0;
            }
            localAdapter.selectedAll();
        } else if (searchAdapter != null) {
            if (countSelectable() == countSelectedNow()) { // 取消全选
                searchAdapter.clearSelectedStateNotify();
                return 0;
            }
            searchAdapter.selectAll();
        }
        return 1;
    }

    /**
     * One place to enable or disable the action buttons for either mode. In wifi-send mode the
     * send button also gets new text. In local mode the text argument is ignored and add and
     * delete are switched together.
     */
    private void updateSendButtons(boolean enabled, String text) {
        if (mPresenter != null && mPresenter.isWifiSendbook()) {
            startSendButton.setEnabled(enabled);
            startSendButton.setText(text);
        } else {
            addToShelfButton.setEnabled(enabled);
            deleteButton.setEnabled(enabled);
        }
    }

    /**
     * Shows the layout for a list that is still empty, with the search no-result part hidden.
     */
    private void showEmptyInitHint() {
        localNoResultLayout.setVisibility(View.VISIBLE);
        localNoResultLayout.findViewById(R.id.llNotResult_search).setVisibility(View.GONE);
        localNoResultLayout.findViewById(R.id.llNotResult_init).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the progress dialog with the given text. Dismissing it, by code or by the user, clears
     * the adding and deleting flags of both managers, so a later add or delete is not blocked by a
     * stale flag.
     */
    private void showProgressText(String msg) {
        progressDialogHelper.showDialog(msg, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LocalFileManager.getInstance().adding = false;
                LocalFileManager.getInstance().deleting = false;
                FileIndexManager.getInstance().isAdding = false;
                FileIndexManager.getInstance().isDeleting = false;
            }
        });
    }

    /**
     * Turns pager swiping back on when the search closes. In wifi-send mode the tab strip stays
     * hidden, but setCanScroll(true) is still called.
     */
    private void showTabStrip() {
        if (slidingTabs != null && slidingTabs.getVisibility() != View.VISIBLE) {
            if (mPresenter != null && !mPresenter.isWifiSendbook()) {
                slidingTabs.setVisibility(View.VISIBLE);
            }
            viewPager.setCanScroll(true);
        }
    }

    /**
     * Renames the matching entry in indexItems after a rename on page 1. The adapter update is
     * posted to the handler so that it runs on the handler's thread.
     */
    private void renameIndexFileByLocal(String oldPath, final String value) {
        FileIndexManager.getInstance().updateFileIndexByLocalRename(oldPath, indexItems, value, new FileIndexManager.ItemUpdateListener() {
            @Override
            public void updateItem(final LocalBookFile item, final String value) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (indexAdapter != null) {
                            indexAdapter.updateItem(item, value);
                        }
                    }
                });
            }
        });
    }

    /**
     * Mirror of renameIndexFileByLocal: renames the matching entry in localItems after an index
     * rename and posts the adapter update to the handler.
     */
    private void renameLocalFileByIndex(String oldPath, final String value) {
        LocalFileManager.getInstance().updateFileLocalByIndexRename(oldPath, localItems, value, new LocalFileManager.RenameListener() {
            @Override
            public void updateItem(final BookTypeResolver item, final String value) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (localAdapter != null) {
                            localAdapter.updateItem(item, value);
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks for confirmation before adding index entries to the shelf. Only footer type 11 goes on:
     * it sends an "addBkshelf" event whose "bid" holds the file names joined by commas
     * (["a.txt","b.txt"] gives "a.txt,b.txt") and passes the dialog's checkbox result as
     * saveSelect.
     */
    private void showIndexAddDialog(final ArrayList<LocalBookFile> items, final boolean fromPopup) {
        BookShelfDialogControl.alertWithCheckbox(getActivity(), APP.getString(R.string.add_to_bookshelf),
            APP.getString(R.string.local_book_import_dir_content), new IDefaultFooterListener() {
                @Override
                public void onEvent(int footerType, Object result) {
                    if (footerType == 11) {
                        HashMap<String, String> linkITem = new HashMap<>();
                        linkITem.put("pos", "0");
                        StringBuilder builder = new StringBuilder();
                        if (items != null && items.size() > 0) {
                            for (int i = 0; i < items.size(); i++) {
                                LocalBookFile item = items.get(i);
                                String fileName = i == 0 ? item.mFileName : "," + item.mFileName;
                                builder.append(fileName);
                            }
                        }
                        linkITem.put("bid", builder.toString());
                        BEvent.event("addBkshelf", linkITem);
                        addIndexToShelf(items, fromPopup, (Boolean) result);
                    }
                }
            });
    }

    /**
     * Adds index entries through the index manager. In successAdd the page-1 entries with the same
     * full path are marked imported and unchecked before anything is posted. The posted part then
     * closes the progress dialog, refreshes all three adapters and reports the added count with tg
     * 0.
     */
    private void addIndexToShelf(ArrayList<LocalBookFile> items, boolean fromPopup, boolean saveSelect) {
        FileIndexManager.getInstance().addFileIndex2Shelf(items, new FileIndexManager.AddListener() {
            @Override
            public void startAdd() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showProgressText(APP.getString(R.string.tip_add_book));
                    }
                });
            }

            @Override
            public void successAdd(ArrayList<LocalBookFile> addedItems, final int addedCount) {
                if (addedItems != null && localItems != null) {
                    for (LocalBookFile indexItem : addedItems) {
                        for (BookTypeResolver localItem : localItems) {
                            if (localItem.isLabel() || localItem.isDirectory()) {
                                continue;
                            }
                            if (localItem.getFullPath() == null) {
                                continue;
                            }
                            String indexPath = indexItem.mFilePath;
                            if (localItem.getFullPath().equals(indexPath)) {
                                localItem.mImport = true;
                                localItem.mSelected = false;
                                break;
                            }
                        }
                    }
                }
                getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        progressDialogHelper.dismissDialog();
                        if (indexAdapter != null) {
                            indexAdapter.updateSelectedState();
                        }
                        if (localAdapter != null) {
                            localAdapter.updateSelectedState();
                        }
                        if (searchAdapter != null) {
                            searchAdapter.updateSelectedState();
                        }
                        HashMap<String, String> linkITem = new HashMap<>();
                        linkITem.put("set", String.valueOf(addedCount));
                        linkITem.put("tg", String.valueOf(0)); // index
                        BEvent.event("mu0104", linkITem);
                    }
                });
            }
        }, fromPopup, saveSelect);
    }

    /**
     * Same confirmation as showIndexAddDialog for page-1 entries, with "pos" 1 and the add done by
     * addLocalToShelf.
     */
    private void showLocalAddDialog(final ArrayList<BookTypeResolver> items, final boolean fromPopup) {
        BookShelfDialogControl.alertWithCheckbox(getActivity(), APP.getString(R.string.tanks_tip),
            APP.getString(R.string.local_book_import_dir_content), new IDefaultFooterListener() {
                @Override
                public void onEvent(int footerType, Object result) {
                    if (footerType == 11) {
                        HashMap<String, String> linkITem = new HashMap<>();
                        linkITem.put("pos", "1");
                        StringBuilder builder = new StringBuilder();
                        if (items != null && items.size() > 0) {
                            for (int i = 0; i < items.size(); i++) {
                                BookTypeResolver item = items.get(i);
                                String fileName = i == 0 ? item.mFileName : "," + item.mFileName;
                                builder.append(fileName);
                            }
                        }
                        linkITem.put("bid", builder.toString());
                        BEvent.event("addBkshelf", linkITem);
                        addLocalToShelf(items, fromPopup, (Boolean) result);
                    }
                }
            });
    }

    /**
     * Adds page-1 entries through the local manager. Matching index entries (title rows and
     * entries without a path skipped) are marked imported and unchecked, then the posted part
     * closes the progress dialog, refreshes the adapters and reports the count with tg 1. addOne
     * is left empty.
     */
    private void addLocalToShelf(ArrayList<BookTypeResolver> items, boolean fromPopup, boolean saveSelect) {
        LocalFileManager.getInstance().addFileLocal2Shelf(items, new LocalFileManager.AddListener() {
            @Override
            public void startAdd() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showProgressText(APP.getString(R.string.tip_add_book));
                    }
                });
            }

            @Override
            public void successAdd(ArrayList<BookTypeResolver> addedItems, final int addedCount) {
                if (indexItems != null && addedItems != null) {
                    for (BookTypeResolver localItem : addedItems) {
                        if (localItem.isLabel() || localItem.isDirectory()) {
                            continue;
                        }
                        if (localItem.getFullPath() == null) {
                            continue;
                        }
                        for (LocalBookFile indexItem : indexItems) {
                            String indexPath = indexItem.mFilePath;
                            if (indexItem.isTitle() || indexPath == null) {
                                continue;
                            }
                            if (localItem.getFullPath().equals(indexPath)) {
                                indexItem.mIsImport = true;
                                indexItem.mSelect = false;
                                break;
                            }
                        }
                    }
                }
                getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        progressDialogHelper.dismissDialog();
                        if (localAdapter != null) {
                            localAdapter.updateSelectedState();
                        }
                        if (indexAdapter != null) {
                            indexAdapter.updateSelectedState();
                        }
                        if (searchAdapter != null) {
                            searchAdapter.updateSelectedState();
                        }
                        HashMap<String, String> linkITem = new HashMap<>();
                        linkITem.put("set", String.valueOf(addedCount));
                        linkITem.put("tg", String.valueOf(1)); // local
                        BEvent.event("mu0104", linkITem);
                    }
                });
            }

            @Override
            public void addOne(BookTypeResolver item) {

            }
        }, fromPopup, saveSelect);
    }

    /**
     * Only tabs 0 and 1 exist. Any other tabIndex leaves the buttons unchanged.
     */
    private void refreshSelectionButtons() {
        switch (tabIndex) {
            case 0:
                refreshWifiBottomButtons();
                break;
            case 1:
                refreshLocalBottomButtons();
                break;
        }
    }

    /**
     * Deletes index entries after the manager's confirmation. In the posted success step each
     * deleted entry is removed from the index and search adapters, the checked count is passed on
     * and the empty layout is shown when the list is empty. Then the same files are removed from
     * page 1 through deleteLocalByIndex, and the search view is refreshed last so it shows the
     * list after removal.
     */
    private void deleteIndexItemsDialog(ArrayList<LocalBookFile> items, boolean fromPopup) {
        FileIndexManager.getInstance().deleteFileIndexDialog(getActivity(), items, new FileIndexManager.DeleteListener() {
            @Override
            public void startDelete() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showProgressText(APP.getString(R.string.tip_bookshelf_removeAll_book));
                    }
                });
            }

            @Override
            public void successDelete(final ArrayList<LocalBookFile> deletedItems, final int checkedCount) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (deletedItems != null && deletedItems.size() > 0) {
                            for (LocalBookFile item : deletedItems) {
                                indexAdapter.removeByTitle(item);
                                if (searchAdapter != null) {
                                    searchAdapter.removeByTitle(item);
                                }
                            }
                        }
                        progressDialogHelper.dismissDialog();
                        indexAdapter.changeCheckedCount(checkedCount);
                        indexAdapter.notifyDataSetChanged();
                        if (indexItems != null && indexItems.size() != 0) {
                            localNoResultLayout.setVisibility(View.INVISIBLE);
                            indexListView.setVisibility(View.VISIBLE);
                        } else {
                            showEmptyInitHint();
                            indexListView.setVisibility(View.INVISIBLE);
                        }
                        deleteLocalByIndex(deletedItems);
                        if (searchAdapter != null && searchListView.getVisibility() == View.VISIBLE) {
                            searchAdapter.updateSelectedState();
                            updateSearchResultView();
                        }
                    }
                });
            }
        }, fromPopup);
    }

    /**
     * Resume work. With no usable SD card the lists are emptied, and without a card the counts are
     * reset to zero. After that, a book opened before leaving is checked against the database and
     * marked, and the search list, when shown, is redrawn with the new states.
     */
    private void refreshContent() {
        if (!Util.getSDCardState()) {
            localAdapter.setItems(null);
            localAdapter.notifyDataSetChanged();
            indexAdapter.updateListNotify(null);
        }
        if (!StorageUtil.hasSdcard()) {
            wifiSelectedCount = 0;
            localCheckedCount = 0;
            refreshSelectionButtons();
        }

        markImportedItems();

        if (searchAdapter != null && searchListView.getVisibility() == View.VISIBLE) {
            searchAdapter.updateSelectedState();
        }
    }

    /**
     * Removes from the index list the entries for files deleted on page 1, with no progress dialog
     * because startDelete is empty. It does not call deleteLocalByIndex, so the two lists do not
     * keep deleting from each other.
     */
    private void deleteIndexByLocal(ArrayList<BookTypeResolver> items) {
        FileIndexManager.getInstance().deleteFileIndexByLocal(indexItems, items, new FileIndexManager.DeleteListener() {
            @Override
            public void successDelete(final ArrayList<LocalBookFile> deletedItems, final int checkedCount) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (deletedItems != null && deletedItems.size() > 0) {
                            for (LocalBookFile item : deletedItems) {
                                indexAdapter.removeByTitle(item);
                                if (searchAdapter != null) {
                                    searchAdapter.removeByTitle(item);
                                }
                            }
                        }
                        indexAdapter.changeCheckedCount(checkedCount);
                        indexAdapter.notifyDataSetChanged();
                        if (indexItems != null && indexItems.size() != 0) {
                            localNoResultLayout.setVisibility(View.INVISIBLE);
                            indexListView.setVisibility(View.VISIBLE);
                        } else {
                            showEmptyInitHint();
                            indexListView.setVisibility(View.INVISIBLE);
                        }
                        if (searchAdapter != null && searchListView.getVisibility() == View.VISIBLE) {
                            searchAdapter.updateSelectedState();
                            updateSearchResultView();
                        }
                    }
                });
            }

            @Override
            public void startDelete() {

            }
        });
    }

    private void refreshOnResume() {
        refreshContent();
    }

    /**
     * Deletes page-1 entries after the manager's confirmation. The posted success step removes
     * them from the adapter, updates the count and then removes the same files from the index
     * list.
     */
    private void deleteLocalItemsDialog(ArrayList<BookTypeResolver> items, boolean fromPopup) {
        LocalFileManager.getInstance().deleteLocalFileDialog(getActivity(), items, new LocalFileManager.DeleteListener() {
            @Override
            public void startDelete() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showProgressText(APP.getString(R.string.tip_bookshelf_removeAll_book));
                    }
                });
            }

            @Override
            public void successDelete(final ArrayList<BookTypeResolver> deletedItems, final int checkedCount) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (deletedItems != null && deletedItems.size() > 0) {
                            for (BookTypeResolver item : deletedItems) {
                                localAdapter.removeByLabel(item);
                            }
                        }
                        progressDialogHelper.dismissDialog();
                        localAdapter.changeCheckedCount(checkedCount);
                        localAdapter.notifyDataSetChanged();
                        deleteIndexByLocal(deletedItems);
                    }
                });
            }
        }, fromPopup);
    }

    /**
     * Removes from page 1 the entries for files deleted in the index list. It only updates the
     * adapter and does not start another mirror.
     */
    private void deleteLocalByIndex(ArrayList<LocalBookFile> items) {
        LocalFileManager.getInstance().deleteFileLocalByIndex(localItems, items, new LocalFileManager.DeleteListener() {
            @Override
            public void successDelete(final ArrayList<BookTypeResolver> deletedItems, final int checkedCount) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (deletedItems != null && deletedItems.size() > 0) {
                            for (BookTypeResolver item : deletedItems) {
                                localAdapter.removeByLabel(item);
                            }
                        }
                        localAdapter.changeCheckedCount(checkedCount);
                        localAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void startDelete() {

            }
        });
    }

    /**
     * Opens the search field with animations. The field widens from its right edge over 300 ms.
     * The sort icon moves 60dp to the right over 330 ms and the search panel fades in. If the
     * field has not been measured yet, its width is taken as display width minus 106dp so the
     * pivot is still near the right edge. The delayed steps at 200 and 300 ms hide the toolbar
     * icons and title once the animations have covered them, then open the keyboard and recount.
     */
    private void showSearchBar() {
        hideTabStrip();
        final View searchMenuView = mToolbar.findViewById(R.id.menu_local_search_id);
        searchEditText.setText("");
        searchLayout.setVisibility(View.VISIBLE);
        searchActive = true;
        int width = searchEditText.getWidth() <= 0 ? DeviceInfor.DisplayWidth() - Util.dipToPixel(getContext(), 106)
            : searchEditText.getWidth();
        ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(searchEditText, "scaleX", 0.0f, 1.0f);
        searchEditText.setPivotX(width);
        searchEditText.setPivotY(0.0f);
        scaleAnim.setDuration(300);
        scaleAnim.setInterpolator(new DecelerateInterpolator());
        scaleAnim.start();

        final View sortIcon = mToolbar.findViewById(R.id.menu_local_sort_id);
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(sortIcon, "translationX", 0.0f, Util.dipToPixel(getContext(), 60));
        translateAnim.setDuration(330);
        translateAnim.start();

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(searchLayout, "alpha", 0.0f, 1.0f);
        alphaAnim.setDuration(300);
        alphaAnim.start();

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchMenuView.setVisibility(View.INVISIBLE);
            }
        }, 200);

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sortIcon.setVisibility(View.INVISIBLE);
                titleText.setVisibility(View.INVISIBLE);
                showSoftKeyboard();
                refreshWifiSelection();
            }
        }, 300);
    }

    /**
     * Reverses showSearchBar, but only while the search panel is on screen. The text is cleared
     * after 300 ms, and through the TextWatcher that runs filterSearchResults with an empty
     * keyword. The toolbar icons, the pager and the lists are restored at once, and searchActive
     * goes back to false.
     */
    private void closeSearchBar() {
        if (searchLayout != null && searchLayout.isShown()) {
            showTabStrip();
            ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(searchEditText, "scaleX", 1.0f, 0.0f);
            searchEditText.setPivotX(searchEditText.getWidth());
            searchEditText.setPivotY(0.0f);
            scaleAnim.setDuration(300);
            scaleAnim.setInterpolator(new DecelerateInterpolator());
            scaleAnim.start();

            final View sortIcon = mToolbar.findViewById(R.id.menu_local_sort_id);
            ObjectAnimator translateAnim = ObjectAnimator.ofFloat(sortIcon, "translationX", Util.dipToPixel(getContext(), 60), 0.0f);
            translateAnim.setDuration(240);
            translateAnim.start();

            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(searchLayout, "alpha", 1.0f, 0.0f);
            alphaAnim.setDuration(300);
            alphaAnim.start();

            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(searchEditText.getText())) {
                        searchEditText.setText("");
                    }
                    searchLayout.setVisibility(View.GONE);
                }
            }, 300);

            sortIcon.setVisibility(View.VISIBLE);
            mToolbar.findViewById(R.id.menu_local_search_id).setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);

            viewPager.setVisibility(View.VISIBLE);
            indexAdapter.notifyDataSetChanged();
            searchNoResultLayout.setVisibility(View.GONE);
            searchListView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            searchActive = false;
            hideSoftInput();
            refreshWifiSelection();
        }
    }

    private void goBackDirectory() {
        if (pathState != null && !pathState.enabled) {
            bookName = null;
            localAdapter.setBookName(null);
            String path = pathState.label;
            if (!TextUtils.isEmpty(path) && !path.equals("/")) {
                File parentFile = new File(path).getParentFile();
                if (parentFile != null && parentFile.exists() && parentFile.canRead() && !path.equals(rootPath)) {
                    String relPath;
                    try {
                        relPath = StorageAndTimeUtil.getRelativelyPath(rootPath, parentFile.getCanonicalPath());
                    } catch (Exception e) {
                        finish();
                        return;
                    }
                    pathState.path = relPath;
                    try {
                        pathState.label = parentFile.getCanonicalPath();
                    } catch (IOException e) {
                    }
                    pathState.enabled = false;
                    loadLocalFileTree(true);
                    return;
                }
                pathState.path = File.separator;
                pathState.label = "";
                pathState.enabled = true;
                rootPath = "";
                loadVolumeRoots();
                return;
            }
            finish();
            return;
        }
        finish();
    }

    /**
     * Maximum count for select-all. With the pager shown it is the current tab adapter's
     * selectable count. While searching it counts the matching entries that are not title rows: in
     * wifi-send mode those with upload status 0 or 4, otherwise those not yet imported. For
     * example, three matches with one already imported give 2 outside wifi-send mode.
     */
    private int countSelectable() {
        if (viewPager.getVisibility() == View.VISIBLE) {
            if (tabIndex == 0) {
                return indexAdapter.getCanSelectCount();
            }
            return localAdapter.getCanSelectSize();
        }
        final ArrayList<LocalBookFile> items = indexSearchResults;
        if (items == null) {
            return 0;
        }
        int selectCount = 0;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            LocalBookFile item = indexSearchResults.get(i);
            if (item.isTitle()) {
                continue;
            }
            // wifi传书时只统计状态为0或4的，否则统计未导入的
            if (mPresenter.isWifiSendbook()) {
                if (item.mUploadStatus == 0 || item.mUploadStatus == 4) {
                    selectCount++;
                }
            } else if (!item.isImport()) {
                selectCount++;
            }
        }
        return selectCount;
    }

    /**
     * Current selected count. On page 1 with the pager shown it is the adapter's checkedCount.
     * Otherwise it walks indexItems (pager shown) or indexSearchResults (searching) and counts
     * entries that are selected, are not title rows, have a name and have upload status 0 or 4.
     * For example, four selected entries, one with status 2, give 3.
     */
    private int countSelectedNow() {
        if (viewPager.getVisibility() == View.VISIBLE && tabIndex == 1 && localAdapter != null) {
            return localAdapter.checkedCount;
        }
        final ArrayList<LocalBookFile> items = viewPager.getVisibility() == View.VISIBLE ? indexItems : indexSearchResults;
        if (items == null) {
            return 0;
        }
        int selectCount = 0;
        for (LocalBookFile item : items) {
            if (item.isTitle()) {
                continue;
            }
            if (TextUtils.isEmpty(item.mFileName)) {
                continue;
            }
            if (item.mSelect) {
                if (item.mUploadStatus != 0 && item.mUploadStatus != 4) {
                    continue;
                }
                selectCount++;
            }
        }
        return selectCount;
    }

    /**
     * Locks the pager while searching. The tab strip is hidden only outside wifi-send mode, where
     * it was visible.
     */
    private void hideTabStrip() {
        if (slidingTabs != null && slidingTabs.getVisibility() == View.VISIBLE) {
            if (mPresenter != null && !mPresenter.isWifiSendbook()) {
                slidingTabs.setVisibility(View.GONE);
            }
            viewPager.setCanScroll(false);
        }
    }

    /**
     * Does nothing until showSoftKeyboard has stored the input manager. It also removes focus from
     * the search field so the cursor stops.
     */
    private void hideSoftInput() {
        if (inputMethodManager != null && searchEditText != null) {
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            if (searchEditText.getVisibility() == View.VISIBLE && searchEditText.isFocused()) {
                searchEditText.clearFocus();
            }
        }
    }

    /**
     * Sets the starting folder and builds both pages. The last folder and root are read from
     * preferences; in wifi-send mode the folder is the root itself. A readable folder gives a
     * relative path under the root. An unreadable folder, or a failure while building the path,
     * falls back to the volume list with an empty root. The pager gets the two page views, and the
     * tab strip is linked only when it is visible. Both adapters start with no data, so
     * setupListeners and loadFileIndex need this method to run first.
     */
    private void initLocalState(String[] paths) {
        volumePaths = StorageAndTimeUtil.getVolumePaths();
        pathState = new StorageCardConfig();
        String newPath = SPHelper.getInstance().getString("LastlocalNewPath", PATH.getBookDir());
        rootPath = SPHelper.getInstance().getString("LastlocalRootPath", Environment.getExternalStorageDirectory().toString());

        // wifi传书时，路径用sd卡根目录
        if (mPresenter.isWifiSendbook()) {
            newPath = rootPath;
        }

        if (StorageAndTimeUtil.isLegalDir(newPath)) {
            if (TextUtils.isEmpty(rootPath)) {
                rootPath = Environment.getExternalStorageDirectory().toString();
            }
            try {
                String relPath = StorageAndTimeUtil.getRelativelyPath(rootPath, newPath);
                pathState.path = relPath;
                pathState.enabled = false;
                pathState.label = newPath;
            } catch (Throwable e) {
                pathState.path = File.separator;
                pathState.enabled = true;
                pathState.label = "";
                rootPath = "";
            }
        } else {
            pathState.path = File.separator;
            pathState.enabled = true;
            pathState.label = "";
            rootPath = "";
        }
        crumbView.updateCrumbs(StorageCardConfig.STORAGE_CARD_NAME, pathState.path, pathState.label);

        scanPaths = paths;
        ArrayList<View> views = new ArrayList<View>();
        views.add(firstPageView);
        views.add(secondPageView);
        LocalBookAdapterViewPager adapter = new LocalBookAdapterViewPager(views);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(tabIndex);
        viewPager.setScrollIndex(tabIndex);
        if (slidingTabs != null && slidingTabs.getVisibility() == View.VISIBLE) {
            slidingTabs.setViewPager(viewPager);
            slidingTabs.setDelegateTabClickListener(tabClickListener);
            slidingTabs.setDelegatePageListener(pageChangeListener);
        }
        localAdapter = new LocalFileAdapter(getActivity(), getHandler(), null, bookName);
        localFileList.setAdapter(localAdapter);
        indexAdapter = new FileIndexAdapter(getActivity(), null, getHandler(), 0, mPresenter);
        indexListView.setAdapter(indexAdapter);
    }

    /**
     * Focuses the search field and opens the keyboard. The input manager stored here is the one
     * hideSoftInput needs.
     */
    private void showSoftKeyboard() {
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchEditText, 0);
    }

    /**
     * Attaches every list, dialog and text listener. It also registers a static callback for scan
     * results, which onDestroy sets back to null.
     */
    private void setupListeners() {
        BookFileSearchTask.setSearchDataCallback(new BookFileSearchTask.SearchFinishListener() {
            @Override
            public void searchFinish(final ArrayList<LocalBookFile> result) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The presenter gets the new list before the fragment shows it.
                        mPresenter.updateLocalBooklist(result);
                        indexItems = result;
                        loadingText.setVisibility(View.INVISIBLE);
                        if (indexItems != null && indexItems.size() != 0) {
                            localNoResultLayout.setVisibility(View.INVISIBLE);
                            indexListView.setVisibility(View.VISIBLE);
                            indexAdapter.updateListNotify(indexItems);
                            indexListView.setSelection(0);
                            int sortType = mPresenter.getIndexSortType(1);
                            indexListView.setSortType(sortType);
                            indexAdapter.setSortType(sortType);
                            // In wifi-send mode a footer showing the number of selectable entries
                            // is added to the list after each finished scan.
                            if (mPresenter.isWifiSendbook() && getActivity() != null) {
                                View footer = LayoutInflater.from(getActivity()).inflate(R.layout.file_browser_list_footer, null);
                                ((TextView) footer.findViewById(R.id.wifi_client_search_num))
                                    .setText(String.format("共%s项", countSelectable()));
                                indexListView.addFooterView(footer);
                            }
                        } else {
                            showEmptyInitHint();
                            indexListView.setVisibility(View.INVISIBLE);
                        }
                        // The buttons are redrawn only when the index page is current, because on
                        // page 1 they show page-1 counts.
                        if (tabIndex == 0) {
                            refreshWifiBottomButtons();
                            refreshPlaceholder();
                        }
                    }
                });
            }
        });

        if (!mPresenter.isWifiSendbook()) {
            // Page-1 taps. A root entry first sets rootPath, because the relative paths below are
            // computed from it. A label opens the letter grid, a readable folder is opened with a
            // forced reload, and a file is opened in a reader.
            localFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    hideSoftInput();
                    LocalFileAdapter adapter = (LocalFileAdapter) localFileList.getAdapter();
                    selectedLocalItem = adapter.getItem(i);
                    if (selectedLocalItem.mIsRoot) {
                        try {
                            rootPath = selectedLocalItem.mFile.getCanonicalPath();
                        } catch (IOException ignored) {
                        }
                    }
                    if (selectedLocalItem.isLabel()) {
                        if (localFileList.labelCallback != null) {
                            localFileList.labelCallback.onLabelCallBack();
                        }
                    } else if (selectedLocalItem.isDirectory()) {
                        if (!StorageAndTimeUtil.isLegalDir(selectedLocalItem.getFullPath())) {
                            APP.showToast(APP.getString(R.string.file_no_can_read_dir));
                        } else {
                            String relPath = StorageAndTimeUtil.getRelativelyPath(rootPath, selectedLocalItem.getFullPath());
                            pathState.path = relPath;
                            pathState.label = selectedLocalItem.getFullPath();
                            pathState.enabled = false;
                            loadLocalFileTree(true);
                        }
                    } else if (selectedLocalItem.isFile()) {
                        // The flag is set before the quick-click guard, so the resume check still
                        // runs even when this tap does not open the book.
                        pendingLocalImport = true;
                        if (ClickGuard.avoidQuickClick("buttonOnclick")) {
                            return;
                        }
                        openLocalBookFile(selectedLocalItem);
                    }
                }

            });
        }
        if (!mPresenter.isWifiSendbook()) {
            localFileList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
                    hideSoftInput();
                    // Long-press shows the item menu only for files, and only while the letter
                    // grid is closed. selectedLocalItem is updated before the check.
                    if (localLetterDialog == null || !localLetterDialog.isShowing()) {
                        LocalFileAdapter adapter = (LocalFileAdapter) localFileList.getAdapter();
                        selectedLocalItem = adapter.getItem(i);
                        if (selectedLocalItem != null && !selectedLocalItem.isLabel() && !selectedLocalItem.isLabel()
                            && !selectedLocalItem.isDirectory()) {
                            showItemMenu(view, false, selectedLocalItem.mImport);
                        }
                    }
                    return true;
                }
            });
        }
        // Page-1 title rows open a grid of letters. The dialog is created on demand and set back
        // to null when dismissed, so each opening gets a new one. Picking a letter scrolls to the
        // position the grid adapter's isExist returns; a failing setSelection is ignored.
        localFileList.setListenerLabelCall(new LabelCallback() {
            @Override
            public void onLabelCallBack() {
                if (localLetterDialog != null && localLetterDialog.isShowing()) {
                    return;
                }
                if (localLetterDialog == null) {
                    localLetterDialog = new FileGridDialog(getActivity(), new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            if (localLetterDialog != null) {
                                AdapterAZFast adapter = localLetterDialog.getGridViewAdapter();
                                int k = adapter.isExist((String) adapter.getItem(i));
                                try {
                                    localFileList.setSelection(k);
                                } catch (Exception e) {
                                }
                                localLetterDialog.dismiss();
                            }

                        }
                    });
                    localLetterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            localLetterDialog = null;
                        }
                    });
                }
                // A new grid adapter linked to the current localAdapter is built for each opening,
                // so the letters follow the list as it is now.
                AdapterFileLocalFast f = new AdapterFileLocalFast(APP.getAppContext());
                f.setAdapterFileLocal(localAdapter);
                localLetterDialog.setGridAdapter(f);
                localLetterDialog.show();
            }
        });
        // Index taps are ignored during a quick repeat click. A title row opens the letter grid,
        // but only when the list is sorted by sort type 2, the type the sort dialog shows with the
        // file-name label. File entries open a reader outside wifi-send mode only; in wifi-send
        // mode selection is handled by the adapter.
        indexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (PluginRely.inQuickClick()) {
                    return;
                }
                hideSoftInput();
                FileIndexAdapter adapter = (FileIndexAdapter) indexListView.getListAdapter();

                if (adapter.getItem(i) == null) {
                    return;
                }
                selectedIndexItem = adapter.getItem(i);
                if (selectedIndexItem.isTitle()) {
                    if (indexListView.labelListener != null && indexListView.getSortType() == 2) {
                        indexListView.labelListener.onLabelCallBack();
                        if (mPresenter.isWifiSendbook()) {
                            HashMap<String, String> linkITem = new HashMap<>();
                            linkITem.put("page_type", "directory");
                            linkITem.put("page_name", "文件目录");
                            linkITem.put("cli_res_type", "letter");
                            linkITem.put("block_type", "sort");
                            linkITem.put("block_name", "按名称");
                            BEvent.clickEvent(linkITem, true, null);
                        }
                    }
                } else if (!mPresenter.isWifiSendbook()) {
                    pendingIndexImport = true;
                    openLocalBookFile(selectedIndexItem);
                }
            }
        });
        // This and the other two scroll listeners close the keyboard as soon as a list starts
        // moving.
        indexListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    hideSoftInput();
                }
            }

            @Override
            public void onScroll(AbsListView value, int firstVisibleItem, int arg2, int arg3) {
            }
        });
        localFileList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    hideSoftInput();
                }
            }

            @Override
            public void onScroll(AbsListView value, int firstVisibleItem, int arg2, int arg3) {
            }
        });
        if (!mPresenter.isWifiSendbook()) {
            // Long-press on an index entry is refused while a scan is running or while the letter
            // grid is open. Otherwise the item menu opens for real entries.
            indexListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    hideSoftInput();
                    if (BookFileSearchTask.scanning) {
                        APP.showToast(APP.getString(R.string.file_scaning));
                        return true;
                    }
                    if (indexLetterDialog != null && indexLetterDialog.isShowing()) {
                        return true;
                    }
                    FileIndexAdapter adapter = (FileIndexAdapter) indexListView.getAdapter();
                    selectedIndexItem = adapter.getItem(i);
                    if (selectedIndexItem != null && !selectedIndexItem.isTitle()) {
                        showItemMenu(view, true, selectedIndexItem.mIsImport);
                    }
                    return true;
                }

            });
        }
        // Index counterpart of the page-1 letter grid. It is blocked during a scan, and here the
        // dialog is dismissed before the list scrolls.
        indexListView.setListenerLabelCall(new LabelCallback() {

            @Override
            public void onLabelCallBack() {
                if (BookFileSearchTask.scanning) {
                    APP.showToast(APP.getString(R.string.file_scaning));
                    return;
                }
                if (indexLetterDialog != null && indexLetterDialog.isShowing()) {
                    return;
                }
                if (indexLetterDialog == null) {
                    indexLetterDialog = new FileGridDialog(getActivity(), new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                            if (indexLetterDialog != null) {
                                AdapterAZFast adapter = indexLetterDialog.getGridViewAdapter();
                                int k = adapter.isExist((String) adapter.getItem(i));
                                indexLetterDialog.dismiss();
                                try {
                                    indexListView.setSelection(k);
                                } catch (Exception e) {

                                }
                            }

                        }
                    });
                    indexLetterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            indexLetterDialog = null;
                        }
                    });
                }
                AdapterFileIndexFast f = new AdapterFileIndexFast(IreaderApplication.getInstance());
                f.setAdapterLocalFile(indexAdapter);
                indexLetterDialog.setGridAdapter(f);

                indexLetterDialog.show();
            }
        });

        // Passes the trimmed search text to the presenter when the no-result button is tapped.
        searchBookcityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onClickNoSearchResult(searchEditText.getText().toString().trim());
            }
        });

        // Every edit refilters at once. The clear icon is shown only while the field holds text.
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() != 0) {
                    clearSearchIcon.setVisibility(View.VISIBLE);
                } else {
                    clearSearchIcon.setVisibility(View.INVISIBLE);
                }
                filterSearchResults(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Search and unspecified IME actions only close the keyboard and are consumed, because
        // filtering already happened in the TextWatcher.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    hideSoftInput();
                    return true;
                }
                return false;
            }
        });

        if (!mPresenter.isWifiSendbook()) {
            // Search results open a reader and mark the entry for the import check on resume. In
            // wifi-send mode taps are left to the adapter.
            searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    hideSoftInput();
                    FileIndexAdapter adapter = (FileIndexAdapter) searchListView.getAdapter();
                    selectedIndexItem = adapter.getItem(i);
                    pendingIndexImport = true;
                    openLocalBookFile(selectedIndexItem);
                }
            });
        }
        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    hideSoftInput();
                }
            }

            @Override
            public void onScroll(AbsListView value, int firstVisibleItem, int arg2, int arg3) {
            }
        });

        // Tapping the transfer progress bar lets the presenter show the send list.
        wifiSendingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.onClickSendlist();
            }
        });
    }

    /**
     * Finds the views and styles them for the mode. The bottom ViewStub is given the wifi-send or
     * local layout before it is inflated, and a ViewStub can only be inflated once. The bottom bar
     * is padded on each side by 10% of the display height when HwPadHelper.isLand() is true,
     * otherwise of the display width; a width of 1080 px gives 108 px per side.
     */
    private void bindViews(View contentView) {
        viewPager = (ZYViewPager) contentView.findViewById(R.id.viewpager);
        slidingTabs = (SlidingCenterTabStrip) contentView.findViewById(R.id.sliding_tabs);
        slidingTabs.bindType(1);
        slidingTabs.onThemeChanged(true);
        boolean wifiSendbook = mPresenter.isWifiSendbook();
        ViewStub bottomStub = (ViewStub) contentView.findViewById(R.id.llBottom_tree);
        bottomStub.setLayoutResource(wifiSendbook ? R.layout.wifisend_books_bottom_layout : R.layout.local_books_bottom_layout);
        try {
            bottomBar = (LinearLayout) bottomStub.inflate();
        } catch (Exception e) {
            bottomBar.setVisibility(View.VISIBLE);
        }
        int margin = (int) ((HwPadHelper.isLand() ? DeviceInfor.DisplayHeight() : DeviceInfor.DisplayWidth()) * 0.1f);
        bottomBar.setPadding(margin, 0, margin, 0);
        // Wifi-send mode has only the send button and select-all. Local mode has add, delete and
        // select-all, and all of them use buttonClickListener.
        if (wifiSendbook) {
            wifiSendLayout = (LinearLayout) bottomBar.findViewById(R.id.start_send_con);
            startSendButton = (TextView) bottomBar.findViewById(R.id.start_send);
            startSendButton.setOnClickListener(buttonClickListener);
        } else {
            addToShelfButton = (LocalBooksBottomButton) bottomBar.findViewById(R.id.add_to_shelf);
            addToShelfButton.setOnClickListener(buttonClickListener);
            deleteButton = (LocalBooksBottomButton) bottomBar.findViewById(R.id.delete);
            deleteButton.setOnClickListener(buttonClickListener);
        }
        selectAllButton = (LocalBooksBottomButton) bottomBar.findViewById(R.id.select_all);
        selectAllButton.setOnClickListener(buttonClickListener);
        // 头部主tab
        firstPageView = View.inflate(getActivity(), R.layout.file_browser_one, null);
        secondPageView = View.inflate(getActivity(), R.layout.file_browser_two, null);
        localFileList = (FileLocalListView) secondPageView.findViewById(R.id.file_browser_list_id);
        localFileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        localNoResultLayout = firstPageView.findViewById(R.id.llNotResult);
        noBookDrawable = ThemeManager.getInstance().getDrawable(R.drawable.tip_no_book);
        // The drawable is mutated before tinting so that the tint, or its removal, does not change
        // other users of the same drawable.
        if (ThemeManager.getInstance().isDarkTheme()) {
            noBookDrawable.mutate().setColorFilter(ThemeManager.getInstance().getColor(R.color.item_h2_text_color), PorterDuff.Mode.SRC_ATOP);
        } else {
            noBookDrawable.mutate().setColorFilter(null);
        }
        tipImage = (FixedImageView) localNoResultLayout.findViewById(R.id.fiv_tip);
        tipImage.setImageDrawable(noBookDrawable);
        localNoResultLayout.setVisibility(View.INVISIBLE);
        crumbView = (CrumbView) secondPageView.findViewById(R.id.crumb_path_view);
        crumbView.setOnItemClickListener(crumbOnClickListener);
        indexListView = (FileIndexListView) firstPageView.findViewById(R.id.file_browser_list_id);
        indexListView.setOverScrollBackground(new ColorDrawable(ThemeManager.getInstance().getColor(R.color.color_FFF5F5F5)));
        indexListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        indexListView.setSortType(mPresenter.getIndexSortType(1));
        loadingText = (TextView) firstPageView.findViewById(R.id.tvLoading);
        noResultText = (TextView) contentView.findViewById(R.id.tv_prompt);
        searchBookcityButton = (TextView) contentView.findViewById(R.id.bt_search_to_bookcity);
        searchLayout = contentView.findViewById(R.id.search_layout);
        if (!ThemeManager.getInstance().getBoolean(R.bool.theme_window_background_gradient)) {
            searchLayout.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.color_F1F3F5));
        } else {
            searchLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        // Below API 16 the search panel is kept INVISIBLE.
        if (Build.VERSION.SDK_INT < 16) {
            searchLayout.setVisibility(View.INVISIBLE);
        }
        searchListView = (OverScrollListView) contentView.findViewById(R.id.lv_search_books);
        searchListView.setScrollMode(2);
        wifiSendingLayout = contentView.findViewById(R.id.wifi_sending);

        TitleBar titleBar = (TitleBar) contentView.findViewById(R.id.titlebar_stub);
        titleBar.setImmersive(getIsImmersive());
        searchNoResultLayout = contentView.findViewById(R.id.llNotResult);
        // Builds the send button background with 16dp rounded corners. A StateListDrawable uses
        // the first state that matches, so pressed is checked before disabled, and the empty state
        // list last is the default.
        if (wifiSendbook) {
            int bg = ThemeManager.getInstance().getColor(R.color.color_ffcd2325);
            int roundPx = Util.dipToPixel2(16);
            Drawable normal = HWUiStyleCompat.createRectShapeDrawable(bg, 0, roundPx);
            Drawable disable = HWUiStyleCompat.createRectShapeDrawable(ThemeManager.getInstance().getColor(R.color.color_4DCD2325), 0, roundPx);
            Drawable press = HWUiStyleCompat.createRectShapeDrawable(HWUiStyleCompat.changeColorByLight(bg, 0.8f), 0, roundPx);

            StateListDrawable bit = new StateListDrawable();
            bit.addState(new int[] {
                android.R.attr.state_pressed
            }, press);
            bit.addState(new int[] {
                -android.R.attr.state_enabled
            }, disable);
            bit.addState(new int[] {
            }, normal);
            startSendButton.setBackground(bit);
            startSendButton.setEnabled(false);
            // Wifi-send mode keeps a single fixed page: no swiping, no tabs, the index list uses
            // scroll mode 0 and the cover fragment gesture is turned off.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setCanScroll(false);
            slidingTabs.setVisibility(View.GONE);
            indexListView.setScrollMode(0);
            getCoverFragmentManager().setGuestureEnable(false);
        } else {
            viewPager.setOffscreenPageLimit(2);
            viewPager.setCanScroll(true);
            searchBookcityButton.setVisibility(View.VISIBLE);
            indexListView.setScrollMode(2);
            // Local mode allows swiping between both pages and registers both lists for context
            // menus.
            registerForContextMenu(localFileList);
            registerForContextMenu(indexListView);
        }
        bottomBar.setBackgroundColor(Util.getColor(R.color.color_F1F3F5));
    }

    private void dismissPopupDialog() {
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    /**
     * Redraws the wifi-send buttons. With nothing selected the send text has no count; otherwise
     * the formatted count is added in parentheses after the base text. Select-all shows "cancel"
     * only when at least one entry is selected and the count equals countSelectable. It is
     * disabled when nothing is selectable or no indexAdapter exists yet.
     */
    private void refreshWifiBottomButtons() {
        if (wifiSelectedCount == 0) {
            updateSendButtons(false, APP.getString(R.string.wifi_client_send_book));
        } else {
            updateSendButtons(true, new StringBuffer().append(APP.getString(R.string.wifi_client_send_book)).append("(")
                .append(String.format(getString(R.string.wifi_send_select_count), wifiSelectedCount)).append(")").toString());
        }
        selectAllButton.setEnabled(true);
        int maxSelect = indexAdapter == null ? 0 : countSelectable();
        if (maxSelect > 0) {
            boolean isAll = wifiSelectedCount > 0 ? wifiSelectedCount == maxSelect : false;
            if (isAll) {
                selectAllButton.setIconStatus(LocalBooksBottomButton.IconState.POSITIVE);
                selectAllButton.setText(APP.getString(R.string.public_cancel_select_all));
            } else {
                selectAllButton.setIconStatus(LocalBooksBottomButton.IconState.PASSIVE);
                selectAllButton.setText(APP.getString(R.string.public_select_all));
            }
        } else {
            selectAllButton.setIconStatus(LocalBooksBottomButton.IconState.PASSIVE);
            selectAllButton.setEnabled(false);
            selectAllButton.setText(APP.getString(R.string.public_select_all));
        }
    }

    /**
     * Same rules as refreshWifiBottomButtons for page 1. Add and delete are enabled only while
     * localCheckedCount is above zero.
     */
    private void refreshLocalBottomButtons() {
        if (localCheckedCount == 0) {
            addToShelfButton.setEnabled(false);
            deleteButton.setEnabled(false);
        } else {
            addToShelfButton.setEnabled(true);
            deleteButton.setEnabled(true);
        }
        selectAllButton.setEnabled(true);
        int maxSelect = localAdapter == null ? 0 : countSelectable();
        if (maxSelect > 0) {
            boolean isAll = localCheckedCount > 0 ? localCheckedCount == maxSelect : false;
            if (isAll) {
                selectAllButton.setIconStatus(LocalBooksBottomButton.IconState.POSITIVE);
                selectAllButton.setText(APP.getString(R.string.public_cancel_select_all));
            } else {
                selectAllButton.setIconStatus(LocalBooksBottomButton.IconState.PASSIVE);
                selectAllButton.setText(APP.getString(R.string.public_select_all));
            }
        } else {
            selectAllButton.setIconStatus(LocalBooksBottomButton.IconState.PASSIVE);
            selectAllButton.setEnabled(false);
            selectAllButton.setText(APP.getString(R.string.public_select_all));
        }
    }

    /**
     * Shows the add, delete and rename menu next to the long-pressed row. Any open menu is
     * dismissed first and a new popup is built.
     */
    private void showItemMenu(View attach, final boolean isIndex, boolean isImport) {

        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }

        itemMenu = new FileMenuPopup(getActivity(), isImport);
        int popupRawX;
        int popupRawY;
        if (isIndex) {
            popupRawX = indexListView.getDownX();
            popupRawY = indexListView.getRawY();
        } else {
            popupRawX = localFileList.getDownX();
            popupRawY = localFileList.getRawY();
        }
        int menuWidth = getResources().getDimensionPixelSize(R.dimen.dialog_menu_width);
        int margin = getResources().getDimensionPixelSize(R.dimen.content_margin_hor);
        // If the menu would pass the right edge minus the margin, it opens to the left of the
        // touch point. For example, touch x 900, menu width 300, view width 1080 and margin 40
        // give 1200 > 1040, so x becomes 600.
        int offsetX = popupRawX + menuWidth > attach.getWidth() - margin ? popupRawX - menuWidth : popupRawX;
        // The menu goes above the touch point, lifted by its height and the margin, and in
        // immersive mode also by the status bar height. If that is at or above the top, it moves
        // below the touch point by half the margin.
        int offsetY = popupRawY - itemMenu.getHeight() - margin - (getIsImmersive() ? Util.getStatusBarHeight() : 0);
        if (offsetY <= 0) {
            offsetY = popupRawY + margin / 2;
        }

        // Each action wraps the one selected entry in a new list and calls the same dialogs as the
        // bottom bar with fromPopup true, then closes the menu.
        itemMenu.setItemClickListener(new FileMenuPopup.FileMenuListener() {
            @Override
            public void addToShelf() {
                if (isIndex) {
                    if (selectedIndexItem != null) {
                        ArrayList<LocalBookFile> temp = new ArrayList<>();
                        temp.add(selectedIndexItem);
                        showIndexAddDialog(temp, true);
                    }
                } else if (selectedLocalItem != null) {
                    ArrayList<BookTypeResolver> temp = new ArrayList<>();
                    temp.add(selectedLocalItem);
                    showLocalAddDialog(temp, true);
                }
                dismissPopupDialog();
            }

            @Override
            public void delete() {
                if (isIndex) {
                    if (selectedIndexItem != null) {
                        ArrayList<LocalBookFile> temp = new ArrayList<>();
                        temp.add(selectedIndexItem);
                        deleteIndexItemsDialog(temp, true);
                    }
                } else if (selectedLocalItem != null) {
                    ArrayList<BookTypeResolver> temp = new ArrayList<>();
                    temp.add(selectedLocalItem);
                    deleteLocalItemsDialog(temp, true);
                }
                dismissPopupDialog();
            }

            @Override
            public void rename() {
                if (isIndex) {
                    if (selectedIndexItem != null) {
                        renameIndexItem(); // 重命名
                    }
                } else if (selectedLocalItem != null) {
                    renameLocalFile(); // 重命名
                }
                dismissPopupDialog();
            }
        });

        // 根据控件坐标,设置菜单位置
        popupDialog = ZYDialog.newDialog(getActivity()).setTheme(R.style.search_Dialog).setWindowFormat(-3)
            .setAnimationId(R.style.Animation_bookshelfAddAnim).setGravity(Gravity.TOP | Gravity.LEFT).setRootView(itemMenu.getContentView())
            .setTransparent(true).setDimAmount(0.0f).setWindowWidth(menuWidth).setOffsetX(offsetX).setOffsetY(offsetY)
            .setOnZYKeyCallbackListener(new OnZYKeyListener() {
                @Override
                public boolean onKeyCallback(ZYDialog dialog, int keyCode, KeyEvent event) {
                    // A Menu key release closes the popup. Other keys are handled normally.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && KeyEvent.ACTION_UP == event.getAction()) {
                        dismissPopupDialog();
                        return true;
                    }
                    return false;
                }

            }).create();
        // Setting the field to null on dismiss lets showItemMenu and dismissPopupDialog know that
        // no menu is open.
        popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                popupDialog = null;
            }
        });
        if (!popupDialog.isShowing()) {
            popupDialog.show();
        }
    }

    /**
     * Opens a book file in a viewer chosen by its type. A tracking call runs first. A missing SD
     * card or a second tap within 500 ms stops here. CHM and HTML use the HTML reader, PDF uses a
     * plugin activity loaded by class name, office files are handed to the office plugin, and
     * every other type uses the text reader.
     */
    private void openLocalBookFile(BookFile item) {
        FunctionManager.getInstance().invokeFunction("SendSensorDataBrowser", new String[] {
            "其他", "other"
        });
        if (Util.toastSdcard()) {
            return;
        }
        // 快速点击 避免重复打开本地书籍
        if (ClickGuard.avoidQuickClick("avoid_local_book_button_onclick", 500L)) {
            return;
        }
        Class<?> fragmentClass;
        if (item.isCHM() || item.isHTML()) {
            fragmentClass = Activity_BookBrowser_HTML.class;
        } else if (item.isPDF()) {
            // Without the PDF plugin the user is asked to download it and nothing opens.
            if (!PluginManager.isInstall("pluginwebdiff_pdf")) {
                LocalFileManager.getInstance().confirmToDownloadPDFPlugin(getActivity());
                return;
            }
            if (BSUtil.tryPDFPluginAndroidxForce(item.getFullPath())) {
                return;
            }
            float version = SPHelperTemp.getInstance().getFloat("pdf_new_plug_version", 0.0f);
            // A stored plugin version below the fixed threshold, or an update flag from
            // SlideDataManager, shows an update dialog instead of opening. Only footer type 11
            // starts the plugin.
            if (version < 32.20831f || SlideDataManager.getInstance().isPdfNeedUpdate()) {
                final HashMap<String, String> linkITem = new HashMap<>();
                String msg = APP.getString(R.string.tip_confirm_update_pdf);
                APP.showDialog(APP.getString(R.string.update_tip), msg, R.array.alert_btn_d, new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int footerType, Object result) {
                        if (footerType == 1) {
                            return;
                        }
                        if (footerType == 11) {
                            linkITem.put("tg", "1");
                            Plugin.startPluginPDF(APP.getCurrActivity());
                        }
                    }
                }, null);
                return;
            }
            // The plugin's newest version is loaded before its activity class is looked up. Any
            // failure is logged and the book is not opened.
            try {
                PluginManager.loadLastVersionDiffPlugin("pluginwebdiff_pdf");
                fragmentClass = IreaderApplication.getInstance().getClassLoader()
                    .loadClass("com.torbedor.iReader.PDF2.ui.ActivityPDF2");
            } catch (Throwable ex) {
                LOG.e(ex);
                return;
            }
        } else if (item.isOffice()) {
            // Office files always return here. An installed plugin opens the file and sets
            // pendingLocalImport, so on resume markImportedItems checks selectedLocalItem;
            // otherwise the plugin install is offered.
            AbsPlugin factory = PluginFactory.createPlugin("plugin_office");
            if (!factory.isInstall(0.0, false)) {
                // 下载插件，并安装
                BSUtil.tryOfficePlugin(false);
            } else {
                BSUtil.tryOpenOfficePlugin(item.getAbsolutePath(), 4);
                pendingLocalImport = true;
            }
            return;
        } else {
            fragmentClass = Activity_BookBrowser_TXT.class;
        }
        LocalFileManager.getInstance().openBookFix(getActivity(), item.getBookType(), item.getFullPath(), fragmentClass);
    }

    /**
     * Builds the toolbar: the sort icon and then the search icon, the title, the search field's
     * cursor color and the themed clear and search icons. The search icon opens the search only
     * after the scan has ended and initSearch has run; otherwise it shows the scanning toast.
     */
    @Override
    public void assembleToolbar() {
        mToolbar.setNavigationIconMutate(R.drawable.titlebar_navi_back_icon);
        mToolbar.setImmersive(getIsImmersive());
        Menu<ImageView> searchMenu = new Menu<ImageView>() {
            @Override
            public ImageView getMenuView() {
                ImageView view = new ImageView(getActivity());
                view.setLayoutParams(new ViewGroup.LayoutParams(Util.dipToPixel2(getActivity(), 48), ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setId(R.id.menu_local_search_id);
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setImageResource(R.drawable.title_bar_icon_search);
                Util.setContentDesc(view, getString(R.string.online_search));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!BookFileSearchTask.scanning && searchReady) {
                            if (Util.inQuickClick()) {
                                return;
                            }
                            if (mPresenter.isWifiSendbook()) {
                                HashMap<String, String> linkITem = new HashMap<>();
                                linkITem.put("page_type", "directory");
                                linkITem.put("page_name", "文件目录");
                                linkITem.put("cli_res_type", "search");
                                BEvent.clickEvent(linkITem, true, null);
                            }
                            showSearchBar();
                        } else {
                            APP.showToast(APP.getString(R.string.file_scaning));
                        }
                    }
                });
                return view;
            }
        };
        Menu<ImageView> sortMenu = new Menu<ImageView>() {
            @Override
            public ImageView getMenuView() {
                ImageView view = new ImageView(getActivity());
                view.setId(R.id.menu_local_sort_id);
                view.setLayoutParams(new ViewGroup.LayoutParams(Util.dipToPixel2(getActivity(), 48), ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setImageResource(R.drawable.sort_icon);
                Util.setContentDesc(view, getString(R.string.local_book_sort_title));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPresenter.isWifiSendbook()) {
                            HashMap<String, String> linkITem = new HashMap<>();
                            linkITem.put("page_type", "directory");
                            linkITem.put("page_name", "文件目录");
                            linkITem.put("cli_res_type", "sort");
                            linkITem.put("cli_res_name", "排序icon");
                            BEvent.clickEvent(linkITem, true, null);
                        }
                        onMenuOpened();
                    }
                });
                return view;
            }
        };
        mToolbar.addMenu(sortMenu);
        mToolbar.addMenu(searchMenu);
        titleText = (TextView) mToolbar.findViewById(R.id.toolbar_title_id);
        titleText.setTextColor(ThemeManager.getInstance().getColor(R.color.item_h1_text_color));
        titleText.setVisibility(View.VISIBLE);
        // These views are found in the fragment layout, not in the toolbar.
        searchEditText = (EditText) findViewById(R.id.search_edit_id);
        try {
            Util.setCursorColor(searchEditText, ThemeManager.getInstance().getColor(R.color.theme_red_font_color));
        } catch (Throwable e) {
            LOG.e(e);
        }
        clearIconDrawable = ThemeManager.getInstance().getDrawable(R.drawable.close_inside);
        // Dark themes tint the clear and search icons. Mutating first keeps the tint off other
        // users of the same drawable.
        if (ThemeManager.getInstance().isDarkTheme()) {
            clearIconDrawable.mutate().setColorFilter(ThemeManager.getInstance().getColor(R.color.item_h2_text_color), PorterDuff.Mode.SRC_ATOP);
        } else {
            clearIconDrawable.mutate().setColorFilter(null);
        }
        clearSearchIcon = (ImageView) findViewById(R.id.search_clear_btn);
        clearSearchIcon.setImageDrawable(clearIconDrawable);
        clearSearchIcon.setVisibility(View.GONE);
        clearSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });
        searchIconDrawable = ThemeManager.getInstance().getDrawable(R.drawable.search_inside);
        if (ThemeManager.getInstance().isDarkTheme()) {
            searchIconDrawable.mutate().setColorFilter(ThemeManager.getInstance().getColor(R.color.item_h2_text_color), PorterDuff.Mode.SRC_ATOP);
        } else {
            searchIconDrawable.mutate().setColorFilter(null);
        }
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        searchIcon.setImageDrawable(searchIconDrawable);
        if (mPresenter.isWifiSendbook()) {
            titleText.setText("文件目录");
            titleText.setCompoundDrawables(null, null, null, null);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(getPageTitle(tabIndex));
            titleText.setText(getText(R.string.local_books_title));
            Util.setContentDesc(titleText, getText(R.string.local_books_title));
            titleText.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The fragment control gets the key event first. The default handling runs only when the
        // control does not consume it.
        return mControl.dispathKey(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public int getNavigationBarColor() {
        // Wifi-send mode uses the light navigation bar color and local mode the dark one.
        return mPresenter.isWifiSendbook() ? CONSTANT.NAVIGATION_BAR_COLOR_LIGHT : CONSTANT.NAVIGATION_BAR_COLOR_DARK;
    }

    /**
     * Page 0 uses the string named for the right menu and page 1 the one named for the left menu.
     * Any other position gives an empty title.
     */
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return APP.getString(R.string.local_book_bar_menu_right);
        }
        if (position == 1) {
            return APP.getString(R.string.local_book_bar_menu_left);
        }
        return "";
    }

    /**
     * Messages from the adapters. 803, 804 and 8161 are consumed without action. 808 sets
     * localCheckedCount from arg1, or from a recount while search results are shown. 8160 recounts
     * and, when arg2 is 0, stores the count for wifi-send (and for page 1 while searching); arg2 1
     * is passed on, other values are consumed, and the keyboard is closed in every case. Unknown
     * messages go to the superclass.
     */
    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        boolean handled;
        if (what == 803 || what == 804) {
            handled = true;
        } else if (what == 808) {
            if (searchListView != null && searchListView.getVisibility() == View.VISIBLE) {
                localCheckedCount = countSelectedNow();
            } else {
                localCheckedCount = message.arg1;
            }
            refreshSelectionButtons();
            handled = true;
        } else if (what == 8160) {
            int selectedCount = countSelectedNow();
            int arg2 = message.arg2;
            if (arg2 == 0) {
                wifiSelectedCount = selectedCount;
                if (searchListView != null && searchListView.getVisibility() == View.VISIBLE) {
                    localCheckedCount = selectedCount;
                }
                refreshSelectionButtons();
                handled = true;
            } else if (arg2 == 1) {
                handled = false;
            } else {
                handled = true;
            }
            hideSoftInput();
        } else if (what == 8161) {
            handled = true;
        } else {
            handled = false;
        }
        return handled || super.handleMessage(message);
    }

    /**
     * Entry point once the storage paths are known. The order matters: initLocalState creates the
     * adapters that setupListeners and loadFileIndex use. If a scan is already running, only the
     * loading text is shown and the registered callback delivers the results. Outside wifi-send
     * mode, page 1 opens the volume list or the saved folder without a forced reload.
     */
    public void initSearch(String[] volumePaths) {
        searchReady = true;
        initLocalState(volumePaths);
        setupListeners();

        if (BookFileSearchTask.scanning) {
            loadingText.setVisibility(View.VISIBLE);
            localNoResultLayout.setVisibility(View.INVISIBLE);
            indexListView.setVisibility(View.INVISIBLE);
        } else {
            loadFileIndex(volumePaths);
        }
        if (!mPresenter.isWifiSendbook()) {
            if (pathState.enabled) {
                loadVolumeRoots();
            } else {
                loadLocalFileTree(false);
            }
        }
    }

    /**
     * Redraws the search and index adapters on the UI thread.
     */
    public void notifyDataSetChanged(List<LocalBookFile> items) {
        PluginRely.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 内部的搜索adapter需要单独刷新
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
                if (indexAdapter != null) {
                    indexAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returning false leaves back handling to the host when local mode has no open search.
     * Wifi-send mode asks before leaving, and an open search is closed first in both modes.
     */
    @Override
    public boolean onBackPress() {
        if (searchActive) {
            closeSearchBar();
        } else {
            if (!mPresenter.isWifiSendbook()) {
                return false;
            }
            showExitDialog();
        }
        return true;
    }

    /**
     * On tablets the tab strip is told to measure its tabs again after a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (HwPadHelper.IS_PAD) {
            slidingTabs.mNeedsRecalculate = true;
        }
    }

    /**
     * Shows this screen's popup menu instead of filling the system context menu. The page's last
     * selected entry is used, and title rows, labels and folders are skipped.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        super.onCreateContextMenu(menu, view, info);
        if (tabIndex == 0) {
            if (selectedIndexItem == null || selectedIndexItem.isTitle()) {
                return;
            }
            showItemMenu(view, true, selectedIndexItem.mIsImport);
        } else if (tabIndex == 1) {
            if (selectedLocalItem == null || selectedLocalItem.isLabel()) {
                return;
            }
            if (!selectedLocalItem.isDirectory()) {
                showItemMenu(view, false, selectedLocalItem.mImport);
            }
        }
    }

    /**
     * Reads the arguments before bindViews. A "Path" argument is written to the last-folder
     * preference so that initLocalState starts there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.file_browser_list_search, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            tabIndex = bundle.getInt("tab", 0);
            String path = bundle.getString("Path");
            if (!TextUtils.isEmpty(path)) {
                SPHelper.getInstance().setString("LastlocalNewPath", path);
            }
            bookName = bundle.getString("BookName");
            if (TextUtils.isEmpty(bookName)) {
                bookName = "";
            }
        }
        progressDialogHelper = new ProgressDialogHelper(getActivity());
        bindViews(contentView);
        return contentView;
    }

    /**
     * In local mode the current folder and root are saved for the next visit. The static scan
     * callback is cleared so it no longer refers to this fragment, and the upload animation is
     * stopped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        String path = pathState.label;
        if (!mPresenter.isWifiSendbook()) {
            SPHelper.getInstance().setString("LastlocalNewPath", path);
            SPHelper.getInstance().setString("LastlocalRootPath", rootPath);
        }
        BookFileSearchTask.setSearchDataCallback(null);
        if (sendingAnimator != null) {
            sendingAnimator.cancel();
            sendingAnimator = null;
        }
    }

    /**
     * Opens the sort dialog with entries keyed 1, 2 and 3 (time, file name and size labels). The
     * current tab's sort type decides the highlighted row: 2 gives row 1, 3 gives row 2, anything
     * else row 0. The chosen key is applied to the current tab's list and adapter, which then
     * scroll to the top.
     */
    @Override
    @SuppressLint("RtlHardcoded")
    public boolean onMenuOpened() {
        Map<Integer, String> map = new LinkedHashMap<Integer, String>();
        map.put(1, APP.getResources().getString(R.string.local_book_sort_time));
        map.put(2, APP.getResources().getString(R.string.local_book_sort_file_name));
        map.put(3, APP.getResources().getString(R.string.local_book_sort_file_size));

        sortDialog = new ListDialogHelper(map);
        sortDialog.setStyle(1);

        int sortType = tabIndex == 1 ? localFileList.getSortType() : indexListView.getSortType();
        if (sortType == 2) {
            sortDialog.setSelectPosition(1);
        } else if (sortType == 3) {
            sortDialog.setSelectPosition(2);
        } else {
            sortDialog.setSelectPosition(0);
        }
        sortDialog.buildDialogSysWithTitle(getActivity(), new OnZYItemClickListener() {
                @Override
                public void onItemClick(ZYDialog dialog, AdapterView<?> parent, View view, int position, long id) {
                    sortDialog.updateView(position);
                    sortDialog.tryDimissAlertDialog();

                    // The switch uses the key of the chosen entry, passed as the id, not its row
                    // position.
                    switch ((int) id) {
                        case 1:
                            if (tabIndex == 1) {
                                localFileList.setSortType(1);
                                if (localAdapter != null) {
                                    localAdapter.changeSortType(1, false);
                                    localFileList.setSelection(0);
                                }
                            } else if (tabIndex == 0) {
                                indexListView.setSortType(1);
                                if (indexAdapter != null) {
                                    indexAdapter.changeSortTypeIndex(1, false);
                                    indexListView.setSelection(0);
                                }
                            }
                            if (mPresenter.isWifiSendbook()) {
                                HashMap<String, String> linkITem = new HashMap<>();
                                linkITem.put("page_type", "directory");
                                linkITem.put("page_name", "文件目录");
                                linkITem.put("cli_res_type", "sort");
                                linkITem.put("cli_res_name", "按时间");
                                BEvent.clickEvent(linkITem, true, null);
                            }
                            break;
                        case 2:
                            if (tabIndex == 1) {
                                localFileList.setSortType(2);
                                if (localAdapter != null) {
                                    localAdapter.changeSortType(2, false);
                                    localFileList.setSelection(0);
                                }
                            } else if (tabIndex == 0) {
                                indexListView.setSortType(2);
                                if (indexAdapter != null) {
                                    indexAdapter.changeSortTypeIndex(2, false);
                                    indexListView.setSelection(0);
                                }
                            }

                            if (mPresenter.isWifiSendbook()) {
                                HashMap<String, String> linkITem = new HashMap<>();
                                linkITem.put("page_type", "directory");
                                linkITem.put("page_name", "文件目录");
                                linkITem.put("cli_res_type", "sort");
                                linkITem.put("cli_res_name", "按名称");
                                BEvent.clickEvent(linkITem, true, null);
                            }
                            break;
                        case 3:
                            if (tabIndex == 1) {
                                localFileList.setSortType(3);
                                if (localAdapter != null) {
                                    localAdapter.changeSortType(3, false);
                                    localFileList.setSelection(0);
                                }
                            } else if (tabIndex == 0) {
                                indexListView.setSortType(3);
                                if (indexAdapter != null) {
                                    indexAdapter.changeSortTypeIndex(3, false);
                                    indexListView.setSelection(0);
                                }
                            }
                            if (mPresenter.isWifiSendbook()) {
                                HashMap<String, String> linkITem = new HashMap<>();
                                linkITem.put("page_type", "directory");
                                linkITem.put("page_name", "文件目录");
                                linkITem.put("cli_res_type", "sort");
                                linkITem.put("cli_res_name", "按大小");
                                BEvent.clickEvent(linkITem, true, null);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }, getString(R.string.local_book_sort_title)).show();

        return true;
    }

    /**
     * The back arrow closes an open search first, asks before leaving in wifi-send mode, and
     * otherwise closes the screen.
     */
    @Override
    public void onNavigationClick(View view) {
        if (searchActive) {
            closeSearchBar();
        } else if (mPresenter.isWifiSendbook()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is where a book opened earlier gets its import mark and the lists recheck the SD
        // card.
        refreshOnResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // The current tab is saved under the same "tab" key that onCreateView reads.
            bundle.putInt("tab", tabIndex);
        }
    }

    /**
     * Reapplies theme colors and icons. The drawables are fetched again and re-tinted for dark
     * themes, and every themed child, dialog and button that exists is asked to update.
     */
    @Override
    public void onThemeChanged(boolean changed) {
        super.onThemeChanged(changed);
        if (titleText != null) {
            titleText.setTextColor(ThemeManager.getInstance().getColor(R.color.item_h1_text_color));
        }
        if (mToolbar != null) {
            mToolbar.onThemeChanged(changed);
        }
        if (slidingTabs != null) {
            slidingTabs.onThemeChanged(changed);
        }
        if (!ThemeManager.getInstance().getBoolean(R.bool.theme_window_background_gradient)) {
            searchLayout.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.color_F1F3F5));
        } else {
            searchLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT < 16) {
            searchLayout.setVisibility(View.INVISIBLE);
        }
        if (clearSearchIcon != null) {
            clearIconDrawable = ThemeManager.getInstance().getDrawable(R.drawable.close_inside);
            if (ThemeManager.getInstance().isDarkTheme()) {
                clearIconDrawable.mutate().setColorFilter(ThemeManager.getInstance().getColor(R.color.item_h1_text_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                clearIconDrawable.mutate().setColorFilter(null);
            }
            clearSearchIcon.setImageDrawable(clearIconDrawable);
        }
        if (searchIcon != null) {
            searchIconDrawable = ThemeManager.getInstance().getDrawable(R.drawable.search_inside);
            if (ThemeManager.getInstance().isDarkTheme()) {
                searchIconDrawable.mutate().setColorFilter(ThemeManager.getInstance().getColor(R.color.item_h1_text_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                searchIconDrawable.mutate().setColorFilter(null);
            }
            searchIcon.setImageDrawable(searchIconDrawable);
        }
        if (tipImage != null) {
            noBookDrawable = ThemeManager.getInstance().getDrawable(R.drawable.tip_no_book);
            if (ThemeManager.getInstance().isDarkTheme()) {
                noBookDrawable.mutate().setColorFilter(ThemeManager.getInstance().getColor(R.color.item_h2_text_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                noBookDrawable.mutate().setColorFilter(null);
            }
            tipImage.setImageDrawable(noBookDrawable);
        }
        if (indexListView != null) {
            indexListView.onThemeChanged(changed);
        }
        if (localFileList != null) {
            localFileList.onThemeChanged(changed);
        }
        if (itemMenu != null) {
            itemMenu.onThemeChanged(changed);
        }
        if (popupDialog != null) {
            popupDialog.onThemeChanged(changed);
        }
        if (sortDialog != null) {
            sortDialog.onThemeChanged(changed);
        }
        if (bottomBar != null) {
            bottomBar.setBackgroundColor(Util.getColor(R.color.color_F1F3F5));
        }
        if (addToShelfButton != null) {
            addToShelfButton.onThemeChanged(changed);
        }
        if (deleteButton != null) {
            deleteButton.onThemeChanged(changed);
        }
        if (selectAllButton != null) {
            selectAllButton.onThemeChanged(changed);
        }
        if (progressDialogHelper != null) {
            progressDialogHelper.onThemeChanged(changed);
        }
    }

    /**
     * Same actions as the toolbar icons' own click listeners, for the menu ids used when the
     * toolbar sends them as menu items.
     */
    @Override
    public boolean onToolMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_local_search_id:
                if (!BookFileSearchTask.scanning && searchReady) {
                    if (Util.inQuickClick()) {
                        return true;
                    }
                    if (mPresenter.isWifiSendbook()) {
                        HashMap<String, String> linkITem = new HashMap<>();
                        linkITem.put("page_type", "directory");
                        linkITem.put("page_name", "文件目录");
                        linkITem.put("cli_res_type", "search");
                        BEvent.clickEvent(linkITem, true, null);
                    }
                    showSearchBar();
                } else {
                    APP.showToast(APP.getString(R.string.file_scaning));
                }
                return true;
            case R.id.menu_local_sort_id:
                if (mPresenter.isWifiSendbook()) {
                    HashMap<String, String> linkITem = new HashMap<>();
                    linkITem.put("page_type", "directory");
                    linkITem.put("page_name", "文件目录");
                    linkITem.put("cli_res_type", "sort");
                    linkITem.put("cli_res_name", "排序icon");
                    BEvent.clickEvent(linkITem, true, null);
                }
                onMenuOpened();
                return true;
            default:
                return super.onToolMenuItemClick(item);
        }
    }

    /**
     * Confirms leaving the wifi-send screen. Only footer type 11 closes it.
     */
    public void showExitDialog() {

        APP.showDialog(getResources().getString(R.string.wifi_client_exit), getResources().getString(R.string.wifi_client_exit_content),
            R.array.alert_btn_d, new IDefaultFooterListener() {
                @Override
                public void onEvent(int type, Object object) {
                    if (type == 11) {
                        finish();
                    }

                }
            }, null);
    }

    /**
     * Shows transfer progress under the toolbar. On the first call the bar slides down from 0 to
     * the toolbar bottom over 400 ms and the lists get 39dp top padding. A curIndex above allSize
     * means the transfer ended: the done icon and the failure count (when not zero) are shown and
     * the animation stops. Otherwise the text shows curIndex/allSize.
     */
    public void showSendBookBar(int curIndex, int allSize, int refuseNum) {
        if (wifiSendingLayout.getVisibility() != View.VISIBLE) {
            int margin = Util.dipToPixel(getActivity(), 39);
            indexListView.setPaddingTop(margin);
            if (searchListView != null) {
                searchListView.setPaddingTop(margin);
            }

            if (searchNoResultLayout != null) {
                searchNoResultLayout.setPadding(searchNoResultLayout.getPaddingLeft(), margin, searchNoResultLayout.getPaddingRight(),
                    searchNoResultLayout.getPaddingBottom());
            }

            View shader = findViewById(R.id.title_shader);
            wifiSendingLayout.setVisibility(View.VISIBLE);
            if (View.GONE == shader.getVisibility()) {
                shader.setVisibility(View.VISIBLE);
            }

            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, mToolbar.getBottom());
            animator.setDuration(400);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    wifiSendingLayout.setTranslationY(value);
                }
            });
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        TextView serchingText = (TextView) wifiSendingLayout.findViewById(R.id.wifi_sending_text);
        TextView serchingResoult = (TextView) wifiSendingLayout.findViewById(R.id.wifi_sending_resoult);
        final ImageView serchingIcon = (ImageView) wifiSendingLayout.findViewById(R.id.wifi_sending_icon);
        if (curIndex > allSize) {
            serchingText.setText("传输结束");
            if (refuseNum == 0) {
                serchingResoult.setVisibility(View.GONE);
            } else {
                serchingResoult.setVisibility(View.VISIBLE);
                serchingResoult.setText(String.format("%s项传输失败", refuseNum));
            }
            serchingIcon.setImageResource(R.drawable.wifi_sending_ok);
            serchingIcon.setTranslationY(0.0f);
            if (sendingAnimator != null) {
                sendingAnimator.cancel();
                sendingAnimator = null;
            }

        } else {
            serchingText.setText(String.format("正在传输(%s/%s)", curIndex, allSize));
            serchingResoult.setVisibility(View.GONE);
            serchingIcon.setImageResource(R.drawable.wifi_sending_up);
            int size = Util.dipToPixel(getResources(), 9);
            final int offset = Util.dipToPixel(getResources(), 20);
            // With size 9dp and offset 20dp the animation runs from 0 to -29dp. Down to -9dp the
            // icon rises by that amount. Past that it is placed at offset - (start - value): at
            // -10dp that gives 19dp, and it comes back to 0 at -29dp, where the loop starts again.
            final int start = -size;
            // The animator is built once and kept across progress calls, so later calls only
            // change the text and icon. It is cancelled and cleared when the transfer ends or the
            // fragment is destroyed.
            if (sendingAnimator == null) {
                sendingAnimator = ValueAnimator.ofFloat(0.0f, start - offset);
                sendingAnimator.setDuration(800);
                sendingAnimator.setInterpolator(new LinearInterpolator());
                sendingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                sendingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        if (value >= start) {
                            serchingIcon.setTranslationY(value);
                        } else {
                            // 越过上边界后从下方重新进入
                            serchingIcon.setTranslationY(offset - (start - value));
                        }
                    }
                });
                sendingAnimator.start();
            }
        }
    }

    /**
     * Asks what to do with entries in dumpList before sending. Footer type 11 sends every item.
     * Any other choice unselects the dump entries, resets their upload status to 0, removes them
     * from items and sends the rest, or only redraws when nothing is left. In every case the
     * selection is recounted afterwards.
     */
    public void showUploadDumpEpub(String msg, final ArrayList<LocalBookFile> items, final ArrayList<LocalBookFile> dumpList) {
        APP.showDialog(getResources().getString(R.string.ask_tital), msg, R.array.wifi_btns, new IDefaultFooterListener() {
            @Override
            public void onEvent(int type, Object object) {
                if (type == 11) {
                    mPresenter.onClickSendBook(items, false);
                } else {
                    for (LocalBookFile item : dumpList) {
                        item.mSelect = false;
                        item.mUploadStatus = 0;
                        items.remove(item);
                    }
                    if (items.size() > 0) {
                        mPresenter.onClickSendBook(items, false);
                    } else {
                        indexAdapter.notifyDataSetChanged();
                    }
                }
                wifiSelectedCount = countSelectedNow();
                refreshSelectionButtons();
            }
        }, null);

    }

    /**
     * Shows the failure message through the hosting activity's dialog controller; if that
     * controller is null nothing is shown. Footer type 11 tells the presenter the user has read
     * it.
     */
    public void showUploadFailDialog(String msg) {
        String title = getResources().getString(R.string.ask_tital);
        AlertDialogController dialog = ((ActivityBase) getActivity()).getAlertDialogController();
        if (dialog != null) {
            dialog.showDialog(getActivity(), msg, title, R.array.shelf_sync_tip, false);
            dialog.setListenerResult(new IDefaultFooterListener() {
                @Override
                public void onEvent(int type, Object object) {
                    if (type == 11) {
                        mPresenter.onClickKnowFail();
                    }
                }
            });
        }
    }

    private void refreshPlaceholder() {
    }

    @Override
    public boolean canRecyle() {
        // The framework may not recycle this fragment.
        return false;
    }

    @Override
    public boolean isUseToolbar() {
        return true;
    }
}
