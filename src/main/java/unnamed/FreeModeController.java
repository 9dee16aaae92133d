/*
 * Keeps the app-wide switch between the fee-side modes (0, 2) and the free-side modes (1, 5), plus
 * per-book pay flags, and hands stored mode data, dialog timings and free-grant requests to a
 * FreeAdManager. At start-up initURL records lastMode and then initMode applies the mode. Later
 * changes arrive through changeMode. Each path sets the platform id and URL mode through
 * FreeModeHelper, then notifyModeChange sends a local broadcast and calls the FeeModeListener
 * observers; applyMode also calls the plugin listeners. requestPayInfo fills a lazily created map
 * of book pay flags that getBookChaeges, getBookChangesNew and isPaidBook read. Its empty-id,
 * cached, success, parse-failure and code-0 paths all post app message 20001.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.manager.ReadAwardManager;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeModeController {
    /**
     * Eagerly created shared instance returned by getInstance; openFreeAdPage also reaches the
     * controller through it.
     */
    public static final FreeModeController instance = new FreeModeController();
    public static final String TAG = "ad_FreeControl";

    /**
     * Plugin listeners, created on the first add and touched only inside this object's
     * synchronized methods. Duplicates and null are accepted, and null entries are skipped when
     * calling.
     */
    public ArrayList<PluginRely.OnFreeModeChangedListener> modeChangedListeners;
    /**
     * Set through setModeChanging and reset to false only by changeMode(int), after the new mode
     * has been applied and announced.
     */
    public boolean modeChanging;
    public FreeAdManager modeManager;
    /**
     * Copy-on-write list, so notifyObservers iterates a snapshot, and an observer may add or
     * remove observers from its callback without a ConcurrentModificationException.
     */
    public List<FeeModeListener> observers;
    /**
     * Book id to pay flags. Null until the first requestPayInfo with a usable id, so every reader
     * checks for null before using it.
     */
    public ConcurrentHashMap<String, ReadingPermission> bookPayInfos;
    /**
     * The map is cleared only when it already holds more than this many entries, so it can reach
     * 257 before the next successful fetch empties it and stores just the new book.
     */
    public static final int MAX_BOOK_PAY_INFOS = 256;
    /**
     * Stored mode seen at start-up: set by initURL, compared in initMode and re-applied by
     * refreshURL. Stays 0 if initURL never ran.
     */
    public int lastMode;

    public FreeModeController() {
        this.modeManager = new FreeAdManager();
        this.observers = new CopyOnWriteArrayList();
    }

    /**
     * Used by both changeMode overloads. Fee-side types 0 and 2 both switch to platform id 2, and
     * free-side 1 and 5 use their own value. Any other type changes no URL setup but is still
     * announced to the broadcast, observers and plugin listeners, with reason 2 and cache cleanup.
     */
    private void applyMode(int type) {
        switch (type) {
            case 0:
            case 2:
                this.applyFeeMode(false);
                break;
            case 1:
            case 5:
                this.enterFreeMode(false, type);
        }

        this.notifyModeChange(type, 2, true);
        this.callModeChangedListener();
        HuaweiEventReporter.init();
    }

    /**
     * Opens the fee activity with the free-ad URL plus the app's standard URL parameters and a
     * slide-in-from-right transition; nothing happens when that URL is null or empty.
     */
    private void openFreeAdPage() {
        FreeModeController controller = getInstance();
        String freeAdUrl = controller.getFreeAdUrl();
        if (!StringUtil.isEmptyNull(freeAdUrl)) {
            Intent intent = new Intent(APP.getCurrActivity(), ActivityFee.class);
            intent.putExtra("feeUrl", URL.appendURLParam(freeAdUrl));
            APP.getCurrActivity().startActivity(intent);
            Util.overridePendingTransition(APP.getCurrActivity(), R.anim.slide_in_right, 0);
        }

    }

    /**
     * Modes 0 and 2 share platform id 2. init is true from initMode at start-up, where the DRM
     * cache is kept; a live switch clears it.
     */
    private void applyFeeMode(boolean init) {
        FreeModeHelper.changePlatId(2);
        FreeModeHelper.applyUrlMode(2);
        if (!init) {
            FreeModeHelper.clearDrmCache();
        }
    }

    /**
     * The broadcast and the observers always fire first. Reason 2 (from applyMode) also refreshes
     * the ad schedule and the read-award entrance info, and need triggers the free-model update
     * and the mode-change cache cleanup. Example: initMode with an unchanged mode passes reason 0
     * and need false, so only the broadcast and the observers run.
     */
    private void notifyModeChange(int type, int reason, boolean need) {
        this.sendModeBroadcast(type, reason);
        this.notifyObservers(type);
        if (reason == 2) {
            LOG.D("[remote_plugin]", "更新广告排期FreeControl_notify");
            AdUtil.updateAdSchedule();
            ReadAwardManager.getInstance().getEntranceInfo();
        }

        if (need) {
            DFFMHelper.getInstance().updateFreeModel();
            FreeModeHelper.cleanCacheByChangeMode();
        }

    }

    public static FreeModeController getInstance() {
        return instance;
    }

    /**
     * Types 0 and 2 map to onChangeToFeeMode and 1 and 5 to onChangeToFreeMode; any other type
     * calls neither.
     */
    private void notifyObservers(int type) {
        for (FeeModeListener listener : this.observers) {
            if (listener == null) {
                continue;
            }

            switch (type) {
                case 0:
                case 2:
                    listener.onChangeToFeeMode();
                    break;
                case 1:
                case 5:
                    listener.onChangeToFreeMode();
            }
        }
    }

    /**
     * Listeners are called from a snapshot taken before the loop, so one may remove itself during
     * its callback. Null entries are skipped.
     */
    public synchronized void callModeChangedListener() {
        // The loop runs under this object's lock. Because Java monitors are reentrant, a listener
        // on the same thread may still call addOnModeChangedListener or
        // removeOnModeChangedListener.
        if (this.modeChangedListeners != null) {
            ArrayList<PluginRely.OnFreeModeChangedListener> listeners = new ArrayList<>(this.modeChangedListeners);
            int size = listeners.size();

            for (int i = 0; i < size; ++i) {
                if (listeners.get(i) != null) {
                    (listeners.get(i)).onModeChanged();
                }
            }

        }
    }

    /**
     * True only in a free-able mode with stored free data that allows the dialog and whose
     * isAttachTime accepts the saved recommendation-dialog time.
     */
    public boolean canShowRecomDialog() {
        if (this.isCurrentFreeAbleMode()) {
            FreeModeInfo data = getInstance().getFreeData();
            if (data != null && data.canShowDialog() && data.isAttachTime(this.getRecomDialogShowTime())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Persists the type as both mode and current mode before applying it, so both are written
     * before any broadcast or listener runs, then clears the changing flag.
     */
    public void changeMode(int type) {
        this.saveMode(type);
        this.saveCurrentMode(type);
        this.applyMode(type);
        this.modeChanging = false;
    }

    public void checkIsVLayout(ConfigChanger changer) {
        FreeModeHelper.applyFreeLayout(changer);
    }

    public void clearObservers() {
        this.observers.clear();
    }

    /**
     * Public counterpart of applyFeeMode for free-side types; the type is passed straight through
     * as both platform id and URL mode.
     */
    public void enterFreeMode(boolean init, int type) {
        FreeModeHelper.changePlatId(type);
        FreeModeHelper.applyUrlMode(type);
        if (!init) {
            FreeModeHelper.clearDrmCache();
        }

    }

    // -1: unknown or free mode, 1: free and time-free, 2: free, 3: time-free
    public int getBookChaeges(String bookId) {
        // Free mode short-circuits to -1 before any lookup. Both flags are tested first, so a book
        // with both set gets 1, not 2. A cached entry with neither flag, a missing entry, an empty
        // or "0" id, or a null or empty map all give -1.
        if (this.isCurrentFreeMode()) {
            return -1;
        } else if (!TextUtils.isEmpty(bookId) && !"0".equals(bookId)) {
            if (this.bookPayInfos != null && !this.bookPayInfos.isEmpty()) {
                ReadingPermission permission = this.bookPayInfos.get(bookId);
                if (permission != null) {
                    if (permission.isIsFree() && permission.isIsTimeFree()) {
                        return 1;
                    }

                    if (permission.isIsFree()) {
                        return 2;
                    }

                    if (permission.isIsTimeFree()) {
                        return 3;
                    }
                }

                return -1;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Unlike getBookChaeges, this ignores the current mode and has a code 4 for books that are
     * neither free nor time-free. "0" is checked first and returns 2 without touching the map,
     * while an empty id, a null or empty map, or no entry give -1. Example: isFree false and
     * isTimeFree true give 3.
     */
    public int getBookChangesNew(String bookId) {
        if ("0".equals(bookId)) {
            return 2;
        } else if (!TextUtils.isEmpty(bookId) && this.bookPayInfos != null && !this.bookPayInfos.isEmpty()) {
            ReadingPermission permission = this.bookPayInfos.get(bookId);
            if (permission == null) {
                return -1;
            } else if (permission.isIsFree()) {
                return 2;
            } else {
                return permission.isIsTimeFree() ? 3 : 4;
            }
        } else {
            return -1;
        }
    }

    public int getCurrentMode() {
        return this.modeManager.getCurrentMode();
    }

    public String getFreeAdDialogUrl() {
        return this.modeManager.getFreeAdDialogUrl();
    }

    public String getFreeAdUrl() {
        return this.modeManager.getFreeAdUrl();
    }

    public FreeModeInfo getFreeData() {
        return this.modeManager.getFreeData();
    }

    public int getMode() {
        return this.modeManager.getMode();
    }

    public String getPopBackgroundUrl() {
        return this.modeManager.getPopBackgroundUrl();
    }

    public String getQuestionnaireUrl() {
        return this.modeManager.getQuestionnaireUrl();
    }

    public int getRecomDialogShowTime() {
        return this.modeManager.getRecomDialogShowTime();
    }

    public int getRetainInterval() {
        return this.modeManager.getRetainInterval();
    }

    /**
     * Start-up counterpart of applyMode that keeps the DRM cache and relies on lastMode from
     * initURL. A mode that differs from lastMode is announced with reason 1 and cache cleanup; an
     * equal mode gets reason 0 and no cleanup. Plugin listeners are not called here.
     */
    public void initMode(int mode) {
        switch (mode) {
            case 0:
            case 2:
                this.applyFeeMode(true);
                break;
            case 1:
            case 5:
                this.enterFreeMode(true, mode);
        }

        if (mode != this.lastMode) {
            this.notifyModeChange(mode, 1, true);
        } else {
            this.notifyModeChange(mode, 0, false);
        }
    }

    /**
     * Only free-side modes 1 and 5 reconfigure the platform id and URL mode here; fee-side modes
     * leave the existing setup in place.
     */
    public void initURL() {
        this.lastMode = this.getMode();
        if (this.lastMode == 1) {
            FreeModeHelper.changePlatId(1);
            FreeModeHelper.applyUrlMode(1);
        }

        if (this.lastMode == 5) {
            FreeModeHelper.changePlatId(5);
            FreeModeHelper.applyUrlMode(5);
        }

    }

    public boolean isCurrentFreeAbleMode() {
        return this.modeManager.isCurrentFreeAbleMode();
    }

    public boolean isCurrentFreeMode() {
        return this.modeManager.isCurrentFreeMode();
    }

    public boolean isFreeAd() {
        return this.modeManager.isFreeAd();
    }

    /**
     * False outside free mode; inside it, false only when isFreeAd and isVip are both true.
     */
    public boolean isFreeModeAndNotVip() {
        return this.isCurrentFreeMode() && (!this.isFreeAd() || !this.isVip());
    }

    public boolean isFreeModeAndShowAd() {
        return this.isCurrentFreeMode() && !this.isFreeAd();
    }

    public boolean isModeChanging() {
        return this.modeChanging;
    }

    /**
     * True only when a cached entry exists for a non-empty, non-"0" id and is not free. An
     * uncached book counts as not paid until requestPayInfo stores it.
     */
    public boolean isPaidBook(String bookId) {
        boolean isPaidBook = false;
        if (!TextUtils.isEmpty(bookId) && !"0".equals(bookId)) {
            if (this.bookPayInfos != null && !this.bookPayInfos.isEmpty()) {
                ReadingPermission permission = this.bookPayInfos.get(bookId);
                if (permission != null && !permission.isIsFree()) {
                    isPaidBook = true;
                }
            }
        }
        return isPaidBook;
    }

    /**
     * Uses the same test as isPaidBook, so a book not yet cached returns false.
     */
    public boolean isShowANNOAd(String bookId) {
        boolean isPaidBook = false;
        if (!TextUtils.isEmpty(bookId) && !"0".equals(bookId)) {
            if (this.bookPayInfos != null && !this.bookPayInfos.isEmpty()) {
                ReadingPermission permission = this.bookPayInfos.get(bookId);
                if (permission != null && !permission.isIsFree()) {
                    isPaidBook = true;
                }
            }
        }
        return isPaidBook;
    }

    public boolean isVip() {
        return this.modeManager.isVip();
    }

    /**
     * Without a successful login only the login flow starts; reaching the free-ad page needs a
     * later call once logged in.
     */
    public void jump2Order() {
        if (!PluginRely.isLoginSuccess()) {
            PluginRely.login(PluginRely.getCurrActivity());
        } else {
            this.openFreeAdPage();
        }

    }

    /**
     * Needs a free-able mode, stored free data and a cooldown of zero or less. It then returns
     * true once the current time in seconds passes the last exit-dialog time plus the retain
     * interval; for example, 1000 + 600 gives true from second 1601.
     */
    public boolean needShowExitDialog() {
        if (this.isCurrentFreeAbleMode()) {
            FreeModeInfo data = getInstance().getFreeData();
            if (data == null || data.getCooldownTime() > 0) {
                return false;
            }

            int showTime = this.modeManager.getExitDialogShowTime() + this.modeManager.getRetainInterval();
            if (Util.currentTimeSecond() > showTime) {
                return true;
            }
        }

        return false;
    }

    /**
     * Re-applies lastMode for any value, including fee-side 0 or 2, unlike initURL.
     */
    public void refreshURL() {
        FreeModeHelper.changePlatId(this.lastMode);
        FreeModeHelper.applyUrlMode(this.lastMode);
    }

    public void removeObserver(FeeModeListener listener) {
        this.observers.remove(listener);
    }

    public void requestGetFree(FreeRequester.GetFreeCallback getFreeCallback) {
        this.modeManager.requestGetFree(getFreeCallback);
    }

    /**
     * Empty or "0" ids and cached books post message 20001 at once. The cached case first rewrites
     * the chapter-begin cache so it follows the book just asked for. Otherwise a signed GET is
     * sent and its result is handled asynchronously.
     */
    public void requestPayInfo(String bookId) {
        if (!TextUtils.isEmpty(bookId) && !"0".equals(bookId)) {
            LOG.E("ad_FreeControl", "requestPayInfo - bookId : " + bookId);
            if (this.bookPayInfos == null) {
                this.bookPayInfos = new ConcurrentHashMap();
            }

            if (this.bookPayInfos.containsKey(bookId)) {
                ReadingPermission permission = this.bookPayInfos.get(bookId);
                if (permission != null) {
                    savePayInfoCache(bookId, permission.getChapterBegin(), permission.isAsset());
                }

                LOG.E("ad_FreeControl", "requestPayInfo : cached , no request");
                APP.sendEmptyMessage(20001);
            } else {
                CachedHttpRequest httpRequest = new CachedHttpRequest();
                HashMap<String, String> paramsMap = new HashMap();
                paramsMap.put("bookId", bookId);
                paramsMap.put("p2", Device.getP2());
                AbstractAccountHandler.addSignParam(paramsMap);
                // timestamp and sign are read back from the map, so addSignParam must run before
                // this string is built.
                String paramsUrl = URL.appendURLParam(URL.URL_PAY_INFO) + "&timestamp=" + (String) paramsMap.get("timestamp") + "&bookId=" + bookId + "&sign=" + (String) paramsMap.get("sign");
                httpRequest.setOnHttpEventListener(new HttpEventListener() {
                    @Override
                    public void onHttpEvent(BaseHttpRequest request, int code, Object data) {
                        // Code 5 carries the response body and code 0 is logged as an error; both
                        // end in message 20001, while any other code is ignored and posts nothing.
                        if (code == 5) {
                            JSONObject json;
                            JSONObject jo;
                            if (data instanceof String) {
                                try {
                                    json = new JSONObject((String) data);
                                    LOG.E("ad_FreeControl", "data : " + json.toString());
                                    int bodyCode = json.optInt("code", -1);
                                    if (bodyCode == 0) {
                                        jo = json.optJSONObject("body");
                                        if (jo != null) {
                                            // Missing fields default to free, not time-free, not
                                            // asset and chapter 0, so a body without isFree marks
                                            // the book as free.
                                            boolean isFree = jo.optBoolean("isFree", true);
                                            boolean isTimeFree = jo.optBoolean("isTimeFree", false);
                                            boolean isAsset = jo.optBoolean("isAsset", false);
                                            int chapterBegin = jo.optInt("chapterBegin", 0);
                                            ReadingPermission permission = new ReadingPermission();
                                            permission.setIsFree(isFree);
                                            permission.setChapterBegin(chapterBegin);
                                            permission.setAsset(isAsset);
                                            // In free mode the time-free flag is not copied from
                                            // the response.
                                            if (!FreeModeController.this.isCurrentFreeMode()) {
                                                permission.setIsTimeFree(isTimeFree);
                                            }

                                            // Checked before the put, so the map is emptied when
                                            // it already holds 257 or more entries.
                                            if (FreeModeController.getBookPayInfos(FreeModeController.this).size() > MAX_BOOK_PAY_INFOS) {
                                                resetPayInfos(FreeModeController.this);
                                            }

                                            FreeModeController.getBookPayInfos(FreeModeController.this).put(bookId, permission);
                                            FreeModeController.saveChapterBegin2(FreeModeController.this, bookId, chapterBegin, isAsset);
                                            LOG.E("ad_FreeControl", "requestPayInfo - onHttpEvent: success send MSG_SHOW_ANNOUNCEMENT_AD");
                                            APP.sendEmptyMessage(20001);
                                            return;
                                        }
                                    }
                                } catch (JSONException e) {
                                    LOG.e(e);
                                }
                            }
                            // Reached on non-string data, a body code other than 0, a missing body
                            // or a JSON parse failure, so the reader still gets its message.
                            APP.sendEmptyMessage(20001);
                            LOG.E("ad_FreeControl", "requestPayInfo - onHttpEvent: data error send MSG_SHOW_ANNOUNCEMENT_AD");
                        } else if (code == 0) {
                            LOG.E("ad_FreeControl", "requestPayInfo - onHttpEvent: error send MSG_SHOW_ANNOUNCEMENT_AD");
                            APP.sendEmptyMessage(20001);
                        }

                    }
                });
                httpRequest.getUrlString(paramsUrl);
                LOG.D("ad_FreeControl", "requestPayInfo: url: " + paramsUrl);
            }
        } else {
            APP.sendEmptyMessage(20001);
        }

    }

    public void requestSetFree(int purpose, FreeRequester.SetFreeCallback callback) {
        this.modeManager.requestSetFree(purpose, callback);
    }

    /**
     * Only blocks the dialog on the manager; stored modes and the pay-info map stay as they are.
     */
    public void resetWithSwitchAccount() {
        if (this.modeManager != null) {
            this.modeManager.setCanShowDialog(false);
        }
    }

    /**
     * Checks run in order and the first match wins: isFreeAbleUser gives 0, isFreeUser 1,
     * isOnLineMakeMoney 5, and anything else 2. Null data saves nothing.
     */
    public void saveCurrentMode(FreeModeInfo data) {
        if (data != null) {
            if (data.isFreeAbleUser()) {
                this.modeManager.saveCurrentMode(0);
            } else if (data.isFreeUser()) {
                this.modeManager.saveCurrentMode(1);
            } else if (data.isOnLineMakeMoney()) {
                this.modeManager.saveCurrentMode(5);
            } else {
                this.modeManager.saveCurrentMode(2);
            }
        }

    }

    public void saveExitDialogShowTime() {
        this.modeManager.saveExitDialogShowTime();
    }

    public void saveFreeAd(int freeAdTime) {
        this.modeManager.saveFreeAdTime(freeAdTime);
    }

    public void saveFreeAdInfo(FreeModeInfo data) {
        this.modeManager.saveFreeAd(data);
    }

    /**
     * Same order and codes as saveCurrentMode(FreeModeInfo); for the free-side codes 1 and 5, the
     * free-ad data is stored too.
     */
    public void saveMode(FreeModeInfo data) {
        if (data != null) {
            if (data.isFreeAbleUser()) {
                this.modeManager.saveMode(0);
            } else if (data.isFreeUser()) {
                this.modeManager.saveMode(1);
                this.modeManager.saveFreeAd(data);
            } else if (data.isOnLineMakeMoney()) {
                this.modeManager.saveMode(5);
                this.modeManager.saveFreeAd(data);
            } else {
                this.modeManager.saveMode(2);
            }
        }

    }

    public void saveRecomDialogShowTime() {
        this.modeManager.saveRecomDialogShowTime();
    }

    public void setModeChanging(boolean changing) {
        this.modeChanging = changing;
    }

    public void tryDspSetFree(FreeRequester.SetFreeCallback callback) {
        LOG.I("DspManager","FreeControl.tryDspSetFree: 开始请求 set-free API");
        this.modeManager.tryDspSetFree(callback);
    }

    public synchronized void addOnModeChangedListener(PluginRely.OnFreeModeChangedListener listener) {
        if (this.modeChangedListeners == null) {
            this.modeChangedListeners = new ArrayList();
        }

        this.modeChangedListeners.add(listener);
    }

    /**
     * Null and duplicate observers are ignored, unlike in the plugin listener list.
     */
    public void addObserver(FeeModeListener listener) {
        if (listener != null && !this.observers.contains(listener)) {
            this.observers.add(listener);
        }
    }

    public synchronized void removeOnModeChangedListener(PluginRely.OnFreeModeChangedListener listener) {
        if (this.modeChangedListeners == null) {
            return;
        }

        this.modeChangedListeners.remove(listener);
    }

    public void saveFreeAd(int freeAdTime, String openId, int cacheStatus, int advertIsShow) {
        this.modeManager.saveFreeAd(freeAdTime, openId, cacheStatus, advertIsShow);
    }

    /**
     * Compares the stored mode before and after saving, and applies only a crossing between the
     * fee side and the free side. That path returns early because applyMode already refreshes the
     * ad schedule. Null data or a move within one side, such as 0 to 2, only updates the ad
     * schedule and notifies nobody. modeChanging is not reset here.
     */
    public void changeMode(FreeModeInfo data) {
        if (data != null) {
            int oldMode = this.getMode();
            this.saveMode(data);
            this.saveCurrentMode(data);
            int newMode = this.getMode();
            LOG.I("DspManager", "FreeControl.changeMode: 旧模式=" + oldMode + " -> 新模式=" + newMode + " 是否切换=" + this.isSwitchingMode(oldMode, newMode) + " isDspLaunch=" + DspDeeplinkManager.isDspLaunch());
            if (this.isSwitchingMode(oldMode, newMode)) {
                LOG.I("DspManager", "FreeControl.changeMode: 模式变化，执行 change(" + newMode + ")");
                this.applyMode(newMode);
                return;
            }
        }

        LOG.D("[remote_plugin]", "更新广告排期FreeControl_changeMode");
        AdUtil.updateAdSchedule();
    }

    // True when the change crosses between the fee-side modes (0, 2) and the free-side modes (1, 5)
    private boolean isSwitchingMode(int oldMode, int newMode) {
        return oldMode == 2 && newMode == 1 || oldMode == 2 && newMode == 5 || (oldMode == 1 && newMode == 0 || oldMode == 5 && newMode == 0) || (oldMode == 1 && newMode == 2 || oldMode == 5 && newMode == 2) || oldMode == 0 && newMode == 1 || oldMode == 0 && newMode == 5;
    }

    public void saveCurrentMode(int type) {
        this.modeManager.saveCurrentMode(type);
    }

    public void saveMode(int type) {
        this.modeManager.saveMode(type);
    }

    /**
     * Static access used by the pay-info callback; it returns the live map field itself.
     */
    public static ConcurrentHashMap getBookPayInfos(FreeModeController controller) {
        return controller.bookPayInfos;
    }

    public static void resetPayInfos(FreeModeController controller) {
        controller.clearPayInfos();
    }

    public static void saveChapterBegin2(FreeModeController controller, String bookId, int chapterBegin, boolean isAsset) {
        controller.savePayInfoCache(bookId, chapterBegin, isAsset);
    }

    private void clearPayInfos() {
        if (this.bookPayInfos != null) {
            this.bookPayInfos.clear();
        }

    }

    /**
     * Both keys are global. The chapter key holds one string, such as "123_5" for book 123 at
     * chapter 5, and the asset flag is not keyed by book, so each call overwrites the previous
     * book's values. Empty ids write nothing.
     */
    private void savePayInfoCache(String bookId, int chapterBegin, boolean isAsset) {
        if (!TextUtils.isEmpty(bookId)) {
            LOG.E("ad_FreeControl", "saveChapterBegin()  bookId:" + bookId + "   chapterBegin:" + chapterBegin);
            SPHelperTemp.getInstance().setString("book_config_charge_try_reade_chapter_begin", bookId + "_" + chapterBegin);
            SPHelperTemp.getInstance().setBoolean("book_is_asset", isAsset);
        }

    }

    /**
     * Local broadcast stays inside the app process. Receivers read the mode and reason extras,
     * with reason 0, 1 or 2 as chosen by initMode or applyMode.
     */
    private void sendModeBroadcast(int mode, int reason) {
        Intent intent = new Intent();
        intent.setAction("com.torbedor.iReader.free.FreeModeBroadCast");
        intent.putExtra("intentFreeMode", mode);
        intent.putExtra("intentChangeReason", reason);
        LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(intent);
    }
}
