/*
 * Gathers static helpers for a daily sign-in feature: it builds default sign-in content, turns
 * server JSON replies into SignData objects and a name-keyed map of SignAdData, and reports
 * exposure and click events through HWRely once the plugin API is new enough. A local backup file
 * path is derived from a SHA-256 of the package name plus the current user and device. The two
 * static time fields are shared state: setServerTime must run first for getServerTime to follow
 * the server clock, and until then it falls back to the local clock.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.sign.DigestData;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignHelper {
    /**
     * Server clock value from the last setServerTime call; zero means it was never synced.
     */
    public static long serverTimeMillis;
    /**
     * Local clock reading taken at the same moment serverTimeMillis was stored, used to measure
     * the time elapsed since the sync.
     */
    public static long localSyncTime;
    public static final String getPackageSha256() {
        // Hashes the package name taken from the application context, so the result stays the same
        // for a given install package.
        String sha = Sha256Util.getSha256(ApkUtils.getPackageName(APP.getAppContext()));
        return sha;
    }

    public static final String getUserDeviceKey() {
        String name = Account.getInstance().getUserName();
        // A missing user name becomes empty, so a logged-out user still gets a key made of "&"
        // followed by the device id.
        if (StringUtil.isEmpty(name))
            name = "";
        name += "&" + Device.deviceId;
        return name;
    }

    public static DigestData getDefaultBookDigest() {
        DigestData chapterDigest = new DigestData();
        // Fallback digest marked isDefault, with the stock sign-in text and an empty name and
        // picture.
        chapterDigest.mDigest = APP.getString(R.string.sign_default_text1);
        chapterDigest.mName = "";
        chapterDigest.isDefault = true;
        chapterDigest.mPic = "";
        return chapterDigest;
    }

    public static SignData getDefaultSignData() {
        SignData defaultSign = new SignData();
        // Fallback sign data with the stock text, isDefault set and the sign page URL as its link.
        defaultSign.text = APP.getString(R.string.sign_default_text1);
        defaultSign.isDefault = true;
        defaultSign.url = Util.getSignPageUrl();
        return defaultSign;

    }
    public static String getFormatTime(long time) {
        // The pattern gives eight digits for year, month and day in the device's default time
        // zone; a new formatter is made on each call, so no SimpleDateFormat instance is shared
        // between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date(time));
        return date;
    }

    public static String getFormatToday() {
        return getFormatTime(System.currentTimeMillis());
    }


    public static String getPath(){
        // The parts are joined with no separator, so the file name changes whenever the user name
        // or device id changes.
        return  PATH.getBackupDir() + getPackageSha256() + getUserDeviceKey() + ".sign";
    }

    public static void onExposureEvent(String contentId, String adNetId, String adId, String operType) {
        // Plugin hosts below API version 768 get no event at all.
        if (PluginRely.getAPIVersion() < 768) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "1");
        map.put("id", "0");
        map.put("tabId", "我的书架");//所属栏目ID
        map.put("tabPos", "1");//所属栏目位置
        map.put("screenType", ZyEditorHelper.isLandscape() ? "1" : "2");//1：横屏，2：竖屏
        map.put("operType", operType);
        JSONArray contList = new JSONArray();
        JSONObject jo1 = new JSONObject();
        JSONArray contents = new JSONArray();
        try {
            jo1.put("cID", contentId);//内容ID
            jo1.put("cPos", "1");//内容的位置
            JSONObject jo2 = new JSONObject();
            // The ad network id and the ad id go into the nested "id" and "type" fields of the
            // content entry.
            jo2.put("id", adNetId);
            jo2.put("type", adId);
            jo2.put("sp", "");
            jo2.put("pos", "1");
            jo2.put("aid", "");
            contents.put(jo2);
            // The contents array is stored as a JSON string rather than a nested array, so
            // "contList" carries a string inside a string.
            jo1.put("content", contents.toString());
            contList.put(jo1);
        } catch (JSONException e) {
            // On a JSON error the event is still sent, with whatever contList held at that point,
            // possibly an empty array.
            LOG.e(e);
        }
        map.put("contList", contList.toString());
        HWRely.onEvent(PluginRely.getAppContext(), "V020", map);
    }

    public static void onClickEvent(String toType, String toID, String fromColumeID, String fromColumeName) {
        if (PluginRely.getAPIVersion() < 768) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        // Every source field except the column id and name is fixed, so only the target and the
        // column vary between calls.
        map.put("toType", toType);
        map.put("toID", toID);
        map.put("fromType", "1");
        map.put("fromID", "1");
        map.put("fromTabID", "0");
        map.put("fromTabPos", "1");
        map.put("fromPageID", "1");
        map.put("fromPageName", "我的书架");
        map.put("fromPagePos", "1");
        map.put("fromColumeID", fromColumeID);
        map.put("fromColumeName", fromColumeName);
        map.put("fromColumePos", "1");
        HWRely.onEvent(PluginRely.getAppContext(), "V023", map);
    }


    public static SignData parseSign(String val) {
        // Null or empty input returns null without parsing.
        if (TextUtils.isEmpty(val)) {
            return null;
        }
        SignData data = null;
        try {
            JSONObject json = new JSONObject(val);
            // getInt throws when "code" is missing or not a number; the catch below logs it and
            // null is returned.
            int code = json.getInt("code");
            JSONObject body = json.optJSONObject("body");
            // Only code 0 with a body produces data, and any other reply yields null; missing body
            // fields fall back to false, 0 or an empty string.
            if (code == 0 && body != null) {
                data = new SignData();
                // The user id comes from the current account, not from the reply.
                data.userId = Account.getInstance().getUserID();
                data.isSigned = body.optBoolean("is_signed");
                data.goldCoinAmount = body.optLong("goldCoinAmount");
                data.text = body.optString("text");
                data.url = body.optString("url");
                JSONObject button = body.optJSONObject("button");
                // button and tips stay unset when the reply lacks those objects, so callers must
                // check them for null.
                if (button != null) {
                    SignData.SignButton signButton = new SignData.SignButton();
                    signButton.icon = button.optString("icon");
                    signButton.text = button.optString("text");
                    data.button = signButton;
                }
                JSONObject tip = body.optJSONObject("tip");
                if (tip != null) {
                    SignData.SignTips signTips = new SignData.SignTips();
                    signTips.url = tip.optString("url");
                    signTips.text = tip.optString("text");
                    data.tips = signTips;
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return data;
    }


    public static HashMap<String, SignAdData> parseSignAd(String val) {
        try {
            JSONObject json = new JSONObject(val);
            // A missing code reads as -1 and is treated like a failed reply.
            int code = json.optInt("code", -1);
            JSONObject body = code == 0 ? json.optJSONObject("body") : null;
            if (body == null) {
                return null;
            }
            JSONArray ads = body.optJSONArray("ads");
            if (ads == null) {
                return null;
            }
            int len = ads.length();
            // An empty ads array returns null rather than an empty map, so callers see the same
            // null for failure and for no ads.
            if (len == 0) {
                return null;
            }
            HashMap<String, SignAdData> map = new HashMap<>();
            for (int i = 0; i < len; i++) {
                SignAdData signAd = new SignAdData();
                JSONObject ad = ads.optJSONObject(i);
                // Null entries in the array are skipped.
                if (ad == null) {
                    continue;
                }
                signAd.adName = ad.optString("ad", "");
                // A "huawei_fa_new" entry keeps its raw items array as a JSON string and blanks
                // the other text fields; if items is missing, only adName is set.
                if (signAd.adName.equals("huawei_fa_new")) {
                    JSONArray items = ad.optJSONArray("items");
                    if (items != null) {
                        signAd.itemsJson = items.toString();
                        signAd.linkUrl = "";
                        signAd.title = "";
                        signAd.bookId = "";
                        signAd.content = "";
                    }
                } else {
                    signAd.imageUrl = ad.optString("image", "");
                    signAd.linkUrl = ad.optString("url", "");
                    signAd.title = ad.optString("title", "");
                    signAd.bookId = ad.optString("bookId", "");
                    signAd.content = ad.optString("content", "");
                }
                // Keyed by ad name, so a later entry with the same name replaces an earlier one,
                // and entries without "ad" share the empty key.
                map.put(signAd.adName, signAd);

            }
            return map;
        } catch (JSONException e) {
            LOG.e(e);
        }
        return null;
    }

    public static void setServerTime(long time) {
        serverTimeMillis = time;
        // Both values are stored together so that later reads can add the local time elapsed since
        // this call.
        localSyncTime = System.currentTimeMillis();
    }
    public static long getServerTime() {
        if (serverTimeMillis != 0) {
            // Adds the local time elapsed since the sync to the stored server time: a stored
            // 1,000,000 synced at local 5,000 gives 1,003,000 when the local clock reads 8,000.
            return serverTimeMillis + (System.currentTimeMillis() - localSyncTime);
        } else {
            return System.currentTimeMillis();
        }
    }
    public static String getUserID() {
        // Returns the account's user name, not the getUserID value that parseSign stores.
        String userID = Account.getInstance().getUserName();

        return userID;
    }

    public static void saveLog(String msg) {
    }

    public static void saveLog(String tag, String msg) {
    }
}
