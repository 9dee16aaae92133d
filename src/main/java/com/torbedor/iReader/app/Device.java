package com.torbedor.iReader.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.tools.LOG;

import java.util.LinkedHashMap;

/**
 * The app's identity in the server requests: channel (p2), version (p3), platform id (p4) and the
 * values built from them. The platform id carries a two-character suffix per mode: f is the
 * normal id, d / e the free-mode variants, g the healthy (teenager) variant (FreeModeHelper
 * swaps them in c). Several names stand for one value and start equal: a, p2, P2, CHANNEL_ID,
 * channelId and installChannel are the channel; c, P4, REQUEST_ARG_P4, PLATFORM, APP_TYPE,
 * deviceType, APP_PLATFORM and appPlatform the platform id; k and detailId the pay detail id.
 */
public class Device {
    public static final String TAG = "Device";

    /** Channel (p2). */
    public static final String CHANNEL_ID = "109782";
    /** Version of the app in the requests (p3): version name digits, last two characters per mode. */
    public static final String APP_UPDATE_VERSION = "13351307";

    /** Suffixes of the platform id and version. */
    public static String d = "10";
    public static String e = "20";
    public static String g = "30";
    /** The normal platform id. */
    public static String f = "501607";

    public static String a = CHANNEL_ID;
    public static String p2 = CHANNEL_ID;
    public static String P2 = CHANNEL_ID;
    public static String channelId = CHANNEL_ID;
    public static String installChannel = CHANNEL_ID;

    public static String c = f;
    public static String P4 = f;
    public static String REQUEST_ARG_P4 = f;
    public static String PLATFORM = f;
    public static String APP_TYPE = f;
    public static String deviceType = f;
    public static String APP_PLATFORM = f;
    public static String appPlatform = f;

    /** Product id (p29). */
    public static String P29 = "1";
    public static String APP_ID = "hwireader";
    public static String APP_FROM = "hwireader";
    public static String DEFAULT_FROM = "bookshelf";
    public static String MODEL = android.os.Build.MODEL;
    public static String detailId = "1";
    public static String k = detailId;
    public static String deviceId = "";

    /** Further query parameters appended to every request (DeviceInfor.setURL). */
    public static LinkedHashMap<String, String> EXTRA_URL_PARAMS = new LinkedHashMap<String, String>();

    /**
     * Copies c (platform id) and a (channel) to their other names, after FreeModeHelper or a
     * deeplink changed them, so every reader of the aliases sees the current value.
     */
    public static synchronized void syncAliases() {
        P4 = c;
        REQUEST_ARG_P4 = c;
        PLATFORM = c;
        APP_TYPE = c;
        deviceType = c;
        APP_PLATFORM = c;
        appPlatform = c;
        p2 = a;
        P2 = a;
    }

    /** Reads the device values (DeviceInfor) and builds the common query; runs on a background thread at start. */
    public static synchronized void init() {
        Context context = APP.getAppContext();
        if (context == null) {
            return;
        }
        try {
            DeviceInfor.init(context);
            deviceId = DeviceInfor.getUDID();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceInfor.getVUDID();
            }
            DeviceInfor.resetURL();
        } catch (Throwable t) {
            LOG.e(t);
        }
    }

    public static String getChannel() {
        return a;
    }

    public static String getP2() {
        return P2;
    }

    public static String getP3() {
        return APP_UPDATE_VERSION;
    }

    public static String getApkPackage() {
        return APP.getPackageName();
    }

    /** The common query parameters of the requests (p2, p3, p4 ...). */
    public static String getUrlParam() {
        return DeviceInfor.getURL(APP.getAppContext());
    }

    /** -1 without network, 3 on wifi, else the mobile network type (DeviceInfor). */
    public static int getNetType() {
        Context context = APP.getAppContext();
        return context == null ? -1 : DeviceInfor.getNetType(context);
    }

    public static int getNetType(Context context) {
        return context == null ? getNetType() : DeviceInfor.getNetType(context);
    }

    public static int getEventNetValue() {
        return getNetType();
    }

    /** The signed-in user's name, or the device id for a guest. */
    public static String getValueUser() {
        String user = Account.getInstance().getUserName();
        if (!TextUtils.isEmpty(user)) {
            return user;
        }
        return TextUtils.isEmpty(deviceId) ? DeviceInfor.getVUDID() : deviceId;
    }

    /** True when the app ships in the system image. */
    public static boolean preAssembled() {
        Context context = APP.getAppContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
