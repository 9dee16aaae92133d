package com.torbedor.iReader.read.ui;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.huawei.Utils;
import com.huawei.featurelayer.sharedfeature.stylus.custom.StrokePath;
import com.huawei.hwireader.R;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.parser.EBK3ChapterItem;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.read.Search.Searcher;
import com.torbedor.iReader.read.ui.chap.AnnotationAdapter;
import com.torbedor.iReader.read.ui.chap.NotesAdapter;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowReadHighlight;
import com.torbedor.iReader.ui.window.WindowReadSearch;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BookBrowserFeePresenter;
import unnamed.ChapPackDownloader;
import unnamed.ChapterListAdapter2;
import unnamed.ChapterNote;
import unnamed.ChapterNotePanel;
import unnamed.AdViewListener;
import unnamed.BookController;
import unnamed.BookMarkAdapter;
import unnamed.DictPlugin;
import unnamed.Ebk3DownloadManager;
import unnamed.FeeManager;
import unnamed.ItemClickListener3;
import unnamed.LoginManager4;
import unnamed.NoteManager;
import unnamed.PenStylusListener;
import unnamed.ReadOrderDispatcher;
import unnamed.ReadOrderTaskManager;
import unnamed.ReadTimeRecorder;
import unnamed.SensorsTracker;
import unnamed.SerializedEpubHelper;
import unnamed.TtsManager;
import unnamed.VideoPlayerView;

/**
 * The reading screen fragment. It handles layout core events, borrowing, catalog, search,
 * handwriting and orientation changes.
 */
public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback
        , JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {

    public static final String PEN_BOOK = "pen_book";
    public static final int MODE_TWO = 2;
    public static final int MAX_PAGE_AD_COUNT = 5;
    public TtsManager ttsController;
    public boolean fineBookOverride;
    public ReadOrderDispatcher readOrderDispatcher;
    public LinearLayout bottomContainer;
    public int curBookTurnMode;
    public boolean isLoadingIdeas;
    public VideoPlayerView videoPlayer;
    public NoteManager ideaManager;
    public boolean hasLoaded;
    public boolean hasShownRemotePosition;
    public ViewHighLight viewHighLight;
    public FrameLayout rootFrame;
    public ChapterNotePanel bookmarkManager;
    public ImageView coverImage;
    public View contentView;
    public boolean isDrawing;
    public boolean isBookDirty;
    public boolean isActive;
    public List<StrokePath> strokePaths;
    public boolean interceptTouch;
    public boolean isAdPanelVisible;
    public DictPlugin dictPlugin;
    public BookController bookProvider;
    public ReadTimeRecorder readTimeRecorder;
    public Activity_BookBrowser_TXT activity;
    public BookBorrowBottomLayout borrowBottomLayout;
    public boolean adShowing;
    public Configuration lastConfiguration;
    public LayoutCore layoutCore;
    public boolean isBorrowable;
    public ConfigChanger configChanger;
    public boolean feeSuccess;
    public Searcher searcher;
    public boolean highLighter = false;
    public boolean isClickable = true;
    public boolean isFeeDialogShown = false;
    public boolean isFlipping = false;
    public int defaultOffset = -10;
    public HashMap<Integer, Boolean> adStatusMap = new HashMap<Integer, Boolean>();
    public HashMap<String, String> extraParams2 = new HashMap<String, String>();
    public Set<String> chapterIdSet = new LinkedHashSet<String>();

    public class BundleKeys {
        public static final String CALLBACK_KEY = "callback";
        public static final String DATA_KEY = "data";
        public static final String BEFORE_CLOSE_KEY = "before_close";
        public static final String LOCATION_KEY = "location";
    }

    private void toggleScreenOrientation() {
        // Rotation is refused in multi-window mode with a toast.
        if (APP.isInMultiWindowMode) {
            APP.showToast(R.string.tip_read_screendir_limit_m);
            return;
        }
        int pendingPosition = activity.getRequestedOrientation();
        String dir = activity.isScreenPortrait() ? "横屏" : "竖屏";
        trackMenuEvent(dir, "none", dir);
        // Portrait, or sensor portrait, in free ad-supported mode opens the order page instead of
        // rotating, so the screen does not turn in that case.
        if ((pendingPosition == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || pendingPosition == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) && isFreeModeAndShowAd()) {
            openOrderPage();
        } else {
            runAction(new Runnable() {
                @Override
                public void run() {

                    // Only on EMUI 10 and later, window 900000001 is closed before rotating.
                    if (Utils.isAboveEmui10() && getControl4(BookBrowserFragment.this) != null && getControl5(BookBrowserFragment.this).isShowing(900000001)) {
                        getControl6(BookBrowserFragment.this).dissmiss(900000001);
                    }
                    // The orientation is read again here because the runnable may run later than
                    // the check above.
                    int pendingPosition = getBrowserActivity(BookBrowserFragment.this).getRequestedOrientation();
                    // a folded screen with no fixed orientation counts as portrait
                    if (HwPadHelper.isFoldScreen() && !HwPadHelper.IS_FOLD_OPEN && pendingPosition == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                        pendingPosition = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }
                    configChanger.screenDirectionTo(pendingPosition);
                    // The stored screen direction gets the orientation requested before this call,
                    // and then the activity is asked for landscape.
                    getBrowserActivity(BookBrowserFragment.this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    HashMap<String, String> params = new HashMap<>();
                    // This is read after screenDirectionTo so the event records the direction that
                    // was just applied.
                    params.put("tg", ConfigMgr.getInstance().getReadConfig().mScreenDirection + "");
                    BEvent.event("bkmu_Screen_Rotation", params);
                }
            });
        }
    }

    private boolean isHandwritingBlocked() {
        // With no layout core there is nothing to check, so the stylus is allowed.
        if (layoutCore == null) {
            return false;
        }
        // Null page content is treated as empty, so it also blocks the stylus.
        String content = "";
        if (layoutCore != null && layoutCore.getPageContent() != null) {
            content = layoutCore.getPageContent().trim();
        }
        // A page whose trimmed text is empty or only a picture label shows a toast and blocks the
        // stylus.
        if (content.equals("图片") || content.equals("图注")||content.length()==0) {
            APP.showToast("图片暂不支持手写笔");
            return true;
        }
        return false;
    }

    private void refreshBorrowBar() {
        IreaderApplication.getInstance().getHandler().post(
                new Runnable() {

                    @Override
                    public void run() {
                        // Returning while the bar is already visible keeps repeated posts from
                        // resetting the price and click listener.
                        if (getBorrowBottomLayout(BookBrowserFragment.this) != null && getBorrowBottomLayout(BookBrowserFragment.this).getVisibility() == View.VISIBLE) {
                            return;
                        }
                        // The bar is shown only while an overlay view exists. Otherwise it is
                        // detached from its parent and hidden.
                        if (getOverlayView(BookBrowserFragment.this) != null) {
                            if (getBorrowBottomLayout(BookBrowserFragment.this) == null) {
                                // The bar is created lazily once and reused on later refreshes.
                                setBorrowBottomLayout(BookBrowserFragment.this, new BookBorrowBottomLayout(getActivity()));

                            }
                            getBorrowBottomLayout(BookBrowserFragment.this).setVisibility(View.VISIBLE);
                            getBorrowBottomLayout(BookBrowserFragment.this).setPrice(getBorrowPrice(BookBrowserFragment.this), getCurrentChapterName(BookBrowserFragment.this));
                            if (getVipBottomLayout(BookBrowserFragment.this) != null) {
                                getVipBottomLayout(BookBrowserFragment.this).setVisibility(View.GONE);
                            }
                            // The reading menu stays hidden while the borrow bar is up. A click on
                            // the bar shows it again.
                            setMenuVisible(BookBrowserFragment.this, false);
                            refreshBottomViews(BookBrowserFragment.this);
                            getBorrowBottomLayout(BookBrowserFragment.this).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (Util.inQuickClick()) {
                                        return;
                                    }
                                    setMenuVisible(BookBrowserFragment.this, true);
                                    if (PluginRely.isLoginSuccess()) {
                                        Intent intent = new Intent(getActivity(), ActivityOnline.class);
                                        intent.putExtra("url", getChapterId2(BookBrowserFragment.this));
                                        intent.putExtra("isBorrow", true);
                                        // The borrow page result comes back under request code
                                        // 4099.
                                        startActivityForResult(intent, 4099);
                                    } else {
                                        // When not logged in, login runs first, and the current
                                        // chapter is then reloaded from cache.
                                        LoginManager4.login(getActivity(), new Runnable() {
                                            @Override
                                            public void run() {
                                                onJNIEventDownChapByCache(bookProvider.getCurrChapIndex());
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            if (getBorrowBottomLayout(BookBrowserFragment.this) != null) {
                                if (getBorrowBottomLayout(BookBrowserFragment.this).getParent() != null) {
                                    ((ViewGroup) getBorrowBottomLayout(BookBrowserFragment.this).getParent()).removeView(getBorrowBottomLayout(BookBrowserFragment.this));
                                }
                                getBorrowBottomLayout(BookBrowserFragment.this).setVisibility(View.GONE);
                            }
                        }
                    }
                }
        );
    }

    /**
     * These static helpers let outside callers reach this fragment's private members and methods.
     */
    public static FrameLayout getWindowContainer(BookBrowserFragment brc) {
        return brc.rootFrame;
    }

    public static boolean isHandwritingBlockedFor(BookBrowserFragment af) {
        return af.isHandwritingBlocked();
    }

    public static void applyVisibilityFor(BookBrowserFragment brc, boolean visible) {
        brc.applyVisibility(visible);
    }

    public static void showDictDialogFor(BookBrowserFragment brc) {
        brc.showDictDialog();
    }

    public static FragmentPresenter getFragmentPresenter(BookBrowserFragment brc) {
        return brc.mPresenter;
    }

    public static ImageView getCoverImage(BookBrowserFragment brc) {
        return brc.coverImage;
    }

    public static ChapterNotePanel getCatalogWindow(BookBrowserFragment brc) {
        return brc.bookmarkManager;
    }

    private String joinSelectedIds() {
        // A null or empty set gives an empty string.
        if (chapterIdSet == null || chapterIdSet.size() == 0)
            return "";

        String ids = "";
        StringBuilder s = new StringBuilder();
        int size = chapterIdSet.size();
        // LinkedHashSet keeps insertion order, so {"3","7"} added in that order joins to "3,7".
        String[] strings = chapterIdSet.toArray(new String[size]);
        for (int i = 0; i < size; i++) {
            s.append(strings[i]);
            if (i != size - 1)
                s.append(",");
        }
        ids = s.toString();
        return ids;
    }

    private String getArgumentString(String key) {
        // Missing arguments, an empty key or an absent key all give an empty string, never null.
        if (getArguments() != null && !TextUtils.isEmpty(key))
            return getArguments().getString(key, "");
        return "";
    }

    private void initSearchListener() {
        searcher.setListener(new Searcher.OnSearchListener() {

            @Override
            public void onSearchStart() {
                final WindowReadSearch windowSearch = getSearchWindow();
                if (windowSearch != null) {
                    windowSearch.onSearchStart();
                }
            }

            @Override
            public void onSearchComplete(boolean isSearchOK, boolean isCurResult) {
                final WindowReadSearch windowSearch = getSearchWindow();
                if (windowSearch != null) {
                    // Only the successful branch passes isCurResult on.
                    if (isSearchOK) {
                        windowSearch.onSearchEnd(isCurResult);
                    } else {
                        windowSearch.onSearchOK();
                    }
                }
            }

            @Override
            public void onSearchChange() {
                final WindowReadSearch windowSearch = getSearchWindow();
                if (windowSearch != null) {
                    windowSearch.onSearchChange();
                }
            }

            // Returns null unless window 800000000 is open and is a search window. Each callback
            // then does nothing.
            private WindowReadSearch getSearchWindow() {
                AbsWindow tmp = getWindowControl9(BookBrowserFragment.this).getWindow(800000000);
                if (tmp != null && tmp instanceof WindowReadSearch) {
                    return (WindowReadSearch) tmp;
                }
                return null;
            }

        });
    }

    private boolean hasPendingDownloadTask() {
        BookItem bookItem = bookProvider == null ? null : bookProvider.getBookItem();
        // Without a book item, the fragment's hash code string stands in as the path key, and the
        // book ID key uses "0".
        final String bookPath = bookItem == null ? hashCode() + "" : bookItem.mFile;
        final String taskId = SerializedEpubHelper.getPackDownloadPurchasedTaskKey(bookItem == null ? "0" : "" + bookItem.mBookID);
        // Serialized books are keyed by the purchased-pack task key. Other books are keyed by file
        // path.
        if (isSerializedBook() ? ReadOrderTaskManager.getInstance().hasTask(taskId) : Ebk3DownloadManager.getInstance().hasTask(bookPath)) {
            APP.showDialog(getString(R.string.exit_reading), APP.getString(R.string.chap_download_cache_tip), R.array.chap_cache_download, new IDefaultFooterListener() {
                @Override
                public void onEvent(int which, Object objects) {
                    // Choice 1 leaves the download running. Choice 12 cancels it and applies
                    // chapter state 200. Other choices do nothing here.
                    if (which == 1) {
                        return;
                    }
                    if (which == 12) {
                        // The book type is checked again at click time, not captured when the
                        // dialog opened.
                        if (isSerializedBookFor(BookBrowserFragment.this)) {
                            ReadOrderTaskManager.getInstance().cancelTask(taskId);
                        } else {
                            Ebk3DownloadManager.getInstance().cancelTask(bookPath);
                        }
                        applyChapterState(BookBrowserFragment.this, 200);
                    }
                }
            }, null);
            // True means a pending download made the dialog appear.
            return true;
        }
        return false;
    }

    // applies the assets returned after borrowing the book
    private void onBorrowResult(Intent intent) {
        // These flags are set before the intent is parsed, so a null intent or malformed asset
        // JSON still leaves the book marked as paid and not borrowable.
        isBorrowable = false;
        feeSuccess = true;
        if (intent != null) {
            String asset = intent.getStringExtra("asset");
            try {
                JSONArray array = new JSONArray(asset);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    if (object != null) {
                        String bookId = object.optString("book_id");
                        // Only entries whose book_id matches this book update the times. An asset
                        // list naming other books changes nothing.
                        if (!TextUtils.isEmpty(bookId) && bookId.equals(getBookId())) {
                            long expireTime = object.optLong("expire_time");
                            long createTime = object.optLong("create_time");
                            // One is added to the stored expiry, so an expire_time of 1000 is kept
                            // as 1001.
                            bookProvider.setExpirationTime(expireTime + 1L);
                            bookProvider.setCreateTime(createTime);
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (borrowBottomLayout != null) {
            borrowBottomLayout.setVisibility(View.GONE);
        }
        if (!fineBookOverride) {
            refreshBookState();
        }
        // The current chapter is reloaded from cache only when the layout core exists.
        if (layoutCore != null) {
            onJNIEventDownChapByCache(bookProvider.getCurrChapIndex());
        }
    }

    private void showCatalog(boolean speechBook) {
        SensorsTracker.trackEvent(this,"enter_catalog_page",new JSONObject());
        // The panel is created once and reused, but its listeners are set again on every call.
        if (bookmarkManager == null) {
            bookmarkManager = new ChapterNotePanel(getActivity());
            bookmarkManager.setIdeaManager(ideaManager);
        }
        bookmarkManager.setListenerWindowStatus(new ListenerWindowStatus() {

            @Override
            public void onOpened(int animTime) {
            }

            @Override
            public void onClosed(int animTime) {
                // On close the reference is cleared so the next showCatalog builds a new panel.
                // The download progress listener is detached as well.
                getCatalogWindow(BookBrowserFragment.this).closeWindow();
                setCatalogWindow(BookBrowserFragment.this, null);
                if (isSerializedBookFor(BookBrowserFragment.this)) {
                    BookController bookInfo = bookProvider;
                    String bookId = bookInfo != null && bookInfo.getBookItem() != null ? bookProvider.getBookItem().mBookID + "" : "0";
                    ChapPackDownloader.getInstance().attachDownloadPurchasedChapTask(bookId, null);
                } else {
                    Ebk3DownloadManager.getInstance().setEBK3DownloadProgressListener(null);
                }
            }
        });
        bookmarkManager.setListenerItemClick(new ItemClickListener3() {

            @Override
            public void onItemClick(Object item, Object tag, int position) {

                // Window 900000001 is dismissed before jumping so the jump is not covered by it.
                getWindowControl5(BookBrowserFragment.this).dissmiss(900000001);
                if (tag instanceof ChapterListAdapter2) {
                    ChapterItem c = (ChapterItem) item;
                    sendClickEvent(BookBrowserFragment.this, "click_Readpage_CatalogIdeas_Content", "目录", c.mName, c.getId() + "");
                    if (layoutCore != null) {
                        layoutCore.onGotoChap(c.getId());
                    }
                    FeeManager.getInstance().setPk("CLI_bkmu0901", "chapList");
                    HashMap<String, String> params = new HashMap<>();
                    // The event uses a one-based chapter number: chapter id 0 is sent as "1".
                    params.put("cid", (c.getId() + 1) + "");
                    BEvent.event("bkmu0901", params);
                } else if (tag instanceof BookMarkAdapter) {
                    BookMark b = (BookMark) item;
                    sendClickEvent(BookBrowserFragment.this, "click_Readpage_CatalogIdeas_Content", "书签", b.mSummary, b.mBookID + "");
                    if (layoutCore != null) {
                        layoutCore.onGotoPosition(b.mPositon);
                    }
                    BEvent.event("bkmarkList");
                } else if (tag instanceof AnnotationAdapter) {
                    PenSdkAnnotation penSdkAnnotation = (PenSdkAnnotation) item;
                    sendClickEvent(BookBrowserFragment.this, "click_Readpage_CatalogIdeas_Content", "手写笔", "缩略图", penSdkAnnotation.getAnnotationId());
                    if (layoutCore != null) {
                        layoutCore.onGotoPosition(penSdkAnnotation.getPosition());
                    }
                    if (getHighLighter(BookBrowserFragment.this) != null) {
                        // After a jump to an annotation, the highlighter waits for the multi-page
                        // refresh to finish.
                        getHighLighter(BookBrowserFragment.this).waitMulRefreshPageFinish();
                    }
                } else if (tag instanceof NotesAdapter) {
                    if (item instanceof BookHighLight) {
                        BookHighLight b = (BookHighLight) item;
                        sendClickEvent(BookBrowserFragment.this, "click_Readpage_CatalogIdeas_Content", "想法", b.remark, b.id + "");
                        if (layoutCore != null) {
                            layoutCore.onGotoPosition(b.positionS);
                        }
                    } else {
                        ChapterNote b = (ChapterNote) item;
                        sendClickEvent(BookBrowserFragment.this, "click_Readpage_CatalogIdeas_Content", "想法", b.chapterName, b.id + "");
                        if (layoutCore != null) {
                            // Chapter notes jump to their end position, while highlight notes
                            // above jump to their start.
                            layoutCore.onGotoPosition(b.positionE);
                        }
                    }

                    BEvent.event("notesList");
                }
            }

            @Override
            public void onItemLongClick(Object item, Object tag, int position) {

                // Chapter list items have no context menu. Only bookmarks and notes open one.
                if (!(tag instanceof ChapterListAdapter2)) {
                    if (tag instanceof BookMarkAdapter && getCatalogWindow(BookBrowserFragment.this) != null) {
                        getCatalogWindow(BookBrowserFragment.this).openListMarkContextMenu(getActivity(), item);
                    } else if (tag instanceof NotesAdapter && getCatalogWindow(BookBrowserFragment.this) != null) {
                        getCatalogWindow(BookBrowserFragment.this).openListNoteContextMenu(getActivity(), item, position);
                    }
                }

            }
        });
        bookmarkManager.tryLoad(BookBrowserFragment.this, mControl, bookProvider, layoutCore, configChanger.getRenderConfig());
    }

    public static WindowControl getWindowControl3(BookBrowserFragment brc) {
        return brc.mControl;
    }

    public static void processCommandFor(BookBrowserFragment brc, int command) {
        brc.processCommand(command);
    }

    public static List getStrokePaths(BookBrowserFragment brc) {
        return brc.strokePaths;
    }

    public static void searchHighlightFor(BookBrowserFragment brc, WindowReadHighlight highlightMenu, String searchReplace) {
        brc.searchHighlight(highlightMenu, searchReplace);
    }

    public static void sendBundle(BookBrowserFragment brc, Bundle bundle, Object[] extra) {
        brc.handleBundle(bundle, extra);
    }

    public static View getEmptyView(BookBrowserFragment brc) {
        return brc.contentView;
    }

    /**
     * Returns the panel it stored, so a call can assign and pass it on in one step.
     */
    public static ChapterNotePanel setCatalogWindow(BookBrowserFragment brfc, ChapterNotePanel ui) {
        brfc.bookmarkManager = ui;
        return ui;
    }

    private boolean fillCatalogList() {
        if (layoutCore == null) {
            return false;
        }
        // Returns false when there is no layout core or the list is null or empty. In those cases
        // the existing catalog is left alone.
        List chapters = bookProvider.getChapterList(false);
        if (chapters != null) {
            int cnt = chapters.size();
            if (cnt <= 0) {
                return false;
            }

            // The catalog is cleared before refilling so entries are not duplicated across calls.
            layoutCore.clearCatalogList();
            for (int i = 0; i < cnt; i++) {
                ChapterItem ci = (ChapterItem) chapters.get(i);
                // Only EBK3 chapter items are added. Other types are skipped, and the method still
                // returns true.
                if (ci != null && ci instanceof EBK3ChapterItem) {
                    EBK3ChapterItem cit = (EBK3ChapterItem) ci;
                    layoutCore.addCatalogItem(cit.mName, cit.mWordCount, cit.getChapIndex(), cit.getEditVersion(), cit.isDeleted());
                }

            }
            return true;
        }

        return false;
    }
}
