/*
 * Keeps shared sign-in state in one singleton: today's sign record, a book digest, reading-time
 * stats and ad configuration, each fetched over HTTP. onCreate loads the local sign record and
 * registers a per-minute time receiver and a network-change receiver. It then requests sign data
 * when needed, the digest, read time and ad config; onDestory unregisters the receivers and drops
 * the singleton. HTTP listeners store each parsed result and post onDataChanged to the
 * SignBlockView on the main thread. switchOn gates the sign and read-time requests and responses,
 * and every access to bookDigest holds the ReentrantLock.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.sign.DigestData;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class SignController {
    public static SignController instance;
    /**
     * SPHelperTemp key holding the formatted date on which the sign popup was last shown;
     * isNeedShowSign compares it with today.
     */
    public static final String SHOW_SIGN_DATE = "showSignDate";
    public static final String DEFAULT_BOOK_DIGEST_KEY = "default_bookdigest";
    public static final String PK_PARAM = "&pk=client_ShfDe_Punch";
    public static final String SHELF_READ_TIME = "shelfReadTime";
    public static final String SHELF_LISTEN_TIME = "shelfListenTime";
    public static final String SHELF_TOTAL_TIME = "shelfTotalTime";
    public static final String SHELF_READ_DATE = "shelfReadDate";
    /**
     * Ad slot keys: each is sent in the ads list of requestAdConfig and used to look up parsed
     * entries in adDataMap.
     */
    public static final String HUAWEI_SIGN_BANNER = "huawei_sign_banner";
    public static final String HUAWEI_SIGN = "huawei_sign";
    public static final String HUAWEI_BOOKSHELF_BANNER = "huawei_bookshelf_banner";
    public static final String HUAWEI_FA_NEW = "huawei_fa_new";
    public static final String FIRSTSCREEN_PAGES = "firstscreen_pages";
    public static final String SIGN_CONTROLLER_TAG = "SignController";
    /**
     * Receives the system per-minute tick, which drives scheduleMidnightRefresh.
     */
    public BroadcastReceiver timeTickReceiver;
    public BroadcastReceiver netChangeReceiver;
    /**
     * True when onCreate found today's sign record locally, or when the last sign response's index
     * was not 50000.
     */
    public boolean signSuccess;
    /**
     * Today's sign record for the current user. It is null after an account change or the midnight
     * reset, and getSignData fills it lazily with a default.
     */
    public SignData signData;
    public DigestData bookDigest;
    public boolean refreshFlag = true;
    /**
     * The view that is redrawn, shown or dismissed; it may be null, so every call on it is
     * null-checked.
     */
    public SignBlockView signListener;
    /**
     * Ad entries keyed by slot name, overwritten by each ad-config response; null until the first
     * one arrives.
     */
    public HashMap<String, SignAdData> adDataMap;

    public ReentrantLock lock = new ReentrantLock();
    public boolean goTaskPage = false;
    public boolean hasAfterAccountChange = false;
    /**
     * Latest parsed reading-time stats; a response that fails to parse stores null here.
     */
    public ReadTimeStats readTimeData;

    public boolean isDataLoading = false;
    /**
     * Starts from the persisted bksh_head_recommend_switch preference, defaulting to true;
     * setIsSwitchOn changes only this field, not the preference.
     */
    public boolean switchOn = SPHelper.getInstance().getBoolean("bksh_head_recommend_switch", true);

    /**
     * Bound to the main looper, so listener callbacks posted from HTTP responses run on the UI
     * thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Minimum gap between non-forced read-time requests: 60 * 1000 = 60000 ms.
     */
    private static final long REQUEST_INTERVAL_MS = 60 * 1000;

    /**
     * Wall-clock time of the last read-time request; starting at 0 means the first call is never
     * throttled.
     */
    public long lastReadTimeRequest = 0;

    /**
     * Turning the switch off dismisses a visible sign block at once. Later sign and read-time
     * responses are then dropped, because their listeners check switchOn.
     */
    public void setIsSwitchOn(boolean isOn) {
        this.switchOn = isOn;
        if (!isOn && this.signListener != null) {
            this.signListener.dismissSignBlock();
        }
    }

    public boolean isSwitchOn() {
        return this.switchOn;
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build a single
     * instance.
     */
    public static SignController getInstance() {
        if (instance == null) {
            synchronized (SignController.class) {
                if (instance == null) {
                    instance = new SignController();
                }
            }
        }
        return instance;
    }

    /**
     * Lazily replaces a null record with SignHelper.getDefaultSignData() and keeps that default in
     * the field.
     */
    public SignData getSignData() {
        if (null == signData) {
            this.signData = SignHelper.getDefaultSignData();
        }
        return signData;
    }

    /**
     * Under the lock, returns the cached digest, creating the default when none is cached. When
     * ReadTimeHelper.isBeforeServerTime reports the digest's mEndTime, the digest is swapped for
     * the default. The listener is then told to redraw and a fresh digest is requested, all before
     * the default is returned. Because the lock is reentrant, an onDataChanged handler on the same
     * thread that calls back in does not block.
     */
    public DigestData getBookDigest() {
        try {
            lock.lock();
            if (this.bookDigest == null) {
                this.bookDigest = SignHelper.getDefaultBookDigest();
            } else {
                if (ReadTimeHelper.isBeforeServerTime(this.bookDigest.mEndTime)) {
                    this.bookDigest = SignHelper.getDefaultBookDigest();
                    if (this.signListener != null) {
                        this.signListener.onDataChanged();
                    }
                    requestBookDigest(true);
                }
            }
            return this.bookDigest;
        } finally {
            lock.unlock();
        }
    }

    public ReadTimeStats getReadTimeData() {
        return this.readTimeData;
    }

    public HashMap<String, SignAdData> getSignAdData() {
        return adDataMap;
    }

    /**
     * The banner slot is used only in free mode; the two paid-mode getters below use the other
     * slots. Each getter returns null when no config has loaded or the slot is absent.
     */
    public SignAdData getFreeSignAdData() {
        if (adDataMap != null && FreeModeController.getInstance().isCurrentFreeMode() && adDataMap.containsKey(HUAWEI_SIGN_BANNER)) {
            return adDataMap.get(HUAWEI_SIGN_BANNER);
        }
        return null;
    }

    public SignAdData getPaySmallSignAdData() {
        if (adDataMap != null && !FreeModeController.getInstance().isCurrentFreeMode() && adDataMap.containsKey(HUAWEI_SIGN)) {
            return adDataMap.get(HUAWEI_SIGN);
        }
        return null;
    }

    public SignAdData getPayLongSignAdData() {
        if (adDataMap != null && !FreeModeController.getInstance().isCurrentFreeMode() && adDataMap.containsKey(HUAWEI_BOOKSHELF_BANNER)) {
            return adDataMap.get(HUAWEI_BOOKSHELF_BANNER);
        }
        return null;
    }

    /**
     * Unlike the banner getters, the first-screen entry is returned in either mode.
     */
    public SignAdData getAnnouncementAdData() {
        if (adDataMap != null && adDataMap.containsKey(FIRSTSCREEN_PAGES)) {
            return adDataMap.get(FIRSTSCREEN_PAGES);
        }
        return null;
    }

    /**
     * Receivers are registered first, then today's sign record for the current user is read from
     * the database. A found record sets signSuccess, and the network is asked only when there is
     * no record or it is not yet signed. Read time is forced past the one-minute throttle, and
     * listener hears about ad config later on the current handler.
     */
    public void onCreate(Context context, AdConfigListener listener) {
        registerReceivers(context);
        String today = SignHelper.getFormatToday();
        String uid = SignHelper.getUserID();
        signData = DBAdapter.getInstance().querySignData(uid, today);
        signSuccess = signData != null;
        if (signData == null || !signData.isSigned) {
            requestSignData();
        }

        requestBookDigest(false);
        requestReadTime(false, true);

        requestAdConfig(listener);
    }

    /**
     * Besides unregistering, clears the singleton, so a later getInstance builds a fresh
     * controller that needs onCreate again.
     */
    public void onDestory(Context context) {
        unregisterReceivers(context);
        instance = null;
    }

    /**
     * The flag update and the notification are independent: whenever both a listener and sign data
     * exist, the view is redrawn, even if the flag did not change.
     */
    public void refresh(boolean refresh) {
        if (refresh != refreshFlag) {
            this.refreshFlag = refresh;
        }
        if (signListener != null && signData != null) {
            signListener.onDataChanged();
        }

    }

    /**
     * True at most once per day while the switch is on, because showSignPopup stores today's date.
     * For example, once the stored value equals today's formatted string (compared ignoring case),
     * this returns false until the date rolls over.
     */
    public boolean isNeedShowSign() {
        String today = SignHelper.getFormatToday();
        return switchOn && !today.equalsIgnoreCase(SPHelperTemp.getInstance().getString(SHOW_SIGN_DATE, ""));
    }

    /**
     * The date is stored even when no listener is attached, so a popup missed that way is not
     * retried the same day. The event is logged only when the block was not already showing.
     */
    private void showSignPopup() {
        if (signListener != null) {
            if (!signListener.isShowingSignBlock()) {
                BEvent.event("bookRecAU_popup");
            }
            signListener.showSignBlock();
        }
        SPHelperTemp.getInstance().setString(SHOW_SIGN_DATE, SignHelper.getFormatToday());
    }

    /**
     * Context.unregisterReceiver throws when the receiver is not registered, so that case is
     * logged instead of propagated.
     */
    private void unregisterReceivers(Context context) {
        if (timeTickReceiver != null) {
            try {
                context.unregisterReceiver(timeTickReceiver);
            } catch (Exception e) {
                LOG.e(e);
            }
        }
        if (null != netChangeReceiver) {
            LocalBroadcastHelper.unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
    }

    /**
     * ACTION_TIME_TICK is delivered once a minute and only to receivers registered in code; it
     * cannot be declared in a manifest. The network receiver is registered through
     * LocalBroadcastHelper and must be removed through it as well.
     */
    private void registerReceivers(Context context) {
        timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                    scheduleMidnightRefresh();
                }
            }
        };
        IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_TIME_TICK);
        context.registerReceiver(timeTickReceiver, intent);

        netChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && "com.torbedor.iReader.net.change".equals(intent.getAction())) {
                    // Only when getLastNetType reports a network is the missing or default data
                    // fetched again.
                    if (isNetworkAvailable()) {
                        refreshMissingData();
                    }
                }
            }
        };
        IntentFilter netIntentfilter = new IntentFilter();
        netIntentfilter.addAction("com.torbedor.iReader.net.change");
        LocalBroadcastHelper.registerReceiver(netChangeReceiver, netIntentfilter);
    }

    /**
     * The tick comes every minute, but only the tick whose DATE.getFixedTimeStamp() time reads
     * 00:10 schedules work. The delay is Math.random() times 600000 ms, so the reset lands between
     * 00:10 and 00:20. For example, a random value of 0.5 gives 300000 ms, which fires at 00:15.
     */
    private void scheduleMidnightRefresh() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DATE.getFixedTimeStamp());
        if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 10) {
            mainHandler.postDelayed(new Runnable() {
                public void run() {
                    SignHelper.saveLog("到第二天了");
                    // A null record lets getSignData fall back to the default and lets
                    // refreshMissingData request it again.
                    signData = null;
                    setBookDigestLocked(null);
                    if (null != signListener) {
                        signListener.onDataChanged();
                    }
                    requestBookDigest(true);
                }
            }, (long) (Math.random() * 10 * 60 * 1000));
        }
    }

    public boolean isSignSuccess() {
        return this.signSuccess;
    }

    /**
     * When basic service mode is on, the dialog's confirm action re-enters this method with the
     * same flag, and cancel does nothing. Otherwise the sign record's url is opened when it is
     * non-empty, and Util.getSignPageUrl() is opened in every other case.
     */
    public void gotoSignPage(final boolean requestData) {
        if (BasicServiceManager.isBasicServiceOn()) {
            BasicServiceManager.showDialog(APP.getCurrActivity(), () -> gotoSignPage(requestData), () -> {
            });

        } else {
            String signPageUrl = Util.getSignPageUrl();
            String url = signPageUrl;
            if (signData != null) {
                url = signData.url;
            }
            SchemeUtil2.startURL(TextUtils.isEmpty(url) ? signPageUrl : url, null, false, true);
            if (requestData) {
                // tg is 1 for a signed record, and 0 when the record is unsigned or absent.
                String tg = signData != null && signData.isSigned ? "1" : "0";
                HashMap<String, String> params = new HashMap<>();
                try {
                    params.put("tg", tg);
                } catch (ClassCastException e) {
                }
                BEvent.event("bookRecDe", params);
            }
        }

    }

    /**
     * Shows the popup on resume at most once per day, as decided by isNeedShowSign.
     */
    public void onResume() {
        if (isNeedShowSign()) {
            showSignPopup();
        }
    }

    public void requestSignData() {
        requestSignData(false);
    }

    /**
     * Skipped while the switch is off. Otherwise a request is sent when there is no record or it
     * isn't signed, and showError forces one even for a signed record. The response goes to
     * SignHttpListener in sign mode.
     */
    public void requestSignData(boolean showError) {
        if (this.switchOn && (this.signData == null || !this.signData.isSigned || showError)) {
            CachedHttpRequest req = new CachedHttpRequest();
            req.setOnHttpEventListener(new SignHttpListener(true));
            String url = URL.appendURLParam(URL.URL_SIGN_DATA);
            req.getUrlString(url);
            LOG.D(SIGN_CONTROLLER_TAG, "requestSignData: uid:" + SignHelper.getUserID() + "\n" + url);
        }
    }

    public void requestReadTime(boolean onlyNet) {
        requestReadTime(onlyNet, false);
    }

    /**
     * Unless forced, a call within REQUEST_INTERVAL_MS of the last one is dropped. A request at 0
     * s followed by one at 30 s skips the second, while one at 61 s proceeds. The timestamp is set
     * before sending, so failed requests also count toward the interval.
     */
    public void requestReadTime(boolean onlyNet, boolean force) {
        if (!this.switchOn) {
            return;
        }

        if (!force && System.currentTimeMillis() - lastReadTimeRequest < REQUEST_INTERVAL_MS) {
            LOG.D(SIGN_CONTROLLER_TAG, "requestReadTime: 1分钟内已请求过，跳过本次请求");
            return;
        }

        LOG.E(SIGN_CONTROLLER_TAG, "requestReadTime: 请求阅读时长 netOnly:" + onlyNet + "___uid:" + SignHelper.getUserID());
        lastReadTimeRequest = System.currentTimeMillis();

        CachedHttpRequest req = new CachedHttpRequest();
        req.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int i, Object data) {
                // Event 5 with String data is the only path that updates. switchOn is checked
                // again here, so responses arriving after the switch is turned off are dropped.
                if (i == 5 && switchOn) {
                    if (data instanceof String) {
                        // A parse failure stores null here and skips the redraw.
                        readTimeData = ReadTimeStats.parseReadTime((String) data);
                        if (readTimeData != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != signListener) {
                                        signListener.onDataChanged();
                                    }
                                }
                            });
                        }
                    }
                }

            }
        });
        // onlyNet passes 10 instead of 13 as the second getUrlString argument. The third argument
        // is the hash of today's date string, which differs from day to day.
        int valid = onlyNet ? 10 : 13;
        req.setOnHttpCacheAvailableListener(new CacheAvailabilityChecker() {
            public boolean isCacheAvailable(String url) {
                readTimeData = ReadTimeStats.parseReadTime(url);
                return true;
            }
        });
        String url = URL.appendURLParam(URL.URL_BOOKSHELF_DIGEST_READTIME);
        req.getUrlString(url, valid, SignHelper.getFormatToday().hashCode());
    }

    public void requestBookDigest(final boolean refresh) {
    }

    public void setSignListener(SignBlockView listener) {
        this.signListener = listener;
    }

    /**
     * Clears sign data and the shelf read time and requests a new digest. It then posts the popup
     * on the current handler regardless of isNeedShowSign, and that call also stores today's date.
     */
    public void onChangeAccount() {
        this.hasAfterAccountChange = true;
        this.signData = null;
        resetBookDigest();
        APP.getCurrHandler().post(new Runnable() {
            @Override
            public void run() {
                showSignPopup();
            }
        });
    }

    public void onLoginAccount() {
        String date = SignHelper.getFormatToday();
        String userId = SignHelper.getUserID();
    }

    public boolean isGoTaskPage() {
        return goTaskPage;
    }

    public void setGoTaskPage(boolean isGoTaskPage) {
        this.goTaskPage = isGoTaskPage;
    }

    public void setHasAffterAccountChange(boolean afteractChange) {
        this.hasAfterAccountChange = afteractChange;
    }

    public boolean isHasAffterAccountChange() {
        return this.hasAfterAccountChange;
    }

    /**
     * Writes to bookDigest outside getBookDigest go through this helper, so they share its lock.
     */
    private void setBookDigestLocked(DigestData digest) {
        try {
            lock.lock();
            bookDigest = digest;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Unlike getBookDigest, returns the raw field with no default or expiry check, so a null stays
     * visible to refreshMissingData.
     */
    private DigestData getCachedBookDigest() {
        try {
            lock.lock();
            return bookDigest;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Clears the shelf read time first, then requests a new digest.
     */
    private void resetBookDigest() {
        ReadTimeHelper.clearShelfReadTime();
        requestBookDigest(true);
    }

    /**
     * When DeviceInfor.isHarmonyOS() is true, the FA service is connected first, even in healthy
     * mode. In healthy mode the method then returns without sending any request.
     */
    public void requestAdConfig(AdConfigListener listener) {
        if (DeviceInfor.isHarmonyOS()) {
            FormCardHelper.getInstance().connectFAService();
        }
        LOG.D(SIGN_CONTROLLER_TAG, "请求ad/content");
        if (DBUtils.isHealthyMode()) {
            return;
        }
        CachedHttpRequest req = new CachedHttpRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("usr", Account.getInstance().getUserName());
        // The same five slot names go both into params and onto the URL below.
        params.put("ads", HUAWEI_SIGN_BANNER + "," + HUAWEI_SIGN + "," + HUAWEI_BOOKSHELF_BANNER + "," + FIRSTSCREEN_PAGES + "," + HUAWEI_FA_NEW);
        AbstractAccountHandler.addSignParam(params);

        String url = URL.appendURLParam(URL.URL_AD_CONFIG);
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("&ads=").append(HUAWEI_SIGN_BANNER + "," + HUAWEI_SIGN + "," + HUAWEI_BOOKSHELF_BANNER+ "," + FIRSTSCREEN_PAGES + "," + HUAWEI_FA_NEW);
        // timestamp and sign are read back from params, so AbstractAccountHandler.addSignParam
        // must run before this step; a missing key appends the text null.
        sb.append("&timestamp=").append(params.get("timestamp"));
        sb.append("&sign=").append(params.get("sign"));
        req.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int i, final Object data) {
                // Non-String data is logged as null and, for event 5, ends handling without
                // touching adDataMap.
                String sData = data instanceof String ? (String) data : null;
                LOG.e(SIGN_CONTROLLER_TAG + "onHttpEvent:  i：" + i + " data = " + sData);
                if (i == 5) {
                    if (!(data instanceof String)) {
                        return;
                    }
                    // Overwrites the whole field, so slots absent from this response disappear
                    // from the getters.
                    SignController.this.adDataMap = SignHelper.parseSignAd(sData);
                    Handler handler = APP.getCurrHandler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAdConfigChange();
                            }
                            // FA cards are updated only when DeviceInfor.isHarmonyOS() is true and
                            // the map is non-null. A missing or item-less FA slot sends one blank
                            // card instead.
                            if (DeviceInfor.isHarmonyOS() && adDataMap != null) {
                                final SignAdData adData = adDataMap.get(HUAWEI_FA_NEW);
                                if (adData != null && adData.itemsJson != null) {
                                    LOG.D("FACardHelper", "adData:   " + adData.itemsJson);
                                    // Each item's image is saved to a fixed file in the cover
                                    // directory, picked by position. Indexes 0 to 3 map to four
                                    // names, and any later item keeps the last name, welfare.jpg.
                                    ArrayList<ShareContent> al = (ArrayList<ShareContent>) JSON.parseArray(adData.itemsJson, ShareContent.class);
                                    String defaultCover = "";
                                    int index = 0;
                                    for (final ShareContent content : al) {
                                        if (index == 0) {
                                            defaultCover = "fa-default.jpg";
                                        } else if (index == 1) {
                                            defaultCover = "fast-seller.jpg";
                                        } else if (index == 2) {
                                            defaultCover = "free-read.jpg";
                                        } else if (index == 3) {
                                            defaultCover = "welfare.jpg";
                                        }
                                        final BookInfo4 formCard = new BookInfo4();
                                        final int finalIndex = index;
                                        final String coverName = defaultCover;
                                        // Load errors are ignored, and a response without a bitmap
                                        // sends no card update.
                                        VolleyLoader.getInstance().get(content.image, PATH.getCoverDir()
                                                        + defaultCover,
                                                new ImageListener() {
                                                    @Override
                                                    public void onErrorResponse(ErrorVolley error) {
                                                    }

                                                    @Override
                                                    public void onResponse(ImageContainer response, boolean isImmediate) {
                                                        if (response.mBitmap != null) {
                                                            LOG.E("SignController", "title==: " + content.title +
                                                                    ",  index: " + finalIndex + "url==: " + content.url);
                                                            // The first item's card is named CardRecommend and
                                                            // its url is saved under is_fa_recommend; every
                                                            // other item takes its title.
                                                            if (coverName.contains("fa-default.jpg")) {
                                                                formCard.bookName = "CardRecommend";
                                                                SPHelperTemp.getInstance().setString("is_fa_recommend",
                                                                        content.url);
                                                            } else {
                                                                formCard.bookName = content.title;
                                                            }
                                                            // coverPath2 holds the local cover file and
                                                            // coverPath holds the item's url.
                                                            formCard.coverPath2 = PATH.getCoverDir() + coverName;
                                                            formCard.coverPath = content.url;
                                                            formCard.bookType = -1;
                                                            formCard.bookId = 0;
                                                            // Style follows position: the third item, index 2,
                                                            // saves free-read.jpg and updates with style 12.
                                                            // Past index 3 the style stays -1.
                                                            int style = -1;
                                                            if (finalIndex == 0) {
                                                                style = 5;
                                                            } else if (finalIndex == 1) {
                                                                style = 11;
                                                            } else if (finalIndex == 2) {
                                                                style = 12;
                                                            } else if (finalIndex == 3) {
                                                                style = 13;
                                                            }
                                                            FormCardHelper.getInstance().updateFACard(formCard, style);
                                                        }
                                                    }
                                                });
                                        ++index;
                                    }
                                } else {
                                    LOG.E("SignController", "recommand undercarriage");
                                    // Without items, a placeholder card with empty paths and id -1
                                    // is sent with style 14.
                                    final BookInfo4 formCard = new BookInfo4();
                                    formCard.coverPath2 = "";
                                    formCard.coverPath = "";
                                    formCard.bookType = -1;
                                    formCard.bookId = -1;
                                    FormCardHelper.getInstance().updateFACard(formCard, 14);
                                }
                            }
                        }
                    });
                    return;
                }
            }
        });
        LOG.D(SIGN_CONTROLLER_TAG, "sb.toString(): " + sb.toString());
        req.getUrlString(sb.toString());
    }

    private boolean hasLoginUser() {
        return !TextUtils.isEmpty(Account.getInstance().getUserName());
    }

    /**
     * A last network type of -1 counts as no network.
     */
    private boolean isNetworkAvailable() {
        return DeviceInfor.getLastNetType(APP.getAppContext()) != -1;
    }

    /**
     * Requests anything still null or flagged isDefault again; the digest check uses the raw
     * cached value rather than a substituted default.
     */
    private void refreshMissingData() {
        if (signData == null || signData.isDefault) {
            requestSignData();
        }
        if (getCachedBookDigest() == null || getCachedBookDigest().isDefault) {
            requestBookDigest(true);
        }
    }

    /**
     * Handles sign and digest responses; isSignRequest decides which parser and field a response
     * body updates.
     */
    public class SignHttpListener implements HttpEventListener {

        public boolean isSignRequest;

        public SignHttpListener(boolean sign) {
            isSignRequest = sign;
        }

        @Override
        public void onHttpEvent(BaseHttpRequest task, int i, Object data) {
            // Cleared on every event, whatever its code.
            goTaskPage = false;
            switch (i) {
                case 5:
                    if (!switchOn) {
                        return;
                    }
                    if (!(data instanceof String)) {
                        return;
                    }
                    try {
                        LOG.D(SIGN_CONTROLLER_TAG, "onHttpEvent: " + data.toString());
                        // Parsed for every response, but its index is used only for sign requests.
                        ValueHolder2 vh2 = MessageParser.parseResultNoSign((String) data);

                        if (isSignRequest) {
                            // Any index other than 50000 counts as success.
                            signSuccess = vh2.index != 50000;
                            SignData signData = SignHelper.parseSign((String) data);
                            // A null parse keeps the previous record. A successful parse replaces
                            // the field and inserts the record into the database.
                            if (null != signData) {
                                SignController.this.signData = signData;
                                DBAdapter.getInstance().insertSignData(SignController.this.signData);
                            }
                        } else {
                            // Stored even when the parse returns null, so getBookDigest supplies
                            // the default on its next call.
                            DigestData bookDigest = DigestData.parseBookDigest((String) data);
                            setBookDigestLocked(bookDigest);
                        }

                        // The redraw is posted in both modes once parsing succeeds.
                        mainHandler.post(new Runnable() {
                            public void run() {
                                if (null != signListener) {
                                    signListener.onDataChanged();
                                }
                            }
                        });

                    } catch (JSONException e) {
                    }

                    break;
                case 0:
                    if (!isSignRequest) {
                        SignHelper.saveLog("从服务端获取书摘发生网络错误 ");
                    }
                    break;
                case 10:
                    // Event 10 hands its data to Util.setServerTimeFromHeader.
                    Util.setServerTimeFromHeader(data);
                    break;
            }
        }

    }

    /**
     * Passed to onCreate or requestAdConfig, and called on the current handler after each String
     * ad response is parsed.
     */
    public interface AdConfigListener {
        void onAdConfigChange();
    }

}
