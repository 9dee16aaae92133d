/*
 * Sends analytics events through one shared HiAnalyticsInstance that init builds and stores in a
 * static field. Until init runs, the send, report, pause and resume calls only log or do nothing.
 * The map-based onEvent overloads all lead to one method. That method can stamp common fields
 * (user, source, activity, network, module) into the caller's map, turns the map into a JSON
 * string and passes it to the string overload, optionally forcing a report. monitorEventRealtime
 * instead hands the map itself to the instance and reports at once. getSafeUrl and replacePara
 * mask chosen query parameters in a URL string.
 */
package com.huawei;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hwireader.R;
import com.huawei.login.HWAccountInfo;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.free.FreeModeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.NetworkStateHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class BEventHuaWei
{

    /**
     * Written as the model value of every event that gets the common fields in the hasDuration
     * branch of onEvent.
     */
    public static final String VALUE_MODULE = "M4";
    public static final String VALUE_CZ = "CZ";
    public static final String VALUE_vip = "vip";
    public static final String VALUE_IF1 = "IF1";
    public static final String VALUE_IF2 = "IF2";
    public static final String VALUE_IF3 = "IF3";
    public static final String VALUE_IF4 = "IF4";

    // 活动ID
    public static final String KEY_ACTIVEID = "activeId";
    // 用户ID
    public static final String KEY_USERID = "userid";
    // APP 来源
    public static final String KEY_FROM = "from";
    // 事件ID
    public static final String KEY_EVENT_ID_V018 = "V018";

    public static final String KEY_MODEL = "model";
    public static final String PARAM_FROM = "from";
    // 网络
    public static final String KEY_NETTYPE = "netType";

    public static final String AES_SEED_SUB_STR_2 = "YOUR_AES_SEED_PART";

    public static final String BID_CHANNEL = "OM101";
    public static final String BID_START_UP = "startup";
    public static final String BID_RECHARGE = "recharge";
    public static final String BID_READ_BOOK = "read_book";
    public static final String BID_NET_ERROR = "OM108";
    public static final String BID_PURCHASE_BOOK = "purchase_book";
    public static final String BID_CHOOSE_TYPE = "choose_type";
    public static final String BID_CLICK_PATH = "click_path";

    public static final String BID_HMS_LOGIN = "OM100";
    public static final String BID_READ_PLAY_DOWDLAOD = "OM102";
    public static final String BID_HMS_PAY = "OM103";

    /**
     * Many PM_, PARAM_ and KEY_ constants share one string; PM_USR, KEY_USERID and PARAM_USERID
     * are all userid, so they name the same map key and overwrite each other.
     */
    public final static String PM_USR = "userid";
    public final static String PM_TO_PAGE = "to";
    public final static String PM_START_TIME = "startup_time";
    public static final String PM_FROM = "from";
    public static final String PM_ACTIVE_ID = "activeId";
    public final static String PM_INSTALL_CHANNEL = "installChannel";
    public final static String PM_NET_VALUE = "netType";
    public final static String PM_CHANNEL = "channelID";
    
    public final static String PM_MODEL = "model";
    public final static String PARAM_EVENT = "event";
    public final static String PARAM_CATEGORY = "category";
    public static final String PARAM_ERRCODE = "errcode";
    public static final String PARAM_ERRORCODE = "errorcode";
    public static final String PARAM_ACTIVITY_ID = "activeId";
    public static final String PARAM_DETAILNAME = "detailname";
    public static final String PARAM_DETAILID = "detailid";
    public static final String PARAM_CHANNEL_ID = "channel_id";
    public static final String PARAM_USERID = "userid";
    public static final String PARAM_PRICE = "price";
    public static final String PARAM_URL = "url";
    public static final String PARAM_CHANNELID = "channelID";
    public static final String PARAM_BOOK_TYPE = "book_type";
    public static final String PARAM_CONTTENT_ID = "contentID";
    public static final String PARAM_IFTYPE = "iftype";
    public static final String PARAM_TOPIC = "topic";
    public static final String PARAM_GENDER = "gender";
    public static final String PARAM_AMOUNT = "amount";
    
    
    public static final String PARAM_CONTENTINFO = "contentinfo";
    public static final String PARAM_CDNURL = "cdnurl";
    public static final String PARAM_PRODUCTNAME = "productname";
    public static final String PARAM_DOWNLOADURL = "downloadurl";
    public static final String PARAM_DOWNLOADSIZE = "downloadsize";
    public static final String PARAM_DOWNLOADTIME = "downloadtime";
    public static final String PARAM_STARTTS = "startts";
    public static final String PARAM_ENDTS = "endts";
    public static final String PARAM_TIME = "time";
    /**
     * Differs from KEY_NETTYPE only in letter case; map and JSON keys are case-sensitive, so this
     * is a different key from the one onEvent fills in.
     */
    public static final String PARAM_NETTYPE = "nettype";
    public static final String PARAM_ORDERID = "orderid";
    public static final String PARAM_STARTUP_TIME = "startup_time";
    public static final String PARAM_BOOK_NAME = "book_name";
    /**
     * Not the same key as PARAM_USERID (userid), which is the key the common-field stamping
     * writes.
     */
    public static final String PARAM_USER_ID = "user_id";
    public static final String PARAM_START_TIME = "start_time";
    public static final String PARAM_MODEL = "model";
    public static final String PARAM_END_TIME = "end_time";

  

   
    public static final String VALUE_HW_COMMON_FROM = "com.huawei.hwireader";
   
    

    /**
     * Stamps the common fields but does not force a report.
     */
    public static void onEvent(Context context, String bid, HashMap<String, String> params) {
        onEvent(context, bid, params, false, true);
    }

    /**
     * The caller chooses whether common fields are stamped; the report is never forced from this
     * overload.
     */
    public static void onEvent(Context context, String bid, HashMap<String, String> params, boolean hasDuration) {
        onEvent(context, bid, params, false, hasDuration);
    }

    /**
     * duration: 为 true 时打点后立即上报
     * hasDuration: 为 true 时补充用户、来源、活动、网络和模块等公共参数
     */
    public static void onEvent(Context context, String bid, HashMap<String, String> params, boolean duration,
            boolean hasDuration) {
        try {
            // The common fields go straight into the caller's map, so the caller sees them
            // afterwards, and any value it had put under userid, from, activeId, netType or model
            // is overwritten.
            if (params != null && hasDuration) {
                HWAccountInfo userInfo = HWAccountManager.getInstance().getHWAccountInfo();
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserID())) {
                    params.put(KEY_USERID, userInfo.getUserID());
                } else {
                    // With no signed-in account, or an account with an empty ID, the event still
                    // carries a user value, the fixed word guest.
                    params.put(KEY_USERID, "guest");
                }
                params.put(PARAM_FROM, Device.APP_FROM);
                params.put(KEY_ACTIVEID, DeviceInfor.getActivityID());
                // Worked cases: an invalid network gives -1; otherwise a getNetType result of 3
                // gives 1 and any other result gives 2. netType is therefore one of -1, 1 or 2.
                int netType = NetworkStateHelper.isNetInvalid() ? -1 : DeviceInfor.getNetType(context) == 3 ? 1 : 2;
                params.put(KEY_NETTYPE, String.valueOf(netType));/* 网络类型 */
                params.put(PARAM_MODEL, VALUE_MODULE);
            }

            // Each entry becomes a string field of one flat JSON object; the HashMap's iteration
            // order decides the field order, so that order in the JSON string is not fixed.
            JSONObject jsonObj = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                jsonObj.put(entry.getKey(), entry.getValue());
            }

            onEvent(context, bid, jsonObj.toString());
            // The forced report is issued after the event call, and like it, it does nothing when
            // init has not run.
            if (duration) {
                onReport(context);
            }

        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Assigned only in init; while it is null, every send, report, pause and resume in this class
     * does nothing beyond logging.
     */
    private static HiAnalyticsInstance mCurHiAnalyticsInstance;

    /*
     * hianalytics
     */
    public static void onEvent(Context context, String eventName, String json) {
        // The payload is logged before the null check, so events are logged even when no instance
        // exists.
        LOG.E("BEventHuawei", " bid " + eventName + " json " + json);
        if(mCurHiAnalyticsInstance!=null)
            mCurHiAnalyticsInstance.onEvent(context, eventName, json);

    }

    public static void onReport(Context context) {
        // Uses report type 0, while monitorEventRealtime uses type 1 for both its event and its
        // report.
        if(mCurHiAnalyticsInstance!=null)
            mCurHiAnalyticsInstance.onReport(0);

    }

    /**
     * onPause and oResume only forward lifecycle calls to the instance, and both are skipped
     * before init.
     */
    public static void onPause(Context context) {
        if(mCurHiAnalyticsInstance!=null)
            mCurHiAnalyticsInstance.onPause(context);
    }

    public static void oResume(Context context) {
        if(mCurHiAnalyticsInstance!=null)
            mCurHiAnalyticsInstance.onResume(context);
    }

    /**
     * Must run before any event can be sent. The free-mode flag is read once here, so after a mode
     * change the old instance stays in use until init runs again.
     */
    public static void init() {
    	mCurHiAnalyticsInstance = getHiAnalyticsInstance(FreeModeManager.getInstance().isFreeMode());
    }

    /**
     * Masks zysid, zyeid, usr, p1, p6 and p7 one after another; for example x?usr=42&p1=a&k=2
     * becomes x?usr=*&p1=*&k=2. Null or empty input is returned unchanged.
     */
    public static String getSafeUrl(String urlp) {
        if (TextUtils.isEmpty(urlp)) {
            return urlp;
        }
        urlp = replacePara(urlp, "zysid", "*");
        urlp = replacePara(urlp, "zyeid", "*");
        urlp = replacePara(urlp, "usr", "*");
        urlp = replacePara(urlp, "p1", "*");
        urlp = replacePara(urlp, "p6", "*");
        urlp = replacePara(urlp, "p7", "*");
        return urlp;
    }

    /**
     * para is put into a regex unquoted and matches only a whole parameter name after '?' or '&', up
     * to the next '&'. para must not contain regex metacharacters. val must avoid '$' and '\',
     * which replaceAll treats specially.
     */
    public static String replacePara(String url, String para, String val) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(para)) {
            return url;
        }
        // With para usr, a?usr=7&b=1 becomes a?usr=*&b=1. A bare a?usr&b becomes a?usr=*&b.
        // a?usrx=7 is left alone, because the lookahead allows only =, & or the end after the
        // name. Every occurrence is replaced.
        return url.replaceAll("(?<=[?&])(" + para + "(?![^=&])[^&]*)", para + "=" + val);
    }

    /**
     * Passes the map itself, not a JSON string, as event type 1 and reports with type 1 at once.
     * No common fields are added, and a null map fails inside the try and is only logged.
     */
    public static void monitorEventRealtime(Context context, String bid, LinkedHashMap<String, String> params) {
        try {
            JSONObject jsonObj = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                jsonObj.put(entry.getKey(), entry.getValue());
            }
            LOG.E("BEventHuawei", " bid " + bid + " json " + params.toString());
            if(mCurHiAnalyticsInstance!=null){
            	   mCurHiAnalyticsInstance.onEvent(1,bid,params);
                   mCurHiAnalyticsInstance.onReport(1);
            }
         
        } catch (Exception e) {
            LOG.e(e);
        }
    }
    
    public static HiAnalyticsInstance getHiAnalyticsInstance(boolean isFreeMode) {
        
        // A collection URL saved under the hianalytics preference key wins; a missing or empty
        // value falls back to the hw_bevent_url string resource.
        String url = SPHelper.getInstance().getString("hianalytics", null);
        if(TextUtils.isEmpty(url)){
            url = APP.getString(R.string.hw_bevent_url);
        }
		// The oper and maint configurations are built identically: the same URL, with the UDID,
		// IMEI and SN switches all on.
		HiAnalyticsConfig oper = new HiAnalyticsConfig.Builder()
				.setCollectURL(url).setEnableUDID(true)
				.setEnableImei(true)
				.setEnableSN(true).build();
				
		HiAnalyticsConfig maint = new HiAnalyticsConfig.Builder()
				.setCollectURL(url).setEnableUDID(true)
				.setEnableImei(true)
				.setEnableSN(true).build();
				
		// Tied to the application context and refreshed with tag free in free mode, or none
		// otherwise.
		HiAnalyticsInstance instance = new HiAnalyticsInstance.Builder(
				IreaderApplication.getInstance()).setOperConf(oper).setMaintConf(maint).refresh(isFreeMode ? "free" : "none");
		return instance;
	}

}
