package com.torbedor.iReader.bookshelf.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.hwireader.R;
import com.huawei.ui.view.slidingTab.ZySubTabListener;
import com.huawei.ui.view.slidingTab.ZySubTabWidget;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.bookshelf.recommend.RecommendView;
import com.torbedor.iReader.bookshelf.ui.bookDetail.GalleryBookDetailHelper;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_HTML;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.sign.DigestLayout;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.activity.ClubPlayerActivity;
import com.torbedor.iReader.ui.extension.view.OpenBookView;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZyTopMenuBar;
import com.torbedor.iReader.ui.view.widget.dialog.helper.EditDialogHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;
import unnamed.ShelfModeManager;
import unnamed.BasicServiceManager;
import unnamed.PermissionRequester;
import unnamed.FreeLimitManager;
import unnamed.CartoonUtil;
import unnamed.BookShelfPresenter;
import unnamed.FolderBookAdapter;
import unnamed.PageRouter;
import unnamed.SensorsTracker;
import unnamed.CheckManager;
import unnamed.FolderChangeListener;
import unnamed.BookDeleteThread;
import unnamed.BookShelfEditManager;
import unnamed.BookRecoverUtils;
import unnamed.BookInfo4;
import unnamed.OpenBookAnimTarget;
import unnamed.SignBlockView;
import unnamed.DFFMHelper;
import unnamed.CloudBookDownloader;
import unnamed.SignController;
import unnamed.LaunchTracker;

public class BookShelfFragment extends BaseFragment<BookShelfPresenter>
        implements SignBlockView, GlobalObserver.IMoveSuccessObserver, DigestLayout.DigestLayoutChangeListener,
        CheckManager.CheckCallback, ZySubTabListener {
    public static final String TAG = "BookShelfFragment";
    /**
     * The maximum folder-name length enforced by the rename filter.
     */
    public static final int DEFAULT_LIMIT = 15;
    /**
     * Converted from 8dp once, when the class loads.
     */
    public static final int DEFAULT_MARGIN_PX = Util.dipToPixel2(8);
    public BookImageView openingBookView;
    public ZyTopMenuBar topMenuBar;
    public RecommendView recommendView;
    public RelativeLayout shelfRootLayout;
    public ImageView addIcon;
    public OpenBookAnimTarget animState;
    public BookDeleteThread bookLoader;
    public SignController signController;
    public String currentFolderId;
    public Point firstPoint;
    public boolean shelfStateFlag;
    public ArrayList<BookImageView> bookImageViews;
    public int currentPosition;
    public FrameLayout contentLayout;
    public ZySubTabWidget subTabWidget;
    public LocalBroadcastManager localBroadcastManager;
    public CloseHeadLayout closeHeadLayout;
    public BookShelfFrameLayout shelfFrameLayout;
    public DigestLayout digestLayout;
    public ViewShelfHeadParent headParent;
    public ViewGridBookShelf gridShelf;
    public OpenBookView openBookView;
    public EditText folderNameEdit;
    public TextView titleText;
    public TextView selectCountText;
    public TextView folderTitleText;
    public View maskView;
    public BookInfo4 pendingBook = null;
    public boolean isAnimating = false;
    public boolean isInitialized = false;
    public FolderChangeListener folderChangeListener = new FolderChangeListener() {
        @Override
        public void onFolderChange(String folderName) {
            notifyFolderChange(BookShelfFragment.this, folderName);
        }
    };
    public FolderBookAdapter.ISelectedRefresh selectedRefreshListener = new FolderBookAdapter.ISelectedRefresh() {
        @Override
        public void onSelectedRefresh(int position, boolean selected) {
            refreshSelectedState(BookShelfFragment.this, position, selected);
        }
    };
    public GalleryBookDetailHelper galleryHelper = null;
    public boolean hasPendingGuide = false;

    public enum AnimState {
        NONE, Animation
    }

    private void initRenameInput() {
        this.maskView.setOnClickListener(this.shelfClickListener);
        this.folderNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v10, boolean hasFocus) {
                // The rename is confirmed only when focus is lost while the rename content is on
                // screen. A focus change after it is hidden just updates the frame's edit state.
                if (!hasFocus && getContentView(BookShelfFragment.this) != null && getContentView(BookShelfFragment.this).isShown()) {
                    UiUtil.hideVirtualKeyboard(BookShelfFragment.this.getActivity(), getTitleEdit(BookShelfFragment.this));
                    onClassNameConfirm(BookShelfFragment.this);
                    changeCursor();
                }
                if (getBookShelfFrame(BookShelfFragment.this) != null) {
                    getBookShelfFrame(BookShelfFragment.this).setEditState(hasFocus);
                }
            }
        });
        this.folderNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v10, int actionId, KeyEvent event) {
                // These are EditorInfo's IME_ACTION_GO (2), IME_ACTION_DONE (6) and
                // IME_ACTION_UNSPECIFIED (0). Returning true for every action means the keyboard
                // never runs its default handling.
                if (actionId == 2 || actionId == 6 || actionId == 0) {
                    onRefreshRequested(BookShelfFragment.this);
                }
                return true;
            }
        });
        // 8 is View.GONE. A null tag marks the counter as hidden.
        this.titleText.setVisibility(8);
        this.titleText.setTag(null);
        final int limitShowTip = EditDialogHelper.getLimitShowTip(DEFAULT_LIMIT);
        final int color = APP.getColor(R.color.color_bookshelf_folder_rename_tip);
        final int limitColor = APP.getColor(R.color.color_edittext_limit_prompt);
        // setFilters replaces every existing filter on the field, so this length filter becomes
        // the only one applied.
        this.folderNameEdit.setFilters(new InputFilter[]{new EditDialogHelper.LengthFilterWithListener(DEFAULT_LIMIT, new EditDialogHelper.LenthFilterListener() {
            @Override
            public void exceedLimit() {
                // The warning is applied only once per TRUE period. Later rejected keystrokes skip
                // the restyle until afterTextChanged resets the tag.
                if (getTitleText(BookShelfFragment.this).getTag() == null || !((Boolean) getTitleText(BookShelfFragment.this).getTag()).booleanValue()) {
                    if (getTitleText(BookShelfFragment.this).getVisibility() != View.VISIBLE) {
                        getTitleText(BookShelfFragment.this).setVisibility(View.VISIBLE);
                    }
                    getTitleText(BookShelfFragment.this).setTextColor(limitColor);
                    getTitleText(BookShelfFragment.this).setTag(Boolean.TRUE);
                    getContentView(BookShelfFragment.this).setBackgroundResource(R.drawable.shape_bookshelf_folder_rename_limit);
                }
            }
        })});
        this.folderNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s10) {
                if (s10.length() >= limitShowTip) {
                    // The "15" here is written out by hand rather than taken from DEFAULT_LIMIT,
                    // so it must be changed along with that constant.
                    getTitleText(BookShelfFragment.this).setText(String.format("%s / 15", Integer.valueOf(s10.length())));
                    if (getTitleText(BookShelfFragment.this).getVisibility() != View.VISIBLE) {
                        getTitleText(BookShelfFragment.this).setVisibility(View.VISIBLE);
                    }
                    // The title tag tracks three states. Null means the counter is hidden, FALSE
                    // means the counter shows in the normal colour, and TRUE means the limit
                    // warning is showing. Both listeners rely on this, so any new state needs
                    // handling in both.
                    if (getTitleText(BookShelfFragment.this).getTag() == null || ((Boolean) getTitleText(BookShelfFragment.this).getTag()).booleanValue()) {
                        getTitleText(BookShelfFragment.this).setTextColor(color);
                        getTitleText(BookShelfFragment.this).setTag(Boolean.FALSE);
                        getContentView(BookShelfFragment.this).setBackgroundResource(R.drawable.shape_bookshelf_folder_rename);
                        return;
                    }
                    return;
                }
                // Below the tip threshold the counter is hidden and the tag is reset to null, so
                // the next time the threshold is reached the normal style is applied again.
                if (getTitleText(BookShelfFragment.this).getVisibility() == View.VISIBLE) {
                    getTitleText(BookShelfFragment.this).setVisibility(View.GONE);
                    getTitleText(BookShelfFragment.this).setTag(null);
                    getContentView(BookShelfFragment.this).setBackgroundResource(R.drawable.shape_bookshelf_folder_rename);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s10, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s10, int start, int before, int count) {
            }
        });
    }

    private void startOpenBookAnim(BookInfo4 book, View itemView) {
        if (!ConfigMgr.getInstance().getGeneralConfig().mDisableAnimation) {
            getHandler().sendEmptyMessage(203);
            return;
        }
        // Blocks a second open while one is animating. The flag is cleared 200 ms after the open
        // animation ends.
        if (isAnimating) {
            return;
        }
        hideSearchBar();
        BookImageView bookImageView = (BookImageView) itemView.findViewById(R.id.iv_item_view);
        openingBookView = bookImageView;
        int[] location = getGuideLocation(bookImageView);
        if (BookSHUtil.isTimeSort()) {
            // In time sort the book moves to the first slot, so the animation starts from there
            firstPoint = new Point();
            GridView gridView = gridShelf;
            // With an empty grid, x stays 0 and the animation starts from the left edge.
            if (gridView != null && gridView.getChildCount() > 0) {
                BookImageViewContainer firstChild = (BookImageViewContainer) gridShelf.getChildAt(0);
                firstPoint.x = getItemLeft(firstChild);
            }
            // The target is the first cover's top on screen, and the head's scroll is subtracted.
            // For example, grid top 120, padding 8, head top 0, translation 0 and scrollY 40 give
            // 88, plus the two item offsets.
            firstPoint.y = gridShelf.getTop() + gridShelf.getPaddingTop() + headParent.getTop() + getShelfTranslationY()
                    + BookImageView.ITEM_PADDING_TOP + BookImageView.COVER_MARGIN_TOP - headParent.getScrollY();
            // finishOpenBookAnim checks whether this point was set, so it must be set before the
            // animation starts.
            openBookView.setFirstPoint(firstPoint);
        } else {
            Point point = new Point();
            firstPoint = point;
            point.x = location[0];
            point.y = location[1];
            openBookView.setFirstPoint(point);
        }
        isAnimating = true;
        BookCoverDrawable bookCoverDrawable = bookImageView.getBookCoverDrawable();
        openBookView.startAnim(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                LaunchTracker.setReadPropertyForPerformance(System.currentTimeMillis(), "bookshelf");
                openPendingBook(BookShelfFragment.this, true);
                // The short delay keeps taps that arrive just after the book opens from starting
                // another animation.
                BookShelfFragment.this.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAnimating(BookShelfFragment.this, false);
                    }
                }, 200L);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        }, bookCoverDrawable.getCoverBitmap(), bookCoverDrawable.getCoverWidth(), bookCoverDrawable.getCoverHeight(),
                location[0], location[1], book.coverPath);
    }

    private void finishOpenBookAnim() {
        // With no start point there is nothing to reverse, so the overlay is released directly.
        if (!openBookView.isFirstPointSetted()) {
            releaseOpenBookView();
        } else {
            openBookView.endAnim(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    onOpenAnimEnd(BookShelfFragment.this);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }
            }, animState);
        }
    }

    public static OpenBookAnimTarget setAnimState(BookShelfFragment fragment, OpenBookAnimTarget state) {
        fragment.animState = state;
        return state;
    }

    public static boolean getShelfStateFlag(BookShelfFragment fragment) {
        return fragment.shelfStateFlag;
    }

    public static void requestShelfRefresh(BookShelfFragment fragment) {
        fragment.refreshShelfView();
    }

    private void initFolderView() {
        // The open folder's class name becomes currentFolderId, and its listeners are rewired to
        // this fragment.
        ViewGridFolder currentFolderView = getCurrentFolderView();
        if (currentFolderView != null) {
            this.currentFolderId = currentFolderView.getmClassName();
            currentFolderView.setiNotifyListener(this.folderChangeListener);
            currentFolderView.setIDismissFolderLitener(this.folderDismissListener);
            currentFolderView.setmILongClickListener(this.longClickListener);
            currentFolderView.setOnBookItemClickListener(this.bookClickListener);
            FolderBookAdapter adapter = (FolderBookAdapter) currentFolderView.getAdapter();
            adapter.setISelectedRefresh(this.selectedRefreshListener);
            ShelfModeManager.getInstance();
            // Drag-select follows edit mode. In edit mode the adapter is refreshed so selection
            // marks are drawn.
            if (ShelfModeManager.isEdit()) {
                currentFolderView.setDragSelectActive(true);
                adapter.notifyDataSetChanged();
            } else {
                currentFolderView.setDragSelectActive(false);
            }
        }
        // Pending actions are cleared even when no folder view is open.
        clearPendingActions();
    }

    private void openBookFromDetail(boolean needLimitCheck) {
        openBook(needLimitCheck, true);
    }

    private void trackNoNetLaunch() {
        // This is reported once, only when there is no network and a start time was recorded. For
        // example, a start of 1000 and a current time of 3500 report 2500 ms.
        if (Device.getNetType() == -1 && !LaunchTracker.isReported && LaunchTracker.startTime > 0L) {
            SensorsTracker.trackWhenNoNet(System.currentTimeMillis() - LaunchTracker.startTime);
        }
    }

    public static void hideShelfSearchBar(BookShelfFragment fragment) {
        fragment.hideSearchBar();
    }

    public static boolean setShelfStateFlag(BookShelfFragment fragment, boolean flag) {
        fragment.shelfStateFlag = flag;
        return flag;
    }

    public static void closeFolder(BookShelfFragment fragment, BookInfo4 book, BookDragView bookView, boolean flag) {
        fragment.closeFolderWithAnimation(book, bookView, flag);
    }

    private void initThemeViews() {
        applyThemeBackground();
        addThemeView(headParent);
        addThemeView(digestLayout);
    }

    private void openBook(boolean needLimitCheck, final boolean toWebPortal) {
        if (pendingBook == null) {
            return;
        }
        // The recovery state, row id and time are written before any branch, so they are stored
        // even when a branch below returns early. Office types later overwrite the state with 1.
        BookRecoverUtils.setCurrentState(2);
        SPHelperTemp.getInstance().setLong("state_recover_key_id", pendingBook.rowId);
        SPHelperTemp.getInstance().setLong("state_recover_time", System.currentTimeMillis());
        animState = null;
        // Request code 6 is the default. Code 4 is used only when a limit check is requested and
        // the app is not in multi-window mode. The same code is passed to the cartoon opener.
        int i10 = 6;
        boolean z10 = false;
        if (APP.isInMultiWindowMode ? false : needLimitCheck) {
            i10 = 4;
        }
        // Cartoons are recognised by totalSize and handled entirely here. The bookType branches
        // below never see them.
        if (CartoonUtil.isDBCartoon(pendingBook.totalSize)) {
            int[] readPaint = CartoonUtil.getReadPaint(pendingBook.readPosition);
            CartoonUtil.openCartoon(pendingBook.bookId, readPaint[0], readPaint[1], i10);
            Util.overridePendingTransition(getActivity(), 0, 0);
            if (toWebPortal) {
                FreeLimitManager.getInstance().checkLimitFreeToast(String.valueOf(pendingBook.bookId));
            }
            scrollToTopDelayed(500L);
            HashMap<String, String> hashMap = new HashMap<>();
            try {
                hashMap.put("bid", String.valueOf(pendingBook.bookId));
                hashMap.put("src", String.valueOf(pendingBook.progressIndex));
                hashMap.put("bookname", pendingBook.bookName);
            } catch (ClassCastException unused) {
            }
            BEvent.event("bkCartoon", hashMap);
            return;
        }
        HashMap<String, String> hashMap2 = new HashMap<>();
        Intent intent = null;
        try {
            int i11 = pendingBook.bookType;
            // Type mapping: 3 is chm and 4 is htm, both opened in the HTML browser. 12 is PDF
            // through the plugin. 29 is playback. 26 and 27 open the club player. 14 to 22 go to
            // the office plugin. Everything else opens the TXT reader.
            if (i11 == 3) {
                intent = new Intent(getActivity(), Activity_BookBrowser_HTML.class);
                hashMap2.put("tg", "chm");
            } else if (i11 == 4) {
                intent = new Intent(getActivity(), Activity_BookBrowser_HTML.class);
                hashMap2.put("tg", "htm");
            } else if (i11 == 12) {
                hashMap2.put("tg", "pdf");
                try {
                    // Below the recorded plugin version threshold, only a toast is shown and
                    // nothing is launched.
                    if (SPHelperTemp.getInstance().getFloat("pdf_new_plug_version", 0.0f) < 32.20831f) {
                        PluginRely.showToast("\u8bf7\u60a8\u66f4\u65b0PDF\u63d2\u4ef6\u540e\u518d\u4f7f\u7528\u8be5\u529f\u80fd");
                        return;
                    }
                    PluginManager.loadLastVersionDiffPlugin("pluginwebdiff_pdf");
                    Class pdfActivityClass = IreaderApplication.getInstance().getClassLoader()
                            .loadClass("com.torbedor.iReader.PDF2.ui.ActivityPDF2");
                    intent = new Intent(getActivity(), pdfActivityClass);
                } catch (Throwable th2) {
                    LOG.e(th2);
                    CrashHandler.throwCustomCrash(th2);
                    if (this.openBookView != null) {
                        finishOpenBookAnim();
                    }
                    return;
                }
            } else if (i11 == 29) {
                // Type 29 never builds an intent. It either shows the basic-mode tip or starts
                // playback and records the recent-open time.
                if (BasicServiceManager.isBasicServiceOn()) {
                    PluginRely.showToast(getContext().getString(R.string.basic_model_dffm_tip));
                } else {
                    DFFMHelper.getInstance().startChannelPlay(pendingBook.filePath, null);
                    recordRecentTime(pendingBook.rowId);
                }
                return;
            } else if (i11 == 26 || i11 == 27) {
                // Only type 26 sets the flag. That makes the event below fire under "openTing"
                // even though no "tg" tag was added.
                z10 = pendingBook.bookType == 26;
                intent = new Intent(getActivity(), ClubPlayerActivity.class);
                intent.putExtra("reqType", pendingBook.bookType);
                intent.putExtra("albumId", pendingBook.bookId);
                intent.putExtra("plugin_version", 0);
                intent.putExtra("isPlay", true);
            } else {
                switch (i11) {
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                        BookRecoverUtils.setCurrentState(1);
                        BSUtil.tryOpenOfficePlugin(pendingBook.filePath, pendingBook.progressIndex);
                        return;
                    default:
                        intent = new Intent(getActivity(), Activity_BookBrowser_TXT.class);
                        intent.putExtra("origin", 0);
                        break;
                }
            }
            // An event is sent only for types that added a tag (3, 4, 12) or for type 26. The TXT
            // default and type 27 send none.
            if (hashMap2.size() > 0 || z10) {
                // When tagCount is 1, extraIntU is reported as the bid instead of bookId.
                if (pendingBook.tagCount == 1) {
                    hashMap2.put("bid", String.valueOf(pendingBook.extraIntU));
                } else {
                    hashMap2.put("bid", String.valueOf(pendingBook.bookId));
                }
                hashMap2.put("src", String.valueOf(pendingBook.progressIndex));
                hashMap2.put("bookname", pendingBook.bookName);
                BEvent.event(z10 ? "openTing" : "bk", hashMap2);
            }
            // FilePath is added to every intent, including the club player's, whose extras are
            // forwarded as a bundle below.
            intent.putExtra("FilePath", pendingBook.filePath);
        } catch (ClassCastException unused2) {
            return;
        }
        try {
            // Types 26 and 27 are never started as an activity. Their extras are routed through
            // PageRouter to the plugin's ClubPlayerFragment.
            if (pendingBook.bookType != 26 && pendingBook.bookType != 27) {
                LaunchTracker.setReadPropertyForPerformance(System.currentTimeMillis(), "bookshelf");
                startActivityForResult(intent, i10);
                Util.overridePendingTransition(getActivity(), 0, 0);
                if (toWebPortal) {
                    FreeLimitManager.getInstance().checkLimitFreeToast(String.valueOf(pendingBook.bookId));
                }
            } else {
                intent.putExtra("data_album_start_time", System.currentTimeMillis());
                intent.putExtra("data_album_start_source", "bookshelf");
                PageRouter.startActivityOrFragment(getActivity(),
                        PageRouter.makePluginUrl("pluginwebdiff_bookstore") + "/ClubPlayerFragment", intent.getExtras());
            }
            // The delayed scroll runs only if the launch did not throw. Any throwable is just
            // logged.
            scrollToTopDelayed(500L);
        } catch (Throwable th3) {
            LOG.e(th3);
        }
    }

    private void trackTypeClick() {
        if (!SensorsTracker.TRACKING_ENABLED) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("position", "type");
            // "none" is reported when the tab widget has not been created.
            jSONObject.put("channel", subTabWidget != null ? String.valueOf(subTabWidget.getSelectedSubTabContent()) : "none");
            SensorsTracker.trackEvent(this, "click_bookshelf_content", jSONObject);
        } catch (JSONException e10) {
            LOG.e(e10);
        }
    }

    public static ArrayList getBookImageViews(BookShelfFragment fragment) {
        return fragment.bookImageViews;
    }

    public static BookShelfFrameLayout getBookShelfFrame(BookShelfFragment fragment) {
        return fragment.shelfFrameLayout;
    }

    public static void notifyFolderChange(BookShelfFragment fragment, String folderName) {
        fragment.loadFolder(folderName);
    }

    /**
     * Returns true, after showing a toast, when the name is a reserved shelf folder type, equals
     * the "without category" label, or exactly matches an existing class name. The match is
     * case-sensitive, and str must be non-null.
     */
    private boolean checkFolderNameExists(String str) {
        String string = getResources().getString(R.string.bookshelf__general__without_category);
        if (DBAdapter.isFolderTypeBookShelf(str) || str.equals(string)) {
            APP.showToast(getResources().getString(R.string.bookshelf__general__file_name_exist));
            return true;
        }
        LinkedList<String> queryAllClassfy = DBAdapter.getInstance().queryAllClassfy();
        for (int i10 = 0; i10 < queryAllClassfy.size(); i10++) {
            if (str.equals(queryAllClassfy.get(i10))) {
                APP.showToast(getResources().getString(R.string.bookshelf__general__file_name_exist));
                return true;
            }
        }
        return false;
    }

    /**
     * Both pendingBook and book must be non-null, or the call does nothing.
     */
    private void openBookWithPermission(final BookInfo4 book, final View itemView, final AnimState state) {
        if (pendingBook == null) {
            return;
        }
        if (book == null) {
            return;
        }
        // Local files need the storage permission before they can be opened
        if (book.bookId == 0 && isDeletablePath(book.filePath) && book.bookType != 29) {
            String[] missing = PermissionUtils.checkPermission(PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID);
            if (missing != null && missing.length > 0) {
                // If the user grants the permission, the book opens via openBookAfterPermission.
                // If not, the storage-permission alert is shown and nothing opens.
                PermissionRequester.requestPermissionAsync(getActivity(), PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID, 0,
                        new PermissionUtils.PermissonListener() {
                    @Override
                    public void onRequested(boolean granted) {
                        if (granted) {
                            openBookAfterPermission(BookShelfFragment.this, book, itemView, state);
                        } else {
                            PermissionUtils.alertStoragePermisson(BookShelfFragment.this.getActivity(), null);
                        }
                    }
                });
            } else {
                openBookNow(book, itemView, state);
            }
        } else {
            openBookNow(book, itemView, state);
        }
    }

    private void deleteSelectedBooks(Activity activity, final boolean z10, int type) {
        trackBottomButtonClick("\u5220\u9664");
        // Deletion is refused while a cloud download is running.
        if (CloudBookDownloader.getInstance().isDownLoading()) {
            PluginRely.showToast(APP.getString(R.string.cloud_down_book_to_shelf_downloading_tips));
            return;
        }
        String format;
        int editSize = BookShelfEditManager.getInstance().getEditSize();
        // A single selection uses the singular text. Any other count is formatted in, so 3
        // selected books give "3".
        if (editSize == 1) {
            format = getString(R.string.bookshelf_dialog_delete_book_one);
        } else {
            format = String.format(getString(R.string.bookshelf_dialog_delete_book_more), String.valueOf(editSize));
        }
        // When only DFFM local items are selected, the dialog without a check option is used and
        // is given the count instead of the text.
        if (BookShelfEditManager.getInstance().isOnlySelectDFFMLocal()) {
            BookShelfDialogControl.alertDeleteBookNoCheck(activity, BookShelfEditManager.getInstance().getEditSize(), APP.getString(R.string.btn_cancel), APP.getString(R.string.public_remove), new IDefaultFooterListener() {
                @Override
                public void onEvent(int eventId, Object obj) {
                    // Event 11 carries a Boolean that sets bottom bar visibility, and it applies
                    // only when z10 is true.
                    if (eventId == 11 && obj != null && z10) {
                        setBottomBarShown(BookShelfFragment.this, (Boolean) obj);
                    }
                }
            });
        } else {
            BookShelfDialogControl.alertDeleteBook(activity, format, getString(R.string.bookshelf_dialog_delete_book), new IDefaultFooterListener() {
                @Override
                public void onEvent(int eventId, Object obj) {
                    if (eventId == 11 && obj != null && z10) {
                        setBottomBarShown(BookShelfFragment.this, (Boolean) obj);
                    }
                }
            });
        }
    }
}
