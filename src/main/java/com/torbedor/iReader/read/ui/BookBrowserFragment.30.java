package com.torbedor.iReader.read.ui;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Entrance.Plugin;
import com.torbedor.iReader.JNI.controler.MainView;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNIMessageStrs;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.module.idriver.ad.VideoDrawingCacheEntity;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Core.RenderConfig;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.read.Search.Searcher;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.BookBrowserAudioLayout;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowBase;
import com.torbedor.iReader.ui.window.WindowControl;

import java.io.File;
import java.io.FilenameFilter;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.AdViewListener;
import unnamed.AppLog2;
import unnamed.AdChargeManager;
import unnamed.BaseHttpRequest;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookChapterManager;
import unnamed.BookController;
import unnamed.CachedHttpRequest;
import unnamed.ChapterFooterBase;
import unnamed.EpubBookReader;
import unnamed.FreeModeController;
import unnamed.HttpEventListener;
import unnamed.IdeaDialog;
import unnamed.PenAnnotationsListener;
import unnamed.PenSdkHandlerImpl;
import unnamed.PenStylusListener;
import unnamed.ReadingPendantManager;
import unnamed.TimeLogger;
import unnamed.TmpBookPreferences;
import unnamed.TtsManager;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter>
        implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader,
        AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {
    private static final String TAG = "BookBrowserFragment";
    /**
     * This is the handler message that cancelRefreshMessage removes from the queue.
     */
    private static final int MSG_REFRESH = 451;

    /**
     * This is static, so every instance in the process shares it.
     */
    public static boolean contentChanged;
    public TtsManager ttsController;
    public boolean isAdShowing;
    public BookView bookView;
    public IAdView adView8;
    public boolean isAdPanelVisible;
    public ViewHighLight viewHighLight;
    public PenStylusListener jsBridge;
    public boolean isDrawing;
    public WindowBase currentWindow2;
    public boolean isPaused;
    public volatile boolean isLayoutPending;
    public BookController bookProvider;
    public boolean isAnnotationLoaded;
    public Activity_BookBrowser_TXT activity;
    public View rootView;
    public ReadingPendantManager adController;
    public boolean chapterChanged;
    public LayoutCore layoutCore;
    public ConfigChanger configChanger;
    public RectF backupImgRect;
    public Searcher searcher;
    public volatile boolean chapterLoading;
    public IAdView adView3;
    public String borrowParam2;
    public BookBrowserAudioLayout audioLayout;
    public volatile boolean isDestroyed;
    public IAdView adView4;
    public String borrowParam3;
    public boolean isAudioShown;
    /**
     * Both stay -1 until the book view first reports a positive width and height.
     */
    public int surfaceWidth = -1;
    public int surfaceHeight = -1;
    public MotionEvent downEvent = null;
    public PenSdkHandlerImpl penSdkHandler = null;
    public boolean hasPendingBitmap = false;
    public boolean isPenMode = false;
    public int adStrategyState = 0;
    public int pageDirection = 1;
    public int penPageIndex = 1;
    public int penPageCount = 1;
    public boolean deleteDialogShown = false;

    private void checkCircleUpdate() {
        long circleUpdateTime = SPHelper.getInstance().getLong(
                "circle_update_time" + bookProvider.getBookItem().mBookID, 0L);
        // Taken before the request is sent, so the saved refresh time is the moment the request
        // began.
        final long now = System.currentTimeMillis();
        // refresh the circle info at most every 12 hours
        if (now - circleUpdateTime > 43200000L) {
            CachedHttpRequest e = new CachedHttpRequest();
            e.setOnHttpEventListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest sender, int event, Object data) {
                    if (event == 5 && data != null) {
                        // The timestamp is written only for event 5 with non-null data, so any
                        // other outcome leaves the old time and the next call tries again.
                        SPHelper.getInstance().setLong(
                                "circle_update_time" + bookProvider.getBookItem().mBookID,
                                now);
                        String body = (String) data;

                        try {
                            JSONObject e = new JSONObject(body);
                            int recentCount = e.optInt("recentCount");
                            SPHelper.getInstance().setInt(
                                    "circle_recent_count"
                                            + bookProvider.getBookItem().mBookID, recentCount);
                            // The recent count is kept for every provider, but the chapter-end
                            // text only for BookChapterManager. A missing or empty discussion list
                            // clears that text to null.
                            if (bookProvider != null && bookProvider instanceof BookChapterManager) {
                                JSONArray array = e.optJSONArray("chapterDiscussion");
                                if (array != null && array.length() > 0) {
                                    JSONObject object = (JSONObject) array.get(0);
                                    if (object != null) {
                                        String text = object.optString("text");
                                        SPHelper.getInstance().setString("circle_read_chap_end_text",
                                                text);
                                    } else {
                                        SPHelper.getInstance().setString("circle_read_chap_end_text", null);
                                    }
                                } else {
                                    SPHelper.getInstance().setString("circle_read_chap_end_text", null);
                                }
                            }

                        } catch (Exception ignored) {
                        }
                    }

                }
            });
            e.getUrlString(URL.appendURLParam(URL.URL_CIRCLE_RECENT_COUNT + "&bid="
                    + this.bookProvider.getBookItem().mBookID));
        }

    }

    private final void showMessageRect(final JNIMessageStrs str, final Rect rect) {
        // A null message shows nothing.
        if (str == null) {
            return;
        } else {
            this.showTipInRect(str.str1, rect, null);
        }
    }

    private void cancelRefreshMessage() {
        this.getHandler().removeMessages(MSG_REFRESH);
    }

    /**
     * These static helpers return the value they assign, so a call can be used inside an
     * expression.
     */
    public static int setPageDirection(BookBrowserFragment fragment, int pageDirection) {
        fragment.pageDirection = pageDirection;
        return pageDirection;
    }

    public static WindowControl getWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static WindowBase setCurrentWindow(BookBrowserFragment fragment, WindowBase window) {
        fragment.currentWindow2 = window;
        return window;
    }

    public static boolean setDrawing(BookBrowserFragment fragment, boolean drawing) {
        fragment.isDrawing = drawing;
        return drawing;
    }

    public static boolean getAdPanelVisible(BookBrowserFragment fragment) {
        return fragment.isAdPanelVisible;
    }

    public static boolean callDrawVideoEntity(BookBrowserFragment fragment, Canvas canvas, VideoDrawingCacheEntity entity) {
        return fragment.drawVideoEntity(canvas, entity);
    }

    public static TtsManager getTtsController(BookBrowserFragment fragment) {
        return fragment.ttsController;
    }

    public static boolean setLayoutPending(BookBrowserFragment fragment, boolean pending) {
        fragment.isLayoutPending = pending;
        return pending;
    }

    private void addBookToBundle(Bundle bundle) {
        // The bundle is left untouched when there is no provider or book item.
        if (bookProvider != null && bookProvider.getBookItem() != null)
            IdeaDialog.addToBundle(bundle, String.valueOf(bookProvider.getBookItem().mBookID), bookProvider.getBookItem().mName);
    }

    private void initAudioLayout() {
        audioLayout = new BookBrowserAudioLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = Util.dipToPixel2(12);
        params.gravity = Gravity.BOTTOM;
        int ss = PluginRely.getDisplayHeight();
        // Displays shorter than 900 px get a 22% bottom margin, taller ones 25%. For example, 800
        // px gives 176 and 2000 px gives 500.
        if (ss < 900) {
            params.bottomMargin = (int) (PluginRely.getDisplayHeight() * 0.22f);
        } else {
            params.bottomMargin = (int) (PluginRely.getDisplayHeight() * 0.25f);
        }

        audioLayout.setLayoutParams(params);
        // Night mode is decided only by the theme name prefix.
        audioLayout.setNightMode(ConfigMgr.getInstance().getReadConfig().mUseTheme.startsWith("theme_bg_yejian"));

    }

    private void loadChapterAnnotations2(int chapIndex) {
        LOG.E("pen_book", "BookBrowserFragment # 加载当前章节批注 loadCurrentChapterAnnotationDatas()  chapterId:" + chapIndex + "  getCurChapterItemId:" + getCurChapterItemId());
        String bookId = String.valueOf(bookProvider.getBookItem().mBookID);
        String chapId = String.valueOf(chapIndex);
        try {
            // The current pageDirection is passed, and the result callback carries chapIndex. A
            // PenSdkException is only logged.
            PenSdk.loadChapterAnnotations(bookId, chapId, pageDirection, 5,
                    false, new PenAnnotationsListener(new AnnotationsResultCallback(this, chapIndex)));
        } catch (PenSdkException e) {
            LOG.D("pen_book", "loadChapterAnnotations:" + e.toString());
        }
    }

    private final void relayoutBook() {
        applyRelayout();
    }

    private void applyTwoPageMode(int screenOrientation) {
        boolean isPortrait = Util.isPortrait(APP.getAppContext());
        // This applies only outside portrait. adStrategyState becomes 1 when two-page mode is on
        // and 2 otherwise. The relayout below runs only when the passed orientation is not
        // landscape.
        if (isPortrait == false) {
            boolean isEnableTwoPage = ConfigMgr.getInstance().getReadConfig().mEnableTwoPage;
            adStrategyState = isEnableTwoPage ? 1 : 2;
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                return;
            }
            configChanger.enableTwoPage(false);
            contentChanged = true;
            bookView.requestLayout();
            if (layoutCore != null) {
                // This reuses the last reported size, which is still -1 by -1 if the view has
                // never reported a positive size.
                layoutCore.onSurfaceChange(surfaceWidth, surfaceHeight);
            }
        }
    }

    private void cancelHandlerMessages() {
        this.cancelRefreshMessage();
    }

    // returns the value before the increment
    public static int getAndIncrementPageDirection(BookBrowserFragment fragment) {
        return fragment.pageDirection++;
    }

    public static FragmentPresenter getFragmentPresenter(BookBrowserFragment fragment) {
        return fragment.mPresenter;
    }

    public static void callRefreshReadView(BookBrowserFragment fragment) {
        fragment.refreshReadView();
    }

    public static boolean setPenMode(BookBrowserFragment fragment, boolean penMode) {
        fragment.isPenMode = penMode;
        return penMode;
    }

    public static boolean setAdPanelVisible(BookBrowserFragment fragment, boolean visible) {
        fragment.isAdPanelVisible = visible;
        return visible;
    }

    public static void callUpdateReadingState(BookBrowserFragment fragment) {
        fragment.updateReadingState();
    }

    public static ReadingPendantManager getAdController(BookBrowserFragment fragment) {
        return fragment.adController;
    }

    public static void callUpdatePageState(BookBrowserFragment fragment, int state) {
        fragment.updatePageState(state);
    }

    private void checkFreeAd() {
        // The needsShowAd result goes into isEpub. The free-chapter check runs only when that is
        // false, a provider exists, the chapter index is non-negative and free-ad mode is off.
        boolean isEpub = this.needsShowAd();
        if (!isEpub) {
            int chaptId;
            if (this.bookProvider != null) {
                chaptId = core.getPositionChapIndex(this.bookProvider.getOpenBookPosition());
                if (chaptId >= 0 && !FreeModeController.getInstance().isFreeAd()) { // 判断是否为免费章节
                    isEpub = AdUtil.isFeeBookAndFreeChapter(this.getCurBookId(), chaptId);
                }
            }
        }
        // The ad settings are touched only when not in the current free mode.
        if (isEpub && !FreeModeController.getInstance().isCurrentFreeMode()) {
            AdChargeManager.getInstance().isRejectADSettingsClose(ttsController, layoutCore);
        }

    }

    private void initLayoutCore() {
        this.bookView = (BookView) this.rootView.findViewById(com.huawei.hwireader.R.id.bookview);

        // The engine is built only once per fragment. Later calls reuse it and only refresh the
        // fine-book flag, the font choice and the pen listener.
        if (this.layoutCore == null) {
            TimeLogger.start("\u5f15\u64ce\u521d\u59cb\u5316");
            this.layoutCore = new LayoutCore();
            if (this.activity.openSuccess()) {
                this.layoutCore.setOpenSuccess(true);
            }

            // The callbacks are attached before createMainView, so the view the engine creates
            // already reports to this fragment.
            this.layoutCore.setEventCallback(this);
            this.layoutCore.setTokenLoader(this);
            MainView mainView = this.layoutCore.createMainView(this.getContext());
            this.bookView.addView(mainView);
            this.initReadConfig();
            this.checkFreeAd();
            this.showGuideView();
        }

        this.layoutCore.setFineBook(this.bookProvider.isFineBook());

        if (this.searcher == null) {
            this.searcher = new Searcher(this.layoutCore);
            this.initSearchListener();
        }

        if (this.bookProvider.isFineBook())
            this.layoutCore.setIsMainTextUseSystemFont(ConfigMgr.getInstance().getReadConfig().mEnableEpubChangeFont);
        else
            this.layoutCore.setIsMainTextUseSystemFont(true);

        // A new pen listener is built on every call. The SDK gets it only when the device supports
        // the pen SDK, and a failure there is logged without stopping the rest of setup.
        jsBridge = new PenStylusListener(bookView);

        try {
            if (DeviceInfor.isSupportPenSdk())
                PenSdk.setListener(jsBridge);
        } catch (PenSdkException exception) {
            AppLog2.e(TAG, "AsaDrawView", exception);
        }

        this.jsBridge.setCore(this.layoutCore);

        if (this.penSdkHandler != null) {
            this.penSdkHandler.setBookView(this.bookView);
        }

        this.jsBridge.setListener(this);
        this.bookView.addViewSizeChangedCallback((newWidth, newHeight) -> {
            BookBrowserFragment.this.dismissReadWindows(false);
            // Read windows are dismissed on every size callback. Layout is redone only when the
            // size really changes and both sides are positive, so a zero size leaves the previous
            // size in place.
            if (surfaceWidth != newWidth || surfaceHeight != newHeight) {
                if (newWidth > 0 && newHeight > 0) {
                    surfaceWidth = newWidth;
                    surfaceHeight = newHeight;
                    // Config and background are refreshed before the engine is told the new size,
                    // and chapterChanged is set only when an engine exists.
                    BookBrowserFragment.this.initReadConfig();
                    BookBrowserFragment.this.updateFullscreenBackground();
                    if (BookBrowserFragment.this.layoutCore != null) {
                        BookBrowserFragment.this.layoutCore.onSurfaceChange(newWidth, newHeight);
                        LOG.E("JTY", "onSurfaceChange");
                        chapterChanged = true;
                    }

                }
            }
        });
    }

    private void loadIncentiveAdAt(int chapID, int pos) {
        if (layoutCore == null) {
            return;
        }
        if (layoutCore.isFineBook()) {
            return;
        }
        if (layoutCore.isHtmlFeePageCur()) {
            return;
        }

        // AdUtil decides whether an incentive ad is due. The load itself is also skipped while a
        // chapter is loading or after the fragment is destroyed.
        if (!AdUtil.isLoadIncentiveAd(adView3, chapID, pos, layoutCore.hasPrevChap(), layoutCore.getPageMinPercentInChapter(), getBookId(), getCurChapterName(), isTokenExpireTime())) {
            return;
        }

        if (!chapterLoading && !isDestroyed) {
            LOG.E(TAG, "loadParagraphInsertAd ： mIsShowSearchToolbar : " + isDestroyed + " , mIsShowSearchUi: " + chapterLoading);
            AdUtil.loadIncentiveAd(adView3, chapID, pos, layoutCore.hasPrevChap(), layoutCore.getPageMinPercentInChapter(), getBookId(), getBookName(), getCurChapterName());
        }
    }

    private final void updateReadTimes(final JNIMessageStrs str, final int chapterIndex, final int pageIndex) {
        final String ad_key = str.str1;
        // str must be non-null. The show count is updated only for ChapterFooterBase providers and
        // only with a non-empty key.
        if (this.bookProvider instanceof ChapterFooterBase && !TextUtils.isEmpty(ad_key)) {
            ((ChapterFooterBase) this.bookProvider).updateShowTimes(ad_key);
        }

        if (!TextUtils.isEmpty(ad_key)) {
            ;
        }

        if (this.bookProvider != null && this.bookProvider.getBookItem() != null) {
            String bookName = this.bookProvider.getBookItem().mName;
            String bookId = String.valueOf(this.bookProvider.getBookItem().mBookID);
        }

    }

    private void applyBackground(IAdView target) {
        if (target != null && configChanger != null) {
            RenderConfig setting = configChanger.getRenderConfig();
            if (setting == null) {
                return;
            }
            String imgPath = setting.getBgImgPath();
            if (setting.isUseBgImgPath() && !TextUtils.isEmpty(imgPath)) {
                Bitmap bitmap = VolleyLoader.getInstance().get(getActivity(), imgPath);
                BitmapDrawable mBitmap = new BitmapDrawable(bitmap);
                // The background bitmap is tiled and dithered, except for the paper asset and the
                // pager themes.
                if ((imgPath == null || !"/assets/paper.jpg".startsWith(imgPath)) && !ConfigMgr.getInstance().getReadConfig().mUseTheme.startsWith("theme_pager")) {
                    mBitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    mBitmap.setDither(true);
                }
                // target must be a View for this cast.
                View targetView = (View) target;
                // adView3 and adView8 never get their own background set here. AdUtil still gets
                // the theme colours for every target.
                if (target != adView3 && targetView != adView8) {
                    targetView.setBackground(mBitmap);
                }
            } else {
                View targetView = (View) target;
                if (targetView != adView8 && targetView != adView3) {
                    targetView.setBackgroundColor(configChanger.getRenderConfig().getBgColor());
                }
            }
            AdUtil.onThemeChangeAd(target, setting.getBgColor(), setting.getFontColor(), setting.isUseBgImgPath(), imgPath, ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getActivity()));
        }

    }

    private void showRefreshDelayed() {
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            if (this.bookProvider != null) {
                this.bookProvider.setActivity((ActivityBase) this.getActivity());
                this.onJNIEventDownChapByCache(this.bookProvider.getCurrChapIndex());
                // The activity is checked again after the 1 s delay because it may finish in the
                // meantime. Refresh errors are logged and not rethrown.
                IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (BookBrowserFragment.this.getActivity() != null && !BookBrowserFragment.this.getActivity().isFinishing()) {
                            try {
                                BookBrowserFragment.this.refreshBookView();
                            } catch (Exception exception) {
                                LOG.e(exception);
                            }
                        }

                    }
                }, 1000L);
            }
        }
    }

    @Override
    public void activeAdImageRect(RectF rect) {
        LOG.E("activeAdImageRect: ", "activeAdImageRect");
        if (rect != null) {
            // The rect is copied, so later changes to the caller's RectF do not move the stored
            // area. Null clears it.
            backupImgRect = new RectF(rect);
        } else {
            backupImgRect = null;
        }
    }

    public void alertDeleteBook() {
        // The dialog appears at most once per fragment. It also needs the book's stored flag, an
        // ActivityBase host and a non-fine EpubBookReader.
        if (deleteDialogShown) {
            return;
        }
        if (!TmpBookPreferences.getInstance().getBoolean("chapter_content_delete_dialog" + getBookID(), false)) {
            return;
        }
        if (getActivity() != null && getActivity() instanceof ActivityBase) {
            if (bookProvider instanceof EpubBookReader && !bookProvider.isFineBook()) {
                // The flag is set before the dialog is built, so repeated calls while it is up
                // return early.
                deleteDialogShown = true;
                AlertDialogController dialogController = ((ActivityBase) getActivity()).getAlertDialogController();
                ViewGroup contentView = (ViewGroup) View.inflate(getActivity(),
                        com.huawei.hwireader.R.layout.delete_content_check, null);
                Util.applyAlertDialogCenterMargin(contentView, 0, 0);
                final String message = getString(com.huawei.hwireader.R.string.read_chap_error_delete_content);
                ((TextView) contentView.findViewById(com.huawei.hwireader.R.id.alert_content_txt)).setText(message);
                final CheckBox checkBox = (CheckBox) contentView.findViewById(com.huawei.hwireader.R.id.delete_source_checkbox);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The checkbox's own click handler runs after the check state has toggled,
                        // so "checked" here means the user just turned it on.
                        if (checkBox.isChecked()) {
                            BookBrowserFragment.reportDeleteDialogAction(BookBrowserFragment.this, "unshow");
                        }
                    }
                });
                contentView.findViewById(com.huawei.hwireader.R.id.checkbox_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The container flips the box itself, so "not yet checked" here means it
                        // is about to be turned on. Both paths report "unshow" only when the box
                        // is being checked.
                        if (!checkBox.isChecked()) {
                            BookBrowserFragment.reportDeleteDialogAction(BookBrowserFragment.this, "unshow");
                        }
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
                dialogController.setListenerResult(new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int event, Object data) {
                        // Event 1 is ignored and 11 is the confirm button. Any other event is
                        // handled as cancel.
                        if (event == 1) {
                            return;
                        }
                        if (event == 11) {
                            // On confirm the reader closes, the .zycp files in the book's
                            // serialized folder are deleted, and the flag is removed so the dialog
                            // will not return.
                            BookBrowserFragment.this.finish();
                            File dir = new File(PATH.getSerializedEpubBookDir(BookBrowserFragment.this.getBookID()));
                            if (dir.isDirectory()) {
                                File[] files = dir.listFiles(new FilenameFilter() {
                                    @Override
                                    public boolean accept(File parent, String name) {
                                        return !TextUtils.isEmpty(name) && name.endsWith(".zycp");
                                    }
                                });
                                for (File child : files) {
                                    child.delete();
                                    if (dir.isFile() && dir.exists()) {
                                        dir.delete();
                                    }
                                }
                            }
                            TmpBookPreferences.getInstance().removeKey("chapter_content_delete_dialog" + BookBrowserFragment.this.getBookID());
                            BookBrowserFragment.reportClickEvent(BookBrowserFragment.this, "click_Readpage_UpdateFailed_Window",
                                    message, "\u786e\u5b9a");
                            BookBrowserFragment.reportDeleteDialogAction(BookBrowserFragment.this, "confirm");
                        } else {
                            // On cancel the flag is cleared only if the box is checked. Otherwise
                            // the dialog can show again for this book.
                            if (checkBox.isChecked()) {
                                TmpBookPreferences.getInstance().removeKey("chapter_content_delete_dialog" + BookBrowserFragment.this.getBookID());
                            }
                            BookBrowserFragment.reportClickEvent(BookBrowserFragment.this, "click_Readpage_UpdateFailed_Window",
                                    message, "\u53d6\u6d88");
                            BookBrowserFragment.reportDeleteDialogAction(BookBrowserFragment.this, "cancel");
                        }
                    }
                });
                dialogController.showDialogCustom(true, getActivity(), contentView,
                        APP.getString(com.huawei.hwireader.R.string.ask_tital),
                        APP.getString(com.huawei.hwireader.R.string.btn_cancel), "",
                        APP.getString(com.huawei.hwireader.R.string.btn_ok), false, true, false);
                reportShowEvent("popup_Readpage_UpdateFailed_Window", message, null);
            }
        }
    }

    public void alertDictUpdate() {
        APP.showDialog_custom(getString(com.huawei.hwireader.R.string.ask_tital),
                getString(com.huawei.hwireader.R.string.dict_dlg_has_update_message),
                com.huawei.hwireader.R.array.alert_btn_tip_update_tts, new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int event, Object data) {
                        // Event 1 is ignored. Only event 11 opens the dictionary plugin, and any
                        // other event just closes the dialog.
                        if (event == 1) {
                            return;
                        }
                        if (event == 11) {
                            Plugin.startPluginDICT(BookBrowserFragment.this.getActivity());
                        }
                    }
                }, true, null);
    }
}
