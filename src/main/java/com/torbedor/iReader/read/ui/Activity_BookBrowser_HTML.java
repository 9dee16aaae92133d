/*
 * Shows an HTML-based book, cast as ChmBook at each use, in a WebView and drives the reading
 * chrome around it: menu bar, brightness, zoom and chapter or bookmark panels. onCreate builds the
 * book from the "FilePath" extra. onResume opens it asynchronously through the activity handler,
 * and handleMessage reacts to the open messages by loading the first URL and only then creating
 * the gesture detector and key listener. Reading position is kept as scroll percentages:
 * loadChapterUrl stores them and CustomChromeClient applies them once progress reaches 100.
 * Position is saved on pause, on focus loss and once on finish, guarded by the closing flag. The
 * menu bar is shown under window id 900000000 and the brightness and zoom panels under 900000001;
 * navigation-bar and system-bar handling checks both ids.
 */
package com.torbedor.iReader.read.ui;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.View.box.NightShadowFrameLayout;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.ExperienceOpenBookManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.setting.ui.ActivityReaderSetting;
import com.torbedor.iReader.setting.ui.ActivitySettingProtectEyes;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.IWindowMenu;
import com.torbedor.iReader.ui.window.ListenerBright;
import com.torbedor.iReader.ui.window.ListenerMenuBar;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.WindowHTMLZoom;
import com.torbedor.iReader.ui.window.WindowMenu_Bar;
import com.torbedor.iReader.ui.window.WindowReadBright;
import com.torbedor.iReader.ui.window.WindowUIChapList;

import java.util.ArrayList;

import unnamed.AbstractBookReader;
import unnamed.ChapterNotePanel;
import unnamed.OnCheckListener;
import unnamed.FileBrowserItem;
import unnamed.ReadDuration;
import unnamed.GuideManager;
import unnamed.OpenResult;
import unnamed.NavigationCloseListener;
import unnamed.BookController;
import unnamed.ChmBook;
import unnamed.ReadMoreMenu;
import unnamed.ListAdapterBase;
import unnamed.ChapterListAdapter2;
import unnamed.ReadTimeManager;
import unnamed.BookmarkAdapter2;
import unnamed.GestureAreaUtil;
import unnamed.ItemClickListener3;
import unnamed.ChapterTreeAdapter;

public class Activity_BookBrowser_HTML extends ActivityBase implements NavigationCloseListener {
    /**
     * Reader for the opened file, set in onCreate from the "FilePath" extra; every chapter,
     * bookmark and URL call casts it to ChmBook, so a reader of another type would throw
     * ClassCastException there.
     */
    public AbstractBookReader book;
    public BookView_Web bookView;
    public BrowserWebViewClient webViewClient;
    public CustomChromeClient chromeClient;
    public NightShadowFrameLayout browserFrame;
    public WebSettings webSettings;
    public ReadDuration readStatistics;
    public WindowMenu_Bar menuWindow;
    public AbsWindow zoomWindow;
    public AbsWindow brightWindow;
    public ChapterNotePanel chapterListWindow;
    /**
     * Path read from the launching intent's "FilePath" extra; an empty or null value makes
     * onCreate call finish().
     */
    public String m_filePath;
    /**
     * Set by saveAndCloseBook so that repeated finish() calls save and close the book only once.
     */
    public boolean closing;
    public View.OnKeyListener keyListener;
    public GestureDetector gestureDetector;
    /**
     * Pending horizontal scroll position (a fraction of the page) for the next page load;
     * CustomChromeClient applies it and resets it to 0 once the content height stops changing.
     */
    public float scrollXPercent;
    public float scrollYPercent;
    /**
     * System brightness scaled to 0..1 in onResume, e.g. a setting of 128 gives 128 / 255 = 0.502;
     * used when auto brightness is enabled.
     */
    public float systemBrightness;
    public int screenTimeout;
    public LinearLayout container;
    /**
     * Set by notchObserver when the screen shape changes while the menu is showing, so that the
     * menu's onClosed re-applies the system-bar state afterwards.
     */
    public boolean menuOpened;
    public View placeholderView;
    public BroadcastReceiver timeTickReceiver;
    public SystemBarTintManager systemBar;
    /**
     * Raised by notchObserver on each notch-setting change and cleared in onStart.
     */
    public boolean needsRefresh;
    public NightShadowFrameLayout nightShadowLayer;
    public ConfigChanger configChanger;
    public GuideManager popupDialog;
    public SavedPosition savedPosition;
    public Bundle savedState;
    /**
     * Registered in onCreate and unregistered in onDestroy; its callback runs on the main thread
     * because the Handler is created here, on the thread that builds the activity.
     */
    public ContentObserver notchObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            needsRefresh = true;
            if (getWindowControl() != null && getWindowControl().isShowing(900000000)) {
                menuOpened = true;
            }
        }
    };

    /**
     * The static getters and setters below give the anonymous listeners and inner classes access
     * to the activity's private methods and fields; each one reads or writes a single member and
     * returns the value it set.
     */
    public static float getScrollYPercent(Activity_BookBrowser_HTML activity) {
        return activity.scrollYPercent;
    }

    public static float getScrollXPercent(Activity_BookBrowser_HTML activity) {
        return activity.scrollXPercent;
    }

    public static ChapterNotePanel getChapterListWindow(Activity_BookBrowser_HTML activity) {
        return activity.chapterListWindow;
    }

    public static AbstractBookReader getBook(Activity_BookBrowser_HTML activity) {
        return activity.book;
    }

    public static boolean doDeleteBookmark(Activity_BookBrowser_HTML activity) {
        return activity.deleteBookmark();
    }

    public static boolean doAddBookmark(Activity_BookBrowser_HTML activity) {
        return activity.addBookmark();
    }

    public static NightShadowFrameLayout getNightShadowLayer(Activity_BookBrowser_HTML activity) {
        return activity.nightShadowLayer;
    }

    public static ConfigChanger getConfigChanger(Activity_BookBrowser_HTML activity) {
        return activity.configChanger;
    }

    public static BookView_Web getBookView(Activity_BookBrowser_HTML activity) {
        return activity.bookView;
    }

    public static void doSwitchLandscape(Activity_BookBrowser_HTML activity) {
        activity.switchLandscape();
    }

    public static boolean isMenuOpened(Activity_BookBrowser_HTML activity) {
        return activity.menuOpened;
    }

    public static boolean setMenuOpened(Activity_BookBrowser_HTML activity, boolean value) {
        activity.menuOpened = value;
        return value;
    }

    public static void updateSystemBar(Activity_BookBrowser_HTML activity) {
        activity.updateSystemBar();
    }

    public static SystemBarTintManager getSystemBar(Activity_BookBrowser_HTML activity) {
        return activity.systemBar;
    }

    public static ChapterNotePanel setChapterListWindow(Activity_BookBrowser_HTML activity, ChapterNotePanel value) {
        activity.chapterListWindow = value;
        return value;
    }

    public static boolean setNeedsRefresh(Activity_BookBrowser_HTML activity, boolean value) {
        activity.needsRefresh = value;
        return value;
    }

    public static float setScrollXPercent(Activity_BookBrowser_HTML activity, float value) {
        activity.scrollXPercent = value;
        return value;
    }

    public static float setScrollYPercent(Activity_BookBrowser_HTML activity, float value) {
        activity.scrollYPercent = value;
        return value;
    }

    public static WindowMenu_Bar getMenuWindow(Activity_BookBrowser_HTML activity) {
        return activity.menuWindow;
    }

    public static WindowMenu_Bar setMenuWindow(Activity_BookBrowser_HTML activity, WindowMenu_Bar value) {
        activity.menuWindow = value;
        return value;
    }

    /**
     * Applies the configured system-bar mode, but only while no menu is showing, so an open menu
     * keeps the bars it forced visible; the tint manager is created lazily the first time the bar
     * must be hidden.
     */
    private void updateSystemBar() {
        if (!getWindowControl().hasShowMenu()) {
            if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
                hideSystemStatusBar();
                if (systemBar == null) {
                    systemBar = SystemBarUtil.getSystemBar(this, false);
                }
                SystemBarUtil.setSystemBarEnabled(systemBar, false);
            } else {
                showSystemStatusBar();
                SystemBarUtil.setSystemBarNoFull(this);
            }
        }
    }

    /**
     * Toggles the reading menu: it closes the menu when the window control allows it, otherwise
     * builds a new WindowMenu_Bar and shows it. If a popupDialog is visible, the call only
     * dismisses that popup.
     */
    private void openMenu() {
        LOG.I("LOG", "-------onMenuOpened---------");
        if (popupDialog == null || !popupDialog.isShowing()) {
            if (getWindowControl().canCloseMenu()) {
                getWindowControl().dissmiss(900000000);
            } else if (getWindowControl().canOpenMenu()) {
                // A new menu starts with menuOpened cleared; only a notch change while this menu
                // is visible sets it again.
                menuOpened = false;
                final WindowMenu_Bar menuBar = new WindowMenu_Bar(this);
                menuWindow = menuBar;
                menuBar.isImmersive = isEnableImmersive();
                // When the reader normally hides the status bar, it is forced visible while the
                // menu is open; the menu's onClosed listener hides it again.
                if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
                    SystemBarUtil.setSystemBarEnabled(systemBar, true);
                    showSystemStatusBar();
                    SystemBarUtil.setSystemBarNoFull(this);
                }
                menuBar.setMenus(IMenu.initReadHTMLMenu());
                menuBar.setListenerMenuBar(new ListenerMenuBar() {
                    // Handles the menu bar's own buttons; windowIndex is the window to dismiss and
                    // y is the touch position passed on to the more-menu popup.
                    public void onMenuBar(final int windowIndex, final int id, int x, int y) {
                        switch (id) {
                            case 7:
                                getWindowControl().dissmiss(windowIndex);
                                APP.startActivity(new Intent(Activity_BookBrowser_HTML.this, ActivitySettingProtectEyes.class));
                                Util.overridePendingTransition(Activity_BookBrowser_HTML.this, R.anim.push_left_in, R.anim.push_left_out);
                                break;

                            case 3:
                                // A bookmark already present at the current WebView position and a
                                // failed add both show the same failure toast.
                                if (getBook(Activity_BookBrowser_HTML.this).bookMarkIsExsit(bookView)) {
                                    APP.showToast(getResources().getString(R.string.toast_read_add_mark_fail));
                                } else if (!doAddBookmark(Activity_BookBrowser_HTML.this)) {
                                    APP.showToast(getResources().getString(R.string.toast_read_add_mark_fail));
                                }
                                SystemBarUtil.closeNavigationBar(Activity_BookBrowser_HTML.this);
                                break;

                            case 4:
                                Context context =  APP.getAppContext();
                                float scale = Activity_BookBrowser_HTML.this.getResources().getDisplayMetrics().density;
                                int screenType = 1;
                                if (scale < 1.5) {
                                    screenType = -1;
                                } else if (scale==1.5) {
                                    screenType = 0;
                                }
                                // The more-menu is placed 136 dp from the top, converted to pixels
                                // for this display (about 408 px at density 3.0); the `this`
                                // passed to init is this ListenerMenuBar, not the activity.
                                int top = Util.dipToPixel(context, 136);
                                new ReadMoreMenu(getBook(Activity_BookBrowser_HTML.this)).init(
                                        Activity_BookBrowser_HTML.this, getWindowControl(), this, false, false, false, false,
                                        y, top, getBook(Activity_BookBrowser_HTML.this).bookMarkIsExsit(getBookView(Activity_BookBrowser_HTML.this)), false, false, true);
                                break;
                            case 5:
                                if (DeviceInfor.isSupportScene()) {
                                    ConfigMgr.getInstance().getReadConfig().setEyesProtectInkOnlyReadPage(ConfigMgr.getInstance().getReadConfig().isEyesProtectInkOnlyReadPage());
                                    // Each press inverts the current mProtectEyes flag, through
                                    // the ink-screen path when the device supports scenes and the
                                    // MIUI path otherwise, and then the menu icon is redrawn.
                                    Util.changeInkProtectEyes(!ConfigMgr.getInstance().getReadConfig().mProtectEyes);
                                } else {
                                    Util.changeProtectEyesMIUI(!ConfigMgr.getInstance().getReadConfig().mProtectEyes);
                                }
                                menuBar.refreshEyeProtectImage();
                                break;

                            case 19:
                                // Night mode is toggled by negating the current general-config
                                // state, animating the shadow layer first and then saving the new
                                // state through ConfigChanger.
                                boolean night = !ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null);
                                getNightShadowLayer(Activity_BookBrowser_HTML.this).startNightAnim(night);
                                getConfigChanger(Activity_BookBrowser_HTML.this).enableNightMode(night, false);
                                break;

                            case 1:
                                getWindowControl().dissmiss(windowIndex);
                                // The activity finishes 100 ms after the menu is dismissed, and
                                // finish() saves and closes the book.
                                getHandler().postDelayed(new Runnable() {
                                    public void run() {
                                        finish();
                                    }
                                }, 100);
                                break;

                            case 16:
                                doDeleteBookmark(Activity_BookBrowser_HTML.this);
                                SystemBarUtil.closeNavigationBar(Activity_BookBrowser_HTML.this);
                                break;

                            case 11:
                                SystemBarUtil.closeNavigationBar(Activity_BookBrowser_HTML.this);
                                break;
                        }

                    }
                });
                menuBar.setIWindowMenu(new IWindowMenu() {
                    // Handles the menu's item grid; a null item is ignored.
                    public void onClickItem(MenuItem item, View view) {
                        if (item == null) {
                            return;
                        }

                        switch (item.mId) {
                            case 5:
                                SystemBarUtil.closeNavigationBar(Activity_BookBrowser_HTML.this);
                                // The chapter list opens 200 ms after the navigation bar is closed
                                // rather than at once.
                                getHandler().postDelayed(new Runnable() {
                                    public void run() {
                                        openChapterList(Activity_BookBrowser_HTML.this);
                                    }
                                }, 200);

                                break;

                            case 3:
                                openBrightness(Activity_BookBrowser_HTML.this);
                                break;

                            case 13:
                                openZoom(Activity_BookBrowser_HTML.this);
                                break;

                            case 9:
                                doSwitchLandscape(Activity_BookBrowser_HTML.this);
                                break;

                            case 12:
                                openNextChapter(Activity_BookBrowser_HTML.this);
                                break;

                            case 10:
                                ChmBook book = (ChmBook) getBook(Activity_BookBrowser_HTML.this);
                                // Loads the book's index page from the top, passing zoom -1 so
                                // that loadChapterUrl keeps the current zoom.
                                String url = book.getPageUrl(book.getIndexHtml());
                                loadChapter(Activity_BookBrowser_HTML.this, url, 0, 0, -1);
                                break;

                            case 11:
                                // The current scale is stored as a percentage initial scale before
                                // goBack, e.g. a scale of 1.25 becomes 125, so the previous page
                                // opens at the zoom now in use.
                                getBookView(Activity_BookBrowser_HTML.this).setInitialScale((int) (getBookView(Activity_BookBrowser_HTML.this).getScale() * 100f));
                                getBookView(Activity_BookBrowser_HTML.this).goBack();
                                break;
                            case 7:
                                // Opens the reader settings with setting_type "chm" after 300 ms.
                                getHandler().postDelayed(new Runnable() {
                                    public void run() {
                                        Intent intent = new Intent(Activity_BookBrowser_HTML.this, ActivityReaderSetting.class);
                                        intent.putExtra("setting_type", "chm");
                                        Activity_BookBrowser_HTML.this.startActivity(intent);
                                        Util.overridePendingTransition(Activity_BookBrowser_HTML.this, R.anim.push_left_in, R.anim.push_left_out);
                                    }
                                }, 300);
                                break;
                        }
                    }

                    public void onLongClickItem(MenuItem item, View view) {
                    }
                });
                menuBar.setListenerWindowStatus(new ListenerWindowStatus() {
                    // On close, the system bar is restored if a notch change happened while the
                    // menu was open, and hidden again if the configuration hides it. The
                    // navigation bar stays open only while a panel under 900000001 is still
                    // visible, and menuWindow is cleared so getBottomView and getTopView stop
                    // reporting its views.
                    public void onClosed(int windowIndex) {
                        if (isMenuOpened(Activity_BookBrowser_HTML.this)) {
                            updateSystemBar(Activity_BookBrowser_HTML.this);
                            menuOpened = false;
                        }

                        if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
                            SystemBarUtil.setSystemBarEnabled(getSystemBar(Activity_BookBrowser_HTML.this), false);
                            hideSystemStatusBar();
                        }

                        if (!getWindowControl().isShowing(900000001)) {
                            SystemBarUtil.closeNavigationBar(Activity_BookBrowser_HTML.this);
                        }
                        setMenuWindow(Activity_BookBrowser_HTML.this, null);
                    }

                    public void onOpened(int windowIndex) {
                    }
                });
                SystemBarUtil.openNavigationBar(this);
                // Menu state is checked again inside the delayed task because it may change during
                // the delay, which is 100 ms in immersive mode and 0 otherwise.
                getHandler().postDelayed(new Runnable() {
                    public void run() {
                        if (getWindowControl().canCloseMenu()) {
                            getWindowControl().dissmiss(900000000);
                        } else if (getWindowControl().canOpenMenu()) {
                            getWindowControl().show(900000000, menuBar);
                            menuBar.GonePackOrder();
                            getBook(Activity_BookBrowser_HTML.this).getBookItem();
                            menuBar.goneTTS();
                        }
                    }
                }, menuBar.isImmersive ? 100 : 0);
            }
        } else {
            popupDialog.dismiss();
        }
    }

    /**
     * Builds the brightness panel from the current mode: night mode uses the night brightness and
     * auto flag, day mode the day ones. A stored brightness of 0.45 gives slider progress 45.
     */
    private void showBrightnessWindow() {
        final WindowReadBright panel = new WindowReadBright(this);
        brightWindow = panel;
        panel.isImmersive = isEnableImmersive();
        panel.setListenerWindowStatus(new ListenerWindowStatus() {
            public void onClosed(int windowIndex) {
                SystemBarUtil.closeNavigationBar(Activity_BookBrowser_HTML.this);
                Activity_BookBrowser_HTML.setBrightWindow(Activity_BookBrowser_HTML.this, null);
            }

            public void onOpened(int windowIndex) {
            }
        });
        int progress;
        boolean open;
        if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
            open = ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightnessForNight;
            progress = (int) (ConfigMgr.getInstance().getReadConfig().mBrightnessForNight * 100f);
        } else {
            open = ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness;
            progress = (int) (ConfigMgr.getInstance().getReadConfig().mBrightness * 100f);
        }
        panel.init(100, 10, progress, 1, open);
        // The general night flag is re-synced from whether the theme name starts with
        // "theme_bg_yejian" every time the panel opens.
        boolean night = ConfigMgr.getInstance().getReadConfig().mUseTheme.startsWith("theme_bg_yejian");
        ConfigMgr.getInstance().getGeneralConfig().changeNight(night);

        if (!ConfigMgr.getInstance().getReadConfig().isNightMode()) {
            ConfigMgr.getInstance().getGeneralConfig().changeReadStyleRec(ConfigMgr.getInstance().getReadConfig().mUseTheme);
        }
        panel.setListenerBright(new ListenerBright() {
            // Switching auto brightness on returns the window to systemBrightness; switching it
            // off applies the stored manual value.
            public void onSwitchSys(boolean isSys) {
                getConfigChanger(Activity_BookBrowser_HTML.this).enableAutoBrightness(isSys);
                if (ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness) {
                    restoreBrightnessOf(Activity_BookBrowser_HTML.this);
                } else {
                    applyBrightnessOf(Activity_BookBrowser_HTML.this);
                }
            }

            public void onChangeBright(float value) {
                // Moving the slider always leaves auto mode: the value is saved as a fraction
                // (slider 60 gives 0.6), auto brightness is turned off if it was on, and the
                // panel's switch is updated before the new brightness is applied.
                panel.setEnableSysBright(false);
                getConfigChanger(Activity_BookBrowser_HTML.this).brightnessTo(value / 100f);
                if (ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness) {
                    getConfigChanger(Activity_BookBrowser_HTML.this).enableAutoBrightness(!ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness);
                    panel.onChangeSysSwitchPDF(ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness);
                }
                applyBrightnessOf(Activity_BookBrowser_HTML.this);
            }

            public void onSeekBright(float value) {

            }

            public void onSwitchNight(boolean night) {
            }

            public void onSwitchEyes(boolean isEyes) {

            }
        });
        getWindowControl().show(900000001, panel);
        panel.goneNight();
        panel.showPDFSystemLight();
    }

    /**
     * Reuses or creates the chapter and bookmark panel, attaches the listeners, and asks it to
     * load the CHM list with the current chapter selected.
     */
    private void showChapterList() {
        if (chapterListWindow == null) {
            chapterListWindow = new ChapterNotePanel(this);
        }

        chapterListWindow.setListenerWindowStatus(new ListenerWindowStatus() {
            public void onOpened(int windowIndex) {
            }

            // On close, every entry in the full chapter list is marked collapsed so the next
            // opening starts with a flat tree, and the panel reference is dropped so the next call
            // creates a new one.
            public void onClosed(int windowIndex) {
                FileBrowserItem item;
                ArrayList<ChapterItem> list = getBook(Activity_BookBrowser_HTML.this).getChapterList(true);
                int count = list == null ? 0 : list.size();
                for (int i = 0; i < count; ++i) {
                    item = (FileBrowserItem) list.get(i);
                    if (item.hasExpanded()) {
                        item.setExpanded(false);
                    }
                }
                setChapterListWindow(Activity_BookBrowser_HTML.this, null);
            }
        });
        chapterListWindow.setListenerItemClick(new ItemClickListener3() {
            // A tree leaf loads its page; a tree node with children is expanded or collapsed in
            // place; a bookmark row loads the page stored in the bookmark's mPositon.
            public void onItemClick(Object data, Object adapter, int pos) {
                ChmBook instance = (ChmBook) getBook(Activity_BookBrowser_HTML.this);
                if (adapter instanceof ChapterTreeAdapter) {
                    ListAdapterBase chapterListAdapter = (ListAdapterBase) adapter;
                    FileBrowserItem item = (FileBrowserItem) data;
                    if (!item.hasChild()) {
                        String url = instance.getPageUrl(item.getPath());
                        loadChapter(Activity_BookBrowser_HTML.this, url, 0, 0, -1);
                    } else {
                        if (item.hasChild()) {
                            ArrayList<FileBrowserItem> list;
                            int i;
                            int indext = 0;
                            // Expansion inserts only rows whose level is exactly one deeper than
                            // the tapped item; deeper rows are skipped.
                            int fromLevel = item.mLevel + 1;
                            if (item.hasExpanded()) {
                                // collapse: drop the visible children that follow the item
                                list = new ArrayList<FileBrowserItem>();
                                // Collapsing removes every following row until the next row at the
                                // item's own level or a shallower one. Deeper descendants that
                                // were expanded go as well.
                                i = pos + 1;
                                while (i < chapterListAdapter.getCount()) {
                                    FileBrowserItem child = (FileBrowserItem) chapterListAdapter.getItem(i);
                                    if (child.mLevel <= item.mLevel) {
                                        break;
                                    }

                                    list.add(child);
                                    ++i;
                                }
                                // removeAll drops the collected rows from the adapter's data; the
                                // full chapter list is not changed.
                                chapterListAdapter.getDatas().removeAll(list);
                            } else {
                                // expand: insert the direct children after the item
                                i = getBook(Activity_BookBrowser_HTML.this).getChapterList(true).indexOf(item) + 1;
                                // Scans the full chapter list after the item, stopping at the next
                                // row at the same or a shallower level.
                                while (i < getBook(Activity_BookBrowser_HTML.this).getChapterList(true).size()) {
                                    FileBrowserItem item2 = (FileBrowserItem) getBook(Activity_BookBrowser_HTML.this).getChapterList(true).get(i);
                                    if (item2.mLevel == fromLevel) {
                                        ++indext;
                                        item2.setExpanded(false);
                                        // Children are inserted at pos + 1, pos + 2 and so on,
                                        // keeping their order: for an item at pos 4 with three
                                        // children, they land at rows 5, 6 and 7.
                                        chapterListAdapter.getDatas().add(indext + pos, item2);
                                    } else if (item2.mLevel <= item.mLevel) {
                                        break;
                                    }
                                    ++i;
                                }
                            }

                            // The flag is flipped after the rows are changed, because the branch
                            // above chose expand or collapse from its old value.
                            item.setExpanded(!item.hasExpanded());
                            chapterListAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (adapter instanceof BookmarkAdapter2) {
                    BookMark mark = (BookMark) data;
                    String url = instance.getPageUrl(mark.mPositon);

                    loadChapter(Activity_BookBrowser_HTML.this, url, 0, 0, -1);
                }
            }

            public void onItemLongClick(Object item, Object adapter, int pos) {
                // A long press opens the context menu only for bookmark rows.
                if (!(adapter instanceof ChapterListAdapter2) && adapter instanceof BookmarkAdapter2) {
                    getChapterListWindow(Activity_BookBrowser_HTML.this).openListMarkContextMenu(Activity_BookBrowser_HTML.this, item);
                }
            }
        });

        // The current chapter is found from the WebView state and passed to the panel so it can
        // mark it.
        FileBrowserItem item = (FileBrowserItem) ((ChmBook) book).getCurChapter(bookView);
        chapterListWindow.tryLoadCHMList(null, getWindowControl(), book, item);
    }

    /**
     * ACTION_TIME_TICK arrives once a minute, so each tick adds one minute of read time for the
     * current book; the receiver is registered in onResume and removed in onPause.
     */
    private void registerTimeTick() {
        timeTickReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                    if (getBook(Activity_BookBrowser_HTML.this) != null) {
                        BookItem book = getBook(Activity_BookBrowser_HTML.this).getBookItem();
                        if (book != null) {
                            ReadTimeManager.getInstance().addReadTime(book.mName, book.mFile, book.mBookID, 1);
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, filter);
    }

    /**
     * Errors from unregistering are only logged, so a second call in a row, or one after a failed
     * registration, does not crash.
     */
    private void unregisterTimeTick() {
        try {
            unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Wires the WebView with its two clients. The settings allow JavaScript but not script-opened
     * windows, file access or geolocation, and turn caching off, so each URL is loaded again.
     */
    private void initWebView() {
        fixMultiWindowBackground();

        bookView = (BookView_Web) findViewById(R.id.bookview);
        browserFrame = (NightShadowFrameLayout) findViewById(R.id.brower_html_id);
        bookView.setLongClickable(true);
        webViewClient = new BrowserWebViewClient();
        chromeClient = new CustomChromeClient();
        webSettings = bookView.getSettings();
        bookView.setWebViewClient(webViewClient);
        bookView.setWebChromeClient(chromeClient);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setGeolocationEnabled(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        bookView.clearCache(true);
        bookView.setHapticFeedbackEnabled(false);
    }

    /**
     * The scroll fractions are stored rather than applied, because the page has no height yet;
     * CustomChromeClient uses them when loading reaches 100. A zoom of 0 or less keeps the current
     * zoom, and the book's charset, when set, becomes the default text encoding before the load.
     */
    private void loadChapterUrl(String url, float scrollXP, float scrollYP, int zoom) {
        this.scrollXPercent = scrollXP;
        this.scrollYPercent = scrollYP;
        BookItem book = this.book.getBookItem();
        if (zoom > 0) {
            bookView.setZoom(zoom);
        }

        if (book.mCharset != null) {
            webSettings.setDefaultTextEncodingName(book.mCharset);
        }

        bookView.loadUrl(url);
    }

    /**
     * The zoom panel's buttons carry Integer tags: -1 zooms out and 1 zooms in; any other tag does
     * nothing.
     */
    private void showZoomWindow() {
        final WindowHTMLZoom win = new WindowHTMLZoom(this);
        zoomWindow = win;
        win.isImmersive = isEnableImmersive();
        win.setListenerWindowStatus(new ListenerWindowStatus() {
            public void onOpened(int windowIndex) {
            }

            public void onClosed(int windowIndex) {
                SystemBarUtil.closeNavigationBar(Activity_BookBrowser_HTML.this);
                zoomWindow = null;
            }
        });
        win.setZoomClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                int zoom = (Integer) v.getTag();
                switch (zoom) {
                    case -1:
                        bookView.zoomOut();
                        break;
                    case 1:
                        bookView.zoomIn();
                        break;
                }

            }
        });
        win.setListenerCheck(new OnCheckListener() {
            // The checkbox saves the two-finger zoom option and applies it to both built-in zoom
            // controls and zoom support at once, then updates the view's content description to
            // match.
            public void onCheck(View v, boolean isCheck) {
                getConfigChanger(Activity_BookBrowser_HTML.this).enableChmZoom(isCheck);
                webSettings.setBuiltInZoomControls(ConfigMgr.getInstance().getReadConfig().mEnableChmZoom);
                webSettings.setSupportZoom(ConfigMgr.getInstance().getReadConfig().mEnableChmZoom);
                Util.setContentDesc(v, "zoom_two_finger_disable/" + (isCheck ? "on" : "off"));
            }
        });
        getWindowControl().show(900000001, win);
    }

    /**
     * In multi-window mode only a toast is shown. Otherwise the current requested orientation is
     * passed to ConfigChanger and 0 is requested, which the setRequestedOrientation override below
     * maps through mScreenDirection.
     */
    private void switchLandscape() {
        if (APP.isInMultiWindowMode) {
            APP.showToast(R.string.tip_read_screendir_limit_m);
        } else {
            configChanger.screenDirectionTo(this.getRequestedOrientation());
            this.setRequestedOrientation(0);
        }
    }

    /**
     * Loads the entry after the current chapter in the flat chapter list. With five entries and
     * the current one at index 4, index 5 is out of range, becomes -1 and nothing loads. If the
     * current chapter is not in the list, indexOf gives -1, which becomes 0, so the first entry
     * loads.
     */
    private void nextChapter() {
        ChmBook chmBook = (ChmBook) book;
        FileBrowserItem item = (FileBrowserItem) chmBook.getCurChapter(bookView);
        ArrayList<ChapterItem> list = this.book.getChapterList(true);
        if (list == null) {
            return;
        }

        int count = list.size();
        int index = list.indexOf(item);
        ++index;
        if (index >= count) {
            index = -1;
        }
        if (index < 0) {
            return;
        }

        item = (FileBrowserItem) list.get(index);
        String url = chmBook.getPageUrl(item.getPath());
        loadChapterUrl(url, 0, 0, -1);
    }

    /**
     * Top padding is added only when the system bar is hidden and the requested orientation is not
     * landscape; the padding is DiffShapeScreenUtil.mDefaultPadding on notched screens and 0 on
     * others. In every other case all padding is cleared.
     */
    private void updatePadding(boolean diffShape) {
        if (browserFrame == null) {
            return;
        }
        if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar() && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            int paddingTop = diffShape ? DiffShapeScreenUtil.mDefaultPadding : 0;
            if (browserFrame != null) {
                browserFrame.setPadding(0, paddingTop, 0, 0);
            }
        } else {
            if (browserFrame != null) {
                browserFrame.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Redraws the eye-protection icon on an open menu bar after returning from its settings
     * screen; other window types are left alone.
     */
    private void refreshMenuEyeProtect() {
        AbsWindow menuWin = getWindowControl().getMenuWindows();
        if (menuWin != null) {
            if (menuWin instanceof WindowMenu_Bar) {
                ((WindowMenu_Bar) menuWin).refreshEyeProtectImage();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        needsRefresh = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, and the black backgrounds are
        // set before super.onCreate so the first frame is black.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT == 22) {
            requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.apm.applog.R.color.black)));
        getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.apm.applog.R.color.black)));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_html);
        // The path comes from the intent. A reader is kept only if the controller built for it is
        // an AbstractBookReader; otherwise book stays null and the activity finishes below with a
        // toast.
        if (book == null) {
            Intent intent = getSafeIntent();
            try {
                m_filePath = intent.getStringExtra("FilePath");
            } catch (Throwable e) {
            }

            if (m_filePath == null || "".equals(m_filePath)) {
                finish();
            }

            BookController controller = BookController.createBookByPath(m_filePath);
            if (controller instanceof AbstractBookReader) {
                book = (AbstractBookReader) controller;
            }
        }
        // Phones are first locked to landscape, which passes through the orientation override;
        // setReqdOri then replaces this request once the book is ready.
        if(!HwPadHelper.IS_PAD){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        restScreenOn();
        if (book == null) {
            APP.showToast(R.string.tip_openbook_fail);
            finish();
        } else {
            configChanger = new ConfigChanger();
            initWebView();
            closing = false;
            // The chapter panel's shared static tab and scroll state is reset so each book opens
            // the panel at its first tab and top row.
            WindowUIChapList.gTabIndex = 0;
            WindowUIChapList.gMarkLastIndex = 0;
            WindowUIChapList.gMarkLastOffset = 0;
            WindowUIChapList.gNotesLastIndex = 0;
            WindowUIChapList.gNotesLastOffset = 0;
            readStatistics = ReadDuration.create().setReadType("read").setBookType("chm");
            DiffShapeScreenUtil.registernNotchStatus(notchObserver);
            setReqdOri();
        }
    }

    /**
     * Pads and opened foldables follow the user's rotation. Every other device requests 0, which
     * the override maps to portrait or landscape from mScreenDirection.
     */
    public void setReqdOri(){
        if(HwPadHelper.IS_PAD || (HwPadHelper.isFoldScreen() && HwPadHelper.IS_FOLD_OPEN)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }else{
            setRequestedOrientation(0);
        }
    }

    /**
     * Uses systemBrightness in auto mode and the stored value otherwise, never going below 0.03,
     * so a stored 0.01 is applied as 0.03.
     */
    private void applyBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        float brightness = ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness ? systemBrightness : ConfigMgr.getInstance().getReadConfig().mBrightness;
        if (brightness < 0.03f) {
            brightness = 0.03f;
        }

        params.screenBrightness = brightness;
        window.setAttributes(params);
    }

    /**
     * The floor is written back into systemBrightness itself; a failed settings read gives 0,
     * which ends up as 0.03.
     */
    private void restoreSystemBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (systemBrightness < 0.03f) {
            systemBrightness = 0.03f;
        }
        params.screenBrightness = systemBrightness;
        window.setAttributes(params);
    }

    /**
     * Saves the current scroll fractions with the book and closes it once; setResult(4) is the
     * result returned to the caller.
     */
    private void saveAndCloseBook() {
        if (closing) {
            return;
        }
        if (book != null) {
            book.save(bookView, bookView.getScrollXPercent(), bookView.getScrollYPercent());
            book.closeBook();
        }

        setResult(4);
        closing = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The book is opened only if it is not open yet, so returning from another screen does not
        // reload it; the open outcome arrives later as handler messages handled in handleMessage.
        this.webSettings.setMinimumLogicalFontSize(16);
        systemBrightness = readSystemBrightness() / 255f;
        if (!book.isOpen()) {
            book.open(getHandler());
        }
        this.webSettings.setBuiltInZoomControls(ConfigMgr.getInstance().getReadConfig().mEnableChmZoom);
        this.webSettings.setSupportZoom(ConfigMgr.getInstance().getReadConfig().mEnableChmZoom);
        startRestTimer();
        // Brightness is applied only after systemBrightness has been refreshed above, so auto mode
        // uses the current system value.
        applyBrightness();
        updateSystemBar();
        updatePadding(DiffShapeScreenUtil.isDiffScreen());
        registerTimeTick();
        refreshMenuEyeProtect();
        ExperienceOpenBookManager.getInstance().openBook(book.getBookItem());
        closeNavigationBarExt();
        // A book id of 0 is reported as an empty string.
        readStatistics.setBookId(getBookId() == 0 ? "" : String.valueOf(getBookId())).setBookSrc(getBookSrc()).setPageInfo(getSensorPageInfo());
        readStatistics.start();
    }

    @Override
    public void onPause() {
        // The position is saved before the timer and tick receiver stop, so leaving the screen
        // keeps the current scroll fractions.
        book.save(bookView, bookView.getScrollXPercent(), bookView.getScrollYPercent());
        cancelRestTimer();
        unregisterTimeTick();
        super.onPause();
        ExperienceOpenBookManager.getInstance().closeBook(Account.getInstance().getUserName(), book.getBookItem(), false);
        readStatistics.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        readStatistics.event(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DiffShapeScreenUtil.unRegisternNotchStatus(notchObserver);
    }

    @Override
    public void onGlobalLayoutChanged(View v) {
        super.onGlobalLayoutChanged(v);
        if (menuWindow != null) {
            menuWindow.fixProtectEyePosition();
        }
    }

    @Override
    public void setDiffShapeScreenMode(boolean isDiffShape) {
        updatePadding(isDiffShape);
    }

    /**
     * Returns 0 when there is no book or book item.
     */
    private int getBookId() {
        int bookId = 0;
        if (book != null) {
            BookItem bookItem = book.getBookItem();
            if (bookItem != null) {
                bookId = bookItem.mBookID;
            }
        }

        return bookId;
    }

    /**
     * Returns -1 when there is no book or book item.
     */
    private int getBookSrc() {
        int bookSrc = -1;
        if (book != null) {
            BookItem bookItem = book.getBookItem();
            if (bookItem != null) {
                bookSrc = bookItem.mBookSrc;
            }
        }

        return bookSrc;
    }

    /**
     * Any key press restarts the screen-on timer. With the menu showing in immersive mode, Back
     * closes the menu and finishes the activity 100 ms later; otherwise the window control gets
     * the key first and then the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            restScreenOn();
        }

        if ((getWindowControl().isShowing(900000000))) {
            if (isEnableImmersive() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                getWindowControl().dissmiss(900000000);
                getHandler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 100);
                return true;
            } else if (getWindowControl().dispathKey(event) || super.dispatchKeyEvent(event)) {
                return true;
            } else {
                return false;
            }
        }
        if (getWindowControl().dispathKey(event) || super.dispatchKeyEvent(event)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Saving happens before super.finish(); the exit uses the book-close animation.
     */
    @Override
    public void finish() {
        saveAndCloseBook();
        super.finish();
        Util.overridePendingTransition(this, 0, R.anim.anim_book_read_out);
    }

    /**
     * A touch while popupDialog is visible only dismisses it. Otherwise the gesture detector sees
     * the event first; it is null until the book finishes opening, so early touches go straight to
     * the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            restScreenOn();
        }

        if (popupDialog == null || !popupDialog.isShowing()) {
            if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
                return true;
            }
        } else {
            popupDialog.dismiss();
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    private void initGestureDetector() {
        gestureDetector = new CustomGestureDetector(this, new GestureAreaListener());
    }

    private void initKeyListener() {
        keyListener = new NoOpKeyListener();
    }

    /**
     * The bookmark name is the page title, then the current chapter's name, then an empty string.
     */
    private boolean addBookmark() {
        ChmBook chm = (ChmBook) book;
        String name = bookView.getTitle();
        if (name == null || name.equals("")) {
            FileBrowserItem chapter = (FileBrowserItem) chm.getCurChapter(bookView);
            name = chapter == null ? "" : chapter.mName;
        }
        return chm.addBookMark(bookView, name);
    }

    private boolean deleteBookmark() {
        ChmBook chm = (ChmBook) book;
        return chm.delbookMark(bookView);
    }

    /**
     * Reads the system brightness setting, 0..255; returns 0 if the read fails.
     */
    private int readSystemBrightness() {
        ContentResolver resolver = getContentResolver();

        int brightness = 0;
        try {
            brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            LOG.e(e);
        }

        return brightness;
    }

    /**
     * Any pending rest reminder is cancelled before a new one is scheduled; mRestMindTime is in
     * minutes, e.g. 30 gives 30 × 60 × 1000 = 1,800,000 ms. A value of 0 or less schedules
     * nothing.
     */
    private void startRestTimer() {
        getHandler().removeMessages(451);
        long time = ConfigMgr.getInstance().getReadConfig().mRestMindTime;
        if (time > 0) {
            getHandler().sendEmptyMessageDelayed(451, time * 60 * 1000);
        }

        try {
            // The system screen-off timeout is stored before restScreenOn is called.
            screenTimeout = Settings.System.getInt(getContentResolver(), "screen_off_timeout");
            restScreenOn();
        } catch (Settings.SettingNotFoundException e) {
            LOG.e(e);
        }
    }

    private void cancelRestTimer() {
        getHandler().removeMessages(451);
    }

    /**
     * Only in multi-window mode, paints every view group from the content view's parent up to, but
     * not including, the decor view black; any exception is ignored.
     */
    private void fixMultiWindowBackground() {
        try {
            if (!isInMultiWindow()) {
                return;
            }
            View content = getWindow().getDecorView();
            ViewGroup windowContent = (ViewGroup) content.findViewById(android.R.id.content);
            if (windowContent != null) {
                ViewGroup viewGroup = (ViewGroup) windowContent.getParent();
                while (viewGroup != null && viewGroup != content) {
                    if (viewGroup != null) {
                        viewGroup.setBackgroundResource(com.apm.applog.R.color.black);
                    }

                    viewGroup = (ViewGroup) viewGroup.getParent();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs only while some window is showing: it reopens the navigation bar, re-lays out the
     * windows for the immersive state, and shows the status bar unless this activity is in the
     * bottom half of a split screen.
     */
    private void refreshWindowLayout() {
        if (getWindowControl() != null && getWindowControl().hasShowWindow()) {
            SystemBarUtil.openNavigationBar(this);
            getWindowControl().resetByMultiWindow(isEnableImmersive());
            if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar() && !APP.isInMultiWindowBottom) {
                SystemBarUtil.setSystemBarEnabled(systemBar, true);
                showSystemStatusBar();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (book != null) {
            if (bookView != null) {
                // Losing focus, for example to a dialog or the notification shade, saves the
                // reading position.
                if (!hasFocus) {
                    book.save(bookView, bookView.getScrollXPercent(), bookView.getScrollYPercent());
                }
            }
        }

        if (hasFocus) {
            refreshWindowLayout();
            updateSystemBar();
            browserFrame.requestLayout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes reach the chapter panel only in multi-window mode; padding is
        // recomputed in every case.
        if (APP.isInMultiWindowMode && chapterListWindow != null) {
            chapterListWindow.onConfigurationChanged(newConfig);
        }
        updatePadding(DiffShapeScreenUtil.isDiffScreen());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While popupDialog is showing, Back dismisses it and the volume keys are consumed so they
        // do nothing.
        if (popupDialog != null && popupDialog.isShowing()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                popupDialog.dismiss();
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode
                    () == KeyEvent.KEYCODE_VOLUME_DOWN) {
                return true;
            }
        }

        // The key listener is a NoOpKeyListener that always returns false, so keys fall through to
        // the base class once it exists.
        if (keyListener != null && keyListener.onKey(null, keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyListener != null && keyListener.onKey(null, keyCode, event)) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            openMenu();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Reacts to the book-open messages and the rest timer: 400 shows the opening dialog, 401 loads
     * the returned URL at its saved offsets and zoom and then creates the gesture and key
     * handlers, and 402 and 403 show a failure toast and finish. Codes not listed go to the base
     * class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean result = true;
        switch (msg.what) {
            case 400:
                showProgressDialog(getResources().getString(R.string.opening_tip), new CancelFinishListener(), null);
                closeNavigationBarExt();
                break;
            case 401:
                hideProgressDialog();
                OpenResult data = (OpenResult) msg.obj;
                if (data != null) {
                    loadChapterUrl(data.url, data.offsetX, data.offsetY, book.getBookItem().mReadZoom);
                }
                initGestureDetector();
                initKeyListener();
                break;
            case 402:
                hideProgressDialog();
                APP.showToast(R.string.tip_openbook_fail);
                finish();
                break;
            case 403:
                hideProgressDialog();
                APP.showToast(R.string.tip_openbook_fail_nosupport);
                finish();
                break;
            // The rest reminder starts Activity_RestMinder and reschedules itself with the same
            // interval, so it repeats while the reader stays in front.
            case 451:
                Intent intent = new Intent();
                intent.setClass(this, Activity_RestMinder.class);
                startActivity(intent);
                getHandler().removeMessages(451);
                long time = ConfigMgr.getInstance().getReadConfig().mRestMindTime;
                if (time > 0) {
                    getHandler().sendEmptyMessageDelayed(451, time * 60 * 1000);
                }

                break;
            case 920008:
                closeNavigationBarExt();
                break;
            default:
                result = false;
        }

        return result ? true : super.handleMessage(msg);
    }

    /**
     * Closes the navigation bar only when neither the menu (900000000) nor a panel (900000001) is
     * showing.
     */
    public void closeNavigationBarExt() {
        if (!getWindowControl().isShowing(900000001) && !getWindowControl().isShowing(900000000))
            SystemBarUtil.closeNavigationBar(this);
    }

    public static void openMenu(Activity_BookBrowser_HTML activity) {
        activity.openMenu();
    }

    public static void openNextChapter(Activity_BookBrowser_HTML activity) {
        activity.nextChapter();
    }

    public static void openChapterList(Activity_BookBrowser_HTML activity) {
        activity.showChapterList();
    }

    public static AbsWindow setBrightWindow(Activity_BookBrowser_HTML activity, AbsWindow value) {
        activity.brightWindow = value;
        return value;
    }

    public static void openBrightness(Activity_BookBrowser_HTML activity) {
        activity.showBrightnessWindow();
    }

    public static void restoreBrightnessOf(Activity_BookBrowser_HTML activity) {
        activity.restoreSystemBrightness();
    }

    public static void applyBrightnessOf(Activity_BookBrowser_HTML activity) {
        activity.applyBrightness();
    }

    public static void openZoom(Activity_BookBrowser_HTML activity) {
        activity.showZoomWindow();
    }

    public static void loadChapter(Activity_BookBrowser_HTML activity, String url, float scrollXP, float scrollYP, int zoom) {
        activity.loadChapterUrl(url, scrollXP, scrollYP, zoom);
    }
    public static WebSettings getWebSettings(Activity_BookBrowser_HTML activity) {
        return activity.webSettings;
    }
    public static AbsWindow setZoomWindow(Activity_BookBrowser_HTML activity, AbsWindow value) {
        activity.zoomWindow = value;
        return value;
    }

    /**
     * Returns the bottom views of the open menu, zoom and brightness windows, or null when none
     * exists; getTopView below returns an empty list in that case instead.
     */
    @Override
    public ArrayList<View> getBottomView() {
        ArrayList<View> list = new ArrayList<View>(2);
        if (menuWindow != null && menuWindow.getBottomView() != null)
            list.add(menuWindow.getBottomView());
        if (zoomWindow != null && zoomWindow.getBottomView() != null)
            list.add(zoomWindow.getBottomView());
        if (brightWindow != null && brightWindow.getBottomView() != null)
            list.add(brightWindow.getBottomView());
        return list.size() == 0 ? null : list;
    }

    /**
     * Like getBottomView but looks only at the menu bar; also null when it has no bottom view.
     */
    public ArrayList<View> getBottomViews() {
        ArrayList<View> list = new ArrayList<View>();
        if (menuWindow != null && menuWindow.getBottomView() != null)
            list.add(menuWindow.getBottomView());
        return list.size() <= 0 ? null : list;
    }

    @Override
    public ArrayList<View> getTopView() {
        ArrayList<View> list = new ArrayList<View>();
        if (menuWindow != null && menuWindow.getTopView() != null)
            list.add(menuWindow.getTopView());
        return list;
    }

    /**
     * Every request except UNSPECIFIED and USER is replaced by the configured direction:
     * mScreenDirection 0 gives portrait and 1 gives landscape. For any other configured value the
     * request passes through unchanged, and errors from the platform are logged.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_USER) {
            switch (ConfigMgr.getInstance().getReadConfig().mScreenDirection) {
                case 0:
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case 1:
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        try {
            super.setRequestedOrientation(requestedOrientation);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    @Override
    public void closeNavigation() {
        closeNavigationBarExt();
    }

    /**
     * On phones, the configured direction is re-requested only when it differs from the current
     * request, and the override above then maps it; pads use the base behaviour.
     */
    @Override
    public void selectScreentDirection() {
        if (!HwPadHelper.IS_PAD) {
            if (this.getRequestedOrientation() != ConfigMgr.getInstance().getReadConfig().mScreenDirection) {
                this.setRequestedOrientation(ConfigMgr.getInstance().getReadConfig().mScreenDirection);
            }
        } else {
            super.selectScreentDirection();
        }
    }

    @Override
    public void onThemeChanged(boolean isNight) {
        super.onThemeChanged(isNight);
        if (zoomWindow != null) {
            zoomWindow.onThemeChanged(isNight);
        }
    }

    @Override
    public void onCustomMultiWindowChanged(boolean isInMultiWindowMode) {
        super.onCustomMultiWindowChanged(isInMultiWindowMode);
        if (isInMultiWindowMode) {
            fixMultiWindowBackground();
        }

        refreshWindowLayout();
    }

    @Override
    public boolean isEnableGuesture() {
        return false;
    }

    @Override
    public boolean isSupportTranslucentBar() {
        return false;
    }

    @Override
    public boolean isReadingPage() {
        return true;
    }

    /**
     * Cancelling the opening progress dialog closes the reader.
     */
    public class CancelFinishListener implements APP.MessageCallback {
        @Override
        public void onCancel(Object message) {
            finish();
        }
    }

    public class CustomChromeClient extends WebChromeClient {
        public boolean mIsLoading = false;

        /**
         * Scrolls to the pending fractions once the page has height; a height of 0 means nothing
         * is rendered yet, so the fractions stay for a later progress callback.
         */
        private void onPageFinished() {
            float x = scrollXPercent;
            float y = scrollYPercent;
            int contentheight = bookView.getContentHeight();
            if (contentheight <= 0)
                return;
            bookView.scrollXY(x, y);
            // keep the pending position while the content is still growing
            if (contentheight == bookView.getContentHeight()) {
                // Once the height is stable the fractions are cleared, so later progress callbacks
                // on the same page do not jump back.
                scrollYPercent = scrollXPercent = 0;
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // Progress of 100 marks the end of a load and triggers the pending scroll.
            if (newProgress >= 100) {
                mIsLoading = false;
                onPageFinished();
            }
        }

    }

    public class BrowserWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link tap stops a load still in progress and loads the new URL in this WebView;
            // returning true keeps it from opening elsewhere.
            if (view.getProgress() < 100) {
                view.stopLoading();
            }

            view.loadUrl(url);
            return true;
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            // The new scale is saved as a percentage zoom, e.g. 1.5 becomes 150, so later loads
            // and saves use it.
            bookView.setZoom((int) (newScale * 100));
        }


    }

    /**
     * A URL with horizontal and vertical scroll fractions.
     */
    public class SavedPosition {
        public String url;
        public float xPercent;
        public float yPercent;
    }

    /**
     * Returns false for every key, so onKeyDown and onKeyUp always fall through to the default
     * handling.
     */
    public class NoOpKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View eveit, int keyCode, KeyEvent event) {
            return false;
        }
    }

    public class GestureAreaListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            if (getMenuWindow(Activity_BookBrowser_HTML.this) != null && getMenuWindow(Activity_BookBrowser_HTML.this).isShown() && getMenuWindow(Activity_BookBrowser_HTML.this).contains(e.getX(), e.getY()))
                return false;
            switch (GestureAreaUtil.getGestureArea(GestureAreaUtil.GestureMode.Nine, bookView.getWidth(), bookView.getHeight(), (int) e.getX(), (int) e.getY())) {
                // A tap on the area GestureAreaUtil reports as Nine_Five opens the menu unless it
                // hit a link or linked image; a null hit-test result also opens it.
                case Nine_Five:
                    WebView.HitTestResult hitTestResult = bookView.getHitTestResult();
                    if (hitTestResult == null) {
                        openMenu();
                    } else {
                        // taps on links open the link instead of the menu
                        int type = hitTestResult.getType();
                        if (type != WebView.HitTestResult.ANCHOR_TYPE && type != WebView.HitTestResult.IMAGE_ANCHOR_TYPE && type != WebView
                                .HitTestResult.SRC_ANCHOR_TYPE && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            openMenu();
                        }
                    }
                    break;
            }

            return false;
        }
    }

    /**
     * Passes every touch event unchanged to the standard GestureDetector.
     */
    public class CustomGestureDetector extends GestureDetector {
        public CustomGestureDetector(Context context, GestureDetector.OnGestureListener listener) {
            super(context, listener);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return super.onTouchEvent(ev);
        }
    }
}
