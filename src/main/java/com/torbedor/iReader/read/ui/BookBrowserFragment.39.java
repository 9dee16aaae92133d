package com.torbedor.iReader.read.ui;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.fragment.app.FragmentActivity;
import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.huawei.shortcut.HWBookShortcutHelper;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BID;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.fileDownload.FileDownload;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.IWindowMenu;
import com.torbedor.iReader.ui.window.ListenerBright;
import com.torbedor.iReader.ui.window.ListenerMenuBar;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowBase;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowCustomBackgroundTheme;
import com.torbedor.iReader.ui.window.WindowMenu_Bar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import unnamed.AdViewListener;
import unnamed.AudioPlayerController;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.BookImagePopup;
import unnamed.BookViewPullController;
import unnamed.ChapterFooterBase;
import unnamed.ChapterNotePanel;
import unnamed.Ebk3DownloadManager;
import unnamed.FreeModeController;
import unnamed.GuideConfig;
import unnamed.GuideManager;
import unnamed.IdeaDialog;
import unnamed.LanguageUtil;
import unnamed.NewAccountManager;
import unnamed.OpenResult;
import unnamed.PageRouter;
import unnamed.PenSdkHandlerImpl;
import unnamed.PenStylusListener;
import unnamed.PermissionRequester;
import unnamed.PluginInstance;
import unnamed.PreloadPlugin;
import unnamed.PushUtils;
import unnamed.ReadMoreMenu;
import unnamed.ReaderLinkHandler;
import unnamed.SchemeUtil2;
import unnamed.ScreenUtil;
import unnamed.VideoPlayerView;

/**
 * Reading screen fragment. It receives layout engine events and token requests through the JNI
 * callbacks, and it also handles ad, pen-loading, pen-annotation and EPUB font switch callbacks.
 */
public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter>
        implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener,
        PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {

    /**
     * Static: set to true when a closed menu triggers a relayout. Every instance shares the same
     * value.
     */
    public static boolean contentChanged;

    public BookViewPullController bookReadPresenter;
    public BookView bookView;
    public PenDrawView penDrawView;
    public LinearLayout bottomContainer;
    public AudioPlayerController audioPlayer;
    public VideoPlayerView videoPlayer;
    public BookImagePopup bottomWindowControl;
    public ViewHighLight viewHighLight;
    public FrameLayout rootFrame;
    public ReaderLinkHandler adHolder;
    public LayoutInflater layoutInflater;
    public String bookName;
    public WindowBase currentWindow;
    public boolean isActive;
    public WindowCustomBackgroundTheme backgroundThemeWindow;
    public AbsWindow currentAbsWindow;
    public String bookId;
    public boolean feeSuccess;
    public ChapterNotePanel chapterNotePanel;
    public int pageIndex;
    public BookController bookProvider;
    public boolean isPaused;
    public long borrowExpireTime;
    public boolean isForeground;
    public GuideManager annotationPresenter;
    public Activity_BookBrowser_TXT activity;
    public boolean isPenEnabled;
    public boolean isLoading;
    public boolean isPaperMode;
    public String curPageTextContent;
    public boolean isTouched;
    public LayoutCore layoutCore;
    public ConfigChanger configChanger;
    public int surfaceHeight = -1;
    public Time time = new Time();
    public boolean isSwitching = false;
    public MotionEvent lastMotionEvent = null;
    public boolean isCoverEnabled = true;
    public boolean isFirstLoad = false;
    public OpenResult openErrorInfo = new OpenResult();
    public HashMap<String, String> extraParams = new HashMap<>();
    public boolean highLighter = false;
    public PenSdkHandlerImpl penSdkHandler = null;
    public int defaultOffset = -10;
    public int chapterId = -2;

    /**
     * Toggles the reading menu. It does nothing until the book is open and while the annotation
     * guide is showing. An open menu is closed; otherwise the bar is built and shown after a short
     * delay.
     */
    public void showMenu() {
        if (layoutCore == null) {
            return;
        }
        if (!layoutCore.isBookOpened()) {
            return;
        }
        if (annotationPresenter != null && annotationPresenter.isShowing()) {
            return;
        }

        // Runs 200 ms after the tap, so it re-reads bookProvider and layoutCore instead of
        // trusting the checks above. Books with mBookID 0 never get this guide. A null layoutCore
        // does not block it; only a page that reports no idea support does.
        rootFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bookProvider == null
                        || bookProvider.getBookItem() == null
                        || bookProvider.getBookItem().mBookID == 0) {
                    return;
                }
                if (layoutCore != null) {
                    boolean isFine = layoutCore.isCurtPageSupportWriteIdea();
                    if (!isFine) {
                        return;
                    }
                }

                if (!GuideConfig.needShowGuide("guide_idea_menu_bottom", 1001)) {
                    return;
                }

                if (getGuidePopup(BookBrowserFragment.this) == null) {
                    setGuidePopup(BookBrowserFragment.this, new GuideManager());
                }
                getGuidePopup(BookBrowserFragment.this).postShow(getActivity(),
                        getWindowContainer(BookBrowserFragment.this), "guide_idea_menu_bottom");
            }
        }, 200L);
        //状态栏设置为黑色
        getActivity().getWindow().setStatusBarColor(getResources().getColor(com.apm.applog.R.color.black));

        prepareShowMenu();

        // showMenu works as a toggle. When the menu can already be closed, it is dismissed and
        // nothing else runs, including the posted build below. The guide runnable above and the
        // status-bar change have already been issued by then.
        if (mControl.canCloseMenu()) {
            mControl.dissmiss(900000000);
            return;
        }
        //关闭批注
        isPenEnabled = false;
        // When the menu cannot open, the window shown under 900000004 is the only blocker cleared
        // here. It is dismissed and opening continues; any other blocker makes the call a no-op.
        if (!mControl.canOpenMenu()) {
            if (mControl.isShowing(900000004)) {
                mControl.dissmiss(900000004);
            } else {
                return;
            }
        }
        SystemBarUtil.openNavigationBar(getActivity());
        final boolean immersive = isImmersiveMode();
        // Everything from here runs after a delay of 100 ms in immersive mode and 0 ms otherwise.
        // The menu state can change in that gap, so the close and open checks are repeated inside.
        // The immersive flag is read once, before posting, and that value is what the menu bar
        // receives.
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // This is the same toggle rule as outside: a menu that can close is closed instead
                // of rebuilt. A layoutCore that became null during the delay also closes the menu
                // rather than building it.
                if (getControlForCloseCheck(BookBrowserFragment.this).canCloseMenu()
                        || layoutCore == null) {
                    getControlForMenuDismiss(BookBrowserFragment.this).dissmiss(900000000);
                    return;
                }

                if (!getControlForOpenCheck(BookBrowserFragment.this).canOpenMenu()) {
                    if (getControlForShortcutCheck(BookBrowserFragment.this).isShowing(900000004)) {
                        getControlForShortcutDismiss(BookBrowserFragment.this).dissmiss(900000004);
                    } else {
                        return;
                    }
                }

                if (layoutCore == null) {
                    return;
                }

                boolean giftSwitchOn = bookProvider instanceof ChapterFooterBase
                        && ((ChapterFooterBase) bookProvider).isGiftSwitchOn();
                setReadMenuBar(BookBrowserFragment.this, new ReadMenu_Bar(getActivity(), bookProvider.getBookItem().mBookID,
                        bookProvider.getBookItem().mName, layoutCore.isCurtPageSupportWriteIdea(),
                        giftSwitchOn, bookProvider.isFinalVerticalLayout(), bookProvider));

                getReadMenuBar(BookBrowserFragment.this).isImmersive = immersive;
                getReadMenuBar(BookBrowserFragment.this).setAddBkVisible(false); // 初始化不显示书签快捷添加按钮
                // A theme name starting with "theme_bg_yejian" gives the initial value for
                // setBorrowMode. A user theme ("theme_user") with a background image can also
                // force it true through the "sp_user_set_night_mode" preference. That override is
                // checked only when isBorrowing is still false.
                boolean islight = ConfigMgr
                        .getInstance()
                        .getReadConfig()
                        .mUseTheme.startsWith("theme_bg_yejian");
                setBorrowMode(BookBrowserFragment.this, islight);
                if (!isBorrowing(BookBrowserFragment.this) && ConfigMgr.getInstance().getReadConfig().mUseTheme.startsWith("theme_user")
                        && ConfigMgr.getInstance().getReadConfig().mRead_Theme.usBgImg) {
                    SharedPreferences spu = APP.getAppContext().getSharedPreferences("theme_user", APP.getPreferenceMode());
                    boolean isPShowConfigDialog = spu.getBoolean("sp_user_set_night_mode", false);
                    if (isPShowConfigDialog) {
                        setBorrowMode(BookBrowserFragment.this, true);
                    }
                }
                getReadMenuBar(BookBrowserFragment.this).setNightCheck(isBorrowing(BookBrowserFragment.this));
                getReadMenuBar(BookBrowserFragment.this).setListenerBright(new ListenerBright() {

                    @Override
                    public void onSeekBright(float offset) {
                    }

                    @Override
                    public void onSwitchSys(boolean isChecked) {
                        configChanger
                                .enableAutoBrightness(isChecked);
                        // The config is read back after enableAutoBrightness, so this branch
                        // depends on that call having already written mEnableAutoBrightness. The
                        // "tg" value follows the branch taken: 1 for system brightness, 0 for the
                        // configured one.
                        if (ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness) {
                            getBrowserActivity(BookBrowserFragment.this).setBrightnessToSystem();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("tg", "1");
                            BEvent.event("bkmu0703", map);
                        } else {
                            getBrowserActivity(BookBrowserFragment.this).setBrightnessToConfig();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("tg", "0");
                            BEvent.event("bkmu0703", map);
                        }
                    }

                    @Override
                    public void onSwitchNight(boolean isChecked) {
                        toggleNightMode(BookBrowserFragment.this);
                    }

                    @Override
                    public void onChangeBright(float offset) {
                    }

                    @Override
                    public void onSwitchEyes(boolean isChecked) {
                    }
                });
                getReadMenuBar(BookBrowserFragment.this).setMenuOpenCloseListener(new ReadMenu_Bar.MenuOpenCloseListener() {

                    @Override
                    public void menuOpen(int idIdeaWindow) {
                        setScrollSpeed(BookBrowserFragment.this, getScrollSpeed(BookBrowserFragment.this));
                        if (isAtChapterEnd(BookBrowserFragment.this)) {
                            setAtChapterEnd(BookBrowserFragment.this, false);
                        }
                    }

                    @Override
                    public void menuClose(int idIdeaWindow) {

                    }
                });

                applyReadMenuBar(BookBrowserFragment.this, getReadMenuBar(BookBrowserFragment.this));

                // With the system bar hidden in reading, it is shown only while the menu is open.
                // onClosed below hides it again under the same condition. Before Lollipop the menu
                // gets header-height padding instead of the no-full-screen flag.
                if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
                    SystemBarUtil.setSystemBarEnabled(getSystemBarTintManager(BookBrowserFragment.this), true);
                    getBrowserActivity(BookBrowserFragment.this).showSystemStatusBar();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        getReadMenuBar(BookBrowserFragment.this).setBarPadding(IMenu.MENU_HEAD_HEI);
                    } else {
                        SystemBarUtil.setSystemBarNoFull(getActivity());
                    }
                }

                getReadMenuBar(BookBrowserFragment.this).setNeedShowFreeModeAd(isFreeModeAndShowAd());
                getReadMenuBar(BookBrowserFragment.this).setMenus(IMenu.initReadMenu());
                // The page text is captured once, when the menu is built. The idea dialog later
                // uses this snapshot, not the page shown at click time. It falls back to "" when
                // layoutCore or its page content is null, and it is trimmed.
                final String curPageContent;
                if (layoutCore == null) {
                    curPageContent = "";
                } else if (layoutCore.getPageContent() == null) {

                    curPageContent = "";
                } else {
                    curPageContent = layoutCore.getPageContent().trim();
                }
                getReadMenuBar(BookBrowserFragment.this).setIdeaOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleReadPageTopContentReadFunctionEvent("click_Readpage_ReadFunction_Content", "阅读功能", "写想法");
                        /**
                         * 收费页面不弹窗**/
                        if (layoutCore != null
                                && !layoutCore.isHtmlFeePageCur()) {
                            String content = curPageContent;
                            String bookName = "";
                            boolean onlyToSelfEnable = ConfigMgr.getInstance().getReadConfig().mEnableSendIdeaOnlyForself;
                            boolean isBookMark = false;
                            // isBookMark is true only for books with a positive mBookID. bookName
                            // is always passed as "".
                            if (bookProvider != null && bookProvider.getBookItem() != null && bookProvider.getBookItem().mBookID > 0) {
                                isBookMark = true;
                            }
                            Bundle params = IdeaDialog.initBundle(content, bookName, onlyToSelfEnable, isBookMark);
                            saveIdeaBundle(BookBrowserFragment.this, params);
                            setIdeaDialog(BookBrowserFragment.this, new IdeaDialog(
                                    getActivity(), new IdeaDialog.IdeaDoneListener() {

                                @Override
                                public void onDone(String ideaContent, String remark,
                                                   boolean isBook, boolean onlyForMe) {
                                    getControlForIdeaDone(BookBrowserFragment.this).dissmiss(900000002);
                                    recordIdea(BookBrowserFragment.this, ideaContent, remark, isBook);
                                    if (TextUtils.isEmpty(ideaContent)) {
                                        return;
                                    }
                                    submitIdea(BookBrowserFragment.this, ideaContent, remark, isBook, onlyForMe);
                                }

                            }, params));
                            getIdeaDialog(BookBrowserFragment.this).show();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("way", "0");
                            BEvent.event("bkmu_idea", map);
                            if (getControlForIdeaCheck(BookBrowserFragment.this).canCloseMenu()) {
                                getControlForIdeaDismiss(BookBrowserFragment.this).dissmiss(900000000);
                            }
                            return;
                        }
                        APP.showToast(R.string.book_pre_read_idea);
                    }
                });
                getReadMenuBar(BookBrowserFragment.this).setListenerWindowStatus(new ListenerWindowStatus() {

                    @Override
                    public void onClosed(int id) {

                        // contentChanged is static, so setting it here is seen by every instance
                        // of this class. The relayout flag is cleared even when bookView is null,
                        // so a skipped relayout is not retried on the next close.
                        if (needRelayoutBookView(BookBrowserFragment.this)) {
                            if (bookView != null) {
                                contentChanged = true;
                                refreshBackground(BookBrowserFragment.this);
                                bookView.requestLayout();
                            }
                            setNeedRelayoutBookView(BookBrowserFragment.this, false);
                        }

                        if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
                            SystemBarUtil.setSystemBarEnabled(getSystemBarTintManager(BookBrowserFragment.this), false);
                            getBrowserActivity(BookBrowserFragment.this).hideSystemStatusBar();
                        }
                        // The navigation bar is closed only when neither the window 900000001 nor
                        // the dialog 800000000 is showing, and the activity is still alive. This
                        // keeps it visible for whatever remains on screen.
                        if (!getControlForMenuStatus(BookBrowserFragment.this).isShowing(900000001)
                                && !getControlForDialogStatus(BookBrowserFragment.this).isShowing(800000000)
                                && getActivity() != null
                                && !getActivity().isFinishing()) {
                            SystemBarUtil.closeNavigationBar(getActivity());
                        }
                    }

                    @Override
                    public void onOpened(int id) {
                        // The guides wait 200 ms when the menu animates and run at once otherwise.
                        // The pen guide receives height 0 when bookView is null.
                        getReadMenuBar(BookBrowserFragment.this).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // 展示新手引导
                                getReadMenuBar(BookBrowserFragment.this).showInstallPopupWindow(BookBrowserFragment.this.bookView);
                                //显示批注新手引导
                                ReadMenu_Bar readMenuBar = getReadMenuBar(BookBrowserFragment.this);
                                int height = BookBrowserFragment.this.bookView != null ? BookBrowserFragment.this.bookView.getHeight() : 0;
                                readMenuBar.showPenPopuWindow(height);
                            }
                        }, getReadMenuBar(BookBrowserFragment.this).isEnableAnimation() ? 200L : 0L);

                    }
                });
                // 点击菜单事件
                getReadMenuBar(BookBrowserFragment.this).setListenerMenuBar(new ListenerMenuBar() {

                    @Override
                    public void onMenuBar(int idMenuBar, int itemId, int widthLeft,
                                          int widthRight) {

                        switch (itemId) {
                            case 1:
                                BEvent.event("bkmu01");
                                getControlForBack(BookBrowserFragment.this).dissmiss(idMenuBar);
                                // finish is deferred 500 ms after the menu dismiss has been
                                // started.
                                getHandler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        finish();
                                    }

                                }, 500L);
                                break;
                            case 2:
                                BEvent.event("bkmu02");
                                handleReadPageTopContentReadFunctionEvent("click_Readpage_FunctionBox_Content", "功能盒子", "全文搜索");
                                openSearch(BookBrowserFragment.this);
                                break;
                            case 3: {
                                if (layoutCore == null) {
                                    break;
                                }
                                handleReadPageTopContentReadFunctionEvent("click_Readpage_FunctionBox_Content", "功能盒子", "增加书签");
                                // On a fee page this returns out of onMenuBar, not just the
                                // switch. The navigation-bar close and the accessibility toast
                                // below are skipped.
                                if (layoutCore.isHtmlFeePageCur()) {
                                    APP.showToast(R.string.book_pre_read_book_mark);
                                    return;
                                }
                                BEvent.event("bkmu03");
                                boolean isBookMarkExit = bookProvider.bookMarkIsExsit(null, 0.0F, 0.0F);
                                // hintResid starts as the failure text and changes only on a
                                // successful add. The accessibility toast therefore reports
                                // failure for an existing bookmark too.
                                int hintResid = R.string.toast_read_add_mark_fail;
                                if (isBookMarkExit) {
                                    APP.showToast(getResources().getString(
                                            R.string.toast_read_add_mark_fail));
                                } else if (bookProvider.addBookMark(null, 0.0F, 0.0F)) {
                                    if (getHighLighter(BookBrowserFragment.this) != null) {
                                        getHighLighter(BookBrowserFragment.this).setBookMarks(bookProvider.getBookMarkList());
                                    }
                                    // After a bookmark change the page is redrawn unless effect
                                    // mode is 3 on a single page. The same rule is used when
                                    // bookmarks are deleted.
                                    if (layoutCore != null && (layoutCore.getcurrentEffectMode() != 3 || layoutCore.isTwoPage())) {
                                        layoutCore.onRefreshPage(false);
                                    }
                                    hintResid = R.string.toast_read_add_mark_success;
                                } else {
                                    APP.showToast(getResources().getString(
                                            R.string.toast_read_add_mark_fail));
                                }
                                SystemBarUtil.closeNavigationBar(getActivity());
                                if (bookView != null) {
                                    Util.accessibilityToast(bookView,
                                            getResources().getString(hintResid));
                                }
                                break;
                            }
                            case 4: {
                                BEvent.event("func_more");
                                handleReadPageTopContentReadFunctionEvent("click_Readpage_Top_Content", "顶部", "功能盒子");
                                boolean isEnglishLanguage = LanguageUtil.isEnglishLanguage();
                                // The popup is 171 dp wide for English and 136 dp otherwise. At
                                // density 2.0 that is 342 px against 272 px.
                                int width = Util.dipToPixel(APP.getAppContext(), isEnglishLanguage ? 171 : 136);
                                ReadMoreMenu readmoreMenu = new ReadMoreMenu(bookProvider);
                                boolean isNotFooterHasFreeNotFooterMode = isPendingLoad(BookBrowserFragment.this) && bookProvider != null && bookProvider.isFirstOpen() && !isNeedRefreshFlag(BookBrowserFragment.this);
                                BookItem bookItem = bookProvider == null ? null : bookProvider.getBookItem();
                                // With no book item, the fragment's hash code stands in as the
                                // download key. hasStarted is then asked about a key that no
                                // download uses.
                                String bookIdentification = bookItem == null ? String.valueOf(hashCode()) : bookItem.mFile;
                                boolean isDownloading = Ebk3DownloadManager.getInstance()
                                        .hasStarted(bookIdentification);

                                // This flag stays true only for a pending first open that is not
                                // refreshing, not paid, not downloading, and not opening from the
                                // backup DB. The shortcut dialog option is offered only when the
                                // flag is false, on Android O or later, and for a book that has
                                // been read.
                                isNotFooterHasFreeNotFooterMode = isNotFooterHasFreeNotFooterMode && !feeSuccess && !isDownloading
                                        && !ConfigMgr.getInstance().mBakDBBookOpening;
                                boolean isOpenQuickDialogFlag = false;
                                if (bookProvider != null && bookProvider.getBookItem() != null) {
                                    boolean isRead = HWBookShortcutHelper.hasRead(bookProvider.getBookItem().mReadTime);
                                    isOpenQuickDialogFlag = !isNotFooterHasFreeNotFooterMode && HWBookShortcutHelper.isAndroidO() && isRead;
                                }
                                FragmentActivity hostActivity = getActivity();
                                WindowControl control = getPenWindowControl(BookBrowserFragment.this);
                                readmoreMenu.init(hostActivity, control, this,
                                        bookProvider != null && !bookProvider.isFineBook()
                                                && bookProvider.getBookItem().mBookOverStatus == 0
                                                && bookProvider.getBookItem().mBookID != 0,
                                        isBookReady(BookBrowserFragment.this), true, true, widthRight, width,
                                        getHighLighter(BookBrowserFragment.this).currPageIsHasBookMark(), true, isOpenQuickDialogFlag, isLocalBook());
                                break;
                            }
                            case 6: {
                                getControlForDownload(BookBrowserFragment.this).dissmiss(idMenuBar);
                                handleReadPageTopContentReadFunctionEvent("click_Readpage_Top_Content", "顶部", "下载");
                                // Free mode routes to the welfare page with the offline-download
                                // flag while chapters from the current index onward still need
                                // downloading. When none do, it shows the "all downloaded" dialog,
                                // and only if no alert is already showing.
                                if (FreeModeController.getInstance().isCurrentFreeMode()) {
                                    if (bookProvider.hasNeedDownloadChaps(bookProvider.getCurrChapIndex())) {
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("is_free_offline_download", true);
                                        bundle.putString("book_id", getBookId());
                                        PluginRely.startActivityOrFragment(APP.getCurrActivity(), APP.getString(R.string.url_welfare_index), bundle);
                                    } else {
                                        ActivityBase activity = (ActivityBase) getActivity();
                                        AlertDialogController alertController = activity.getAlertDialogController();
                                        if (alertController != null && !alertController.isShowing()) {
                                            alertController.showDialog(activity, "本章及之后的所有章节全部已下载，可直接阅读。", "", "", "", activity.getString(R.string.dialog_i_know), false, true);
                                        }
                                    }
                                } else {
                                    // Outside free mode a new account takes priority over the
                                    // login check. Only a logged-in, non-new account reaches the
                                    // buy presenter.
                                    if (NewAccountManager.getInstance().isNewAccount()) {
                                        getPresenterForVip(BookBrowserFragment.this).fetchVipBuy();
                                    } else if (!HWAccountManager.getInstance().isLogin()) {
                                        HWAccountManager.getInstance().loginByUI();
                                    } else {
                                        getPresenterForBuy(BookBrowserFragment.this).fetchVipBuy();
                                    }
                                }
                                break;
                            }
                            case 8: {
                                handleReadPageTopContentReadFunctionEvent("click_Readpage_Top_Content", "顶部", "书圈");
                                if (bookProvider != null
                                        && bookProvider.getBookItem() != null
                                        && bookProvider.getBookItem().mBookID > 0) {
                                    SPHelper.getInstance().setInt("circle_recent_count" + bookProvider.getBookItem().mBookID, 0);

                                }
                                getControlForCircle(BookBrowserFragment.this).dissmiss(idMenuBar);
                                resetTouchState(BookBrowserFragment.this);
                                break;
                            }
                            case 9: {
                                getControlForTtsItem(BookBrowserFragment.this).dissmiss(idMenuBar);
                                // In free mode with ads, the ad replaces the listen action and
                                // returns before any tracking. The same rule applies to item 4 of
                                // the window menu.
                                if (isFreeModeAndShowAd()) {
                                    showFreeModeAd(BookBrowserFragment.this);
                                    return;
                                }
                                // The reader action is posted before the tracking block, so a
                                // failure in tracking cannot stop it.
                                postToReader(BookBrowserFragment.this, new Runnable() {

                                    @Override
                                    public void run() {
                                        handlePageChange(BookBrowserFragment.this);
                                    }
                                });
                                try {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("page_type", "reading");
                                    map.put("page_name", bookProvider.getBookItem().mName);
                                    map.put("page_key", getPageKey(BookBrowserFragment.this));
                                    map.put("cli_res_type", "treader");
                                    map.put("cli_res_name", "真人朗读");
                                    map.put("block_type", "window");
                                    map.put("block_name", "tts弹窗");
                                    BEvent.clickEvent(map, true, null);
                                } catch (Throwable e) {
                                    // 埋点异常忽略
                                }
                                break;
                            }
                            case 10:
                                BEvent.event("check_issues");
                                refreshChapterProgress(BookBrowserFragment.this, idMenuBar);
                                break;
                            case 11:
                                handleReadPageTopContentReadFunctionEvent("click_Readpage_FunctionBox_Content", "功能盒子", "分享本书");
                                SystemBarUtil.closeNavigationBar(getActivity());
                                break;
                            case 12: {
                                if (layoutCore == null) {
                                    break;
                                }
                                handleReadPageTopContentReadFunctionEvent("click_Readpage_FunctionBox_Content", "功能盒子", "投票打赏");
                                HashMap<String, String> map1 = new HashMap<>();
                                map1.put("pos", String.valueOf(BID.PosType.bookview_top_menu.ordinal()));
                                map1.put("bid", String.valueOf(bookProvider.getBookItem().mBookID));
                                // cid is sent 1-based: chapter index 0 is reported as "1".
                                map1.put("cid", String.valueOf(getCurChapterIndex(BookBrowserFragment.this) + 1));
                                map1.put("type", "book");
                                BEvent.event("bkReward", map1);
                                // The book id is appended directly to URL_BOOK_REWARD, which must
                                // therefore end where an id value is expected.
                                String url = URL.URL_BOOK_REWARD + bookProvider.getBookItem().mBookID + "&pk=client_reReward&type=book";
                                SchemeUtil2.startOnlineURL(getActivity(), URL.appendURLParam(url), false, false);
                                break;
                            }
                            case 14: {
                                handleReadPageTopContentReadFunctionEvent("click_Readpage_FunctionBox_Content", "功能盒子", "隐藏想法");
                                SPHelper.getInstance().setIdeaSwitch(false);
                                updatePageState(BookBrowserFragment.this);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("tg", "0");
                                BEvent.event("bkmu_hide", map);
                                break;
                            }
                            case 15: {
                                handleReadPageTopContentReadFunctionEvent("click_Readpage_FunctionBox_Content", "功能盒子", "显示想法");
                                SPHelper.getInstance().setIdeaSwitch(true);
                                // Turning ideas back on also reloads their count and content
                                // before the page state is refreshed. Turning them off only
                                // refreshes.
                                getMenuHelper(BookBrowserFragment.this)
                                        .loadNumAndContent(
                                                getBookNumId(BookBrowserFragment.this) + 1,
                                                getFontLoadListener(BookBrowserFragment.this)
                                        );
                                updatePageState(BookBrowserFragment.this);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("tg", "1");
                                BEvent.event("bkmu_hide", map);
                                break;
                            }
                            case 16: {
                                BEvent.event("bkmu03");
                                handleReadPageTopContentReadFunctionEvent("click_Readpage_FunctionBox_Content", "功能盒子", "删除书签");
                                ArrayList<BookMark> deleteBookMarkList = new ArrayList<>();
                                // Only bookmarks whose position falls on the current page are
                                // collected. When none match, nothing is deleted and no redraw
                                // happens.
                                for (BookMark bookMark : getHighLighter(BookBrowserFragment.this).getBookMarks()) {
                                    if (layoutCore.isPositionInCurPage(bookMark.mPositon)) {
                                        deleteBookMarkList.add(bookMark);
                                    }
                                }
                                if (deleteBookMarkList.size() > 0) {
                                    // On success the local list drops the deleted marks so it
                                    // matches the provider. On failure the list is reloaded from
                                    // bookProvider instead, so both still agree.
                                    if (bookProvider.delBookMarks(deleteBookMarkList)) {
                                        getHighLighter(BookBrowserFragment.this).getBookMarks().removeAll(deleteBookMarkList);
                                        onBookMarksDeleted(BookBrowserFragment.this, deleteBookMarkList);
                                    } else {
                                        getHighLighter(BookBrowserFragment.this).setBookMarks(bookProvider.getBookMarkList());
                                    }
                                    if (layoutCore != null && (layoutCore.getcurrentEffectMode() != 3 || layoutCore.isTwoPage())) {
                                        layoutCore.onRefreshPage(false);
                                    }
                                }
                                SystemBarUtil.closeNavigationBar(getActivity());
                                if (bookView != null) {
                                    Util.accessibilityToast(bookView,
                                            "删除书签成功");
                                }
                                break;
                            }
                            case 18: {
                                setTurnPageEnabled(BookBrowserFragment.this, true);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("page_type", "reading");
                                map.put("page_key", String.valueOf(bookProvider.getBookItem().mBookID));
                                map.put("cli_res_type", "fn_join_bookshelf");
                                BEvent.clickEvent(
                                        map,
                                        true, null);
                                break;
                            }
                            case 21:
                                if (!PluginRely.isLoginSuccess()) {
                                    PluginRely.login(getActivity());
                                    return;
                                }
                                // After the login check, a push permission dialog takes the place
                                // of the toggle when it is not silent time and isBookReady is
                                // false.
                                if (!PushUtils.isSilentTime() && !isBookReady(BookBrowserFragment.this)) {
                                    showPushPermissionDialog();
                                    return;
                                }
                                changeUpdateNotifyState();
                                break;
                            case 22:
                                handleReadPageTopContentReadFunctionEvent("click_Readpage_FunctionBox_Content", "功能盒子", "加入书单");
                                break;
                            case 23: {
                                handleReadPageTopContentReadFunctionEvent("click_Readpage_Top_Content", "顶部", "应用盒子");
                                // 跳转到福利首页
                                Bundle bundle = new Bundle();
                                bundle.putInt("param_type", 2);
                                PluginRely.startActivityOrFragment(APP.getCurrActivity(), APP.getString(R.string.url_welfare_index), bundle);
                                SPHelperTemp.getInstance().setBoolean("local_cache_ad_data_red_point", false);
                                break;
                            }
                            case 38:
                                getControlForPurchase(BookBrowserFragment.this).dissmiss(idMenuBar);
                                showChapterPurchase(BookBrowserFragment.this);
                                break;
                            case 39:
                                getControlForPackOrder(BookBrowserFragment.this).dissmiss(idMenuBar);
                                FreeModeController.getInstance().jump2Order();
                                break;
                            case 40:
                                try {
                                    // All pen strokes are erased and the bar colours are switched
                                    // before the permission result is known. They change even if
                                    // permission is denied or pen mode is later skipped.
                                    PenSdk.eraseAll();
                                } catch (PenSdkException e) {
                                    LOG.e(e);
                                }
                                penDrawView.invalidate();
                                getActivity().getWindow().setNavigationBarColor(getResources().getColor(com.apm.applog.R.color.black));
                                getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.read_pen_annoation_title_bg));
                                PermissionRequester.requestPermissionAsync(getActivity(),
                                        PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID, 0,
                                        new PermissionUtils.PermissonListener() {
                                            @Override
                                            public void onRequested(boolean granted) {
                                                if (granted) {
                                                    if (layoutCore == null) {
                                                        return;
                                                    }
                                                    /**
                                                     * 收费页面不支持批注**/
                                                    if (layoutCore.isHtmlFeePageCur()) {
                                                        APP.showToast("未购买章节不支持批注");
                                                        return;

                                                    }
                                                    // The current orientation is locked before entering
                                                    // pen mode. The reverse variant is chosen only on a
                                                    // tablet whose requested orientation is unspecified
                                                    // and whose rotation is 180 in portrait or 90 in
                                                    // landscape. Every other case locks plain portrait
                                                    // or plain landscape.
                                                    int orientation = getActivity().getRequestedOrientation();
                                                    LOG.E("pen_book", "BookBrowserFragment # MENU_BAR_PEN   orientation:" + orientation);
                                                    boolean isSensorState = (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED == orientation);
                                                    if (Util.isPortrait(APP.getAppContext())) {
                                                        if (ScreenUtil.isTablet() && isSensorState && getScreenRotation(BookBrowserFragment.this) == 180) {
                                                            LOG.E("pen_book", "BookBrowserFragment # MENU_BAR_PEN   设置为 反向竖屏");
                                                            getActivity()
                                                                    .setRequestedOrientation(
                                                                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                                                        } else {
                                                            LOG.E("pen_book", "BookBrowserFragment # MENU_BAR_PEN   设置为 竖屏");
                                                            getActivity()
                                                                    .setRequestedOrientation(
                                                                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                                        }
                                                    } else {
                                                        if (ScreenUtil.isTablet() && isSensorState && getScreenRotation(BookBrowserFragment.this) == 90) {
                                                            LOG.E("pen_book", "BookBrowserFragment # MENU_BAR_PEN   设置为 反向横屏");
                                                            getActivity()
                                                                    .setRequestedOrientation(
                                                                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                                        } else {
                                                            LOG.E("pen_book", "BookBrowserFragment # MENU_BAR_PEN   设置为 横屏");
                                                            getActivity()
                                                                    .setRequestedOrientation(
                                                                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                        }
                                                    }
                                                    // The orientation lock above stays in place even
                                                    // when pen mode is skipped here.
                                                    if (shouldSkipPenMode(BookBrowserFragment.this)) {
                                                        return;
                                                    }
                                                    if (!Util.isPortrait(APP.getAppContext())) {
                                                        changeOrientation(BookBrowserFragment.this, 1);
                                                    }

                                                    // Effect mode 3 is swapped for mode 1 and the turn
                                                    // effect is reloaded before drawing starts.
                                                    if (ConfigMgr.getInstance().getReadConfig().mBookEffectMode == 3) {
                                                        layoutCore.setConfigEffectMode(1);
                                                        layoutCore.reloadTurnEffect();
                                                    }
                                                    if (penSdkHandler != null)
                                                        penSdkHandler.setReadMode(false);
                                                    if (getHighLighter(BookBrowserFragment.this) != null)
                                                        getHighLighter(BookBrowserFragment.this).setReadMode(false);

                                                    // The start position is taken after the effect
                                                    // change and before the pen view is shown.
                                                    setPenStartPosition(BookBrowserFragment.this, layoutCore.getPosition());
                                                    penDrawView.setBackgroundColor(getResources().getColor(R.color.color_annoation_pen));
                                                    penDrawView.setVisibility(View.VISIBLE);
                                                    penDrawView.setScollSaveAnnation(false);
                                                    getPenViewHolder(BookBrowserFragment.this).setView(penDrawView);
                                                    setPenModeFlag(BookBrowserFragment.this, false);
                                                    penDrawView.setPenActionMode(1);
                                                    getControlForPenMode(BookBrowserFragment.this).dissmiss(getReadMenuBar(BookBrowserFragment.this).getId());
                                                    APP.showToast(R.string.menu_setting_enter_pan_mode);
                                                    // The current idea switch is handed over before it
                                                    // is forced off below, so the earlier state is
                                                    // captured first.
                                                    setNavigationBarShown(BookBrowserFragment.this, SPHelper.getInstance().isIdeaSwitchOn());
                                                    //把显示想法写成关闭
                                                    SPHelper.getInstance().setIdeaSwitch(false);
                                                    updatePageState(BookBrowserFragment.this);
                                                    showPenGuide(BookBrowserFragment.this);
                                                } else {
                                                    PermissionUtils.alertStoragePermisson(getContext(),
                                                            APP.getString(R.string.zz_storage_tip_msg_permission_sdcard2), null);
                                                }
                                            }
                                        });
                                // This event is logged right after the request is issued, whatever
                                // the permission result turns out to be.
                                handleReadPageTopContentReadFunctionEvent("click_Readpage_Top_Content", "顶部", "批注");
                                break;
                            case 256:
                                if (bookProvider != null) {
                                    BookItem bookItem = bookProvider.getBookItem();
                                    // With a book provider, a failed shortcut condition only
                                    // closes the navigation bar. With no provider, a failure
                                    // notification is shown as well.
                                    if (HWBookShortcutHelper.whetherConditionForAddBookShortcut(bookItem, true)) {
                                        HWBookShortcutHelper.addBookShortcut(getActivity(),
                                                bookItem, "Act_BB_TXT", false);
                                    } else {
                                        SystemBarUtil.closeNavigationBar(getActivity());
                                    }
                                } else {
                                    HWBookShortcutHelper.createFailureNotification(getActivity(), false);
                                    SystemBarUtil.closeNavigationBar(getActivity());
                                }
                                break;
                            case 257: {
                                Map<String, String> extra = new HashMap<>();
                                extra.put("bid", getBookId());
                                extra.put("bname", getBookName());
                                extra.put("btype", "1");
                                extra.put("cid", String.valueOf(getCurChapterItemId()));
                                extra.put("cname", getCurChapterName());
                                // The report posts "" as content when layoutCore is null. The
                                // parameters go in sorted order through getSortedParamStr.
                                String content = "";
                                if (layoutCore != null) {
                                    content = layoutCore.getPageContent();
                                }
                                extra.put("content", content);
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("url", URL.appendURLParam(URL.URL_BOOK_REPORT));
                                bundle1.putString("postData", Util.getSortedParamStr(extra));
                                bundle1.putBoolean("newActivity", true);
                                PageRouter.startActivityOrFragmentForResult(getActivity(), URL.URL_BOOK_REPORT, bundle1, -1, true);
                                break;
                            }

                            default:
                                break;
                        }
                    }
                });

                getReadMenuBar(BookBrowserFragment.this).setIWindowMenu(new IWindowMenu() {

                    @Override
                    public void onLongClickItem(MenuItem item, View view) {

                    }

                    @Override
                    public void onClickItem(MenuItem item, View view) {

                        if (item == null) {
                            return;
                        }

                        switch (item.mId) {
                            case 1:
                                BEvent.event("bkmu12");
                                handleReadPageTopContentReadFunctionEvent("click_Readpage_ReadFunction_Content", "阅读功能", "阅读设置");
                                // The settings view's parent is passed to recursionTravelView with
                                // false before the settings window is shown. This happens only
                                // when the view is already attached.
                                if (getReadSettingView(BookBrowserFragment.this) != null
                                        && getReadSettingView(BookBrowserFragment.this).getParent() != null) {
                                    Util.recursionTravelView((ViewGroup) getReadSettingView(BookBrowserFragment.this).getParent(), false);
                                }
                                showReadSettings(BookBrowserFragment.this);
                                break;
                            case 3:
                                handleReadPageTopContentReadFunctionEvent("click_Readpage_ReadFunction_Content", "阅读功能", "护眼亮度");
                                restoreLayout(BookBrowserFragment.this);
                                break;
                            case 4:
                                handleReadPageTopContentReadFunctionEvent("click_Readpage_ReadFunction_Content", "阅读功能", "语音朗读");
                                getControlForListen(BookBrowserFragment.this).dismissWithoutAnimation(900000000);
                                if (isFreeModeAndShowAd()) {
                                    showFreeModeAd(BookBrowserFragment.this);
                                    return;
                                }
                                postToReader(BookBrowserFragment.this, new Runnable() {

                                    @Override
                                    public void run() {
                                        handlePageChange(BookBrowserFragment.this);
                                    }
                                });
                                break;
                            case 5:
                                handleReadPageTopContentReadFunctionEvent("click_Readpage_ReadFunction_Content", "阅读功能", "目录想法");
                                SystemBarUtil.closeNavigationBar(getActivity());
                                // The navigation bar is closed at once; the catalog opens 200 ms
                                // later.
                                getHandler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        BEvent.event("bkmu_catalog");
                                        openCatalog(BookBrowserFragment.this, false);
                                    }

                                }, 200L);
                                break;
                            case 6:
                                showPaperBook(BookBrowserFragment.this);
                                break;
                            case 7:
                                openThemeSettings(BookBrowserFragment.this);
                                break;
                            case 9:
                                showListenMenu(BookBrowserFragment.this);
                                break;
                            case 14:
                                toggleNightMode(BookBrowserFragment.this);
                                break;
                            default:
                                break;
                        }
                    }
                });
                getReadMenuBar(BookBrowserFragment.this).setIRedPointListener(new WindowMenu_Bar.IRedPointListener() {
                    @Override
                    public void onViewShow(int itemId, View translationView) {
                        switch (itemId) {
                            case 8:
                                if (ReadMoreMenu.getCircleRecentCount(getBookID()) > 0) {
                                    translationView.setVisibility(View.VISIBLE);
                                } else {
                                    translationView.setVisibility(View.GONE);
                                }
                                break;

                            case 9:
                                String savePath = FileDownloadConfig.getDownloadFullPath("plugin_tts");
                                FileDownload task = FileDownloadManager.getInstance().getTask(savePath);
                                float fileVersion = SPHelperTemp.getInstance().getFloat("tts_plug_version", 0.0F);
                                PreloadPlugin cacheFileInstance = new PluginInstance("plugin_tts");
                                double version = PluginUtil.getPluginNewestVersion("plugin_tts");
                                // The TTS red point is hidden when there is no download task, when
                                // the cached version is at least the newest one, or when the
                                // plugin reports no update. Even when an update exists, it stays
                                // hidden for a book with mBookID 0.
                                if (task == null || (fileVersion >= version) || !(cacheFileInstance.hasUpdate(version))) {
                                    translationView.setVisibility(View.GONE);
                                } else {
                                    if (bookProvider != null && bookProvider.getBookItem() != null && bookProvider.getBookItem().mBookID == 0) {
                                        translationView.setVisibility(View.GONE);
                                    } else {
                                        translationView.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                getReadMenuBar(BookBrowserFragment.this).setAudioShowClickListener(new PlayTrendsView.OnPlayViewListener() {
                    @Override
                    public void onClick() {
                        Map<String, String> map = new HashMap<>();
                        map.put("page_type", "reading");
                        map.put("page_key", getBookId());
                        map.put("cli_res_type", "fn_play");
                        BEvent.clickEvent(map, true, null);
                    }

                    @Override
                    public void onFirstVisible() {
                        // The exposure event is sent once; the flag keeps later first-visible
                        // calls from repeating it.
                        if (!isPlayEntryExposed(BookBrowserFragment.this)) {
                            Map<String, String> map = new HashMap<>();
                            map.put("page_type", "reading");
                            map.put("page_key", getBookId());
                            map.put("cli_res_type", "expose");
                            map.put("block_type", "fn_play");
                            BEvent.showEvent(map, true, null);
                            setPlayEntryExposed(BookBrowserFragment.this, true);
                        }
                    }
                });

                getControlForMenuShow(BookBrowserFragment.this).show(900000000, getReadMenuBar(BookBrowserFragment.this));

                setChapterTitle(BookBrowserFragment.this, getCurChapterName());
                getReadMenuBar(BookBrowserFragment.this).isMagazine(bookProvider.getBookItem().mResourceType == 1);
                // Only types 10 and 24 change pack-order visibility. Outside free mode it is
                // always shown. In free mode it needs offline data ready and a token that has not
                // expired. Other types keep the bar's default.
                if (bookProvider.getBookItem().mType == 10 || bookProvider.getBookItem().mType == 24) {
                    if (!FreeModeController.getInstance().isCurrentFreeMode()) {
                        getReadMenuBar(BookBrowserFragment.this).VISIBLEPackOrder();
                    } else {
                        if (isFreeOfflineReady(BookBrowserFragment.this) && !isTokenExpireTime()) {
                            getReadMenuBar(BookBrowserFragment.this).VISIBLEPackOrder();
                        } else {
                            getReadMenuBar(BookBrowserFragment.this).GonePackOrder();
                        }
                    }
                }
                // Books with mBookID 0 lose the BBs entry, matching the other id-0 exclusions in
                // this menu.
                if (bookProvider.getBookItem().mBookID == 0) {
                    getReadMenuBar(BookBrowserFragment.this).GoneBBs();
                }
                //展示新手引导
                getWindowContainer(BookBrowserFragment.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bookProvider == null || bookProvider.getBookItem() == null || bookProvider.getBookItem().mBookID == 0) {
                            return;
                        }
                        if (SPHelperTemp.getInstance().getBoolean("guide_send_gift", false)) {
                            return;
                        }
                        boolean giftSwitchOn = bookProvider instanceof ChapterFooterBase
                                && ((ChapterFooterBase) bookProvider).isGiftSwitchOn();
                        if (!giftSwitchOn) {
                            return;
                        }
                        // The gift guide waits until the gift entry is shown. A null menu bar does
                        // not block it.
                        if (getReadMenuBar(BookBrowserFragment.this) != null && !getReadMenuBar(BookBrowserFragment.this).isGiftShown()) {
                            return;
                        }
                        if (getGuidePopup(BookBrowserFragment.this) == null) {
                            setGuidePopup(BookBrowserFragment.this, new GuideManager());
                        }
                        getGuidePopup(BookBrowserFragment.this).postShow(getActivity(),
                                getWindowContainer(BookBrowserFragment.this), "guide_send_gift");
                    }
                }, 200L);

                if (getReadMenuBar(BookBrowserFragment.this).shouldShowPlayEntryViewGuide()) {
                    showPlayGuideFor(BookBrowserFragment.this, getReadMenuBar(BookBrowserFragment.this).getPlayEntryView());
                }

            }


        }, immersive ? 100L : 0L);

        // This runs at once, before the posted menu build. Only a device passing both pad checks
        // resets its requested orientation to unspecified, through the activity field rather than
        // getActivity().
        if (HwPadHelper.isPad(getActivity()) && HwPadHelper.isHwPad()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }


}
