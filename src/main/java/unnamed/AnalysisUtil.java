/*
 * Collects the values attached to analytics reports: channel and model tags chosen from the
 * host-app and build checks in DeviceUtils, network type codes, the user id, service and store
 * modes, and error-code lookups. All members are static; the only shared state is the two code
 * tables filled once in the static block and the single URL provider. clientCode and
 * codeDescription are keyed by the same integer codes, so convertClientCode and getDescription
 * agree for any code present in both. The string helpers trim oversized report text on a UTF-8
 * character boundary and flatten model objects into ordered string maps.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.reader.utils.base.CollectionUtils;

public class AnalysisUtil {
    /**
     * Single provider shared by fetchMaintainURL and fetchOperURL, so both return the same default
     * URL.
     */
    public static final AnalysisUrlConfig defaultUrlProvider = new AnalysisUrlConfig();
    /**
     * Maps the integer error codes used by this class to report codes; SparseArray.get returns
     * null for any code not put in the static block.
     */
    public static SparseArray<String> clientCode;
    public static SparseArray<String> codeDescription;

    static {
        clientCode = new SparseArray<String>();
        clientCode.put(-2, "E18"); // 其他未知异常
        clientCode.put(-4, "E01"); // 无网络错误
        clientCode.put(900000, "E02"); // 网络Socket异常
        clientCode.put(900004, "E05"); // 网络连接超时异常

        // English descriptions keyed by the same codes as clientCode, read by getDescription.
        codeDescription = new SparseArray<String>();
        codeDescription.put(-2, "Other unknown exceptions");
        codeDescription.put(-4, "no network error");
        codeDescription.put(900000, "Network socket exception");
        codeDescription.put(900004, "Network connection timeout");
    }

    /**
     * 获取渠道， 阅读APP还是分发云侧阅读SDK
     *
     * @return 渠道
     */
    public static String getChannelName() {
        String channelName = "hwread";

        // The Ali check comes first, so an Ali build gets listensdk_al even when the listen SDK
        // checks would also match; a device matching neither keeps hwread.
        if (DeviceUtils.isAliVersion()) {
            // 阿里SDK
            channelName = "listensdk_al";
        } else {
            if (DeviceUtils.isListenSDK()) {
                if (DeviceUtils.isHwIReaderApp()) {
                    channelName = "listensdk_zy";
                } else if (DeviceUtils.isHdReaderApp()) {
                    channelName = "listensdk_dz";
                } else if (DeviceUtils.isHaReaderApp()) {
                    channelName = "listensdk_al";
                } else if (DeviceUtils.isHimovieApp()) {
                    channelName = "listensdk_himovie";
                } else if (DeviceUtils.isWearGuardApp()) {
                    channelName = "listensdk_wg";
                } else {
                    // 未知APP
                    channelName = "listensdk";
                }
            }
        }

        // The free-mode suffix is appended to whichever base name was chosen, e.g. listensdk_zy
        // becomes listensdk_zy_free; a missing context instance or app info leaves the name
        // unchanged.
        if (AppContext3.getInstance() != null && AppContext3.getInstance().getHwAppInfo() != null) {
            if (AppContext3.getInstance().getHwAppInfo().getFreeMode() != 0) {
                channelName = channelName + "_free";
            }
        }

        return channelName;
    }

    /**
     * Returns "0" unchanged; any other value is parsed as an int, falling back to -2 when it is
     * not a number, and looked up in clientCode, so "abc" yields the entry for -2 and an unlisted
     * number such as "123" yields null.
     */
    public static String convertClientCode(String code) {
        if (StringUtils.isEqual(code, "0")) {
            return code;
        }

        return clientCode.get(FloatUtils.parseInt(code, -2));
    }

    /**
     * Caps report text at 204800 UTF-8 bytes through cutStringByLength.
     */
    public static String cutHAString(String text) {
        return cutStringByLength(text, 204800);
    }

    /**
     * Cuts text to at most length UTF-8 bytes without splitting a multi-byte character at the end.
     * Text that is empty, shorter than length characters, or a negative length is returned
     * unchanged; because every character takes at least one byte, the character check also keeps
     * the byte index below in range.
     */
    public static String cutStringByLength(String text, int length) {
        if (StringUtils.isNotEmpty(text) && length >= 0 && length <= text.length()) {
            try {
                byte[] bytes = text.getBytes("UTF-8");
                int len = length, i = length - 1, num = 0;

                // Counts the run of bytes with the high bit set, which are the non-ASCII UTF-8
                // bytes, walking backwards from index length - 1 to the first ASCII byte.
                while (i >= 0 && bytes[i] < 0) {
                    num++;
                    i--;
                }

                // The run is treated as whole three-byte characters plus a remainder, and a
                // remainder of 1 or 2 bytes is dropped. Example: "a中" encodes as 61 E4 B8 AD;
                // cutting at 2 gives num = 1, so only 1 byte is kept and the result is "a". Length
                // 0 gives i = -1, num = 0 and an empty string.
                if (num % 3 == 0) {
                    text = new String(bytes, 0, length, "UTF-8");

                } else if (num % 3 == 1) {
                    text = new String(bytes, 0, len - 1, "UTF-8");

                } else {
                    text = new String(bytes, 0, len - 2, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                // On this exception the text is returned untrimmed.
                AppLog2.e("ReaderCommon_Analysis_AnalysisUtil", e);
            }
        }

        return text;
    }

    /**
     * Unlike getChannelName, the listen SDK check runs before the Ali check here, and a listen SDK
     * build hosted by an app matching none of the checks keeps M0.
     */
    public static String getHAModel() {
        String model = "M0";
        if (DeviceUtils.isListenSDK()) {
            if (DeviceUtils.isHwIReaderApp()) {
                model = "M11";
            } else if (DeviceUtils.isHdReaderApp()) {
                model = "M12";
            } else if (DeviceUtils.isHaReaderApp()) {
                model = "M13";
            } else if (DeviceUtils.isHimovieApp()) {
                model = "M10";
            } else if (DeviceUtils.isWearGuardApp()) {
                model = "M16";
            }
        } else if (DeviceUtils.isAliVersion()) {
            model = "M13";
        } else if (DeviceUtils.isEinkVersion()) {
            model = "M18";
        }

        return model;
    }

    /**
     * Returns a query-string fragment starting with &from= ready to append to a URL, or an empty
     * string when no channel info is given.
     */
    public static String getFrom(ChannelSource haChannelInfo) {
        String from;
        if (haChannelInfo == null) {
            AppLog2.w("ReaderCommon_Analysis_AnalysisUtil", "haChannelInfo is null");
            from = "";
        } else {
            from = "&from=" + haChannelInfo.getFrom();
        }

        return from;
    }

    /**
     * Falls back to guest when the account info holds an empty hwUid.
     */
    public static String getUserId() {
        UserInfo3 info = LoginManager3.getInstance().getAccountInfo();

        return StringUtils.isEmpty(info.getHwUid()) ? "guest" : info.getHwUid();
    }

    /**
     * Reports -1 when offline, the mobile generation code from getNetworkTypeCode on mobile data,
     * 1 on Wi-Fi and 9 for any other connection; on mobile it can also return an empty string when
     * getNetworkTypeCode cannot read the active network.
     */
    public static String getNetTypeForOps() {
        AppLog2.i("ReaderCommon_Analysis_AnalysisUtil", "getNetTypeForOps");
        String netType;
        if (!NetworkChangeMonitor.isNetworkConn()) {
            netType = "-1";
        } else if (NetworkChangeMonitor.isMobileConn()) {
            netType = getNetworkTypeCode();
        } else if (NetworkChangeMonitor.isWifiConn()) {
            netType = "1";
        } else {
            netType = "9";
        }

        return netType;
    }

    /**
     * A coarser variant of getNetTypeForOps: -1 offline, 2 on mobile, and 1 for every other
     * connection, including ones that getNetTypeForOps reports as 9.
     */
    public static String getNetTypeForOper() {
        String netType;
        if (!NetworkChangeMonitor.isNetworkConn()) {
            netType = "-1";
        } else if (NetworkChangeMonitor.isMobileConn()) {
            netType = "2";
        } else {
            netType = "1";
        }

        return netType;
    }

    /**
     * 2G返回"2"，3G返回"3"，4G返回"4"，5G返回"5"，其他返回"9"
     *
     * @return 返回网络类型
     */
    public static String getNetworkTypeCode() {
        AppLog2.i("ReaderCommon_Analysis_AnalysisUtil", "getNetworkType");
        ConnectivityManager connManager = CastUtils
            .cast(AppContext2.getContext().getSystemService(Context.CONNECTIVITY_SERVICE),
                ConnectivityManager.class);
        // Both early returns give an empty string rather than a type code, so callers can receive
        // "" besides the documented values.
        if (connManager == null) {
            AppLog2.e("ReaderCommon_Analysis_AnalysisUtil", "connManager is null");
            return "";
        }

        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            AppLog2.e("ReaderCommon_Analysis_AnalysisUtil", "networkInfo is null");
            return "";
        }

        // A configured network type takes precedence; only -1 falls through to the subtype
        // reported by the active network.
        int ntDef = DeviceInfoUtils.getNetworkTypeByConfig();
        if (ntDef == -1) {
            ntDef = networkInfo.getSubtype();
        }

        String nType;
        switch (ntDef) {
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                nType = "2";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                nType = "3";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                nType = "4";
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                nType = "5";
                break;
            // Subtypes not listed above are classified by name, so a TD-SCDMA, WCDMA or CDMA2000
            // subtype name, compared case-insensitively, still counts as 3G and anything else is
            // 9.
            default:
                String networkName = networkInfo.getSubtypeName();
                if ("TD-SCDMA".equalsIgnoreCase(networkName) || "WCDMA".equalsIgnoreCase(
                    networkName) || "CDMA2000".equalsIgnoreCase(networkName)) {
                    nType = "3";
                } else {
                    nType = "9";
                }
                break;
        }

        return nType;
    }

    public static String fetchMaintainURL() {
        return defaultUrlProvider.getDefaultUrl();
    }

    public static String fetchOperURL() {
        return defaultUrlProvider.getDefaultUrl();
    }

    public static String getStrategies() {
        return AbStrategyManager.getABStrategyListFromSp();
    }

    /**
     * modelToMap
     *
     * @param model model
     * @return LinkedHashMap
     */
    public static LinkedHashMap<String, String> modelToMap(Object model) {
        // Serializes the model to JSON and copies each top-level field into the map as a string,
        // in the order the JSONObject iterates its keys. A null model, empty JSON output or a
        // parse failure each give an empty map.
        if (model == null) {
            AppLog2.e("ReaderCommon_Analysis_AnalysisUtil", "modelToMap model is null");
            return new LinkedHashMap<>(0);
        }

        String tempStr = JsonUtil2.toJson(model);
        if (StringUtils.isEmpty(tempStr)) {
            AppLog2.e("ReaderCommon_Analysis_AnalysisUtil", "modelToMap tempStr is empty");
            return new LinkedHashMap<>(0);
        }

        try {
            JSONObject jsonObject = new JSONObject(tempStr);
            Iterator<String> keys = jsonObject.keys();
            LinkedHashMap<String, String> mapData = new LinkedHashMap<>();
            while (keys.hasNext()) {
                String key = keys.next();
                // Entries with an empty key or an empty value are logged and skipped, so the map
                // can hold fewer entries than the JSON.
                if (StringUtils.isEmpty(key)) {
                    AppLog2.e("ReaderCommon_Analysis_AnalysisUtil", "modelToMap key is empty");
                    continue;
                }
                String value = jsonObject.getString(key);
                if (StringUtils.isEmpty(value)) {
                    AppLog2.e("ReaderCommon_Analysis_AnalysisUtil", "modelToMap value is empty");
                    continue;
                }
                mapData.put(key, value);
            }
            return mapData;
        } catch (JSONException e) {
            AppLog2.e("ReaderCommon_Analysis_AnalysisUtil", "modelToMap JSONException");
            return new LinkedHashMap<>(0);
        }
    }

    public static String getServiceMode() {
        return ServiceModeHelper.getInstance().isBasicServiceMode() ? "0" : "1";
    }

    public static String getStoreMode() {
        return PersonalizedHelper.getInstance().isKidMode() ? "1" : "0";
    }

    /**
     * Joins the non-empty tags with | and drops the trailing separator, e.g. [a, "", b] gives a|b;
     * a null or empty list, or one holding only empty tags, gives an empty string.
     */
    public static String formatTheme(List<String> tagList) {
        StringBuilder theTag = new StringBuilder();
        if (CollectionUtils.isNotEmpty(tagList)) {
            for (String curTag : tagList) {
                if (StringUtils.isNotEmpty(curTag)) {
                    theTag.append(curTag).append("|");
                }
            }

            // Any appended tag adds at least two characters, so a length above 1 means at least
            // one tag was written and there is a trailing | to strip.
            if (theTag.length() > 1) {
                return theTag.substring(0, theTag.length() - 1);
            }
        }

        return theTag.toString();
    }

    /**
     * Builds on getChannelName, so the free-mode suffix comes before the test suffix, e.g.
     * hwread_free_solutiontest.
     */
    public static String getServiceTag() {
        String serviceTag = getChannelName();

        // 启用测试地址时追加测试后缀
        if (AdvertManager.getInstance().enableTestUrl()) {
            serviceTag = serviceTag + "_solutiontest";
        }

        return serviceTag;
    }

    /**
     * Returns null for codes without a description, as SparseArray.get does for missing keys.
     */
    public static String getDescription(int clientCode) {
        return codeDescription.get(clientCode);
    }
}
