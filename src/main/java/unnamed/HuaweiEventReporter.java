/*
 * Builds HiAnalytics instances and sends app events through them, filling each event's parameter
 * map with user, source, network and page fields before turning it into JSON. The shared
 * analyticsInstance is created by init or lazily by the first onEvent(Context, String, String)
 * call. It stays null while the basic-service mode is on, and events are then dropped. Every
 * map-based onEvent overload forwards to the fragment-based five-argument version, which adds user
 * fields, runs addPageInfo, serialises the map and hands the JSON to the string version; onReport
 * flushes afterwards. Static fields set from a launch URI and from VIP state are read by
 * addPageInfo on every event, so they must be set before the events that need them.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.login.HWAccountInfo;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class HuaweiEventReporter {

    /**
     * Shared instance used by onEvent, monitorEventRealtime, onReport and the lifecycle calls; it
     * is null until init builds it, and every user checks for null first.
     */
    public static HiAnalyticsInstance analyticsInstance;

    public static final String ACTIVE_ID = "activeId";
    /**
     * Note that the user-id field sent by onEvent and onEventSpecila is USER_ID_KEY ("userid"),
     * not this "user_id" value.
     */
    public static final String USER_ID = "user_id";
    public static final String FROM = "from";
    public static final String TYPE = "Type";
    public static final String TIME = "time";
    public static final String NET_TYPE = "netType";
    public static final String MODEL = "model";

    public static final String BOOK_TYPE = "book_type";
    /**
     * Written under the "model" key of every event that has user info enabled.
     */
    public static final String MODEL_M4 = "M4";
    public static final String INSTALL_CHANNEL = "installChannel";
    public static final String CHANNEL_ID = "channel_id";
    public static final String EVENT_TAG = "BEventHuaWei";

    /**
     * 将url中指定参数替换为 参数名=给定值。
     */
    public static String replacePara(String input, String paraName, String paraValue) {
        // An empty input or an empty parameter name skips the replacement and returns input as
        // given, including null.
        String retInput = input;

        // paraName is used as a regex and paraValue as a regex replacement, so characters such as
        // "." or "$" in them are not literal. The match runs from paraName, as a whole parameter
        // name after "?" or "&", up to the next "&". For example, "a?usr=123&b=2" with ("usr", "*")
        // becomes "a?usr=*&b=2".
        if (!TextUtils.isEmpty(retInput) && !TextUtils.isEmpty(paraName))
            retInput = retInput.replaceAll("(?<=[?&])(" + paraName + "(?![^=&])[^&]*)", paraName + "=" + paraValue);

        return retInput;
    }

    /**
     * Masks six query parameters by running replacePara once per name, each pass working on the
     * previous pass's output. For example "x?usr=5&p1=9&p10=3" becomes "x?usr=*&p1=*&p10=3". "p10"
     * is left alone because the lookahead in replacePara requires "=", "&" or the end right after
     * the name.
     */
    public static String getSafeUrl(String url) {
        if (TextUtils.isEmpty(url))
            return url;

        url = replacePara(url, "zysid", "*");
        url = replacePara(url, "zyeid", "*");
        url = replacePara(url, "usr", "*");
        url = replacePara(url, "p1", "*");
        url = replacePara(url, "p6", "*");
        url = replacePara(url, "p7", "*");

        return url;
    }

    public static final String CODE_200 = "200";
    public static final String CODE_203 = "203";
    public static final String CODE_204 = "204";
    public static final String CODE_205 = "205";
    public static final String DETAIL_ID = "detailid";
    public static final String CHANNEL_ID_LOWER = "channelid";
    public static final String DETAIL_NAME = "detailname";
    public static final String CHAPTER_ID = "chapterid";
    public static final String CHAPTER_NAME = "chapterName";
    public static final String CHOOSE_TYPE = "choose_type";
    public static final String CONTENT_ID_KEY = "contentID"; //内容id
    public static final String CONTENT_ID = "contentID";
    public static final String CONTENT_NAME = "contentName";
    public static final String CHAPTER_SERIAL = "chapterserial";
    public static final String CONTENT_NAME_KEY = "contentName";
    public static final String BADGE_ACTION = "launcher.badge";
    public static final String ONLINE_ACTION = "launcher.online";
    public static final String SHORTCUT_ACTION = "launcher.shortcut";
    //包名常量.
    public static final String APP_PACKAGE = "com.huawei.hwireader";
    /**
     * 上报的国家代码.
     */
    public static final String COUNTRY_CN = "CN";
    public static final String CODE_CZ = "CZ";
    public static final String CODE_V003 = "V003";
    public static final String ACTIVE_TYPE = "activeType";
    public static final String CODE_V011 = "V011";
    public static final String CODE_V016 = "V016";
    public static final String CODE_V018 = "V018";
    public static final String CODE_V032 = "V032";
    public static final String CODE_V023 = "V023";
    public static final String CODE_V034 = "V034";
    public static final String CODE_OM100 = "OM100";
    public static final String CODE_OM101 = "OM101";
    public static final String CODE_OM113 = "OM113";

    public static final String CODE_OM102 = "OM102";

    public static final String CODE_OM103 = "OM103";

    public static final String CODE_OM108 = "OM108";
    public static final String PAGE_ID = "pageid";//当前页面
    public static final String REFER_ID = "referid";//来源页面

    public static final String MY_BOOKS = "my_books";
    public static final String RCMD = "rcmd";
    public static final String STARTUP = "startup";
    public static final String PURCHASE_BOOK = "purchase_book";
    public static final String RECHARGE = "recharge";

    public static final String URL = "url";
    public static final String CDN_URL = "cdnurl";
    public static final String CHANNEL_ID_PARAM = "channelID";
    public static final String FROM_KEY = "from";
    public static final String USER_ID_KEY = "userid";
    public static final String ACTIVE_ID_KEY = "activeId";
    public static final String MODEL_KEY = "model";
    public static final String DOWNLOAD_URL = "downloadurl";
    public static final String DOWNLOAD_SIZE = "downloadsize";
    public static final String DOWNLOAD_TIME = "downloadtime";

    public static final String RIGHT_ID = "rightid";
    public static final String IF_TYPE_LOWER = "iftype";
    public static final String ERROR_CODE = "errorcode";

    public static final String IF_TYPE = "iftype";
    public static final String CODE_V0011 = "V0011";
    public static final String IF_1 = "IF1";
    public static final String IF_2 = "IF2";
    public static final String IF_3 = "IF3";
    public static final String IF_4 = "IF4";
    public static final String IF_5 = "IF5";
    public static final String IF_8 = "IF8";
    public static final String IF_9 = "IF9";
    public static final String IF_10 = "IF10";
    public static final String USER_ID_PARAM = "userid";
    public static final String FROM_PARAM = "from";
    public static final String FROM_TYPE = "fromType";
    public static final String CHANNEL_ID_CAMEL = "channelID";
    public static final String ACTIVE_TYPE_2 = "activeType";
    public static final String ACTIVE_ID_PARAM = "activeId";
    public static final String NET_TYPE_PARAM = "netType";
    public static final String MODEL_PARAM = "model";
    public static final String CONTENT_INFO = "contentinfo";
    public static final String CHAPTER_LENGTH = "chapterLength";
    public static final String CHAPTER_AMOUNT = "chapterAmount";
    public static final String EVENT = "event";
    public static final String TO = "to";
    public static final String CHAPTER_INDEX = "chapterindex";
    public static final String OPEN_TIME = "openTime";
    public static final String CLOSE_TIME = "closeTime";
    public static final String PLAY_TTS = "playtts";
    public static final String CLOSE_TTS = "closetts";
    public static final String SPEECH_TIME = "speechtime";
    public static final String PLAY_SRC = "playsrc";
    public static final String OPEN_READ = "openread";
    public static final String CLOSE_READ = "closeread";
    public static final String CATEGORY = "category";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String TOPIC = "topic";
    public static final String GENDER = "gender";
    public static final String AMOUNT = "amount";
    public static final String ORDER_ID = "orderid";
    public static final String PRICE = "price";
    public static final String PRODUCT_NAME = "productname";
    public static final String NET_TYPE_LOWER = "nettype";
    public static final String START_TS = "startts";
    public static final String END_TS = "endts";
    public static final String STARTUP_TIME_PARAM = "startup_time";
    public static final String STARTUP_TIME = "startup_time";
    public static final String USER_ID_LOWER = "userid";
    public static final String SEARCH_QUERY = "srch_query";
    public static final String PASS_TYPE = "passtype";
    public static final String STRATEGY_ID = "strategyId";
    public static final String START_MODE = "start_mode";
    public static final String TYPE_ALT = "Type";
    public static final String SUB_TYPE = "subType";
    public static final String FLIP_MODE = "flipMode";
    public static final String DOUBLE_FLIP = "doubleflip:";
    public static final String AD_ID = "adid";
    public static final String AD_SOURCE = "adSource";
    public static final String AD_TITLE = "adTitle";
    public static final String AD_INTENT_URI = "adIntentUri";
    public static final String AD_DEVELOPER_NAME = "adDeveloperName";
    public static final String AD_PACKAGE_NAME = "adPackageName";
    public static final String PUSH_URL = "pushURL";
    public static final String PUSH_NAME = "pushName";
    public static final String STATUS = "status";
    public static final String EXPT_ID = "expt_id";

    public static final String STORE_MODE = "storeMode";
    public static final String VIP = "vip";
    public static final String COUNTRY = "country";//国家代码，上传CN
    public static final String CLICK_PATH = "click_path";
    public static final String ERR_CODE = "errcode";

    public static final String OPAQUE_STRING = "DUu/Hq2Q";

    /**
     * 为打点参数补充页面、来源、渠道、国家及vip信息
     */
    public static void addPageInfo(BaseFragment fragment, HashMap<String, String> catalogJson) {
        // Any exception is logged and swallowed, so a failure here never stops the caller from
        // sending the event.
        try {
            if (catalogJson == null) {
                catalogJson = new HashMap<String, String>();
            }
            // Drops a camel-case "pageID" key so that only the lowercase PAGE_ID value below
            // describes the page.
            catalogJson.remove("pageID");
            JSONObject jsonObject = null;
            // A fragment supplies its own page info; without one the globally tracked current
            // fragment or activity is used.
            if (fragment != null) {
                jsonObject = fragment.getSensorPageInfo();
            } else {
                //非fragment时，使用全局变量获取当前页面信息
                jsonObject = Util.getCurrentFragmentOrActivityPageInfo();
            }
            if (jsonObject != null) {
                // optString yields an empty string when a key is missing, so pageid or referid may
                // be sent as "" rather than "none"; "none" is used only when no page info object
                // exists at all.
                String pageid = jsonObject.optString("page_type");
                catalogJson.put(PAGE_ID, pageid);
                String referid = jsonObject.optString("from_page_type");
                catalogJson.put(REFER_ID, referid);
            } else {
                catalogJson.put(PAGE_ID, "none");
                catalogJson.put(REFER_ID, "none");
            }
            // This always writes the "from" key: the URL-parsed value wins when non-empty,
            // otherwise the device start source is used. Any "from" set earlier by the caller is
            // therefore replaced.
            if (!StringUtil.isEmptyNull(urlFrom))
                catalogJson.put(FROM_KEY, urlFrom);
            else
                catalogJson.put(FROM_KEY, DeviceInfor.getStartFrom());
            // The channel key is added only when a URL value exists; there is no fallback.
            if (!StringUtil.isEmptyNull(urlChannelId))
                catalogJson.put(CHANNEL_ID_PARAM, urlChannelId);
            catalogJson.put("country", COUNTRY_CN);
            // A vipStatus that was never set, or is empty, reports "0", the same as a non-VIP
            // user.
            catalogJson.put("rightid", StringUtil.isEmpty(vipStatus) ? "0" : vipStatus);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Static state shared by all events; parserFromInfoByUrl or updateFromAndChannelId write these
     * two, and addPageInfo reads them on each event.
     */
    public static String urlFrom;  //URL 解析的from字段
    public static String urlChannelId;  //URL 解析的channelid字段
    /**
     * Holds "1" or "0" once setVipStatus has run; before that it is null and addPageInfo sends
     * "0".
     */
    public static String vipStatus; //用户vip状态

    /**
     * A null URI leaves the previous values in place. Otherwise both fields are overwritten, and a
     * parameter absent from the URI sets its field to null.
     */
    public static void parserFromInfoByUrl(Uri finalUri) {
        if (finalUri == null)
            return;
        urlFrom = finalUri.getQueryParameter("from");
        urlChannelId = finalUri.getQueryParameter("channelid");
    }

    /**
     * Overwrites both fields directly, with no empty check, so passing null clears the URL-derived
     * source.
     */
    public static void updateFromAndChannelId(String from, String channelID) {
        urlFrom = from;
        urlChannelId = channelID;
    }

    public static void setVipStatus(boolean isVipOn) {
        vipStatus = isVipOn ? "1" : "0";
    }

    /**
     * Builds the shared instance only while the basic-service mode is off; otherwise
     * analyticsInstance keeps its current value.
     */
    public static void init() {
        if (!BasicServiceManager.isBasicServiceOn()) {
            analyticsInstance = getHiAnalyticsInstance(FreeModeController.getInstance().isCurrentFreeMode());
        }
    }

    public static HiAnalyticsInstance getHiAnalyticsInstance(boolean isFreeMode) {
        // The collect URL comes from the "hianalytics" preference when it is non-empty, otherwise
        // from the bundled string resource.
        String DEFAULT_URL = SPHelper.getInstance().getString("hianalytics", null);
        if (TextUtils.isEmpty(DEFAULT_URL))
            DEFAULT_URL = APP.getString(com.huawei.hwireader.R.string.hw_bevent_url);
        String udid = DeviceInfor.getUDID();
        String vudid = DeviceInfor.getVUDID();
        LOG.E(EVENT_TAG, "udid : " + udid + " , vudid : " + vudid);
        HiAnalyticsConfig.Builder operConfigBuilder = new HiAnalyticsConfig.Builder();
        operConfigBuilder.setCollectURL(DEFAULT_URL);
        // Device identity is chosen in order: the UDID when present, else the VUDID passed through
        // setImei, else neither. UUID generation is enabled in all three cases.
        if (!TextUtils.isEmpty(udid)) {
            operConfigBuilder.setUdid(udid);
            operConfigBuilder.setEnableUUID(true);
        } else {
            if (!TextUtils.isEmpty(vudid)) {
                operConfigBuilder.setImei(vudid);
                operConfigBuilder.setEnableUUID(true);
            } else {
                operConfigBuilder.setEnableUUID(true);
            }
        }
        HiAnalyticsConfig operConfig = operConfigBuilder.build();

        // The maintenance config is built with exactly the same URL and identity choice as the
        // operation config above.
        HiAnalyticsConfig.Builder maintConfigBuilder = new HiAnalyticsConfig.Builder();
        maintConfigBuilder.setCollectURL(DEFAULT_URL);
        if (!TextUtils.isEmpty(udid)) {
            maintConfigBuilder.setUdid(udid);
            maintConfigBuilder.setEnableUUID(true);
        } else {
            if (!TextUtils.isEmpty(vudid)) {
                maintConfigBuilder.setImei(vudid);
                maintConfigBuilder.setEnableUUID(true);
            } else {
                maintConfigBuilder.setEnableUUID(true);
            }
        }
        HiAnalyticsConfig maintConfig = maintConfigBuilder.build();
        HiAnalyticsInstance instance = new HiAnalyticsInstance.Builder(IreaderApplication.getInstance())
                .setOperConf(operConfig)
                .setMaintConf(maintConfig).refresh(isFreeMode ? "free" : "none");
        if (instance != null) {
            // Brand and manufacturer are upper-cased only when non-empty, which also keeps a null
            // value from reaching toUpperCase. For example "huawei" is sent as "HUAWEI".
            String brand_string = TextUtils.isEmpty(android.os.Build.BRAND) ? android.os.Build.BRAND
                    : android.os.Build.BRAND.toUpperCase();
            instance.setHansetBrandId(brand_string);
            String manufacturer_string = TextUtils.isEmpty(android.os.Build.MANUFACTURER) ? android.os.Build.MANUFACTURER
                    : android.os.Build.MANUFACTURER.toUpperCase();
            instance.setHandsetManufacturer(manufacturer_string);
            int setAccountBrandId = 0;
            // The account brand id is always "0" and the app brand id "1"; both are sent as
            // strings.
            instance.setAccountBrandId(setAccountBrandId + "");
            instance.setAppBrandId(1 + "");
        }
        LOG.E("PhoneProperty", "android.os.Build.MANUFACTURER = " + android.os.Build.MANUFACTURER
                + "; android.os.Build.BRAND = " + android.os.Build.BRAND);
        return instance;
    }

    /**
     * Builds an instance like getHiAnalyticsInstance but without device identity: the operation
     * config turns off UUID and IMEI and sets no UDID, and the maintenance config sets only the
     * collect URL. It reads the same collect-URL preference and applies the same free-mode refresh
     * tag and brand fields.
     */
    public static HiAnalyticsInstance createAnalyticsInstance(boolean isFreeMode) {
        String DEFAULT_URL = SPHelper.getInstance().getString("hianalytics", null);
        if (TextUtils.isEmpty(DEFAULT_URL))
            DEFAULT_URL = APP.getString(com.huawei.hwireader.R.string.hw_bevent_url);
        HiAnalyticsConfig.Builder operConfigBuilder = new HiAnalyticsConfig.Builder();
        operConfigBuilder.setEnableUUID(false);
        operConfigBuilder.setEnableImei(false);
        operConfigBuilder.setCollectURL(DEFAULT_URL);
        HiAnalyticsConfig operConfig = operConfigBuilder.build();

        HiAnalyticsConfig.Builder maintConfigBuilder = new HiAnalyticsConfig.Builder();
        maintConfigBuilder.setCollectURL(DEFAULT_URL);
        HiAnalyticsConfig maintConfig = maintConfigBuilder.build();
        HiAnalyticsInstance instance = new HiAnalyticsInstance.Builder(IreaderApplication.getInstance())
                .setOperConf(operConfig)
                .setMaintConf(maintConfig).refresh(isFreeMode ? "free" : "none");
        if (instance != null) {
            String brand_string = TextUtils.isEmpty(android.os.Build.BRAND) ? android.os.Build.BRAND
                    : android.os.Build.BRAND.toUpperCase();
            instance.setHansetBrandId(brand_string);
            String manufacturer_string = TextUtils.isEmpty(android.os.Build.MANUFACTURER) ? android.os.Build.MANUFACTURER
                    : android.os.Build.MANUFACTURER.toUpperCase();
            instance.setHandsetManufacturer(manufacturer_string);
            int setAccountBrandId = 0;
            instance.setAccountBrandId(setAccountBrandId + "");
            instance.setAppBrandId(1 + "");
        }
        LOG.E("PhoneProperty", "android.os.Build.MANUFACTURER = " + android.os.Build.MANUFACTURER
                + "; android.os.Build.BRAND = " + android.os.Build.BRAND);
        return instance;
    }

    /**
     * Unlike onEvent, this passes the map itself as event type 1 and flushes type 1 at once,
     * without adding user fields. If analyticsInstance is null it does not call init, so nothing
     * is sent.
     */
    public static void monitorEventRealtime(BaseFragment fragment, String bid, LinkedHashMap<String, String> map) {
        try {
            addPageInfo(fragment, map);
            LOG.E("BEventHuawei", " bid " + bid + " json " + map.toString());
            if (analyticsInstance != null) {
                analyticsInstance.onEvent(1, bid, map);
                analyticsInstance.onReport(1);
            }
        } catch (Exception e) {
            LOG.e(e);
        }

    }

    /**
     * 使用单独创建的实例逐条上报事件，完成后调用上报
     */
    public static void onEventSpecila(Context context, String bid, ArrayList<HashMap<String, String>> catalogList,
                                      boolean isUserInfoOpen) {
        // Each call builds a fresh identity-free instance, so events sent here do not go through
        // the shared analyticsInstance.
        Iterator<HashMap<String, String>> iterator = catalogList.iterator();
        HiAnalyticsInstance instance = createAnalyticsInstance(FreeModeController.getInstance().isCurrentFreeMode());
        try {
            while (iterator.hasNext()) {
                HashMap<String, String> catalogJson = iterator.next();
                if (catalogJson != null && isUserInfoOpen) {
                    // The user id here is always "guest"; no account lookup is done, unlike the
                    // fragment-based onEvent.
                    catalogJson.put(USER_ID_KEY, "guest");
                    String sp = SPHelper.getInstance().getString("sp_toufang_huawei", "");
                    // With an empty "sp_toufang_huawei" preference any caller "from" is replaced
                    // by the default; otherwise the default only fills a missing key.
                    if (TextUtils.isEmpty(sp))
                        catalogJson.put(FROM, Device.DEFAULT_FROM);
                    if (!catalogJson.containsKey(FROM))
                        catalogJson.put(FROM, Device.DEFAULT_FROM);
                    catalogJson.put(ACTIVE_ID, DeviceInfor.getActivityID());
                    // Network type is -1 when the network is invalid, 1 when getNetType returns 3,
                    // and 2 for any other type.
                    int networkType = -1;
                    if (!NetworkUtils2.isNetInvalid()) {
                        networkType = (3 == DeviceInfor.getNetType(context) ? 1 : 2);
                    }
                    catalogJson.put(NET_TYPE, String.valueOf(networkType));
                    catalogJson.put(MODEL, MODEL_M4);
                }
                // Runs after the fields above, so its "from" value replaces the one set here.
                addPageInfo(null, catalogJson);
                JSONObject json = new JSONObject();
                for (Map.Entry<String, String> entry : catalogJson.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
                LOG.E("BEventHuawei", " bid " + bid + " json " + json.toString());
                instance.onEvent(context, bid, json.toString());
            }
            // After every map is sent, this flushes through onReport, which reports on the shared
            // analyticsInstance with type 0, not on the local instance.
            onReport(context);
        } catch (Exception e) {
            LOG.e(e);
        }
    }


    @Deprecated
    public static void onEvent(String bid, HashMap<String, String> catalogJson) {
        // Forwards with no fragment, no immediate report, and user info on.
        onEvent(null, bid, catalogJson, false, true);
    }

    @Deprecated
    public static void onEvent(Context context, String bid, HashMap<String, String> catalogJson) {
        // The context argument is not passed on; the five-argument version uses the application
        // context because the fragment is null.
        onEvent(null, bid, catalogJson, false, true);
    }

    public static void onEvent(Context context, String bid, HashMap<String, String> catalogJson, boolean isReport) {
        // Same as the previous overload, but the caller decides whether to flush right away.
        onEvent(null, bid, catalogJson, isReport, true);
    }

    public static void onEvent(String bid, HashMap<String, String> catalogJson,
                               boolean isReport, boolean isUserInfoOpen) {
        onEvent(null, bid, catalogJson, isReport, isUserInfoOpen);
    }

    public static void onEvent(BaseFragment fragment, String bid, HashMap<String, String> catalogJson) {
        onEvent(fragment, bid, catalogJson, false, true);
    }

    /**
     * Core path for map events: choose a context, add user fields if allowed, add page info, copy
     * the map into a JSONObject, send it, and flush if isReport is set. All failures are logged by
     * the catch.
     */
    public static void onEvent(BaseFragment fragment, String bid, HashMap<String, String> catalogJson,
                               boolean isReport, boolean isUserInfoOpen) {
        try {
            Context mContext;
            // Without a fragment the application context is used, for both the network check and
            // the event call.
            if (fragment == null) {
                mContext = IreaderApplication.getInstance().getAppContext();
            } else {
                mContext = fragment.getContext();
            }
            // 用户信息
            if (catalogJson != null && isUserInfoOpen) {
                HWAccountManager mAccountManager = HWAccountManager.getInstance();
                HWAccountInfo tmpHWAccountInfo = mAccountManager.getHWAccountInfo();
                // The user id comes from the live account first, then from the stored account
                // info, and "guest" when neither has a non-empty id.
                if (tmpHWAccountInfo != null && !TextUtils.isEmpty(tmpHWAccountInfo.getUserID())) {
                    catalogJson.put(USER_ID_KEY, tmpHWAccountInfo.getUserID());
                } else {
                    com.huawei.login.HWAccountInfo localInfo = com.huawei.login.HWAccountInfo.deserializeAccountInfo();
                    if (localInfo != null && !TextUtils.isEmpty(localInfo.getUserID()))
                        catalogJson.put(USER_ID_KEY, localInfo.getUserID());
                    else catalogJson.put(USER_ID_KEY, "guest");
                }
                // For example, a caller "from" of "push" survives this step only when
                // "sp_toufang_huawei" is non-empty; with an empty preference it becomes
                // Device.DEFAULT_FROM.
                String sp = SPHelper.getInstance().getString("sp_toufang_huawei", "");
                if (TextUtils.isEmpty(sp))
                    catalogJson.put(FROM, Device.DEFAULT_FROM);
                if (!catalogJson.containsKey(FROM))
                    catalogJson.put(FROM, Device.DEFAULT_FROM);
                catalogJson.put(ACTIVE_ID, DeviceInfor.getActivityID());
                int networkType = -1;
                // Same mapping as onEventSpecila: -1 with no valid network, 1 for type 3, 2 for
                // anything else.
                if (!NetworkUtils2.isNetInvalid()) {
                    int type = DeviceInfor.getNetType(mContext);
                    networkType = (3 == type ? 1 : 2);
                }
                catalogJson.put(NET_TYPE, String.valueOf(networkType));
                catalogJson.put(MODEL, MODEL_M4);
            }
            // addPageInfo runs after the user fields and writes "from" in every branch, so the
            // "from" chosen above is replaced by the URL-parsed or start-source value.
            addPageInfo(fragment, catalogJson);
            JSONObject json = new JSONObject();
            Iterator<Map.Entry<String, String>> it = catalogJson.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                json.put(entry.getKey(), entry.getValue());
            }
            // Hands the JSON to the string overload, which may build the shared instance lazily.
            onEvent(mContext, bid, json.toString());
            if (isReport)
                onReport(mContext);
        } catch (Exception e) {
            LOG.e(e);
        }
    }


    /**
     * Lowest-level send: it logs the payload, builds the shared instance on first use unless the
     * basic-service mode is on, and drops the event when no instance exists.
     */
    public static void onEvent(Context context, String bid, String json) {
        LOG.E("BEventHuawei", " bid " + bid + " json " + json);
        if (analyticsInstance == null) {
            if (BasicServiceManager.isBasicServiceOn())
                return;
            init();
        }
        // Checked again because init leaves the instance null when the mode is on, and the builder
        // result may be null.
        if (analyticsInstance != null)
            analyticsInstance.onEvent(context, bid, json);
    }


    /**
     * Forwards the resume lifecycle to the shared instance; unlike onEvent it never builds the
     * instance.
     */
    public static void oResume(Context context) {
        if (analyticsInstance != null)
            analyticsInstance.onResume(context);
    }

    /**
     * Forwards the pause lifecycle to the shared instance, again without building it when it is
     * null.
     */
    public static void onPause(Context context) {
        if (analyticsInstance != null)
            analyticsInstance.onPause(context);
    }

    /**
     * onEvent完成之后，调用本方法进行上报
     */
    public static void onReport(Context context) {
        // Flushes with type 0, whereas monitorEventRealtime flushes type 1. Nothing happens when
        // the shared instance has not been built.
        if (analyticsInstance != null)
            analyticsInstance.onReport(0);
    }

}
