package com.torbedor.iReader.cartoon.ui;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.cartoon.view.CartoonListView;
import com.torbedor.iReader.cartoon.view.CartoonPageView;
import com.torbedor.iReader.cartoon.view.CartoonSaleView;
import com.torbedor.iReader.cartoon.view.CartoonViewPager;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.setting.ui.ActivitySettingProtectEyes;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.ListenerBright;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.WindowReadBright;
import com.torbedor.iReader.ui.window.WindowReadBrightNew;
import com.torbedor.iReader.voice.entity.ChapterEventParams;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import unnamed.BookInfo4;
import unnamed.CartoonDanmuController;
import unnamed.CartoonHeadManager;
import unnamed.CartoonShelfManager;
import unnamed.CheckManager;
import unnamed.FeeManager;
import unnamed.GuideManager;
import unnamed.NavigationCloseListener;
import unnamed.SchemeUtil2;
import unnamed.StringUtil;
import unnamed.TaskActivity;
import unnamed.UserCenterUrls;

/**
 * 漫画阅读页
 */
public class ActivityCartoon extends TaskActivity implements NavigationCloseListener, CartoonSaleView.SaleActionListener 
{

    public CartoonShelfManager cartoonBook;
    public SystemBarTintManager systemBarTint;
    public GuideManager guideManager;
    public CartoonDanmuController cartoonController;
    public Display display;
    public AbsWindow currentWindow;
    public boolean hasPendingOrientation;
    public CartoonViewPager mViewPager;//翻页模式
    public boolean isFromWeb;
    public CartoonListView listView;//滚动模式
    public boolean fromTask;
    public CartoonPageView pageView;
    public CartoonPageView nextPageView;
    public FrameLayout mContain;
    public int mBookType;
    public ImageView mCoverImageView;
    public View mOverlayView;
    public boolean mFinishAfterSale;
    public int mCurrentIndex = -1;
    public boolean isDrmHandled = false;
    public boolean isCheckingFee = false;
    public int lastOrientation = -1;
    public ArrayList<ChapterEventParams> chapterEventParams = new ArrayList<>();

    /**
     * Only in multi-window mode: paints every view between the content view and the decor view
     * black, so the area around the content shows black. The decor view itself is left as it is.
     * Any exception is swallowed, so this styling never interrupts the caller.
     */
    private void setMultiWindowBlackBackground() {
        try {
            if (isInMultiWindow()) {
                View decorView = getWindow().getDecorView();
                ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
                if (contentView != null) {
                    ViewGroup parent = (ViewGroup) contentView.getParent();

                    // Walks up until the decor view or the end of the parent chain. Each parent is
                    // cast to ViewGroup; a failed cast ends the walk through the catch.
                    while (parent != null && parent != decorView) {
                        if (parent != null) {
                            parent.setBackgroundResource(com.apm.applog.R.color.black);
                        }

                        parent = (ViewGroup) parent.getParent();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the value it stores so a caller can assign and use it in one expression.
     */
    public static int setCurrentIndex(ActivityCartoon cartoon, int index) {
        cartoon.mCurrentIndex = index;
        return index;
    }

    /**
     * Page mode uses the pager and scroll mode the list. The choice depends on mCurrentIndex,
     * mBookType and orientation, so it can change after a rotation or an index update.
     */
    private ViewGroup getPageContainer() {
        return CartoonHelper.isReadModeByPage(mCurrentIndex, mBookType, isScreenPortrait()) ? mViewPager : listView;
    }

    private void initBrightWindow(final WindowReadBright window)
    {
        window.isImmersive = isEnableImmersive();
        window.setListenerWindowStatus(new ListenerWindowStatus() {
            @Override
            public void onOpened(int windowId) {

            }

            @Override
            public void onClosed(int windowId) {
                SystemBarUtil.closeNavigationBar(ActivityCartoon.this);
            }

        });

        boolean enableAutoBrightness = false;
        float brightness = 0;
        if(ConfigMgr.getInstance().getReadConfig().isNightMode()){
            enableAutoBrightness = ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightnessForNight;
            brightness = ConfigMgr.getInstance().getReadConfig().mBrightnessForNight;
        }else{
            enableAutoBrightness = ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness;
            brightness = ConfigMgr.getInstance().getReadConfig().mBrightness;
        }
        // Stored brightness is scaled by 100 for the window and truncated by the cast, e.g. 0.456
        // becomes 45.
        window.init(100, 10, (int) (brightness * 100.0F), 1, enableAutoBrightness);

        if (!ConfigMgr.getInstance().getReadConfig().isNightMode()) {
            ConfigMgr.getInstance().getGeneralConfig().changeReadStyleRec(ConfigMgr.getInstance().getReadConfig().mUseTheme);
        }

        window.setListenerBright(new ListenerBright() {
            @Override
            public void onSeekBright(float bright) {

            }

            @Override
            public void onChangeBright(float bright) {

                if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
                    // The window reports in the same scale, so dividing by 100 turns 45 back into
                    // 0.45. A manual change always turns automatic brightness off for the current
                    // day or night mode, and the switch state is then read back into the window.
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).neightBrightnessTo(bright / 100.0F);
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).enableNeightAutoBrightness(false);
                    window.onChangeSysSwitch(ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightnessForNight);
                } else {
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).brightnessTo(bright / 100.0F);
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).enableAutoBrightness(false);
                    window.onChangeSysSwitch(ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness);
                }
                window.setEnableSysBright(false);

                ActivityCartoon.this.setBrightnessToConfig();
                // Marks that brightness was changed by hand.
                ActivityCartoon.setAwardLocked(ActivityCartoon.this, true);
            }

            @Override
            public void onSwitchEyes(boolean turnOn) {

            }

            @Override
            public void onSwitchNight(boolean turnOn) {

            }

            @Override
            public void onSwitchSys(boolean turnOn) {
                if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).enableNeightAutoBrightness(turnOn);
                } else {
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).enableAutoBrightness(turnOn);
                }

                // Turning the system switch on applies the system brightness; turning it off
                // restores the configured value for the current mode.
                if (turnOn) {
                    ActivityCartoon.this.setBrightnessToSystem();
                } else {
                    ActivityCartoon.this.setBrightnessToConfig();
                }
            }

        });

        window.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                // tg records the state being switched to, the inverse of mProtectEyes as read
                // before the toggle.
                map.put("tg", !ConfigMgr.getInstance().getReadConfig().mProtectEyes?"1":"0");
                map.put("bid", ActivityCartoon.getCartoonBook(ActivityCartoon.this).getBookId());
                BEvent.event("eyeProtec_open", map);
                Util.changeProtectEyesMIUI(!ConfigMgr.getInstance().getReadConfig().mProtectEyes);
                // mProtectEyes is read again after the toggle call to pick the icon and color.
                if (ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
                    window.setEyeProctectBg(R.drawable.menu_eyes_icon2, "#888bb900");
                } else {
                    window.setEyeProctectBg(R.drawable.menu_eyes_icon1, "#999999");
                }

            }
        });

        window.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ActivityCartoon.this.getWindowControl().dissmiss(window.getId());
                Intent intent = new Intent(ActivityCartoon.this, ActivitySettingProtectEyes.class);
                APP.startActivity(intent);
                Util.overridePendingTransition(ActivityCartoon.this, R.anim.push_left_in, R.anim.push_left_out);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    public static GuideManager getGuideManager(ActivityCartoon cartoon) {
        return cartoon.guideManager;
    }

    public static void updateReadViewFor(ActivityCartoon cartoon) {
        cartoon.updateReadView();
    }

    /**
     * The display is looked up once and cached; -1 is returned when none is available.
     */
    private int getScreenRotation() {
        if (display == null) {
            display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        }

        return display != null ? display.getRotation() : -1;
    }

    /**
     * Opens the newer brightness window as currentWindow. With no BookItem the event book name is
     * an empty string.
     */
    private void showBrightWindow()
    {
        currentWindow = new WindowReadBrightNew(this);
        final WindowReadBrightNew window = (WindowReadBrightNew) currentWindow;

        if (cartoonBook != null) {
            BookItem book = cartoonBook.getBookItem();
            String bookName = book == null ? "" : book.mName;
            window.setEventInfo(cartoonBook.getBookId(), bookName);
        }

        window.isImmersive = isEnableImmersive();
        window.setListenerWindowStatus(new ListenerWindowStatus() {
            @Override
            public void onOpened(int windowId) {

            }

            @Override
            public void onClosed(int windowId) {
                SystemBarUtil.closeNavigationBar(ActivityCartoon.this);
                // 调节过亮度时上报数据
                if (ActivityCartoon.isAwardLocked(ActivityCartoon.this)) {
                    ActivityCartoon.setAwardLocked(ActivityCartoon.this, false);
                    Map<String, String> map = new HashMap<>();
                    map.put("bar", "mutil");
                    map.put("page_type", "reading");
                    map.put("cli_res_type", "change_brightness");
                    String mode = ConfigMgr.getInstance().getReadConfig().isNightMode() ? "night_mode" : "day_mode";
                    map.put("mode", mode);
                    map.put("book_type", "cartoon");
                    BEvent.clickEvent(map, true, null);
                }
                ActivityCartoon.setActiveWindow(ActivityCartoon.this, null);
            }

        });

        boolean enableAutoBrightness = false;
        float brightness = 0;
        if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
            enableAutoBrightness = ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightnessForNight;
            brightness = ConfigMgr.getInstance().getReadConfig().mBrightnessForNight;
        } else {
            enableAutoBrightness = ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness;
            brightness = ConfigMgr.getInstance().getReadConfig().mBrightness;
        }
        window.init(100, 10, (int) (brightness * 100.0F), 1, enableAutoBrightness, true);

        // Night is derived from the theme name prefix and pushed to the general config before the
        // day-only read style record.
        boolean isNight = ConfigMgr.getInstance().getReadConfig().mUseTheme.startsWith("theme_bg_yejian");
        ConfigMgr.getInstance().getGeneralConfig().changeNight(isNight);
        if (!ConfigMgr.getInstance().getReadConfig().isNightMode()) {
            ConfigMgr.getInstance().getGeneralConfig().changeReadStyleRec(ConfigMgr.getInstance().getReadConfig().mUseTheme);
        }

        window.setListenerBright(new ListenerBright() {
            @Override
            public void onSeekBright(float bright) {

            }

            @Override
            public void onChangeBright(float bright) {

                if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).neightBrightnessTo(bright / 100.0F);
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).enableNeightAutoBrightness(false);
                } else {
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).brightnessTo(bright / 100.0F);
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).enableAutoBrightness(false);
                }
                // Set on every change so that closing the window sends a single report.
                ActivityCartoon.setAwardLocked(ActivityCartoon.this, true);
                // 调节亮度上报数据
                HashMap<String, String> map = new HashMap<>();
                // val is in the window's 0–100 scale, not the stored fraction.
                map.put("val", String.valueOf(bright));
                BEvent.event("bkmu0702", map);
                ActivityCartoon.this.setBrightnessToConfig();
            }

            @Override
            public void onSwitchEyes(boolean turnOn) {

            }

            @Override
            public void onSwitchNight(boolean turnOn) {
                // Records that the user chose the night setting explicitly.
                SPHelperTemp.getInstance().setBoolean("sp_user_set_night_mode", true);
                ActivityCartoon.getConfigChanger(ActivityCartoon.this).enableNightMode(turnOn, false);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("tg", turnOn ? "1" : "0");
                BEvent.event("bkmu0701", map);
            }

            @Override
            public void onSwitchSys(boolean turnOn) {
                if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).enableNeightAutoBrightness(turnOn);
                } else {
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).enableAutoBrightness(turnOn);
                }

                if (turnOn) {
                    ActivityCartoon.this.setBrightnessToSystem();

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("tg", "1");
                    BEvent.event("bkmu0703", map);
                } else {
                    ActivityCartoon.this.setBrightnessToConfig();

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("tg", "0");
                    BEvent.event("bkmu0703", map);
                }
            }

        });

        getWindowControl().show(900000001, window);
    }

    public static int getLastOrientation(ActivityCartoon cartoon) {
        return cartoon.lastOrientation;
    }

    public static boolean isPageLockedFor(ActivityCartoon cartoon, boolean isDrag) {
        return cartoon.isPageLocked(isDrag);
    }

    /**
     * Does nothing without a cartoon book or book item; otherwise copies the item's id, size,
     * type, file and name into a BookInfo4 for the check.
     */
    private void checkSingleBook() {
        
        if(cartoonBook == null) return;
        
        BookItem bookItem = cartoonBook.getBookItem();
        if (bookItem != null) {
            BookInfo4 bookInfo = new BookInfo4();
            bookInfo.bookId = bookItem.mBookID;
            bookInfo.totalSize = bookItem.mDownTotalSize;
            bookInfo.bookType = bookItem.mType;
            bookInfo.filePath = bookItem.mFile;
            bookInfo.bookName = bookItem.mName;
            CheckManager.getInstance().beginCheckSingleBook(bookInfo, null);
        }
    }

    /**
     * Asks before loading over the network. 1 loads without network, hides the danmu view, reports
     * set=2 and returns early so the second report is not sent. 11 loads over the network and
     * shows the danmu view. Any other code loads without network.
     */
    private void showNetworkPrompt() {
        AlertDialogController.alertCheckbox(this, getString(R.string.chapter_net_prompt), getString(R.string.chapter_net_not_remind), getString(R.string.cancel), getString(R.string.continue_reading), new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object obj) {
                if (which == 1) {
                    ActivityCartoon.getCartoonBook(ActivityCartoon.this).positionCache.loadNet(false);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("set", "2");
                    BEvent.event("readTip_click", map);
                    if (ActivityCartoon.getDanmuInfoView(ActivityCartoon.this) != null) {
                        ActivityCartoon.getDanmuInfoView(ActivityCartoon.this).setVisibility(View.GONE);
                    }
                    return;
                }
                boolean isOK = (which == 11);
                if (isOK)//点击确认是
                {
                    // obj must be a Boolean for this button; a checked box means the alert is not
                    // shown again.
                    boolean isCheck = (Boolean) obj;
                    CartoonHelper.setNetworkAlertEnable(!isCheck);
                    ActivityCartoon.getCartoonBook(ActivityCartoon.this).positionCache.loadNet(true);

                    if (ActivityCartoon.getDanmuInfoView(ActivityCartoon.this) != null) {
                        ActivityCartoon.getDanmuInfoView(ActivityCartoon.this).setVisibility(View.VISIBLE);
                    }
                }else {
                    ActivityCartoon.getCartoonBook(ActivityCartoon.this).positionCache.loadNet(false);
                }

                HashMap<String, String> map = new HashMap<String, String>();
                // set is 1 only for 11 and 2 for every other code that reaches here.
                map.put("set", isOK?"1":"2");
                BEvent.event("readTip_click", map);

            }
        }, false);
    }

    public static void sendPageEventFor(ActivityCartoon cartoon, String pageType, String pageName, String pageKey, String cliResType, Object ext) {
        cartoon.sendPageEvent(pageType, pageName, pageKey, cliResType, ext);
    }

    public static void refreshChapterFor(ActivityCartoon cartoon) {
        cartoon.refreshChapter();
    }

    /**
     * DRM 校验失败时弹出付费提示窗口
     */
    private void handleDrmMessage(Message msg)
    {
        // Guards run in this order: finishing activity, already handled, then stale index.
        // isDrmHandled is set only after the index matches the current readPaint, so a message for
        // another chapter does not block a later one. Nothing here resets it, so only one DRM
        // prompt per activity gets past this point.
        if(isFinishing()) return;
        //同一个处理一次
        if(isDrmHandled == true) return;

        final int index = msg.arg1;
        
        // msg.arg1 carries the chapter index; messages for a chapter other than
        // cartoonBook.readPaint are dropped.
        if(cartoonBook.readPaint != index) return;

        isDrmHandled = true;

        //是否开启了自动订购
        if(FeeManager.isAutoOrder(cartoonBook.getBookItem().mBookID)){
            // With auto order on, no dialog is shown: the index is added to e and reopened with
            // 11, the same path the buy and cancel buttons take.
            CartoonHeadManager.getInstance().e.add(index);
            openPaint(index, 11);
            return;
        }
        //提示界面数据
        String message;
        String neutralBtn = "";
        Object object = msg.obj;
        // A null obj becomes an empty message, which then falls back to the default DRM prompt
        // string.
        message = object == null ? "" : object.toString();
        if (StringUtil.isEmptyNull(message)) {
            message = getString(R.string.tip_openbook_fail_drm_usr_invalid);
        } else {//以下都是DRM错误提示文案的替换
            LOG.E("DRMERROR", " prompt " +message);

            if (!TextUtils.isEmpty(message) && ("您尚未购买本书，如需继续阅读，请点击购买").equals(message)) {
                message = "您尚未购买本书，如需继续阅读，可续费VIP，22万本好书任意读";
            } else if (!TextUtils.isEmpty(message) && ("您尚未购买本章节，如需继续阅读，请点击购买").equals(message)) {
                message = "您尚未购买本章节，如需继续阅读，可续费VIP，22万本好书任意读";
            } else if (!TextUtils.isEmpty(message) && ("您尚未购买本话，如需继续阅读，请点击购买").equals(message)) {
                message = "您尚未购买本话，如需继续阅读，可续费VIP，22万本好书任意读";
            }
        }

        getAlertDialogController().setListenerResult(new IDefaultFooterListener()
        {
            @Override
            public void onEvent(int which, Object obj)
            {
                // 1 and 12 only clear the pending buy tip. 13 marks a VIP purchase as pending and
                // opens the VIP page. 11 and every other code add the index to e and reopen it
                // with 11; the fallback also clears the pending buy tip.
                if (which == 1 || which == 12) {
                    ActivityCartoon.setBuyTipPending(ActivityCartoon.this, false);

                } else if (which == 13) {

                    Map<String,String> map = new HashMap<String,String>();
                    map.put("page_type","reading");
                    map.put("page_key",ActivityCartoon.getCartoonBook(ActivityCartoon.this).getBookId());
                    map.put("cli_res_type","buy_vip");
                    map.put("cli_res_name","drm弹窗");
                    BEvent.clickEvent(map,true,null);
                    //续费vip 按钮
                    ActivityCartoon.setVipPurchasePending(ActivityCartoon.this, true);
                    String url = UserCenterUrls.VIP_URL;
                    url = URL.appendURLParamNoSign(url);
                    // Common parameters are appended first, then the pk and pca parameters are
                    // added to that result.
                    url = Util.pinUrlParam(url, "pk=CLI_my_vip&pca=reading");
                    SchemeUtil2.startOnlineURL(ActivityCartoon.this, url, false, false);

                } else if (which == 11) {

                    Map<String,String> map = new HashMap<String,String>();
                    map.put("page_type","reading");
                    map.put("page_key",ActivityCartoon.getCartoonBook(ActivityCartoon.this).getBookId());
                    map.put("cli_res_type","buy");
                    map.put("cli_res_name","drm弹窗");
                    BEvent.clickEvent(map,true,null);
                    CartoonHeadManager.getInstance().e.add(index);
                    ActivityCartoon.openPaintFor(ActivityCartoon.this, index, 11);

                } else {

                    Map<String,String> map = new HashMap<String,String>();
                    map.put("page_type","reading");
                    map.put("page_key",ActivityCartoon.getCartoonBook(ActivityCartoon.this).getBookId());
                    map.put("cli_res_type","cancel");
                    map.put("cli_res_name","drm弹窗");
                    BEvent.clickEvent(map,true,null);

                    ActivityCartoon.setBuyTipPending(ActivityCartoon.this, false);
                    CartoonHeadManager.getInstance().e.add(index);
                    ActivityCartoon.openPaintFor(ActivityCartoon.this, index, 11);
                }
            }
        });

        //备注：这里获取drm错误代码,针对drm=5的情况显示按钮neutralBtn
        int isOk = msg.arg2;
        // Every other arg2 value leaves neutralBtn as an empty label.
        if (isOk ==5 ) {
            neutralBtn = getString(R.string.drm_error_dialog_neutral);
        }

        Map<String,String> map = new HashMap<String,String>();
        map.put("page_type","reading");
        map.put("page_key",String.valueOf(cartoonBook.getBookId()));
        map.put("cli_res_type","expose");
        map.put("cli_res_name","drm弹窗");
        BEvent.showEvent(map,true,null);
        // Set just before the dialog is shown; nothing in this method clears it.
        isCheckingFee = true;
        getAlertDialogController().showDialog(this,
                message,
                getString(R.string.ask_tital),
                getString(R.string.btn_cancel),
                neutralBtn,
                getString(R.string.drm_error_dialog_positive),
                true,
                false);

    }
}
