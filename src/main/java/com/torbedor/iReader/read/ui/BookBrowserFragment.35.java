package com.torbedor.iReader.read.ui;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.reflect.JNIPaintInfobar;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BID;
import com.torbedor.iReader.ad.agd.AGDManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.module.proxy.BAdProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.read.Search.Searcher;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.BookBrowserAudioLayout;
import com.torbedor.iReader.ui.view.widget.readAward.ReadAwardView;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowReadFont;
import com.torbedor.iReader.ui.window.WindowUIChapList;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AdViewListener;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.BookNameHolder;
import unnamed.BookTypeUtil;
import unnamed.DictPlugin;
import unnamed.JsBridgeWindowManager;
import unnamed.NoteManager;
import unnamed.OpenBookManager;
import unnamed.OpenBookReporter;
import unnamed.PenSdkHandlerImpl;
import unnamed.PenStylusListener;
import unnamed.PkManager;
import unnamed.ReadCacheManager;
import unnamed.ReadController;
import unnamed.ReadDuration;
import unnamed.ReadPageState;
import unnamed.ReadingBookData;
import unnamed.RewardAdConfig;
import unnamed.StringUtil;
import unnamed.TimeLogger;
import unnamed.TtsManager;
import unnamed.TxtFileManager;

/**
 * Reading screen fragment. onCreateView opens the book named in the fragment arguments and
 * registers observers, receivers and ads; onDestroy undoes those registrations and releases the
 * engine, TTS, note and ad objects.
 */
public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver,
        JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {
    public OrientationEventListener orientationListener;
    public TtsManager ttsManager;
    public InsertPageAdContainerFrameLayout insertPageAdContainer;
    public ReadController readController;
    public LinearLayout mainContainer;
    public ReadPageState readPageState;
    public AdFrameLayout adContainer;
    public boolean hasNewChapter;
    public int openMode;
    public FrameLayout secondContainer;
    public IAdView adView10;
    public String bookPath;
    public IAdView adView3;
    public ReadDuration readDuration;
    public int origin;
    public IAdView adView4;
    public ReadDuration ttsDuration;
    public IAdView adView5;
    public IAdView adView6;
    public IAdView adView7;
    public IAdView adView8;
    public IAdView adView9;
    public NoteManager ideaManager;
    public int bottomReservedHeight;
    public ViewHighLight highLightView;
    public int nightModeFlags;
    public FrameLayout contentFrame;
    public IdeaNumLoadedListener ideaNumLoadedListener;
    public LayoutInflater layoutInflater;
    public boolean adBookOpened;
    public boolean isInitialized;
    public boolean openByOnlineRead;
    public boolean isPaused;
    public DictPlugin dictPlugin;
    public String chapTag;
    public BookController bookController;
    public boolean isActive;
    public boolean isSelecting;
    public int lastPageCount;
    public Activity_BookBrowser_TXT activity;
    public View rootView;
    public ReadAwardView readAwardView;
    public String bookId;
    public boolean guideIdeaShown;
    public boolean isTouching;
    public LayoutCore layoutCore;
    public IAdPosManager adPosManager;
    public ConfigChanger configChanger;
    public IAdPosManager adPosManager2;
    public HighLighter highLighter;
    public Toast toast;
    public IAdPosManager adPosManager3;
    public Searcher searcher;
    public IAdView adView;
    public BookBrowserAudioLayout audioLayout;
    public IAdView adView2;
    public boolean isMenuShowing = false;
    public boolean extraOpenFlag = false;
    public MotionEvent downEvent = null;
    public MotionEvent lastMotionEvent = null;
    public String bookTypeName = "";
    /**
     * Stays -1 unless set elsewhere before onDestroy, and is then passed to the note manager's
     * exit as is.
     */
    public int exitChapIndex = -1;
    public int browserFromPage = -1;
    public boolean positionFromArgs = false;
    public PenSdkHandlerImpl penSdkHandler = null;
    /**
     * The four pen values stay 1 unless pen support is reported in onCreateView, where three of
     * them are read from the read config.
     */
    public int penType = 1;
    public int penWidthType = 1;
    public int penColor = 1;
    public int penColorType = 1;

    /**
     * Holds the fragment weakly, so a pending note-count load does not keep a destroyed fragment
     * in memory.
     */
    public static class IdeaNumLoadedListener implements NoteManager.NumLoadCallback {
        public WeakReference<BookBrowserFragment> fragmentRef;

        public IdeaNumLoadedListener(BookBrowserFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onNumLoaded(boolean isSuccess, ArrayList<Integer> list) {
            WeakReference<BookBrowserFragment> ref = fragmentRef;
            // Refreshes only while the fragment and its layout core still exist and the loaded id
            // list contains this book's id. onDestroy nulls layoutCore, so a late reply does
            // nothing.
            if (ref != null && ref.get() != null && fragmentRef.get().layoutCore != null && list.contains(BookBrowserFragment.getBookNumId(fragmentRef.get()))) {
                fragmentRef.get().layoutCore.applyConfigChange();
                BookBrowserFragment.refreshPage(fragmentRef.get());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        LOG.D("Ad_msg", "BookBrowserFragment onCreateView: " + Util.getDatatime());
        OpenBookReporter.reportNode("\u6e32\u67d3\u4e66\u7c4d_bookViewCreate_\u4e66\u7c4d\u89c6\u56fe\u521b\u5efa");
        // A pen SDK failure is only logged. The book still opens without pen setup.
        try {
            if (DeviceInfor.isSupportPenSdk()) {
                PenSdk.setHandler(penSdkHandler = new PenSdkHandlerImpl());
                PenSdk.setActionMode(2);
                penType = ConfigMgr.getInstance().getReadConfig().getPenType();
                penWidthType = ConfigMgr.getInstance().getReadConfig().getPenWidthType();
                PenSdk.setPenType(penType);
                PenSdk.setMaxPages(1, 2);
                IreaderApplication.getInstance().getResources().getDisplayMetrics();
                PenSdk.setPenWidth(Util.getPenWidth(penType, penWidthType));
                // Stores the colour type and the derived colour in the fields in the same
                // statement that passes the colour to the SDK.
                PenSdk.setPenColor(penColor = Util.getPenColor(penColorType = ConfigMgr.getInstance().getReadConfig().getPenColorType()));
            }
        } catch (PenSdkException e) {
            LOG.e("onCreate error", e);
        }
        activity = (Activity_BookBrowser_TXT) getActivity();
        // Reserves 80 dp at the bottom, converted to pixels for this screen.
        bottomReservedHeight = Util.dipToPixel2(80);
        openByOnlineRead = false;
        isPaused = false;
        isSelecting = false;
        lastPageCount = 0;
        // Arguments are parsed only when no book controller exists yet. A fragment that already
        // holds one keeps its book and position.
        if (bookController == null) {
            Bundle arguments = getArguments();
            String path;
            // A null Bundle is treated as an empty path. The empty-path branch then returns, so
            // the Bundle is non-null from here on.
            if (arguments == null) {
                path = "";
            } else {
                path = arguments.getString(Activity_BookBrowser_TXT.KEY_BOOK_PATH, "");
            }
            bookPath = path;
            // An empty path ends the open. The jump flag is cleared, failure code 5 is recorded
            // and the activity finishes.
            if (path == null || "".equals(path)) {
                Activity_BookBrowser_TXT.sJumpPositionEnabled = false;
                recordOpenFailure(5);
                getActivity().finish();
                OpenBookReporter.reportOpenBookError("\u4e66\u7c4d\u8def\u5f84\u4e3a\u7a7a");
                return null;
            }
            origin = arguments.getInt("origin", 1);
            browserFromPage = arguments.getInt("browser_from_page", -1);
            LOG.E("BookBrowserFragment", "mBroswerFromPage : " + browserFromPage);
            // The path is read again with no default, and the check below applies the same
            // empty-path exit to this value.
            bookPath = arguments.getString(Activity_BookBrowser_TXT.KEY_BOOK_PATH);
            bookId = arguments.getString(Activity_BookBrowser_TXT.KEY_BOOK_ID, "");
            int chapIndex = arguments.getInt(Activity_BookBrowser_TXT.KEY_CHAP_INDEX, -1);
            boolean skipPosition = arguments.getBoolean(Activity_BookBrowser_TXT.KEY_SKIP_POSITION, false);
            boolean shelfHide = arguments.getBoolean(Activity_BookBrowser_TXT.KEY_SHELF_HIDE, false);
            openByOnlineRead = arguments.getBoolean(Activity_BookBrowser_TXT.KEY_ONLINE_READ, false);
            openMode = arguments.getInt(Activity_BookBrowser_TXT.KEY_OPEN_MODE, 0);
            extraOpenFlag = arguments.getBoolean(Activity_BookBrowser_TXT.KEY_EXTRA_OPEN_FLAG, false);
            chapTag = arguments.getString(Activity_BookBrowser_TXT.KEY_CHAP_TAG, "");
            String checkedPath = bookPath;
            if (checkedPath == null || "".equals(checkedPath)) {
                Activity_BookBrowser_TXT.sJumpPositionEnabled = false;
                recordOpenFailure(5);
                getActivity().finish();
                OpenBookReporter.reportOpenBookError("\u4e66\u7c4d\u8def\u5f84\u4e3a\u7a7a");
                return null;
            }
            TimeLogger.start("\u4e66\u7c4d\u521d\u59cb\u5316");
            bookController = BookController.createBookByPath(bookPath);
            FragmentPresenter presenter = this.mPresenter;
            if (presenter != null) {
                ((BookBrowserFeePresenter) presenter).loadBookBrowserAudio(getBookId());
            }
            TimeLogger.end("\u4e66\u7c4d\u521d\u59cb\u5316");
            BookController createdBook = bookController;
            if (createdBook != null) {
                createdBook.setOpenByOnlineRead(openByOnlineRead);
                // An id from the arguments wins. The book item's numeric id fills it only when the
                // argument was empty.
                if (bookController.getBookItem() != null && TextUtils.isEmpty(bookId)) {
                    bookId = String.valueOf(bookController.getBookItem().mBookID);
                }
            }
            // A chapter from the arguments is used only if it is 0 or more, skipping is not
            // requested and the static jump flag is still set.
            if (bookController != null && chapIndex >= 0 && !skipPosition && Activity_BookBrowser_TXT.sJumpPositionEnabled) {
                // The second argument is 1 only for chapter 0 with a non-empty chapter tag. For
                // example, chapIndex 0 with tag "x" gives 1, and chapIndex 3 gives 0.
                String position = core.createPosition(chapIndex, !TextUtils.isEmpty(chapTag) && chapIndex == 0 ? 1 : 0, false);
                if (position != null) {
                    bookController.setOpenBookPosition(position);
                }
                positionFromArgs = true;
            }
            BookController hiddenBook = bookController;
            if (hiddenBook != null && shelfHide) {
                hiddenBook.getBookItem().mShelfHide = true;
            }
            // The jump flag applies to one open only. Every path through this block leaves it
            // false, including the two early exits.
            Activity_BookBrowser_TXT.sJumpPositionEnabled = false;
            BookController typedBook = bookController;
            if (typedBook != null && typedBook.getBookItem() != null) {
                ReadingBookData.bookType = bookController.getBookItem().mType;
            }
        }
        // Orientation is requested before the layout is inflated.
        activity.setReqdOri();
        readAwardView = (ReadAwardView) (rootView = View.inflate(getActivity(), com.huawei.hwireader.R.layout.browser_txt, null))
                .findViewById(com.huawei.hwireader.R.id.read_award_view);
        mainContainer = (LinearLayout) rootView.findViewById(com.huawei.hwireader.R.id.ll_main_container);
        secondContainer = (FrameLayout) rootView.findViewById(com.huawei.hwireader.R.id.ll_second_container);
        contentFrame = (FrameLayout) rootView.findViewById(com.huawei.hwireader.R.id.brower_txt_id);
        insertPageAdContainer = (InsertPageAdContainerFrameLayout) rootView.findViewById(com.huawei.hwireader.R.id.book_container);
        adContainer = (AdFrameLayout) rootView.findViewById(com.huawei.hwireader.R.id.ad_container);
        insertPageAdContainer.setFragment(this);
        adContainer.setFragment(this);
        ConfigMgr.getInstance().mBakDBBookOpening = false;
        BookNameHolder.getInstance().setBookNameStr("");
        // A true result means storage is unusable, so the open stops before any book state is
        // built.
        if (checkSdcardStorage()) {
            finish();
            OpenBookReporter.reportOpenBookError("SD\u5361\u5f02\u5e38");
            return null;
        }
        BookController book = bookController;
        // A null controller gets failure code 4 here, which keeps it apart from the empty-path
        // code 5.
        if (book == null) {
            APP.showToast(com.huawei.hwireader.R.string.tip_openbook_fail);
            recordOpenFailure(4);
            finish();
            OpenBookReporter.reportOpenBookError("\u4e66\u7c4d\u5bf9\u8c61\u521b\u5efa\u5931\u8d25");
            return null;
        }
        String openBookPosition = book.getOpenBookPosition();
        // A book with no stored position is reported as chapter 0.
        int openChapIndex = StringUtil.isEmpty(openBookPosition) ? 0 : core.getPositionChapIndex(openBookPosition);
        String curBookId = getCurBookId();
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("bid", curBookId);
            map.put("cid", String.valueOf(openChapIndex));
            map.put("src", String.valueOf(bookController.getBookItem().mBookSrc));
            map.put("bookname", bookController.getBookItem().mName);
            map.put("tg", bookTypeName = BookTypeUtil.getBookTypeString(bookController.getBookItem().mType));
        } catch (ClassCastException e) {}
        BEvent.event("bk", map);
        if (OpenBookReporter.isTracking()) {
            OpenBookReporter.reportOpenBookSuccess();
        }
        // Set only when the book item reports at least one new chapter.
        hasNewChapter = bookController.getBookItem().mNewChapCount > 0;
        layoutInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService("layout_inflater");
        isInitialized = false;
        readPageState = new ReadPageState();
        OpenBookManager.getInstance().setOpenBookId(bookController.getBookItem().mID);
        int sdkInt = Build.VERSION.SDK_INT;
        // Only on API levels 14 through 22 and for one Build.BRAND value. Flag 2 is
        // View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.
        if (sdkInt < 23 && sdkInt >= 14 && !TextUtils.isEmpty(Build.BRAND) && "Meizu".equalsIgnoreCase(Build.BRAND)) {
            contentFrame.setSystemUiVisibility(2);
        }
        // These list and font positions are shared static state, so they are reset for each newly
        // opened book.
        WindowUIChapList.gTabIndex = WindowUIChapList.CHAPTER_INDEX;
        WindowUIChapList.gMarkLastIndex = 0;
        WindowUIChapList.gMarkLastOffset = 0;
        WindowUIChapList.gNotesLastIndex = 0;
        WindowUIChapList.gNotesLastOffset = 0;
        WindowReadFont.gLastItemIndex = 0;
        if (TextUtils.equals("txt", FILE.getExt(bookPath))) {
            TxtFileManager.getInstance().saveTxtFile(bookPath);
        }
        // Each registration from here on is reversed in onDestroy: the font observer, both
        // ActionManager receivers, the notch observer and the activity receiver.
        GlobalObserver.getInstance().registerEpubFontSwitchObserver(this);
        ideaNumLoadedListener = new IdeaNumLoadedListener(this);
        ideaManager = new NoteManager(bookController.getBookItem());
        // The controller gets only a weak reference. The fragment's own field keeps the note
        // manager alive until onDestroy clears it.
        bookController.setIdeaManager(new WeakReference<>(ideaManager));
        IntentFilter filter = new IntentFilter("action_delete_idea");
        ActionManager.registerBroadcastReceiver(deleteIdeaReceiver, filter);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("action_free_offline_download");
        filter1.addAction("action_ad_strategy_change");
        ActionManager.registerBroadcastReceiver(offlineDownloadReceiver, filter1);
        guideIdeaShown = SPHelperTemp.getInstance().getBoolean("guide_idea_circel_communication", false);
        DiffShapeScreenUtil.registernNotchStatus(notchObserver);
        initReadConfig();
        initReadViews();
        // Interval mode 1 is set while reading, and onDestroy sets mode 2.
        BAdProxy proxy = ProxyFactory.createProxy(BAdProxy.class);
        if (proxy != null) {
            proxy.updateShowRewardVideoInterval(1);
        }
        initAdViews();
        initAdPosManagers();
        initBottomAd();
        initInsertAd();
        // Registered only when an activity exists. onDestroy unregisters under the same check.
        if (getActivity() != null) {
            IntentFilter filter2 = new IntentFilter();
            filter2.addAction("com_torbedor_iReader_app_next_page");
            getActivity().registerReceiver(nextPageReceiver, filter2);
        }
        // Ad book-open runs only for an id that is not empty and not "0", and adBookOpened is set
        // only on that path.
        if (!TextUtils.isEmpty(curBookId) && !"0".equals(curBookId)) {
            adBookOpened = true;
            AdUtil.openBook(curBookId, isFineBook(), new Callback() {
                @Override
                public void onReply(Bundle bundle, Object... os) {
                    if (bundle == null) {
                        return;
                    }
                    // The reply can arrive after the fragment is gone. Config is updated only when
                    // a presenter exists and its view is still attached.
                    if ("checkUserAndBookStatus_Success".equals(bundle.getString("transact_command"))
                            && BookBrowserFragment.presenterOf(BookBrowserFragment.this) != null
                            && ((BookBrowserFeePresenter) BookBrowserFragment.attachedPresenterOf(BookBrowserFragment.this)).isViewAttached()) {
                        BookBrowserFragment.this.updateConfig();
                    }
                }
            });
        }
        if (getActivity() != null && getActivity().getResources() != null) {
            // night mode bits of the current ui mode
            nightModeFlags = getActivity().getResources().getConfiguration().uiMode & 0x30;
        }
        LOG.D("ReadAwardManager", "mBookId = " + bookId + " ; bookId = " + curBookId);
        FragmentPresenter presenter = this.mPresenter;
        if (presenter != null) {
            ((BookBrowserFeePresenter) presenter).initReadAward(!TextUtils.isEmpty(bookId) && !"0".equals(bookId) ? bookId : curBookId, getBookName());
        }
        initReadPage();
        if (DBUtils.isHealthyMode()) {
            SPHelperTemp.getInstance().setBoolean("healthy_mode_open_book", true);
        }
        readDuration = ReadDuration.create().setReadType("read");
        ttsDuration = ReadDuration.create().setReadType("TTS");
        handleIntent(getActivity().getIntent());
        initAfterCreate();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, and the fragment's own teardown follows.
        super.onDestroy();
        ReadingBookData.clearData();
        // Copied to a local so the null check and cancel act on the same reference.
        Toast currentToast = toast;
        if (currentToast != null) {
            currentToast.cancel();
            toast = null;
        }
        BookController book = bookController;
        if (book != null) {
            book.clearActivity();
        }
        // The shared info bar percentage is reset so the next book does not start with this book's
        // value.
        JNIPaintInfobar.sReadPercent = "0.00%";
        releaseReadState();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(nextPageReceiver);
        }
        JsBridgeWindowManager.getInstance().setIJSReOrderCallbk(null);
        ReadCacheManager.getInstance().clearAll();
        GlobalObserver.getInstance().unRegisterEpubFontSwitchObserver(this);
        RewardAdConfig.clearRewardAdConfig();
        // The reward ad config is cleared and then saved again with the fixed values -1, -1, 0.
        RewardAdConfig.saveRewardAdConfig(-1, -1, 0);
        AGDManager.getInstance().disconnect();
        HighLighter lighter = highLighter;
        if (lighter != null) {
            lighter.recycle();
        }
        TtsManager tts = ttsManager;
        if (tts != null) {
            // TTS is stopped before the layout core is closed. The TTS manager is released later,
            // after the views.
            tts.stop(BID.RecordMode.notRecord, true);
        }
        core layout = layoutCore;
        if (layout != null) {
            layout.close();
            // Set to null after closing, so the note-count listener and other null-checking code
            // leave the closed core alone.
            layoutCore = null;
        }
        WindowControl mControl = this.mControl;
        if (mControl != null) {
            mControl.clear();
        }
        releaseViews();
        activity.setBrightnessToSystem();
        TtsManager ttsToRelease = ttsManager;
        if (ttsToRelease != null) {
            ttsToRelease.uninitTTSBroadcastReceiver();
            ttsManager.clearTTSNotification();
            ttsManager.setTTSListener(null);
            ttsManager = null;
        }
        NoteManager notes = ideaManager;
        if (notes != null) {
            // Receives the chapter index for this exit, or -1 if it was never set.
            notes.exit(exitChapIndex);
        }
        ideaManager = null;
        ideaNumLoadedListener = null;
        // Clears the controller's weak note-manager reference along with the fragment's own field.
        BookController bookWithIdeas = bookController;
        if (bookWithIdeas != null) {
            bookWithIdeas.setIdeaManager(null);
        }
        // Unregister failures are swallowed so the rest of the teardown still runs.
        try {
            ActionManager.unregisterBroadcastReceiver(deleteIdeaReceiver);
            ActionManager.unregisterBroadcastReceiver(offlineDownloadReceiver);
        } catch (Exception e) {}
        PkManager.getInstance().clearPk();
        DiffShapeScreenUtil.unRegisternNotchStatus(notchObserver);
        // Each ad view and position manager is destroyed only if it was created. A null field is
        // skipped.
        IAdView view = adView4;
        if (view != null) {
            view.onDestroy();
        }
        IAdView view1 = adView5;
        if (view1 != null) {
            view1.onDestroy();
        }
        IAdView view2 = adView3;
        if (view2 != null) {
            view2.onDestroy();
        }
        IAdView view3 = adView6;
        if (view3 != null) {
            view3.onDestroy();
        }
        IAdView view4 = adView7;
        if (view4 != null) {
            view4.onDestroy();
        }
        IAdView firstView = adView;
        if (firstView != null) {
            firstView.onDestroy();
        }
        IAdView view5 = adView8;
        if (view5 != null) {
            view5.onDestroy();
        }
        IAdView secondView = adView2;
        if (secondView != null) {
            secondView.onDestroy();
        }
        IAdView view6 = adView9;
        if (view6 != null) {
            view6.onDestroy();
        }
        IAdPosManager posManager = adPosManager;
        if (posManager != null) {
            posManager.onDestroy();
        }
        IAdPosManager posManager2 = adPosManager2;
        if (posManager2 != null) {
            posManager2.onDestroy();
        }
        IAdPosManager posManager3 = adPosManager3;
        if (posManager3 != null) {
            posManager3.onDestroy();
        }
        IAdView view7 = adView10;
        if (view7 != null) {
            view7.onDestroy();
        }
        BAdProxy proxy = ProxyFactory.createProxy(BAdProxy.class);
        if (proxy != null) {
            proxy.updateShowRewardVideoInterval(2);
        }
        DictPlugin dict = dictPlugin;
        if (dict != null) {
            dict.clearDictEngine();
        }
        BookBrowserAudioLayout audio = audioLayout;
        if (audio != null) {
            audio.clearListener();
        }
        orientationListener = null;
    }
}
