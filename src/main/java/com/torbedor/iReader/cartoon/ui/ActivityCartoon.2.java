package com.torbedor.iReader.cartoon.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.shortcut.HWBookShortcutHelper;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.NightShadowFrameLayout;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.cartoon.view.CartoonListView;
import com.torbedor.iReader.cartoon.view.CartoonSaleView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.window.IWindowMenu;
import com.torbedor.iReader.ui.window.ListenerBright;
import com.torbedor.iReader.ui.window.ListenerMenuBar;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.WindowCartoonRead;
import com.torbedor.iReader.ui.window.WindowMenu_Bar;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import unnamed.CartoonShelfManager;
import unnamed.CartoonUtil;
import unnamed.GuideManager;
import unnamed.NavigationCloseListener;
import unnamed.PageRouter;
import unnamed.PushUtils;
import unnamed.ReadMoreMenu;
import unnamed.SchemeUtil;
import unnamed.TaskActivity;

/*
 * 图片浏览
 */
public class ActivityCartoon extends TaskActivity implements NavigationCloseListener, CartoonSaleView.SaleActionListener {
    /**
     * Reset to false each time the read menu opens.
     */
    public boolean isAdShown;
    public View rootView;

    public CartoonShelfManager cartoonBook;
    public WindowCartoonRead cartoonReadWindow;
    public long timestamp;
    /**
     * Stays -1 until an orientation is recorded. -1 is not a Configuration orientation constant,
     * so the landscape padding stays off until then.
     */
    public int lastOrientation = -1;

    //条漫
    public CartoonListView listView;
    public boolean isRefreshBook;

    public boolean chapterLoaded;
    public boolean isFirstPageLoaded;
    public boolean isNightMode;
    public boolean isFirstIn = true;
    public boolean isFirstShow = true;
    public NightShadowFrameLayout nightShadowLayout;
    public GuideManager guideManager;
    public SystemBarTintManager systemBarTint;

    // event
    public class ChangeNotifyObservable extends Observable {

        @Override
        public void notifyObservers(Object arg) {
            // java.util.Observable only notifies while its changed flag is set, and clears the
            // flag after notifying. Setting it here makes every call reach the observers, even
            // with no separate setChanged call.
            setChanged();
            super.notifyObservers(arg);
        }
    }

    private void showReadMenu2() {
        // This acts as a toggle: an open menu is closed and nothing new is built. The same checks
        // run again in the delayed show below, because the state can change during the delay.
        if (getWindowControl().canCloseMenu()) {
            getWindowControl().dissmiss(900000000);
            return;
        }

        if (!getWindowControl().canOpenMenu()) {
            return;
        }

        SystemBarUtil.openNavigationBar(this);
        isAdShown = false;

        // Each argument falls back on its own when the book or its item is null: an empty id or
        // name, and the gift switch off.
        cartoonReadWindow = new WindowCartoonRead(this, cartoonBook == null ? "" : cartoonBook.getBookId(), (cartoonBook == null || cartoonBook.getBookItem() == null) ? "" : cartoonBook.getBookItem().mName, cartoonBook == null ? false : cartoonBook.isGiftSwitchOn());
        // Padding is adjusted only when the last recorded orientation was landscape.
        cartoonReadWindow.setNeedAdjustPadding(this.lastOrientation == Configuration.ORIENTATION_LANDSCAPE);
        cartoonReadWindow.setIRedPointListener(new WindowMenu_Bar.IRedPointListener() {
            @Override
            public void onViewShow(int buttonId, View button) {
                if (buttonId == 35) {
                    // Integer.parseInt throws NumberFormatException unless the book id is a
                    // decimal integer string, so this button's visibility needs a numeric id.
                    if (ReadMoreMenu.getCircleRecentCount(Integer.parseInt(getCartoonBook(ActivityCartoon.this).getBookId())) > 0) {
                        button.setVisibility(View.VISIBLE);
                    } else {
                        button.setVisibility(View.GONE);
                    }
                }
            }
        });
        // When the reading config hides the system bar, it is shown only while the menu is open.
        // onClosed hides it again under the same condition, so the two checks must stay in step.
        if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
            SystemBarUtil.setSystemBarEnabled(systemBarTint, true);
            showSystemStatusBar();
            SystemBarUtil.setSystemBarNoFull(ActivityCartoon.this);
        }
        // The night flag is read again each time the menu opens, so the menu's check follows the
        // current config.
        isNightMode = ConfigMgr.getInstance().getReadConfig().isNightMode();
        cartoonReadWindow.isImmersive = isEnableImmersive();
        cartoonReadWindow.setCol(4);
        cartoonReadWindow.setMenus(IMenu.initCartoonReadMenu());
        cartoonReadWindow.setNightCheck(isNightMode);
        cartoonReadWindow.setListenerWindowStatus(new ListenerWindowStatus() {

            @Override
            public void onOpened(int windowId) {
            }

            @Override
            public void onClosed(int windowId) {
                // The paint state is refreshed before the opening flags are cleared, because the
                // check reads the flag that is reset just below.
                if (isPaintOpening2(ActivityCartoon.this)) {
                    refreshPaintState(ActivityCartoon.this);
                }
                setPaintOpening(ActivityCartoon.this, false);
                if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
                    SystemBarUtil.setSystemBarEnabled(ActivityCartoon.getSystemBarManager(ActivityCartoon.this), false);
                    hideSystemStatusBar();
                }
                // The navigation bar is kept when window 900000001 is still showing.
                if (!getWindowControl().isShowing(900000001)) {
                    SystemBarUtil.closeNavigationBar(ActivityCartoon.this);
                }
                setPaintOpening2(ActivityCartoon.this, false);
                // The read window reference is cleared last, after everything above that may still
                // use it.
                setReadWindow(ActivityCartoon.this, null);
            }
        });
        cartoonReadWindow.setListenerMenuBar(new ListenerMenuBar() {

            @Override
            public void onMenuBar(int wid, int tag, int x, int y) {
                if (tag == 18) { // 加入书架
                    setLoading(ActivityCartoon.this, true);
                    HashMap<String, String> dots = new HashMap<String, String>();
                    dots.put("page_type", "reading");
                    dots.put("page_key", getCartoonBook(ActivityCartoon.this).getBookId());
                    dots.put("cli_res_type", "fn_join_bookshelf");
                    BEvent.clickEvent(dots, true, null);

                } else if (tag == 35) { // 打开评论

                    if (getCartoonBook(ActivityCartoon.this) != null) {

                        // Resets the stored recent count for this book before the comment page
                        // opens.
                        SPHelper.getInstance().setInt("circle_recent_count" + getCartoonBook(ActivityCartoon.this).getBookId(), 0);
                    }

                    getWindowControl().dissmiss(wid);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("bid",getCartoonBook(ActivityCartoon.this).getBookId());
                    map.put("cid",String.valueOf(getCartoonBook(ActivityCartoon.this).getPaintId()));
                    BEvent.event("coment_view", map);
                    // The menu is dismissed first and the page opens 250 ms later.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            SchemeUtil.startOnlineURLWithNav(ActivityCartoon.this, URL.URL_BOOK_BBS + getCartoonBook(ActivityCartoon.this).getBookId() + "&cid=" + getCartoonBook(ActivityCartoon.this).getPaintId(),
                                    false, false);
                        }
                    }, 250);
                } else if (tag == 3) {
                    refreshPageView(ActivityCartoon.this);

                } else if (tag == 19) { // 夜间模式
                    switchNightMode(ActivityCartoon.this);

                } else if (tag == 16) { // 删除书签
                    getCartoonBook(ActivityCartoon.this).delbookMark();
                } else if (tag == 21) { // 开启通知
                    // Toggling notifications needs a login. The login flow starts and nothing is
                    // toggled on this click.
                    if (!PluginRely.isLoginSuccess()) {
                        PluginRely.login(ActivityCartoon.this);
                        return;
                    }
                    // Outside silent time, with notifications off for this book, the permission
                    // dialog is shown instead of toggling. The state changes only when neither
                    // branch returns.
                    if (!PushUtils.isSilentTime() && !getCartoonBook(ActivityCartoon.this).isNotifyOn()) {
                        showPushPermissionDialog();
                        return;
                    }
                    getCartoonBook(ActivityCartoon.this).changePushState();
                } else if (tag == 38) {
                    getWindowControl().dissmiss(wid);
                    refreshChapterView(ActivityCartoon.this);
                } else if (tag == 33) {
                    getWindowControl().dissmiss(wid);
                    // finish runs 100 ms after the dismiss is started.
                    getHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            finish();
                        }
                    }, 100);
                } else if (tag == 36) {
                    Context context = APP.getAppContext();
                    double scale = ActivityCartoon.this.getResources().getDisplayMetrics().density;
                    // Density buckets: below 1.5 gives -1, exactly 1.5 gives 0, above gives 1. For
                    // example, density 2.0 gives 1.
                    int resolution = (scale < 1.5) ? -1 : ((scale == 1.5) ? 0 : 1);
                    // 136 dp in pixels. At density 2.0 this is 272 px.
                    int maxWidth = Util.dipToPixel(context, 136);

                    // Any earlier share image for the current read position is deleted before the
                    // current bitmap is taken.
                    FILE.delete(CartoonUtil.getSharePath(getCartoonBook(ActivityCartoon.this).getReadPostion()));
                    Bitmap content = ActivityCartoon.getCurrentBitmap(ActivityCartoon.this);
                    ReadMoreMenu readMoreMenu = new ReadMoreMenu(Integer.parseInt(getCartoonBook(ActivityCartoon.this).getBookId()));
                    boolean isGiftVisible = isChapterLoaded(ActivityCartoon.this) && getFromWeb(ActivityCartoon.this) && !getBookLoading(ActivityCartoon.this)
                            && !CartoonHelper.isWholeBookPayed();
                    // The shortcut entry is hidden when there is no book item or when the gift
                    // entry is visible. Otherwise it is shown only on Android O or later and only
                    // if the book has been read.
                    boolean isShowAddShortCut = (getCartoonBook(ActivityCartoon.this) == null || getCartoonBook(ActivityCartoon.this).getBookItem() == null) ? false : (isGiftVisible ? false : (HWBookShortcutHelper.isAndroidO() && HWBookShortcutHelper.hasRead(getCartoonBook(ActivityCartoon.this).getBookItem().mReadTime) ? true : false));
                    readMoreMenu.init(ActivityCartoon.this, getWindowControl(), this, !getCartoonBook(ActivityCartoon.this).isOverStatus(), getCartoonBook(ActivityCartoon.this).isNotifyOn(), false, false, y, maxWidth, content, getCartoonBook(ActivityCartoon.this).bookMarkIsExsit(), isShowAddShortCut);
                } else if (tag == 12) { // 鼓励作者

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("type", "cartoon");
                    BEvent.event("bkReward", params);
                    String url = URL.URL_BOOK_REWARD + getCartoonBook(ActivityCartoon.this).getBookId() + "&pk=client_reReward&type=cartoon";
                    SchemeUtil.startOnlineURL(ActivityCartoon.this, URL.appendURLParam(url), false);
                } else if (257 == tag) {
                    Map<String, String> params = new HashMap<String, String>();
                    // Stays empty when there is no current page. Both "cid" and "page" carry the
                    // same chapter id.
                    String pageId = "";
                    if (getCurrentPage(ActivityCartoon.this) != null) {
                        pageId = String.valueOf(getCurrentPage(ActivityCartoon.this).chapterId);
                    }
                    params.put("bid", getCartoonBookId(ActivityCartoon.this));
                    params.put("bname", getBookNameOf(ActivityCartoon.this));
                    params.put("btype", "1");
                    params.put("cid", pageId);
                    params.put("cname", getCurrentPage(ActivityCartoon.this) != null && getCurrentPage(ActivityCartoon.this).chapter != null ? getCurrentPage(ActivityCartoon.this).chapter.mChapName : "");
                    params.put("page", pageId);

                    Bundle bundle = new Bundle();
                    String url = URL.appendURLParam(URL.URL_BOOK_REPORT);
                    bundle.putString("url", url);
                    // The form body is built from the parameters in sorted order.
                    String postData = Util.getSortedParamStr(params);
                    bundle.putString("postData", postData);
                    bundle.putBoolean("newActivity", true);
                    PageRouter.startActivityOrFragmentForResult(ActivityCartoon.this, URL.URL_BOOK_REPORT, bundle, -1, true);
                } else if (34 == tag) {//下载全本
                    getWindowControl().dissmiss(wid);
                    // The menu is dismissed and the syncing flag is set before the download
                    // starts.
                    setSyncing(ActivityCartoon.this, true);
                    CartoonUtil.openCartoonChapterDownload(getCartoonBook(ActivityCartoon.this).getBookId(), "", 0);
                    BEvent.event("dwnBar_click");
                } else if (256 == tag) {

                    if (getCartoonBook(ActivityCartoon.this) != null && getCartoonBook(ActivityCartoon.this).getBookItem() != null) {

                        BookItem bookItem = getCartoonBook(ActivityCartoon.this).getBookItem();
                        // A missing cover path is filled from the path of the current paint, so
                        // the shortcut has an image.
                        if (TextUtils.isEmpty(bookItem.mCoverPath)) {
                            bookItem.mCoverPath = PATH.getCoverPathName(PATH.getPaintPath(getCartoonBook(ActivityCartoon.this).getBookId(), String.valueOf(getCartoonBook(ActivityCartoon.this).getPaintId())));
                        }

                        if (HWBookShortcutHelper.whetherConditionForAddBookShortcut(bookItem, true)) {
                            HWBookShortcutHelper.addBookShortcut(ActivityCartoon.this, bookItem, "ActivityCartoon", false);
                        } else {
                            SystemBarUtil.closeNavigationBar(ActivityCartoon.this);
                        }


                    } else {
                        HWBookShortcutHelper.createFailureNotification(getApplicationContext(), false);
                        SystemBarUtil.closeNavigationBar(ActivityCartoon.this);//异常情况也要隐藏虚拟按键
                    }

                }


            }
        });
        cartoonReadWindow.setIWindowMenu(new IWindowMenu() {

            @Override
            public void onClickItem(MenuItem m, View v) {
                if (m == null) {
                    return;
                }
                int tag = m.mId;
                if (tag == 1) { // 目录
                    if (getWindowControl() != null && getReadWindow(ActivityCartoon.this) != null) {
                        getWindowControl().dissmiss(getReadWindow(ActivityCartoon.this).getId());
                    }
                    BEvent.event("catalog");
                    // The chapter list opens 200 ms after the read window is dismissed.
                    getHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Intent intent = new Intent(ActivityCartoon.this, ActivityCartoonChapters.class);
                            intent.putExtra("cartoonId", getCartoonBook(ActivityCartoon.this).getBookId());
                            intent.putExtra("bookName", getCartoonBook(ActivityCartoon.this).getBookItem().mName);
                            intent.putExtra("readingChapterId", getCartoonBook(ActivityCartoon.this).getPaintId());
                            startActivity(intent);
                            Util.overridePendingTransition(ActivityCartoon.this, com.huawei.hwireader.R.anim.push_left_in, com.huawei.hwireader.R.anim.push_left_out);
                            BEvent.event("catalog_view");

                        }
                    }, 200);
                } else if (tag == 4) {

                    if (getWindowControl() != null && getReadWindow(ActivityCartoon.this) != null) {
                        getWindowControl().dissmiss(getReadWindow(ActivityCartoon.this).getId());
                    }

                    runRefreshInternal(ActivityCartoon.this);

                } else if (tag == 14) {
                    switchNightMode(ActivityCartoon.this);

                } else if (tag == 16) {

                    if (getWindowControl() != null && getReadWindow(ActivityCartoon.this) != null) {
                        getWindowControl().dissmiss(getReadWindow(ActivityCartoon.this).getId());
                    }

                    openLumi(ActivityCartoon.this);

                    BEvent.event("lumi_click");
                } else if (tag == 15) {
                    if (getCartoonBook(ActivityCartoon.this) != null && getCartoonBook(ActivityCartoon.this).getBookItem() != null) {
                        HashMap dots = new HashMap<>();
                        // The report is sent before the toggle call below, so "type" comes from
                        // the state before the click.
                        dots.put("type", !isLoadFinished(ActivityCartoon.this) ? "open" : "close");
                        reportPageEvent(ActivityCartoon.this, "reading", getCartoonBook(ActivityCartoon.this).getBookItem().mName, getCartoonBook(ActivityCartoon.this).getBookId(), "danmaku_set", dots);
                    }
                    onDanmuDisabledClick(ActivityCartoon.this);
                }
            }

            @Override
            public void onLongClickItem(MenuItem m, View v) {
            }
        });
        cartoonReadWindow.setListenerBright(new ListenerBright() {

            @Override
            public void onSwitchSys(boolean isOpen) {

                // Night mode and day mode keep separate auto-brightness settings, so only the one
                // for the current mode changes.
                if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
                    getConfigChanger(ActivityCartoon.this).enableNeightAutoBrightness(isOpen);
                } else {
                    getConfigChanger(ActivityCartoon.this).enableAutoBrightness(isOpen);
                }

                if (isOpen) {
                    setBrightnessToSystem();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("tg", "1");
                    BEvent.event("bkmu0703", params);
                } else {
                    setBrightnessToConfig();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("tg", "0");
                    BEvent.event("bkmu0703", params);
                }
            }

            @Override
            public void onSwitchNight(boolean isOpen) {
                ActivityCartoon.switchNightMode(ActivityCartoon.this);
            }

            @Override
            public void onSwitchEyes(boolean isOpen) {
            }

            @Override
            public void onSeekBright(float percent) {
            }

            @Override
            public void onChangeBright(float percent) {
                if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
                    // percent runs 0–100 and is stored as a fraction: 50 becomes 0.5. A manual
                    // change also turns auto brightness off for the current mode.
                    getConfigChanger(ActivityCartoon.this).neightBrightnessTo(percent / 100);
                    getConfigChanger(ActivityCartoon.this).enableNeightAutoBrightness(false);
                } else {
                    getConfigChanger(ActivityCartoon.this).brightnessTo(percent / 100);
                    getConfigChanger(ActivityCartoon.this).enableAutoBrightness(false);
                }

                setAwardLocked(ActivityCartoon.this, true);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("val", String.valueOf(percent));
                BEvent.event("bkmu0702", params);
                // Applied after the config is updated, so the new value takes effect.
                setBrightnessToConfig();
            }

        });

        initReadWindow(cartoonReadWindow);

        cartoonReadWindow.setAudioShowClickListener(new PlayTrendsView.EventListener2() {
            @Override
            public void onClick() {
                Map<String, String> param = new HashMap<>();
                param.put("page_type", "reading");
                param.put("page_key", getCartoonBook(ActivityCartoon.this).getBookId());
                param.put("cli_res_type", "fn_play");
                BEvent.clickEvent(param, true, null);
            }

            @Override
            public void onFirstVisible() {
                // No exposure event is sent while this flag is set.
                if (isPaintOpening2Flag(ActivityCartoon.this)) {
                    return;
                }
                Map<String, String> param = new HashMap<>();
                param.put("page_type", "reading");
                param.put("page_key", getCartoonBook(ActivityCartoon.this).getBookId());
                param.put("cli_res_type", "expose");
                param.put("block_type", "fn_play");
                BEvent.showEvent(param, true, null);
                // Marks the play entry as shown after its exposure event.
                setPayPageShown(ActivityCartoon.this, true);
            }
        });

        // The immersive layout gets 100 ms before the menu is shown. Otherwise it shows at once.
        int delayTime = cartoonReadWindow.isImmersive ? 100 : 0;
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getWindowControl().canCloseMenu()) {
                    getWindowControl().dissmiss(900000000);
                    return;
                }

                if (!getWindowControl().canOpenMenu()) {
                    return;
                }
                // The window is shown only if the toggle checks above still allow it when this
                // runs.
                getWindowControl().show(900000000, getReadWindow(ActivityCartoon.this));

            }
        }, delayTime);

        nightShadowLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The gift guide needs a book item with a nonzero id. Each check that follows
                // returns early, so the guide runs only when all of them pass.
                if (getCartoonBook(ActivityCartoon.this) == null || getCartoonBook(ActivityCartoon.this).getBookItem() == null || getCartoonBook(ActivityCartoon.this).getBookItem().mBookID == 0) {
                    return;
                }
                // The guide is skipped once its stored flag is set.
                if (SPHelperTemp.getInstance().getBoolean("guide_send_gift", false)) {
                    return;
                }
                if (!(getCartoonBook(ActivityCartoon.this).isGiftSwitchOn())) {
                    return;
                }
                // A read window whose gift entry is not shown blocks the guide. With no read
                // window the checks go on.
                if (getReadWindow(ActivityCartoon.this) != null && !getReadWindow(ActivityCartoon.this).isGiftShown()) {
                    return;
                }
                // The guide helper is created on first use and reused after that.
                if (getAwardHelper(ActivityCartoon.this) == null) {
                    setAwardHelper(ActivityCartoon.this, new GuideManager());
                }
                getAwardHelper(ActivityCartoon.this).postShow(ActivityCartoon.this, getBrowserLayout(ActivityCartoon.this), "guide_send_gift_cartoon");
            }
        }, 200);
    }

    /**
     * Static accessor for the chapterLoaded field.
     */
    public static boolean isChapterLoaded(ActivityCartoon cartoon) {
        return cartoon.chapterLoaded;
    }

}
