/*
 * Wraps the analytics SDK in static helpers that check a tracking switch and privacy consent,
 * build JSON event payloads and send them. initSensorsData starts the SDK and calls
 * registerSuperProperties2, which registers static properties, a per-event dynamic property
 * callback and a per-event blacklist. The dynamic callback reads the lazily created session id, so
 * getSessionId, generateSessionId and onAppExit share that volatile field. Most handle and track
 * helpers fill a JSONObject and pass it to trackEvent. trackEvent merges the current page's info
 * unless the payload carries keepPageInfo, strips that flag and hands the event to the SDK. The
 * event name constants and the from-page fields are public so other classes can use them.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.torbedor.analytics.AbstractSensorsDataAPI;
import com.torbedor.analytics.SAConfigOptions;
import com.torbedor.analytics.SensorsDataAPI;
import com.torbedor.analytics.SensorsDataBlackListProperties;
import com.torbedor.analytics.SensorsDataDynamicSuperProperties;
import com.torbedor.analytics.util.SensorsDataUtils;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.globalDialog.bean.GlobalDialogBean;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策通用打点统计
 */

public class SensorsTracker {

    // 埋点开关
    public static final boolean TRACKING_ENABLED = true;

    /**
     * Appended to the host returned by URL.getSensorUrl to build SENSOR_URL, the server address
     * given to SAConfigOptions.
     */
    public static final String SENSOR_LOG_PATH = "/log-agent/sensorlog";
    /**
     * Evaluated once, when the class is initialized, so a later change in what URL.getSensorUrl
     * returns does not reach this value.
     */
    public static final String SENSOR_URL = URL.getSensorUrl() + SENSOR_LOG_PATH;

    /**
     * Set to true only after startWithConfigOptions and registerSuperProperties2 have returned,
     * and never reset in this class. It is volatile so a start on one thread is seen by checks on
     * others.
     */
    public static volatile boolean sensorsInitialized;

    /**
     * Lets initSensorsData register properties on a later call when the SDK was started before
     * consent. It becomes true only at the end of registerSuperProperties2, after all three
     * registrations.
     */
    private static volatile boolean superPropertiesRegistered;

    // 标识用, 每次打开应用重新生成
    public static volatile String sessionId;
    /**
     * Serializes id creation so that concurrent first callers of getSessionId end up with a single
     * id.
     */
    public static final Object SESSION_LOCK = new Object();

    /**
     * Double-checked creation: the volatile read outside the lock skips locking once an id exists.
     * The second check inside the lock stops a waiting thread from replacing the id another thread
     * has just made.
     */
    public static String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            synchronized (SESSION_LOCK) {
                if (TextUtils.isEmpty(sessionId)) {
                    generateSessionId();
                }
            }
        }
        return sessionId;
    }

    /**
     * Not synchronized, so a direct call replaces the current id without taking SESSION_LOCK.
     */
    public static void generateSessionId() {
        try {
            // A random UUID joined with the current millis is hashed by Sha256Util2.getSHA256.
            // Because the UUID is random, two ids made in the same millisecond still differ.
            sessionId = Sha256Util2.getSHA256(UUID.randomUUID().toString() + System.currentTimeMillis());
        } catch(Exception ex){
            // If hashing throws, the unhashed string is used, so sessionId is never left empty by
            // this method.
            sessionId = UUID.randomUUID().toString() + System.currentTimeMillis();
        }
    }

    /**
     * Clears the id instead of making a new one. The next getSessionId call, for example from the
     * dynamic property callback, creates a fresh id, so events after exit start a new session.
     */
    public static void onAppExit() {
        sessionId = null;
    }

    /**
     * Because && binds tighter than ||, the start condition is: not started, application non-null,
     * and either (switch on and consent given) or OpenBookReporter tracking. Example: without
     * consent but with the reporter tracking, the SDK starts, registerSuperProperties2 returns
     * early and superPropertiesRegistered stays false. A call after consent then takes the else
     * branch and registers.
     */
    public static void initSensorsData(Application application) {
        if (!sensorsInitialized && application != null &&
                (TRACKING_ENABLED && PrivacyDialogHelper.isAgreePrivacyDialog() || OpenBookReporter.isTracking())) {
            LOG.I("投放时序", "initSensorsData");
            // Android ID collection is allowed only while basic service mode is off.
            SensorsDataUtils.setIsAllowGetAndroidId(!BasicServiceManager.isBasicServiceOn());
            SAConfigOptions config = new SAConfigOptions(SENSOR_URL);
            // Events flush once 100 are cached or every 15 * 1000 = 15000 ms. The local cache is
            // capped at 32 * 1024 * 1024 = 33,554,432 bytes. SDK logging and the JavaScript bridge
            // are off, and screen orientation is tracked.
            config.setAutoTrackEventType(3).enableLog(false)
                    .enableJavaScriptBridge(false).setFlushBulkSize(100).setFlushInterval(15 * 1000)
                    .setMaxCacheSize(32 * 1024 * 1024).enableTrackScreenOrientation(true);
            // Must run before registerSuperProperties2, which works through sharedInstance.
            SensorsDataAPI.startWithConfigOptions(application, config);
            registerSuperProperties2();
            // Set last, so once this branch has finished a later call can no longer start the SDK
            // a second time.
            sensorsInitialized = true;
        } else if (sensorsInitialized && !superPropertiesRegistered) {
            registerSuperProperties2();
        }
    }

    /**
     * The argument named deviceId is passed to the SDK as the login id. A null or empty value
     * returns before login is called.
     */
    public static void setLoginId(String deviceId) {
        if (!TRACKING_ENABLED || !PrivacyDialogHelper.isAgreePrivacyDialog()) return;
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        SensorsDataAPI.sharedInstance().login(deviceId);
    }

    /**
     * Returns at once without privacy consent. So when initSensorsData runs only because
     * OpenBookReporter is tracking, neither the static nor the dynamic properties below are
     * registered until a later initSensorsData call after consent.
     */
    public static void registerSuperProperties2() {
        // Registers two static values: version_code as the string form of a fixed number, and the
        // device udid.
        if (!TRACKING_ENABLED || !PrivacyDialogHelper.isAgreePrivacyDialog()) return;
        try {

            JSONObject superProperties = new JSONObject();
            // 设置神策公共属性
            superProperties.put("version_code", String.valueOf(133501307));
            superProperties.put("udid", DeviceInfor.getUDID());
            // 设置超级属性
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);

        } catch (JSONException e) {
            // A JSON failure only skips the static properties. The dynamic callback and blacklist
            // below are still registered.
            LOG.e(e);
        }

        // 设置动态公共属性 需要注册你的动态公共属性回调类
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(new SensorsDataDynamicSuperProperties() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                // Runs each time the SDK asks for dynamic properties, so login state, device ids
                // and session id are read at that moment. Any exception returns null instead of a
                // partly filled object.
                try {
                    JSONObject properties = new JSONObject();
                    //渠道号动态获取
                    properties.put("channel_id", Device.CHANNEL_ID);
                    boolean isLoginSuccess = PluginRely.isLoginSuccess();
                    properties.put("is_login", isLoginSuccess);
                    properties.put("device_id", LaunchTracker.getDeviceId(BEvent.getAppContext()));
                    //增加应用形态
                    properties.put("app_platform", Device.APP_PLATFORM);
                    //内部版本
                    properties.put("inner_version", Device.APP_UPDATE_VERSION);
                    // zy_login_id is always written from getUserName. getUserNameNonNull only
                    // decides whether to write it when getUserName is empty.
                    if (TextUtils.isEmpty(Account.getInstance().getUserName())) {
                        if (!TextUtils.isEmpty(Account.getInstance().getUserNameNonNull())) {
                            properties.put("zy_login_id", Account.getInstance().getUserName());
                        }
                    } else {
                        properties.put("zy_login_id", Account.getInstance().getUserName());
                    }

                    properties.put("oaid", DeviceInfor.getOaid());
                    properties.put("udid", DeviceInfor.getUDID());
                    // The Android ID goes through DigitCipher.encryptP7 before it is added, so the
                    // raw value is not put in the properties.
                    properties.put("android_id", DigitCipher.encryptP7(DeviceInfor.getAndroidId()));
                    properties.put("app_id", DeviceInfor.getApkPackageName());
                    properties.put("brand", Build.BRAND);
                    // Each event carries the current session id, which is created here on first
                    // use or after onAppExit cleared it.
                    properties.put("session_id", SensorsTracker.getSessionId());
                    return properties;
                } catch (Exception e) {
                    LOG.e(e);
                }
                return null;
            }
        });

        // Gives the SDK, per event name, a list of property names. For pop_push and click_push,
        // matched without regard to case, the list holds app_platform. Every other event gets
        // null.
        SensorsDataAPI.sharedInstance().registerDynamicBlackListProperties(new SensorsDataBlackListProperties() {
            @Override
            public ArrayList<String> getBlackListProperties(String event) {
                // A null or empty event name yields null before any comparison.
                if (StringUtil.isEmptyNull(event)) {
                    return null;
                }
                try {
                    if (event.equalsIgnoreCase(EVENT_POP_PUSH) || event.equalsIgnoreCase(EVENT_CLICK_PUSH)) {
                        ArrayList<String> hashSet = new ArrayList<>();
                        hashSet.add("app_platform");

                        return hashSet;
                    }

                } catch (Exception e) {
                    LOG.e(e);
                }
                return null;
            }
        });
        // Stops the else branch of initSensorsData from registering again.
        superPropertiesRegistered = true;

    }

    /**
     * App通用的事件类型
     */
    @Deprecated
    public static void trackEvent(String event, JSONObject jo) {
        // Passes a null fragment, so page info comes from the current fragment or activity.
        trackEvent(null, event, jo);
    }

    /**
     * Sends when the switch is on and consent is given, or when OpenBookReporter is tracking, even
     * without consent. An empty event name or a null payload is dropped without logging.
     */
    public static void trackEvent(BaseFragment fragment, String event, JSONObject jo) {
        if ((!TRACKING_ENABLED || !PrivacyDialogHelper.isAgreePrivacyDialog()) &&
                !OpenBookReporter.isTracking()) return;
        if (TextUtils.isEmpty(event) || jo == null) return;
        //增加事件维度
        if (!jo.optBoolean("keepPageInfo")){
            addPageInfoJsonData(jo, fragment);
        }
        // Removed before track so the flag itself is never sent. jo is changed in place, so a
        // caller that reuses it sees the merged keys.
        jo.remove("keepPageInfo");
        SensorsDataAPI.sharedInstance().track(event, jo);
    }

    /**
     * Unlike the two-argument version, this one always uses the page on screen and also copies
     * position.
     */
    public static void addPageInfoJsonData(JSONObject jo) {
        try {
            JSONObject info = Util.getCurrentFragmentOrActivityPageInfo();
            if (jo == null || info == null) {
                return;
            }

            Iterator<String> keys = info.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every value into a string, so a numeric page_number of 1 is
                // written as "1".
                jo.put(key, info.optString(key));
            }

        } catch (Exception e) {
            LOG.e(e);

        }
    }

    /**
     * A null jo returns at once. A null fragment falls back to the page on screen, and otherwise
     * the fragment's own getSensorPageInfo is used.
     */
    public static void addPageInfoJsonData(JSONObject jo, BaseFragment fragment) {
        if(jo==null) return;
        try {
            JSONObject info;
            if (fragment == null) {
                info = Util.getCurrentFragmentOrActivityPageInfo();
            } else {
                info = fragment.getSensorPageInfo();
            }

            if (info == null) {
                return;
            }

            Iterator<String> keys = info.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                // position 不从页面信息中带入
                if ("position".equals(key)) {
                    continue;
                }
                jo.put(key, info.optString(key));
            }

        } catch (Exception e) {
            // On failure, keys already copied stay in jo and the event is still sent by
            // trackEvent.
            LOG.e(e);

        }
    }

    /**
     * 发送打点数据
     */
    public static void sendSensorDataNow() {
        // Unlike trackEvent, this needs consent; OpenBookReporter tracking alone does not allow a
        // flush.
        if(!TRACKING_ENABLED || !PrivacyDialogHelper.isAgreePrivacyDialog()) return;
        SensorsDataAPI.sharedInstance().flush();
    }

    /**
     * 同步发送打点数据
     */
    public static void sendSensorDataNowSync() {
        // Same consent check as sendSensorDataNow, but calls flushSync instead of flush.
        if(!TRACKING_ENABLED || !PrivacyDialogHelper.isAgreePrivacyDialog()) return;
        SensorsDataAPI.sharedInstance().flushSync();
    }

    public static void trackAppInstall() {
        try {
            if (!TRACKING_ENABLED || !PrivacyDialogHelper.isAgreePrivacyDialog()) return;
            // No extra properties are passed. Exceptions from the SDK call are logged by the
            // surrounding catch.
            SensorsDataAPI.sharedInstance().trackAppInstall(null);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Only the switch is checked here; consent is checked inside trackEvent.
     */
    public static void eventBookLibraryChannelSensorEvent(String from_page, String from_page_number) {
        if (!TRACKING_ENABLED) return;
        try {
            String tabText = MainTabConfig.getCurrentTabText();
            JSONObject jo = new JSONObject();
            // putOpt skips null values, so a null from_page or from_page_number leaves that key
            // out. The tab falls back to "none" when empty.
            jo.putOpt("page", from_page);
            jo.putOpt("page_number", from_page_number);
            jo.putOpt("tab", TextUtils.isEmpty(tabText) ? "none" : tabText);
            // Goes through the deprecated overload, so the current page's info is merged over page
            // and the other keys.
            trackEvent("enter_Bookmall_Page", jo);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Shared constants for callers. The event name strings below are sent as they are, so changing
     * a value changes the event name recorded.
     */
    public static final String FLOAT_WINDOW_TYPE = "floatwindow";

    public static final String FLOAT_PAGE_LABEL = "浮窗";
    public static final String EVENT_ENTER_SECRET_PAGE = "enter_Secret_Page";
    public static final String EVENT_CLICK_SECRET_WINDOW = "click_Secret_Window";
    public static final String EVENT_CLICK_SECRET_BUTTON = "click_Secret_Button";
    public static final String EVENT_POPUP_SECRET_WINDOW = "popup_Secret_Window";

    public static final String EVENT_NOTICE_SHOW = "notice_show";
    public static final String EVENT_NOTICE_CLICK = "notice_click";
    public static final String EVENT_NOTICE_RESULT = "notice_result";

    public static final String EVENT_POPUP_HUAWEI_READALL_SERVICES_WINDOW = "popup_Starthuaweireadallservices_Window";
    public static final String EVENT_CLICK_HUAWEI_READALL_SERVICES_WINDOW = "click_Starthuaweireadallservices_Window";
    public static final String EVENT_POPUP_BASICSERVICES_WINDOW = "popup_Basicservices_Window";
    public static final String EVENT_CLICK_BASICSERVICES_WINDOW = "click_Basicservices_Window";

    // 阅读页埋点
    public static final String EVENT_SLIDE_READPAGE_READ_FUNCTION_CONTENT ="slide_Readpage_ReadFunction_Content";
    public static final String EVENT_CLICK_READPAGE_FUNCTION_SETTING_BUTTON ="click_Readpage_FunctionSetting_Button";

    public static final String EVENT_POPUP_READPAGE_ADD_BOOKSHELF_WINDOW ="popup_Readpage_AddBookshelf_Window";
    public static final String EVENT_CLICK_READPAGE_ADD_BOOKSHELF_WINDOW ="click_Readpage_AddBookshelf_Window";

    public static final String EVENT_CLICK_READPAGE_TOP_CONTENT = "click_Readpage_Top_Content";
    public static final String EVENT_CLICK_READPAGE_FUNCTION_BOX_CONTENT = "click_Readpage_FunctionBox_Content";
    public static final String EVENT_ENTER_READPAGE_CATALOG_IDEAS_BLOCK = "enter_Readpage_CatalogIdeas_Block";
    public static final String EVENT_CLICK_READPAGE_CATALOG_IDEAS_CONTENT = "click_Readpage_CatalogIdeas_Content";
    public static final String EVENT_CLICK_READPAGE_READ_FUNCTION_CONTENT = "click_Readpage_ReadFunction_Content";

    public static final String EVENT_POP_WINDOW = "pop_window";
    public static final String EVENT_CLICK_WINDOW = "click_window";

    public static final String EVENT_POPUP_MARK_WINDOW = "popup_Mark_Window";
    public static final String EVENT_CLICK_READPAGE_MARKING_CONTENT = "click_Readpage_Marking_Content";

    public static final String EVENT_GET_READPAGE_FREE_AUDITION_BLOCK = "get_Readpage_FreeAudition_Block";
    public static final String EVENT_CLICK_READPAGE_FREE_AUDITION_CONTENT = "click_Readpage_FreeAudition_Content";

    public static final String EVENT_DEV_AD_REQUEST = "dev_ad_request";

    public static final String EVENT_ENTER_READ_PAGE ="enter_Read_Page";
    public static final String EVENT_LEAVE_READ_PAGE = "leave_Read_Page";

    public static final String EVENT_GET_READPAGE_CHAPTER_PURCHASE_BLOCK = "get_Readpage_ChapterPurchase_Block";
    public static final String EVENT_CLICK_READPAGE_CHAPTER_PURCHASE_CONTENT = "click_Readpage_ChapterPurchase_Content";
    public static final String EVENT_POPUP_READPAGE_UPDATE_FAILED_WINDOW = "popup_Readpage_UpdateFailed_Window";
    public static final String EVENT_CLICK_READPAGE_UPDATE_FAILED_WINDOW = "click_Readpage_UpdateFailed_Window";


    // 阅读器设置页埋点
    public static final String EVENT_ENTER_SETTING_READING_PAGE = "enter_SettingReading_Page";

    public static final String EVENT_GET_READING_CONTENT = "get_reading_content";
    public static final String EVENT_CLICK_BORROW_CONTENT = "click_borrow_content";
    public static final String EVENT_GET_BORROW_CONTENT = "get_borrow_content";

    public static final String EVENT_ENTER_CATALOG_PAGE = "enter_catalog_page";
    public static final String EVENT_GET_CATALOG_PAGE = "get_catalog_page";
    // 阅读器TTS埋点
    public static final String EVENT_ENTER_TTSPLAY_PAGE = "enter_ttsplay_page";
    public static final String EVENT_GET_TTSPLAY_PAGE = "get_ttsplay_page";

    /**
     * Sent by pushShowEvent and redShowEvent.
     */
    public static final String EVENT_PUSH_SHOW = "push_show";
    public static final String EVENT_RED_SHOW = "red_show";
    /**
     * EVENT_CLICK_PUSH and EVENT_POP_PUSH are the names the blacklist in registerSuperProperties2
     * matches. EVENT_CLICK_PUSH also makes handlePushEvent add a content key.
     */
    public static final String EVENT_CLICK_PUSH = "click_push";
    public static final String EVENT_POP_PUSH = "pop_push";

    public static final String EVENT_INIT_APP="init_app";

    // 书架埋点
    public static final String EVENT_CLICK_BOOKSHELF_CONTENT = "click_bookshelf_content";
    public static final String EVENT_GET_BOOKSHELF_CONTENT = "get_bookshelf_content";

    public static final String EVENT_CLICK_ACTIVITY_CONTENT = "click_activity_content";

    public static final String EVENT_GET_READ_CONTENT = "get_read_content";
    public static final String EVENT_CLICK_READ_CONTENT = "click_read_content";

    public static final String EVENT_CLICK_READING_CONTENT = "click_reading_content";

    /**
     * Sent by trackClickFreqContent.
     */
    public static final String EVENT_CLICK_FREQ_CONTENT = "click_freq_content";

    /**
     * Plain static fields with no volatile or lock, empty until the setters run.
     * trackClickFreqContent reads them as from_page and from_page_type.
     */
    public static String sEventPageName = "";
    public static String sEventPageType = "";

    public static String getFromPage() {
        return sEventPageName;
    }

    public static String getPageType() {
        return sEventPageType;
    }

    public static void setFromPage(String fromPageName) {
        sEventPageName = fromPageName;
    }
    public static void setPageType(String pageType) {
        sEventPageType = pageType;
    }

    /**
     * Each call returns a new object with six keys set to "none". It is built by the instance
     * initializer of an anonymous JSONObject subclass, so getClass() is not JSONObject itself. A
     * JSONException is only logged, which keeps the keys put before it.
     */
    public static JSONObject getBaseDefaultJsonData() {
        return new JSONObject() {{
            try {
                put("page", "none");
                put("page_type", "none");
                put("page_key", "none");
                put("from_page", "none");
                put("from_page_type", "none");
                put("from_page_key", "none");
            } catch (Exception e) {
                LOG.e(e);
            }
            }};
    }

    // 基础服务相关弹窗
    public static void handleAgreeAgreementPageEvent(final Activity activity) {
        // Only the switch is checked before posting; consent is handled inside initSensorsData and
        // trackEvent.
        if (!TRACKING_ENABLED) return;
        APP.getCurrHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Starts the SDK and the log tracker before the two trackEvent calls use
                    // sharedInstance. initSensorsData does nothing if the SDK is already started
                    // and registered.
                    initSensorsData(IreaderApplication.getInstance());
                    LogTracker.initData(IreaderApplication.getInstance());
                    JSONObject jo = new JSONObject();
                    jo.put("page", "隐私协议");
                    jo.put("page_type", "agreement");
                    jo.put("block", "弹窗");
                    jo.put("position", "弹窗");
                    jo.put("content_id", "none");
                    // This literal matches EVENT_ENTER_SECRET_PAGE.
                    trackEvent("enter_Secret_Page", jo);

                    JSONObject jo4 = new JSONObject();
                    jo4.put("page", "agreement");
                    jo4.put("page_type", "agreement");
                    jo4.put("block", "弹窗");
                    jo4.put("position", "弹窗");
                    jo4.put("content_id", "none");
                    jo4.put("button", "同意");

                    trackEvent(EVENT_CLICK_SECRET_BUTTON, jo4);
                    // Runs last, after both events. Because the try covers the whole block, an
                    // earlier Throwable skips it.
                    AppStartHandler.getInstance().onParseStartUpEvent(activity);
                } catch (Throwable e) {
                    LOG.e(e);
                }

            }
        });

    }

    // 基础服务相关弹窗
    public static void handleAgreeAgreementEvent(final Activity activity, final boolean isUseBaseService) {
        if (!TRACKING_ENABLED) return;
        // Only the switch is checked before posting, as in handleAgreeAgreementPageEvent.
        APP.getCurrHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The SDK must be started before the events below are tracked.
                    initSensorsData(IreaderApplication.getInstance());
                    LogTracker.initData(IreaderApplication.getInstance());
                    // 隐私协议曝光事件点
                    JSONObject jo = new JSONObject();
                    jo.put("from_page", "隐私协议");
                    jo.put("from_page_type", "agreement");
                    jo.put("from_page_key", "none");
                    jo.put("content_id", "none");
                    jo.put("page_type", "popup_Window");
                    jo.put("page", "弹窗");
                    jo.put("block", "弹窗");
                    jo.put("position", "弹窗");
                    // Neither payload sets keepPageInfo, so the current page info is merged over
                    // page, page_type and the other keys set here.
                    trackEvent(EVENT_POPUP_BASICSERVICES_WINDOW, jo);

                    // 用户选择事件点
                    JSONObject jo2 = new JSONObject();
                    jo2.put("from_page", "隐私协议");
                    jo2.put("from_page_type", "agreement");
                    jo2.put("from_page_key", "none");
                    jo2.put("page_type", "agreement");
                    jo2.put("page", "弹窗");
                    jo2.put("block", "弹窗");
                    jo2.put("position", "弹窗");
                    jo2.put("content_id", "none");
                    // The chosen button is "使用基本服务" when isUseBaseService is true, otherwise "同意".
                    jo2.put("button", isUseBaseService ? "使用基本服务" : "同意");
                    trackEvent(EVENT_CLICK_BASICSERVICES_WINDOW, jo2);

                    // Only JSONException is caught here, while handleAgreeAgreementPageEvent
                    // catches Throwable.
                    AppStartHandler.getInstance().onParseStartUpEvent(activity);
                } catch (JSONException e) {
                    LOG.e(e);
                }


            }
        });

    }

    /**
     * position, contents and bookInfo are each added only when their source is non-empty. Example:
     * content "A", type "book", id "12" gives contents
     * [{content_type:"book",content:"A",content_id:"12"}] and bookInfo [{book_id:"12"}]. With an
     * empty content but id "12", only bookInfo is sent.
     */
    public static void handleBookShelfEvent(final BaseFragment fragment, String eventName, String fromModule,String content,String content_type,String content_id) {
        if (!TRACKING_ENABLED) return;
        try {
            JSONObject jo = new JSONObject();
            if (!TextUtils.isEmpty(fromModule)){
                jo.put("position", fromModule);
            }
            JSONArray jsonArray2 = null;
            if (!TextUtils.isEmpty(content)) {
                jsonArray2 = new JSONArray();
                JSONObject json = new JSONObject();
                json.put("content_type", content_type);
                json.put("content", content);
                if (!TextUtils.isEmpty(content_id)){
                    json.put("content_id", content_id);
                }
                jsonArray2.put(json);
                jo.put("contents", jsonArray2);
            }
            // content_id is written twice: inside the contents entry and again as book_id in
            // bookInfo.
            if (!TextUtils.isEmpty(content_id)){
                JSONArray jsonArray = new JSONArray();
                JSONObject json = new JSONObject();
                json.put("book_id", content_id);
                jsonArray.put(json);
                jo.put("bookInfo", jsonArray);
            }
            trackEvent(fragment, eventName, jo);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    // 书籍转分享打点
    public static void handleBookShareEvent(final BaseFragment fragment, String eventName, String fromModule,String button) {
        if(!TRACKING_ENABLED)return;
        try {
            JSONObject jo = new JSONObject();
            // block is taken from fromModule. position is "none", and page info never overwrites
            // position in the two-argument merge.
            jo.put("block", fromModule);
            jo.put("position", "none");
            if (!StringUtil.isEmptyNull(button)){
                jo.put("button", button);
            }
            trackEvent(fragment, eventName, jo);
        } catch (Exception e) {
            LOG.e(e);
        }
    }
    /**
     * 书籍转分享结果打点
     */
    public static void handleBookShareResult(final BaseFragment fragment,boolean result){
        if(!TRACKING_ENABLED)return;
        try {
            JSONObject jo = new JSONObject();
            jo.put("block", "none");
            jo.put("position", "none");
            // The event name is fixed as finish_BookShare, and is_success is sent as a boolean.
            jo.put("is_success", result);
            trackEvent(fragment, "finish_BookShare", jo);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * cid is sent as a string, vip as a boolean and is_autobuy as the raw int. position, bookInfo
     * and business_type are added only when non-empty.
     */
    public static void handleDetailChapPreReadEvent(final BaseFragment fragment, String eventName, String fromModule,String content_id,boolean isVip,int cid,int isAutoBuy,String bussType) {
        if (!TRACKING_ENABLED) return;
        try {
            JSONObject jo = new JSONObject();
            if (!TextUtils.isEmpty(fromModule)){
                jo.put("position", fromModule);
            }
            if (!TextUtils.isEmpty(content_id)){
                JSONArray jsonArray = new JSONArray();
                JSONObject json = new JSONObject();
                json.put("book_id", content_id);
                jsonArray.put(json);
                jo.put("bookInfo", jsonArray);
            }
            jo.put("cid", String.valueOf(cid));
            jo.put("vip", isVip);
            if (!TextUtils.isEmpty(bussType)){
                jo.put("business_type", bussType);
            }
            jo.put("is_autobuy", isAutoBuy);

            trackEvent(fragment, eventName, jo);
        } catch (Exception e) {
            LOG.e(e);
        }
    }
    /**
     * position, bookInfo and vip_type are each optional. With all three empty, only merged page
     * info is sent.
     */
    public static void handleDetailReadingVipEvent(final BaseFragment fragment, String eventName, String fromModule,String content_id,String vip_type) {
        if (!TRACKING_ENABLED) return;
        try {
            JSONObject jo = new JSONObject();
            if (!TextUtils.isEmpty(fromModule)){
                jo.put("position", fromModule);
            }
            if (!TextUtils.isEmpty(content_id)){
                JSONArray jsonArray = new JSONArray();
                JSONObject json = new JSONObject();
                json.put("book_id", content_id);
                jsonArray.put(json);
                jo.put("bookInfo", jsonArray);
            }
            if (!TextUtils.isEmpty(vip_type)){
                jo.put("vip_type", vip_type);
            }

            trackEvent(fragment, eventName, jo);
        } catch (Exception e) {
            LOG.e(e);
        }
    }
    /**
     * 赠券打点
     */
    public static void handleOffsetCouponEvent(final BaseFragment fragment, String eventName, String button_content) {
        if (!TRACKING_ENABLED) return;
        try {
            JSONObject jo = new JSONObject();
            JSONArray jsonArray2 = null;
            // Without button_content the payload is empty but still non-null, so trackEvent sends
            // it carrying page info only. The content_type is the fixed "Recharge activity".
            if (!TextUtils.isEmpty(button_content)) {
                jsonArray2 = new JSONArray();
                JSONObject json = new JSONObject();
                json.put("content", button_content);
                json.put("content_type", "Recharge activity");
                jsonArray2.put(json);
                jo.put("contents", jsonArray2);
            }
            trackEvent(fragment, eventName, jo);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Zero or negative durations return before anything changes.
     */
    public static void trackWhenNoNet(long duration) {
        if (!TRACKING_ENABLED) {
            return;
        } else if (duration <= 0) {
            return;
        }

        // LaunchTracker.launchTime is cleared before the JSON is built, so it stays cleared even
        // if the event then fails.
        LaunchTracker.launchTime = 0;
        JSONObject jsonObject = new JSONObject();
        try {
            // is_create_app is true whenever LaunchTracker.appStartTime is non-zero.
            jsonObject.put("is_create_app", LaunchTracker.appStartTime != 0);
            jsonObject.put("duration", duration);
            SensorsTracker.trackEvent("dev_Jump_To_Bookshelf_When_Nonet", jsonObject);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Returns without changes when launchType or landingPageName is empty or when duration is not
     * positive. Otherwise it clears LaunchTracker.launchTime, as trackWhenNoNet does.
     */
    public static void trackEnterLandingPageEvent(String launchType, String landingPageName, long duration) {
        if (!TRACKING_ENABLED) {
            return;
        } else if (TextUtils.isEmpty(launchType) || TextUtils.isEmpty(landingPageName) || duration <= 0) {
            return;
        }

        LaunchTracker.launchTime = 0;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("launch_type", launchType);
            jsonObject.put("landing_page_name", landingPageName);
            // Once ActivityBookShelf.sIsCreated is set, is_create_app is false whatever
            // appStartTime holds.
            if (ActivityBookShelf.sIsCreated) {
                jsonObject.put("is_create_app", false);
            } else {
                jsonObject.put("is_create_app", LaunchTracker.appStartTime != 0);
            }
            jsonObject.put("duration", duration);
            SensorsTracker.trackEvent("dev_Jump_To_Landing_Page", jsonObject);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Only positive durations are sent. book_type comes from the static LaunchTracker.bookType,
     * not from an argument.
     */
    public static void trackChapterDownload(int bookId, int type, long duration) {
        if (!TRACKING_ENABLED) {
            return;
        } else if (duration <= 0) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        String event = "dev_Download_Chapter";
        try {
            jsonObject.put("book_id", bookId);
            jsonObject.put("book_type", LaunchTracker.bookType);
            // The type argument is what goes under chapter_id.
            jsonObject.put("chapter_id", type);
            jsonObject.put("duration", duration);
            SensorsTracker.trackEvent(event, jsonObject);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * bookId and chapterId are sent as the given strings, and is_cartoon as a boolean.
     */
    public static void trackDrmLoad(String bookId, String chapterId, long duration, boolean isCartoon) {
        if (!TRACKING_ENABLED) {
            return;
        } else if (duration <= 0) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        String event = "dev_Download_Drm";
        try {
            jsonObject.put("book_id", bookId);
            jsonObject.put("chapter_id", chapterId);
            jsonObject.put("is_cartoon", isCartoon);
            jsonObject.put("duration", duration);
            SensorsTracker.trackEvent(event, jsonObject);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public static void trackReadLoad(String bookId, String bookType, long duration, String toReadSource,
                                     boolean isCartoon) {
        if (!TRACKING_ENABLED) {
            return;
        } else if (duration <= 0 || TextUtils.isEmpty(toReadSource)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // track_scene is always the empty string.
            jsonObject.put("track_scene", "");


            jsonObject.put("book_id", bookId);
            jsonObject.put("book_type", bookType);
            jsonObject.put("is_cartoon", isCartoon);
            // The tab is added only when the source is exactly "bookstore", which is a
            // case-sensitive match.
            if ("bookstore".equals(toReadSource)) {
                jsonObject.put("tab", MainTabConfig.getCurrentTabText());
            }
            jsonObject.put("to_read_source", toReadSource);
            jsonObject.put("is_try_listener", false); // 是否试听书籍是false
            jsonObject.put("duration", duration);
            SensorsTracker.trackEvent("dev_Jump_To_Readpage", jsonObject);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Reads from_page and from_page_type from the static fields set through setFromPage and
     * setPageType.
     */
    public static void trackClickFreqContent(String channel, boolean hasRedDot) {
        if (!TRACKING_ENABLED) return;
        try {
            JSONObject jo = new JSONObject();
            jo.put("page", "首页");
            jo.put("page_type", "freq");
            jo.put("position", "channelbtn");
            jo.put("channel", channel);
            jo.put("if_red", hasRedDot);
            jo.put("from_page", getFromPage());
            jo.put("from_page_type", getPageType());
            // keepPageInfo stops trackEvent from merging the current page info, so the page and
            // page_type set here are kept. The flag is removed before sending.
            jo.put("keepPageInfo", true);
            trackEvent(EVENT_CLICK_FREQ_CONTENT, jo);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public static void handleClickRechargeCloseDialog(String welfare_card_id, String event_name, String content_type, String click_area) {
        if (!TRACKING_ENABLED) return;
        try {
            JSONObject jo = new JSONObject();
            // This method always sends pointId 2831, while handleRechargeCloseDialog sends 2830.
            jo.put("pointId", 2831);
            jo.put("page", "充值收银台");
            jo.put("position", "收银台挽留弹窗");
            jo.put("window_name", "收银台挽留弹窗");
            jo.put("welfare_card_id", welfare_card_id);
            jo.put("click_area", click_area);
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content_type", "button");
            // The content_type argument becomes the content of a single contents entry whose
            // content_type is "button".
            jsonObject.put("content", content_type);
            jsonArray.put(jsonObject);
            jo.put("contents", jsonArray);
            trackEvent(event_name, jo);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public static void handleRechargeCloseDialog(String welfare_card_id, String event_name) {
        if (!TRACKING_ENABLED) return;
        try {
            JSONObject jo = new JSONObject();
            // Sends the same page, position and window_name as handleClickRechargeCloseDialog,
            // without click_area or contents.
            jo.put("pointId", 2830);
            jo.put("page", "充值收银台");
            jo.put("position", "收银台挽留弹窗");
            jo.put("window_name", "收银台挽留弹窗");
            jo.put("welfare_card_id", welfare_card_id);
            trackEvent(event_name, jo);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public static void handleShelfGoToBookStoreEvent(final BaseFragment fragment, String event_name) {
        if (!TRACKING_ENABLED) return;
        try {
            JSONObject jo = new JSONObject();

            jo.put("tab", "书架");
            jo.put("block", "书籍区");
            jo.put("position", "none");
            jo.put("page_number", "1");
            // page_number is sent as the string "1". Only JSONException is caught here.
            trackEvent(fragment, event_name, jo);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }

    public static void handlePushEvent(String name, PushItem pushItem) {
        // Returns early for a null pushItem. name must be non-null, because name.equals is called
        // on it below.
        if (!TRACKING_ENABLED || pushItem == null) return;
        try {
            JSONObject extra = new JSONObject();
            extra.put("keepPageInfo", true);
            // Each empty or null push field is sent as "none". keepPageInfo stops page info from
            // being merged.
            extra.put("push_title", StringUtil.isEmptyNull(pushItem.mPushTitle) ? "none" : pushItem.mPushTitle);
            extra.put("push_id", StringUtil.isEmptyNull(pushItem.mPushID) ? "none" : pushItem.mPushID);
            extra.put("custom_value", StringUtil.isEmptyNull(pushItem.mScenePushId) ? "none" : pushItem.mScenePushId);
            extra.put("tactics_id",StringUtil.isEmptyNull(pushItem.mTacticsId) ? "none" : pushItem.mTacticsId );
            // push_channel is a fixed literal, not read from pushItem.
            extra.put("push_channel", "huawei");
            // A message_type of 1 is labelled "服务通知消息"; any other value is labelled "透传消息".
            extra.put("push_type", pushItem.message_type == 1 ? "服务通知消息" : "透传消息");
            // Only the click_push event gets the extra content key.
            if (name.equals(EVENT_CLICK_PUSH)) {
                extra.put("content", "进入push详情");
            }
            SensorsTracker.trackEvent(name, extra);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public static void handlePopupFloatViewEvent(String name, String content, GlobalDialogBean dialogBean) {
        // Returns early for a null dialogBean. The current page on screen becomes from_page,
        // from_page_type and from_page_key, while page is fixed to the float window.
        if (!TRACKING_ENABLED || dialogBean == null) return;
        try {
            JSONObject extra = new JSONObject();
            extra.put("page", "浮窗");
            extra.put("page_type", "float_window");
            extra.put("page_key", dialogBean.id);
            extra.put("block", "浮窗");
            extra.put("position", "浮窗");
            JSONObject json = Util.getCurrentFragmentOrActivityPageInfo();
            if (json != null) {
                extra.put("from_page", json.optString("page"));
                extra.put("from_page_type", json.optString("page_type"));
                extra.put("from_page_key", json.optString("page_key"));
            }
            String text = MainTabConfig.getCurrentTabText();
            extra.put("from_tab", StringUtil.isEmptyNull(text) ? "none" : text);
            extra.put("page_number", 1);
            extra.put("block_number", 1);
            extra.put("position_number", 1);
            extra.put("position_id", StringUtil.isEmptyNull(dialogBean.actId) ? "none" : dialogBean.actId);
            // content_id holds dialogBean.endTime and content holds dialogBean.showType.
            extra.put("content_id", dialogBean.endTime);
            extra.put("content", dialogBean.showType);
            extra.put("button", content);
            extra.put("content_number", 1);
            // Keeps the float window's own page keys from being overwritten by the merge in
            // trackEvent.
            extra.put("keepPageInfo", true);

            SensorsTracker.trackEvent(name, extra);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * push_type is numeric: message_type 1 maps to 2, any other value to 1, and a null pushItem to
     * 0. For example, message_type 3 gives 1. A null pushItem also sends push_id as "".
     */
    public static void pushShowEvent(PushItem pushItem) {
        if (!TRACKING_ENABLED) return;
        int msgType = 0;
        if (pushItem != null) {
            msgType = pushItem.message_type == 1 ? 2 : 1;
        }
        String pushId = "";
        if (pushItem != null) {
            pushId = pushItem.mPushID;
        }
        try {
            JSONObject jo = new JSONObject();
            jo.put("push_type", msgType);
            jo.put("push_id", pushId);
            trackEvent(EVENT_PUSH_SHOW, jo);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public static void redShowEvent() {
        if (!TRACKING_ENABLED) return;
        try {
            JSONObject jo = new JSONObject();
            // pointId is sent here as a string, while the recharge dialog methods send an int.
            jo.put("pointId", "14555");
            trackEvent(EVENT_RED_SHOW, jo);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Copies the current page info into the from_ fields. page_number is renamed to from_page_num,
     * and each key is copied only when present.
     */
    public static void handleSecretExportClickEvent(String event, String currPageType) {
        if (!TRACKING_ENABLED) return;
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject info = Util.getCurrentFragmentOrActivityPageInfo();
            if (info == null) {
                // A null page info becomes an empty object, so the has checks below all fail and
                // no from_ keys are added.
                info = new JSONObject();
            }
            if (info.has("page")) {
                jsonObject.put("from_page", info.getString("page"));
            }
            if (info.has("page_type")) {
                jsonObject.put("from_page_type", info.getString("page_type"));
            }
            if (info.has("page_key")) {
                jsonObject.put("from_page_key", info.getString("page_key"));
            }
            if (info.has("page_number")) {
                jsonObject.put("from_page_num", info.getString("page_number"));
            }
            jsonObject.put("page", "弹窗");
            jsonObject.put("page_type", "popup_Window");
            jsonObject.put("block", "弹窗");
            jsonObject.put("position", "弹窗");
            // button is set only for a non-empty currPageType.
            if (!TextUtils.isEmpty(currPageType)) {
                jsonObject.put("button", currPageType);
            }
            trackEvent(event, jsonObject);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Returns the SDK's increment id, or -1 if the call throws.
     */
    public static long getIncrementId() {
        try {
            return AbstractSensorsDataAPI.getIncrementId();
        } catch (Exception e) {
            LOG.e(e);
        }
        return -1;
    }

    /**
     * No TRACKING_ENABLED check here; the consent gate is applied inside trackEvent. PluginInstaller
     * passes as isFirstTime whether the plugin was installed before, so true is sent as is_first "no".
     */
    public static void trackTTSPluginDownloadResult(boolean success, boolean isFirstTime) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("is_first", isFirstTime ? "no" : "yes");
            jsonObject.put("plug_name", "plugin_tts");
            jsonObject.put("status", success ? "success" : "failed");
            // Page info comes from APP.getCurrFragment instead of the page lookup used when no
            // fragment is passed.
            SensorsTracker.trackEvent(APP.getCurrFragment(), "tts_download_result", jsonObject);
        } catch (Exception exception) {
            // Failures are printed with printStackTrace here, not logged through LOG.e like the
            // other methods.
            exception.printStackTrace();
        }

    }
}
