/*
 * Runs the edit screen for one bookshelf folder, showing that folder's books in a grid that starts
 * in selection mode, with a bottom bar whose actions mostly work on the selected books. The
 * selection is kept in the shared BookShelfEditManager singleton: grid taps and select-all add or
 * remove entries there, and its count-change listener keeps the bottom bar and header count up to
 * date. Clicks from the bottom bar and from the "more" popup go through one listener, which
 * dispatches by view tag to the delete, move, share, details and add-to-book-list flows, mostly
 * through public static wrappers. Background work reports back through handleMessage, which
 * refreshes download state, reloads the folder after changes, or closes the editor when the
 * reloaded folder is empty. onDestroy clears the shared selection and unregisters this fragment's
 * listeners.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareStatus;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.bookDetail.BookDetailPagerAdapter;
import com.torbedor.iReader.bookshelf.ui.bookDetail.GalleryBookDetailHelper;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYKeyListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import com.torbedor.iReader.ui.window.BookShelfMoreHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SoftUpdateHelper;
import unnamed.BookListApi;
import unnamed.IBottomClickListener;
import unnamed.BookUtils;
import unnamed.HttpEventListener2;
import unnamed.StorageUtil;
import unnamed.FolderBookAdapter;
import unnamed.ShelfDataManager;
import unnamed.StringUtil;
import unnamed.BookDeleteThread;
import unnamed.BookShelfEditManager;
import unnamed.BookInfo4;
import unnamed.ShareWebCallback;
import unnamed.LoginManager4;
import unnamed.DownloadState2;
import unnamed.BookClickListener;
import unnamed.CloudBookDownloader;
import unnamed.DownloadInfo5;
import unnamed.DownloadTask7;
import unnamed.MoveDismissCallback;
import unnamed.VoiceNotificationManager;
import unnamed.DownloadTaskManager6;

/**
 * Implements IMoveSuccessObserver so that the move flow can close this editor once books have been
 * moved. The fragment registers with GlobalObserver in onCreateView and again before it opens the
 * move screen, and it unregisters in onDestroy.
 */
public class BookFolderEditFragment extends BaseFragment implements GlobalObserver.IMoveSuccessObserver {
    public View rootView;
    public BottomLinearLayout bottomBar;
    public ViewGridFolder folderGridView;
    public CloseHeadLayout headLayout;
    /**
     * Argument key read in onCreateView. Its string value chooses which folder's books
     * ShelfDataManager supplies to the adapter and to select-all.
     */
    public static final String FOLDER_NAME = "FolderName";
    public FolderBookAdapter folderAdapter;
    public String folderName;
    /**
     * Built lazily in showMoreDialog and set back to null by its dismiss listener, so null means
     * the popup is closed and the next request builds a fresh one.
     */
    public ZYDialog moreDialog;
    public BookShelfMoreHelper moreHelper;
    public GalleryBookDetailHelper detailHelper = null;
    public Dialog detailDialog = null;
    /**
     * Set from counts by updateBottomBarStatus and by toggleSelectAll. toggleSelectAll reads it to
     * decide whether to select every book or clear them all.
     */
    public boolean allSelected = false;
    public ProgressDialogHelper progressHelper;
    /**
     * The delete task currently running, or null. It is cleared whenever the progress dialog
     * reports a cancel.
     */
    public BookDeleteThread syncTask;
    /**
     * Token handed to the progress dialog listener. The cancel callback stops the delete task only
     * when the message it receives equals this object.
     */
    public static final Object LOCK = new Object();

    /**
     * Shared by the bottom bar and the more popup, because showMoreDialog hands it to
     * BookShelfMoreHelper. Both routes therefore dispatch through the same tag switch.
     */
    public IBottomClickListener bottomClickListener = new IBottomClickListener() {

        @Override
        public void onClick(View v) {

            // Ignores a click that Util.inQuickClick, given 100, treats as coming too soon after
            // the previous one.
            if (Util.inQuickClick(100L)) {
                return;
            }

            // When nothing is selected, only the select-all and more tags go on. Any other tag
            // shows a toast asking the user to pick a book, then returns.
            int selectCount = BookShelfEditManager.getInstance().getEditSize();
            // The tag must be an Integer. Unboxing throws if the tag is null or of another type.
            int tag = (int) v.getTag();
            // 6: 全选, 5: 更多
            if (selectCount == 0 && tag != 6 && tag != 5) {
                APP.showToast(getResources().getString(R.string.bookshelf__toast__request_select_book));
                return;
            }
            switch (tag) {
                // Tag 1 asks for delete confirmation. Passing true for deleteFile is what lets the
                // dialog callbacks actually start the delete task.
                case 1:
                    deleteBooksStatic(BookFolderEditFragment.this, getActivity(), true, R.string.bookshelf_dialog_delete_book);
                    break;
                case 2:
                    // Moving is refused while a cloud download is running, the same check the
                    // delete flow makes.
                    if (CloudBookDownloader.getInstance().isDownLoading()) {
                        PluginRely.showToast(APP.getString(R.string.cloud_down_book_to_shelf_downloading_tips));
                        return;
                    }
                    //更多面板==移动到
                    HashMap<String, String> map = new HashMap<>();
                    map.put("num", String.valueOf(selectCount));
                    // The analytics event records how many books the move involves.
                    BEvent.event("ps0601", map);
                    startMoveBooksStatic(BookFolderEditFragment.this, selectCount);
                    break;
                case 6:
                    toggleSelectAllStatic(BookFolderEditFragment.this);
                    break;
                case 5:
                    showMoreDialogStatic(BookFolderEditFragment.this);
                    break;
                case 4:
                    shareSelectedBooksStatic(BookFolderEditFragment.this, selectCount);
                    break;
                // Tag 3 closes the more popup first, then checks the selection before it opens the
                // gallery detail dialog.
                case 3:
                    if (moreDialog != null) {
                        moreDialog.dismiss();
                    }
                    BookInfo4 book = null;
                    Set<Map.Entry<Long, BookInfo4>> set = BookShelfEditManager.getInstance().getEditList().entrySet();
                    Iterator<Map.Entry<Long, BookInfo4>> iterator = set.iterator();
                    // Only the first entry is examined, because break runs on the first pass
                    // whether or not that entry is null. So book stays null, and the action stops,
                    // when the selection is empty or its first entry is null.
                    while (iterator.hasNext()) {
                        Map.Entry<Long, BookInfo4> entry = iterator.next();
                        if (entry != null) {
                            book = entry.getValue();
                        }
                        break;
                    }
                    if (book == null) {
                        return;
                    }
                    //点击“详情”
                    openGalleryDetail();
                    BEvent.event("mu0204");
                    break;
                // Tag 14 closes the more popup, then runs the add-to-book-list flow.
                case 14:
                    if (moreDialog != null) {
                        moreDialog.dismiss();
                    }
                    addToBookListStatic(BookFolderEditFragment.this);
                    break;
            }
        }
    };

    /**
     * 添加至书单
     */
    private void addBooksToBookList() {

        // Gathers the ids of selected books that can go into a book list: a non-null entry, a
        // bookId above zero, and a bookType other than 26 or 27. Eligible ids are packed at the
        // front of rawIds, and index counts them.
        ConcurrentHashMap<Long, BookInfo4> editBookList = BookShelfEditManager.getInstance().getCloneEditList();
        Iterator<Map.Entry<Long, BookInfo4>> iterator = editBookList.entrySet().iterator();
        final String[] rawIds = new String[editBookList.size()];
        BookInfo4 item;
        int index = 0;
        while (iterator.hasNext()) {
            Map.Entry<Long, BookInfo4> next = iterator.next();
            item = next.getValue();
            if (item != null && item.bookId > 0 && item.bookType != 26 && item.bookType != 27) {
                rawIds[index] = String.valueOf(item.bookId);
                index++;
            }
        }
        // If no selected book qualifies, a toast says so and nothing else happens.
        if (index == 0) {
            APP.showToast(R.string.book_list__general__local_book_can_not_add_to_book_list);
            return;
        }
        // Trims the array to the eligible ids. For example, 5 selected books with 3 eligible gives
        // index 3, a 3-element bookIds, and partial set to true.
        final String[] bookIds = Arrays.copyOf(rawIds, index);

        HashMap<String, String> param = new HashMap<>();
        param.put("page", "4");
        BEvent.event("bklistPlus_click", param);
        final boolean partial = index < editBookList.size();
        // The dialog opens only after login, deferred through LoginManager4 as a Runnable.
        LoginManager4.doAfterLogin(getActivity(), new Runnable() {
            @Override
            public void run() {
                String bookId = "";
                // With exactly one eligible id, that id is also passed as the single bookId.
                // rawIds[0] holds the same value as bookIds[0] because copyOf keeps the front of
                // the array.
                if (bookIds != null && bookIds.length == 1) {
                    bookId = rawIds[0];
                }
                // partial：是否选中了不支持的文件类型。
                APP.showAdd2BookListDialog(getActivity(), partial, bookId, bookIds, null);
            }
        });
    }

    /**
     * Registers this fragment for the move-success callback, then pushes BookMoveToFragment
     * through the cover fragment manager. When that screen reports success, onMoveSuccessRefresh
     * closes this editor.
     */
    private void openMoveToFragment(int editSize) {
        GlobalObserver.getInstance().registerMoveSuccessObserver(this);
        getCoverFragmentManager().startFragment(new BookMoveToFragment());
    }

    /**
     * Builds a new detail helper and dialog on every call, replacing the fields' earlier
     * references. The helper's dismiss listener closes the dialog it belongs to.
     */
    private void showDetailDialog() {
        detailHelper = new GalleryBookDetailHelper(getActivity());
        detailDialog = ZYDialog.newDialog(getActivity())
                .setContent(detailHelper.getContentView())
                .setOnZYKeyCallbackListener(new OnZYKeyListener() {
                    @Override
                    public boolean onKeyCallback(ZYDialog dialog, int keyCode, KeyEvent event) {
                        // Consumes the menu key's release, so the menu key has no effect while the
                        // detail dialog is open; every other key passes through.
                        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && KeyEvent.ACTION_UP == event.getAction()) {
                            return true;
                        }
                        return false;
                    }
                })
                .setHwStyle()
                .create();
        detailHelper.setDissmissListener(new BookDetailPagerAdapter.OnDismissListener() {

            @Override
            public void onDismiss() {
                detailDialog.dismiss();
            }
        });
        // The newly created dialog is shown only if it is not already showing.
        if (!detailDialog.isShowing()) {
            detailDialog.show();
        }
    }

    /**
     * 图书转移反馈
     */
    @Override
    public void onMoveSuccessRefresh(MoveDismissCallback callback) {
        //移动书籍成功
        if (callback != null) {
            // The callback's pre and post hooks run on either side of exitEditMode, so whatever
            // they dismiss happens before and after this editor finishes.
            callback.doDismissPrev();
        }
        exitEditMode();
        if (callback != null) {
            callback.doDismissPost();
        }
    }

    private void removeEditItem(BookInfo4 book) {
        BookShelfEditManager.getInstance().removeItem(book);
    }

    private void addEditItem(BookInfo4 book) {
        BookShelfEditManager.getInstance().addItem(book);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes column width and spacing for the new configuration. On a fold screen, an open
        // detail dialog is closed and rebuilt by showDetailDialog with a fresh helper.
        super.onConfigurationChanged(newConfig);
        updateColumnLayout();
        if (HwPadHelper.isFoldScreen() && detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
            showDetailDialog();
        }
    }

    /**
     * Leaving edit mode closes this whole fragment. The shared selection is cleared afterwards, in
     * onDestroy.
     */
    public void exitEditMode() {
        finish();
    }

    @Override
    public boolean enableGesture() {
        return false;
    }

    @Override
    public boolean isUseToolbar() {
        return false;
    }

    @Override
    public int onCreateAnimation(boolean enter) {
        // Entering uses an alpha style resource and leaving uses an alpha animation resource.
        if (enter) {
            return R.style.pushAlphaInAnimation;
        } else {
            return R.anim.anim_alpha_out;
        }
    }

    @Override
    public boolean onBackPress() {
        // Back always closes the editor and reports the key as handled.
        exitEditMode();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Registers for move-success callbacks for the fragment's whole life; onDestroy
        // unregisters.
        GlobalObserver.getInstance().registerMoveSuccessObserver(this);
        progressHelper = new ProgressDialogHelper(getActivity());
        rootView = inflater.inflate(R.layout.bookshelf_folder_edit, null);
        headLayout = (CloseHeadLayout) rootView.findViewById(R.id.head_layout_root);
        bottomBar = (BottomLinearLayout) rootView.findViewById(R.id.booshelf_bottom_bar_group);
        bottomBar.setIBottomClickListener(bottomClickListener);
        // In immersive mode the header reserves the status bar height above its title content.
        if (getIsImmersive()) {
            headLayout.setStatusViewHeight(Util.getStatusBarHeight());
        }
        headLayout.setContentLayoutHeight(getResources().getDimensionPixelSize(R.dimen.general_titlebar_height));
        headLayout.setCloseClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitEditMode();
            }
        });

        folderGridView = (ViewGridFolder) rootView.findViewById(R.id.edit_grid_view);
        //关闭长按了
        folderGridView.setEnableDrag(false);

        //创建后就是编辑模式
        folderGridView.editModePending = true;
        folderGridView.setDragSelectActive(true);

        // Horizontal padding is 16 dp, or 24 dp on a pad that is not a fold screen.
        int paddingH = Util.dipToPixel2(APP.getAppContext(), 16);

        //平板保持一致
        int paddingH_pad = Util.dipToPixel2(APP.getAppContext(), 24);
        if (HwPadHelper.isPad(APP.getAppContext()) && !HwPadHelper.isFoldScreen()) {
            paddingH = paddingH_pad;
        }
        updateColumnLayout();
        // The negative top padding, equal to BookImageView.topMargin plus topPadding, pulls the
        // first row up by that amount, while the bottom padding is kept.
        folderGridView.setPadding(paddingH, -BookImageView.topMargin - BookImageView.topPadding, paddingH, folderGridView.getPaddingBottom());
        folderGridView.setOnBookItemClickListener(bookClickListener);
        Bundle extras = getArguments();
        if (extras != null) {
            // A missing key gives an empty folder name, and missing arguments leave it null.
            // Either value is passed as it is to ShelfDataManager.getFolderBook.
            folderName = extras.getString(FOLDER_NAME, "");
            folderGridView.setmClassName(folderName);
        }
        folderAdapter = new FolderBookAdapter(getActivity(), ShelfDataManager.getInstance().getFolderBook(folderName));
        folderAdapter.editMode = true;
        folderGridView.setAdapter(folderAdapter);
        // This listener keeps the bottom bar in step with selection changes made anywhere.
        // updateBottomBarStatus then runs once for the starting count.
        BookShelfEditManager.getInstance().addSelectCountChangeListener(selectCountListener);
        updateBottomBarStatus();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both listeners and clears the shared selection, so a later editor starts
        // with nothing selected.
        GlobalObserver.getInstance().unRegisterMoveSuccessObserver(this);
        BookShelfEditManager.getInstance().removeSelectCountChangeListener(selectCountListener);
        BookShelfEditManager.getInstance().clear();
    }

    @Override
    public int getNavigationBarColor() {
        return CONSTANT.NAVIGATION_BAR_COLOR_DARK;
    }

    @Override
    public void onThemeChanged(boolean dark) {
        super.onThemeChanged(dark);
        // Each themed part may not exist yet, for example the detail helper before the first
        // details request, hence the null checks.
        if (headLayout != null) {
            headLayout.onThemeChanged(dark);
        }
        if (detailHelper != null) {
            detailHelper.onThemeChanged(dark);
        }
        if (progressHelper != null) {
            progressHelper.onThemeChanged(dark);
        }
    }

    private void updateColumnLayout() {
        if (null != folderGridView) {
            // Resets BookImageFolderView.defaultImageBottom to -1, then applies the shared column
            // width and spacing from Util. It does nothing before the grid exists.
            BookImageFolderView.defaultImageBottom = -1;
            int width = Util.getBookShelfColumnWidth(APP.getAppContext());
            folderGridView.setColumnWidth(width);
            int margin = Util.getBookShelfColumnMargin(APP.getAppContext());
            folderGridView.setHorizontalSpacing(margin);
        }
    }

    /**
     * 书籍点击事件
     */
    public BookClickListener bookClickListener = new BookClickListener() {

        @Override
        public void onBookClickListener(View v, int position, boolean longClick) {
            // Only taps on a BookImageViewContainer count. The image view inside it is found by
            // id, and its first child holder is the book.
            if (v == null || !(v instanceof BookImageViewContainer)) {
                return;
            }
            BookImageView view = (BookImageView) v.findViewById(R.id.iv_item_view);
            BookImageView.ImageStatus status = view.getmImageStatus();
            BookInfo4 book = view.getChildHolderAt(0);
            // A tap toggles the item: Selected becomes Edit and leaves the selection, and Edit
            // becomes Selected and joins it. Any other status changes nothing except the bottom
            // bar refresh at the end.
            if (status == BookImageView.ImageStatus.Selected) {
                HashMap<String, String> map = new HashMap<>();
                // The reported id is extraIntU when tagCount is 1 and bookId otherwise. A tg value
                // of 0 marks a deselect and 1 marks a select.
                if (book.tagCount == 1) {
                    map.put("bid", book.extraIntU + "");
                } else {
                    map.put("bid", book.bookId + "");
                }
                map.put("tg", String.valueOf(0));
                BEvent.event("mu020101", map);

                view.setmImageStatus(BookImageView.ImageStatus.Edit);
                // Replays the same scale animation for both directions, once the new status is
                // set.
                view.scaleView(0.0f, 1.0f, 0.0f, 1.0f, 0xff, 0xff, null);

                removeEditItem(view.getChildHolderAt(0));
            } else if (status == BookImageView.ImageStatus.Edit) {
                HashMap<String, String> map = new HashMap<>();
                if (book.tagCount == 1) {
                    map.put("bid", book.extraIntU + "");
                } else {
                    map.put("bid", book.bookId + "");
                }
                map.put("tg", String.valueOf(1));
                BEvent.event("mu020101", map);

                view.setmImageStatus(BookImageView.ImageStatus.Selected);
                view.scaleView(0.0f, 1.0f, 0.0f, 1.0f, 0xff, 0xff, null);

                addEditItem(view.getChildHolderAt(0));
            }
            // Refreshes the bar directly, in addition to any refresh that comes through
            // selectCountListener.
            refreshBottomBarStatic(BookFolderEditFragment.this);
        }
    };

    /**
     * Called by BookShelfEditManager when the selection count changes. It ignores the count it is
     * given and recomputes everything in updateBottomBarStatus.
     */
    public BookShelfEditManager.SelectCountChangeListener selectCountListener = new BookShelfEditManager.SelectCountChangeListener() {

        @Override
        public void notifySelectCountChanged(int selectedCount) {
            //选择书籍
            refreshBottomBarStatic(BookFolderEditFragment.this);
        }
    };


    /**
     * Returns true only when the view's first holder has the given file path, so the caller can
     * stop scanning. On a match it reloads the status and progress from DBAdapter, marks the cover
     * online when isNewBook is true, and asks for a redraw.
     */
    private boolean refreshBookStatus(BookImageView bookImageView, String filePathName, boolean isNewBook) {
        boolean result = false;
        if (bookImageView == null) {
            return result;
        }
        BookInfo4 holder = bookImageView.getChildHolderAt(0);
        if (holder != null) {
            // holder.filePath must not be null here, or equals throws.
            if (holder.filePath.equals(filePathName)) {
                result = true;
            } else {
                return result;
            }
            DownloadState2 downloadState2 = DBAdapter.getInstance().initState(holder.filePath);
            holder.state.status = downloadState2.status;
            holder.state.progress = downloadState2.progress;
            // Falls back to the drawable at position 10 when position 0 has none.
            BookCoverDrawable drawable = bookImageView.getPostionDrawable(0);
            if (drawable == null) {
                drawable = bookImageView.getPostionDrawable(10);
            }
            if (drawable != null && isNewBook) {
                drawable.setOnline(true);
            }
            // postInvalidate schedules the redraw on the UI thread, so it can be called from any
            // thread.
            bookImageView.postInvalidate();
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the selection changed while the fragment was paused and the detail dialog is still
        // open, the dialog is closed. It is reopened only when some books are still selected.
        if (BookShelfEditManager.getInstance().editListChanged && detailHelper != null && detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
            if (BookShelfEditManager.getInstance().getEditSize() > 0) {
                openGalleryDetail();
            }
        }
    }

    //更多
    private void showMoreDialog() {
        // Built only when no popup exists. It is 135 dp wide and anchored to the bottom right,
        // offset 13 dp across and 5 dp above the bottom tab height. It is dimmed 0.2 or not at
        // all, depending on a system version check.
        if (moreDialog == null) {
            moreHelper = new BookShelfMoreHelper(getActivity());
            moreHelper.setIBottomClickListener(bottomClickListener);
            moreDialog = ZYDialog.newDialog(getActivity())
                    .setTheme(R.style.search_Dialog)
                    .setWindowFormat(PixelFormat.TRANSLUCENT)
                    .setAnimationId(R.style.Animation_bookshelfMoreAnim)
                    .setGravity(Gravity.BOTTOM | Gravity.RIGHT)
                    .setTransparent(true)
                    .setDimAmount(Utils.isAboveEmui90() ? 0.2f : 0.0f)
                    .setWindowWidth(getResources().getDimensionPixelSize(R.dimen.dp_135))
                    .setRootView(moreHelper.getRootView())
                    .setOffsetX(Util.dipToPixel2(getActivity(), 13))
                    .setOffsetY(getResources().getDimensionPixelSize(R.dimen.bookshelf_bottom_tab_height) + Util.dipToPixel2(getActivity(), 5))
                    .create();
            moreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the reference makes the next showMoreDialog call build a new popup
                    // and helper.
                    moreDialog = null;
                }
            });
        }
        moreDialog.show();
    }

    private void updateBookStatusByPath(String filePathName, boolean isOl) {
        // A null or empty path is ignored.
        if (filePathName == null || filePathName.equals("")) {
            return;
        }
        // 可见第一个
        int index_Min = folderGridView.getFirstVisiblePosition();
        // 可见最后一个
        int index_Max = folderGridView.getLastVisiblePosition();

        // Scans only the visible children, where child i matches adapter position index_Min + i.
        // For example, if positions 8 to 13 are visible, i runs from 0 to 5, and the loop stops at
        // the first view whose path matches.
        for (int i = 0; i <= (index_Max - index_Min); i++) {
            BookImageViewContainer itemContainer = (BookImageViewContainer) folderGridView.getChildAt(i);
            BookImageView bookImageView = (BookImageView) itemContainer.findViewById(R.id.iv_item_view);
            if (refreshBookStatus(bookImageView, filePathName, isOl)) {
                break;
            }
        }
    }

    private void handleCloudDownloadMessage(Message msg) {
        // 下载完成
        if (null != msg.getData()) {
            // A temporary path in the data bundle names the download task, which is looked up in
            // DownloadTaskManager6 and finished.
            String cloudBookPathTmp = (String) msg.getData().getString("cloudBookPathTmp");
            if (cloudBookPathTmp != null) {
                DownloadTask7 task = DownloadTaskManager6.getInstance().get(cloudBookPathTmp);
                if (task != null)
                    task.finish();
            }
        }
        // The grid refreshes only when msg.obj holds a non-empty string. msg.obj must be a String
        // or null for this cast.
        if (StringUtil.isEmptyNull((String) msg.obj))
            return;
        if (folderAdapter != null)
            folderAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes handled here return true. Any other code goes to the base fragment's
        // handleMessage, whose answer is returned instead.
        boolean isSolved = true;
        switch (msg.what) {
            case 1111113:
                SoftUpdateHelper.showUpdate(this);
                break;
            // Code 121 refreshes the visible cover for the download info's file path, without the
            // online mark.
            case 121:
                DownloadInfo5 info = (DownloadInfo5) msg.getData().getSerializable("downloadInfo");
                updateBookStatusByPath(info.filePathName, false);
                break;
            case 122:
                handleCloudDownloadMessage(msg);
                break;
            case 124:
                // Code 124 tells ShelfDataManager the data changed, then redraws the grid.
                ShelfDataManager.getInstance().onDataChanged();
                if (folderAdapter != null) {
                    folderAdapter.notifyDataSetChanged();
                }
                break;
            case 202:
                // Code 202 closes the progress dialog and reloads the folder. If the reload gives
                // nothing, or no adapter exists, the editor closes.
                progressHelper.dismissDialog();
                CopyOnWriteArrayList<BookInfo4> books = ShelfDataManager.getInstance().refreshFolder(folderName);
                if (books != null && books.size() > 0 && folderAdapter != null) {
                    folderAdapter.changeCursor(books);
                } else {
                    exitEditMode();
                }
                break;
            // Code 123 is consumed with no action, so it never reaches the base handler.
            case 123:
                break;
            default:
                isSolved = false;
        }
        if (!isSolved) {
            isSolved = super.handleMessage(msg);
        }
        return isSolved;
    }

    public static void deleteBooksStatic(BookFolderEditFragment fragment, Activity activity, boolean deleteFile, int titleRes) {
        // Static entry point that forwards to the confirmation flow on the given fragment.
        fragment.showDeleteConfirmDialog(activity,deleteFile,titleRes);
    }

    private void showDeleteConfirmDialog(Activity activity, boolean deleteFile, int titleRes) {
        // Deleting is refused while a cloud download is running.
        if (CloudBookDownloader.getInstance().isDownLoading()) {
            PluginRely.showToast(APP.getString(R.string.cloud_down_book_to_shelf_downloading_tips));
            return;
        }
        // When isOnlySelectDFFMLocal holds, the dialog without a checkbox is shown with the
        // selected count. Otherwise the standard remove dialog is shown.
        if (BookShelfEditManager.getInstance().isOnlySelectDFFMLocal()) {
            BookShelfDialogControl.alertDeleteBookNoCheck(activity, BookShelfEditManager.getInstance().getEditSize(), APP.getString(R.string.btn_cancel), APP.getString(R.string.public_remove),
                    new IDefaultFooterListener() {
                        @Override
                        public void onEvent(int index, Object message) {
                            // Only footer index 11 counts as success. message must then carry a
                            // Boolean, which becomes autoSync, and deleteFile must be true, or no
                            // task starts.
                            boolean suc = index == 11;
                            if (suc && null != message && deleteFile) {
                                startDeleteTask((boolean) message);
                            }
                        }
                    });

        } else {
            BookShelfDialogControl.alertDeleteBook(activity, APP.getString(R.string.remove_book),
                    APP.getString(R.string.bookshelf_dialog_delete_book),
                    new IDefaultFooterListener() {
                        @Override
                        public void onEvent(int index, Object message) {
                            boolean suc = index == 11;
                            if (suc && null != message && deleteFile) {
                                startDeleteTask((boolean) message);
                            }
                        }
                    });
        }
    }

    private void showOkDialog(String title, String message, IDefaultFooterListener callback) {
        // Closes any open progress dialog before showing the OK dialog, so the two are never on
        // screen together.
        progressHelper.dismissDialog();
        APP.showDialog_OK_new(title, message, callback, Boolean.TRUE);
    }

    private void startDeleteTask(boolean autoSync) {
        // 判断sdCard是否存在
        if (!(StorageUtil.hasSdcard()) && autoSync) {
            showOkDialog(APP.getString(R.string.no_sdcard), APP.getString(R.string.tip_sdcard_file_not_can), null);
            return;
        }
        // If any selected voice or album item is playing, its playback notification is cancelled
        // before deletion begins.
        if (BookShelfEditManager.getInstance().isSelectVoicePlaying() || BookShelfEditManager.getInstance().isSelectAlbumPlaying()) {
            VoiceNotificationManager.getInstance().cancel();
        }
        // The listener is set before the task is created, so a cancel at any point reaches it. A
        // cancel stops the running task only when the token matches LOCK, and it always clears
        // syncTask.
        progressHelper.setDialogListener(new APP.MessageCallback() {

            @Override
            public void onCancel(Object message) {
                if (message.equals(LOCK) && null != syncTask) {
                    syncTask.onStop();
                }
                syncTask = null;
            }
        }, LOCK);
        // BookDeleteThread receives this fragment's handler, and init is called right after the
        // task is built.
        syncTask = new BookDeleteThread(getHandler(), autoSync);
        syncTask.init();
    }

    private void updateBottomBarStatus() {
        // Recomputes every bottom bar state from the shared selection. Buttons are enabled only
        // when something is selected, share is enabled only for exactly one book when the
        // selection is not only voice and local, and select-all is checked when the counts match.
        int selectCount = BookShelfEditManager.getInstance().getEditSize();
        boolean voiceAndLocal = BookShelfEditManager.getInstance().isOnlySelectVoiceAndLocal();
        if (null != headLayout) {
            headLayout.setCountText(selectCount);
        }
        bottomBar.setAllEnable(selectCount > 0);
        bottomBar.setShareEnable(!voiceAndLocal && selectCount == 1);

        // For example, 4 books in the folder with 4 selected checks select-all. An empty folder
        // with nothing selected also counts as all selected.
        setAllSelectedState(selectCount == folderAdapter.getCount());
    }

    private void setAllSelectedState(boolean selected) {
        this.allSelected = selected;
        bottomBar.setSelectAllSelected(selected);
    }

    /**
     * These static entry points let other code run this fragment's private actions by passing in
     * the instance.
     */
    public static void refreshBottomBarStatic(BookFolderEditFragment fragment) {
        fragment.updateBottomBarStatus();
    }

    public static void removeFromEditListStatic(BookFolderEditFragment fragment, BookInfo4 holder) {
        fragment.removeEditItem(holder);
    }

    public static void addToEditListStatic(BookFolderEditFragment fragment, BookInfo4 holder) {
        fragment.addEditItem(holder);
    }

    public static void startMoveBooksStatic(BookFolderEditFragment fragment, int selectCount) {
        fragment.openMoveToFragment(selectCount);
    }

    private void doShareBooks(int selectCount) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Voice items are left out of the count that picks the path: one non-voice book, several,
        // or none, in which case nothing happens.
        int countWithoutVoice = BookShelfEditManager.getInstance().getSelectSizeWithoutVoice();
        if (countWithoutVoice == 1) {
            ArrayList<BookInfo4> cityBooks = BookShelfEditManager.getInstance().getBookCityBook();
            int cityBooksSize = 0;
            if (null != cityBooks) {
                cityBooksSize = cityBooks.size();
            }

            // For a single book, sharing needs at least one entry in getBookCityBook, or a
            // local-book toast is shown. The shared book is then looked up by getNoneVoiceBookid.
            if (cityBooksSize <= 0) {
                APP.showToast(APP.getString(R.string.share_local_book_tips));
            } else {
                Long editBookid = BookShelfEditManager.getInstance().getNoneVoiceBookid();
                //图书详情
                BookItem book = DBAdapter.getInstance().queryBook(editBookid);
                if (null == book) {
                    return;
                }
                Share.getInstance().shareBook(getActivity(), String.valueOf(book.mBookID), null);
                // The num value joins the total selected and the eligible count. For example, 3
                // selected with 1 eligible gives "3_1".
                params.put("num", selectCount + "_" + cityBooksSize);
                BEvent.event("share02", params);
            }
        } else if (countWithoutVoice > 1) {
            ArrayList<BookInfo4> cityBooks = BookShelfEditManager.getInstance().getBookCityBook();
            int cityBooksSize = 0;
            if (null != cityBooks) {
                //多选，Local book has size
                cityBooksSize = cityBooks.size();
            }

            // On this path the event is logged before the eligible count is checked, so it is sent
            // even when nothing can be shared.
            params.put("num", selectCount + "_" + cityBooksSize);
            BEvent.event("share02", params);

            if (cityBooksSize <= 0) {
                APP.showToast(APP.getString(R.string.share_local_book_tips));
            } else if (cityBooksSize == 1) {
                //多选，Only has one cityBook
                BookInfo4 bookInfo = cityBooks.get(0);
                // A null first entry ends the share quietly.
                if (bookInfo == null) {
                    return;
                }
                // This path looks the book up by rowId, while the single-book path uses
                // getNoneVoiceBookid.
                BookItem book = DBAdapter.getInstance().queryBook(bookInfo.rowId);
                if (null == book) {
                    return;
                }
                new ShareWebCallback().onShareBook(book, getActivity(), ShareUtil.getPosShelf());
            } else {
                //多选，CityBook size bigger than one
                new BookListApi().requestCreateSuppositionalBookList(cityBooks, new HttpEventListener2() {
                    @Override
                    public void onHttpEvent(int event, Object param) {
                        // Event 0 shows a network error toast, and event 5 carries the response as
                        // a JSON string. Other events are ignored.
                        switch (event) {
                            // 网络错误
                            case 0:
                                APP.showToast(R.string.tip_net_error);
                                break;
                            // 请求成功
                            case 5:
                                if (param == null) return;
                                String jsonRst = (String) param;
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonRst);
                                    String str = jsonObject.getString("msg");
                                    // A code other than "0" shows the server's msg. Code "0" goes
                                    // on only when msg equals "ok", ignoring case; otherwise
                                    // nothing is shown.
                                    if (!"0".equals(jsonObject.getString("code"))) {
                                        APP.showToast(new StringBuilder()
                                                .append(str).toString());
                                    } else if ("ok".equalsIgnoreCase(str)) {
                                        JSONObject jsonObject2 = jsonObject.getJSONObject("body");
                                        String strDesc = jsonObject2.optString("desc", "");
                                        String strName = jsonObject2.optString("name");
                                        String shareId = jsonObject2.optString("id");
                                        String shareImgUrl = jsonObject2.optString("cover");
                                        // The share link appends the returned id twice: once
                                        // directly, and once after a "multi_" prefix.
                                        String shareUrl = URL.URL_BOOKLIST_MANY_BOOK_SHARE + shareId + "&id=multi_" + shareId + "&act=share";
                                        // A description of 60 characters or more is cut to 60, and
                                        // the last three are replaced by dots. For example, a
                                        // 75-character text becomes its first 57 characters plus
                                        // "...", 60 in all.
                                        if (strDesc.length() >= 60) {
                                            strDesc = strDesc.substring(0, 60);
                                            StringBuilder builder = new StringBuilder(strDesc);
                                            builder.setCharAt(59, '.');
                                            builder.setCharAt(58, '.');
                                            builder.setCharAt(57, '.');
                                            strDesc = builder.toString();
                                        }
                                        JSONObject json = BookUtils.createShareJson(strName, APP.getString(R.string.bookshelf_share_recommend) + ":" + strDesc,
                                                URL.appendURLParam(shareUrl), shareImgUrl);
                                        // Passes false to setBookShelfMoreBookHideEdit on the
                                        // share callback before sharing.
                                        ShareStatus shareStatus = new ShareWebCallback();
                                        shareStatus.setBookShelfMoreBookHideEdit(false);
                                        Share.getInstance().shareWeb(getActivity(), json, shareStatus);
                                    }
                                } catch (JSONException e) {
                                    // Malformed JSON, or a missing msg, code or body field, is
                                    // logged and reported as a send failure.
                                    LOG.e(e);
                                    APP.showToast(R.string.send_failed);
                                }
                                break;
                        }
                    }
                });
            }
        }
    }

    /*更多 -》分享*/
    public static void shareSelectedBooksStatic(BookFolderEditFragment fragment, int selectCount) {
        fragment.doShareBooks(selectCount);
    }

    public void openGalleryDetail() {
        showDetailDialog();
    }

    public static void addToBookListStatic(BookFolderEditFragment fragment) {
        fragment.addBooksToBookList();
    }

    public static void toggleSelectAllStatic(BookFolderEditFragment fragment) {
        fragment.toggleSelectAll();
    }

    private void toggleSelectAll() {

        // Uses the folder's list from ShelfDataManager rather than the adapter. If no list comes
        // back, bookCount stays 0 and only the flag and the event change.
        CopyOnWriteArrayList<BookInfo4> books = ShelfDataManager.getInstance().getFolderBook(folderName);
        int bookCount = 0;
        if (null != books) {
            bookCount = books.size();
        }
        // When all are selected, each folder book is removed from the selection and tg is reported
        // as 0. Otherwise each is added and tg is 1.
        if (allSelected) {
            for (int i = 0; i < bookCount; i++) {
                BookInfo4 book = books.get(i);
                removeEditItem(book);
            }
            setAllSelectedState(false);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("tg", "0");
            BEvent.event("mu0201", params);
        } else {
            for (int i = 0; i < bookCount; i++) {
                BookInfo4 book = books.get(i);
                addEditItem(book);
            }
            setAllSelectedState(true);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("tg", "1");
            BEvent.event("mu0201", params);
        }

        // Refreshes the whole grid after the bulk change, whereas a single tap updates only the
        // tapped view.
        folderAdapter.notifyDataSetChanged();
    }

    public static void showMoreDialogStatic(BookFolderEditFragment fragment) {
        fragment.showMoreDialog();
    }

    public static void startDeleteTaskStatic(BookFolderEditFragment fragment, boolean checked) {
        fragment.startDeleteTask(checked);
    }

    /**
     * Exposes the shared cancel token, the same object the progress dialog listener compares
     * against.
     */
    public static Object getLock() {
        return LOCK;
    }

    /**
     * Gives code holding only the fragment reference access to its delete task.
     */
    public static BookDeleteThread getSyncTask(BookFolderEditFragment fragment) {
        return fragment.syncTask;
    }

    /**
     * Returns its argument so a caller can set and use the task in one expression.
     */
    public static BookDeleteThread setSyncTask(BookFolderEditFragment fragment, BookDeleteThread syncTask) {
        fragment.syncTask = syncTask;
        return syncTask;
    }

    public static Dialog getDetailDialog(BookFolderEditFragment fragment) {
        return fragment.detailDialog;
    }

}
