/*
 * Shared helpers for HA analytics reporting: they turn client error codes into report codes and
 * descriptions, trim text to a UTF-8 byte limit, pick the model, service tag, network type and
 * user id fields that report events carry, and turn event objects into ordered maps. CLIENT_CODES
 * and DESCRIPTIONS are filled once in the static block with the same four keys, so
 * convertClientCode and getDescription agree on which codes are known. initCommonData pushes
 * model, active id and launch channel to HVIStatsAbility as common fields for later reports. Apart
 * from those two tables and the static config, the methods keep no state.
 */
package com.huawei.reader.common.analysis;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.hvi.ability.stats.report.HVIStatsAbility;
import com.huawei.hvi.ability.stats.util.HVIStatsUtil;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.common.account.IAccountInfo;
import com.huawei.reader.common.account.LoginManager;
import unnamed.AppContext3;
import com.huawei.reader.http.config.AnalysisConfig;
import com.huawei.reader.utils.appinfo.PluginUtils;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * HA上报相关的工具方法
 */
public class AnalysisUtil {
    private static final String TAG = "ReaderCommon_Analysis_AnalysisUtil";

    /**
     * Limit that cutHAString passes on to cutStringByLength.
     */
    private static final int CUT_LENGTH = 204800;

    /**
     * Maps client error codes to report codes and is read by convertClientCode. It is public and
     * mutable, so a key added by any caller changes what every later report gets.
     */
    public static SparseArray<String> CLIENT_CODES = new SparseArray<>();

    /**
     * Holds text for the same keys as CLIENT_CODES and is read by getDescription. A code added to
     * one table but not the other gives a report code without a description, or a description
     * without a code.
     */
    public static SparseArray<String> DESCRIPTIONS = new SparseArray<>();

    private static final String SERIAL_LETTER = "|";

    /**
     * Source of the report URL for both fetchMaintainURL and fetchOperURL.
     */
    public static final AnalysisConfig ANALYSIS_CONFIG = new AnalysisConfig();

    static {
        CLIENT_CODES.put(-2, "E18");
        CLIENT_CODES.put(-4, "E01");
        CLIENT_CODES.put(900000, "E02");
        CLIENT_CODES.put(900004, "E05");

        DESCRIPTIONS.put(-2, "Other unknown exceptions");
        DESCRIPTIONS.put(-4, "no network error");
        DESCRIPTIONS.put(900000, "Network socket exception");
        DESCRIPTIONS.put(900004, "Network connection timeout");
    }

    /**
     * 将客户端错误码转换成上报的返回码，比如将"900000"->"E02"
     *
     * @param clientCode 客户端错误码
     * @return 上报的返回码
     */
    public static String convertClientCode(String clientCode) {
        // "0" is passed through unchanged instead of being looked up, because 0 has no entry in
        // CLIENT_CODES and would otherwise come back null.
        if (StringUtils.isEqual(clientCode, "0")) {
            return clientCode;
        }
        // Text that is not a number falls back to -2, so "abc" gives "E18". A number with no
        // entry, such as "900012", gives null from the SparseArray.
        return CLIENT_CODES.get(MathUtils.parseInt(clientCode, -2));
    }

    /**
     * 按HA上报的长度上限截取字符串。
     *
     * @param info 需要截取的字符串
     * @return 截取后的字符串或者原字符串
     */
    public static String cutHAString(String info) {
        return cutStringByLength(info, CUT_LENGTH);
    }

    public static String cutStringByLength(String info, int length) {
        // Only cuts when the text is non-empty and length lies between 0 and the character count.
        // Null, empty or shorter text comes back unchanged. The guard counts chars, while the cut
        // below counts UTF-8 bytes.
        if (StringUtils.isNotEmpty(info) && length >= 0 && length <= info.length()) {
            try {
                byte[] bytes = info.getBytes("UTF-8");
                int pos = length - 1;
                int count = 0;
                // Walks back from the last byte kept and counts the run of bytes with the high bit
                // set, which are the bytes of non-ASCII characters ending at the cut.
                while (pos >= 0 && bytes[pos] < 0) {
                    count++;
                    pos--;
                }
                // The run length mod 3 decides how many trailing bytes to drop, taking each
                // non-ASCII character as three bytes. Example: "a中文" encodes as 7 bytes. With
                // length 3, bytes 2 and 1 are non-ASCII and byte 0 is 'a', so count is 2 and the
                // result is new String(bytes, 0, 1), which is "a".
                if (count % 3 == 0) {
                    return new String(bytes, 0, length, "UTF-8");
                } else if (count % 3 == 1) {
                    return new String(bytes, 0, length - 1, "UTF-8");
                } else {
                    return new String(bytes, 0, length - 2, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                Logger.e(TAG, e);
                return info;
            }
        }
        return info;
    }

    /**
     * 获取维护上报URL
     *
     * @return url
     */
    public static String fetchMaintainURL() {
        return ANALYSIS_CONFIG.getChinaUrl();
    }

    /**
     * 获取运营平台URL
     *
     * @return url
     */
    public static String fetchOperURL() {
        return ANALYSIS_CONFIG.getChinaUrl();
    }

    /**
     * 将主题列表以'|'为间隔拼装成一个字符串，忽略空主题。
     *
     * @param question 主题
     * @return 格式化后的主题
     */
    public static String formatTheme(List<String> question) {
        int len;
        StringBuilder stringBuilder = new StringBuilder();
        // Empty entries are skipped, so ["a", "", "b"] builds "a|b|".
        if (CollectionUtils.isNotEmpty(question)) {
            for (String str : question) {
                if (StringUtils.isNotEmpty(str)) {
                    stringBuilder.append(str).append(SERIAL_LETTER);
                }
            }

            len = stringBuilder.length();
            // Any kept entry leaves at least two characters (the entry plus its separator), so
            // this strips the trailing "|" and turns "a|b|" into "a|b". If no entry was kept, ""
            // is returned.
            if (len > 1) {
                return stringBuilder.substring(0, len - 1);
            }
        }
        return "";
    }

    /**
     * 根据异常错误码获取错误描述
     *
     * @param code 错误码
     * @return 错误描述
     */
    public static String getDescription(int code) {
        // Returns null for codes not in DESCRIPTIONS, such as 900008 or 900012.
        return DESCRIPTIONS.get(code);
    }

    /**
     * 获取HA上报的model。
     *
     * @return model
     */
    public static String getHAModel() {
        // Inside the listen SDK the host app decides the model. Hosts are checked in this order,
        // the first match wins, and an unmatched host gives "M0". Outside the SDK, only the China
        // version gets "M13".
        if (PluginUtils.isListenSDK()) {
            if (PluginUtils.isHwIReaderApp()) {
                return "M11";
            } else if (PluginUtils.isHdReaderApp()) {
                return "M12";
            } else if (PluginUtils.isHaReaderApp()) {
                return "M13";
            } else if (PluginUtils.isHimovieApp()) {
                return "M10";
            }
            return "M0";
        }
        if (PluginUtils.isChinaVersion()) {
            return "M13";
        }
        return "M0";
    }

    /**
     * 获取网络类型--运营平台
     *
     * @return 网络类型
     */
    public static String getNetTypeForOper() {
        // Gives "-1" when offline, "2" for a mobile connection and "1" for any other connected
        // type. Unlike getNetTypeForOps, it does not split mobile by generation.
        return !NetworkStartup.isNetworkConn() ? "-1" : (NetworkStartup.isMobileConn() ? "2" : "1");
    }

    /**
     * 获取netType _ops.
     *
     * @return 网络类型
     */
    public static String getNetTypeForOps() {
        Logger.i(TAG, "getNetTypeForOps");
        // Offline gives "-1", mobile gives the generation code from getNetworkType, Wi-Fi gives
        // "1", and any other connected type gives "9".
        return !NetworkStartup.isNetworkConn() ? "-1"
                : (NetworkStartup.isMobileConn() ? getNetworkType() : (NetworkStartup.isWifiConn() ? "1" : "9"));
    }

    /**
     * 获取当前手机网络类型
     *
     * @return 网络类型
     */
    public static String getNetworkType() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Groups TelephonyManager network types by generation: "2" for the 2G types, "3" for
            // the 3G types, "4" for LTE and "5" for NR. Unknown types and a missing
            // TelephonyManager both give "9".
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return "2";
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return "3";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5";
                default:
                    return "9";
            }
        } else {
            return "9";
        }
    }

    /**
     * 获取服务标志。
     *
     * @return 标志
     */
    public static String getServiceTag() {
        // The China version returns here, before the free-mode check, so its tag never gets the
        // "_free" suffix.
        if (PluginUtils.isChinaVersion()) {
            return "listensdk_al";
        }
        String serviceTag;
        if (PluginUtils.isHwIReaderApp()) {
            serviceTag = "listensdk_zy";
        } else if (PluginUtils.isHdReaderApp()) {
            serviceTag = "listensdk_dz";
        } else if (PluginUtils.isHaReaderApp()) {
            serviceTag = "listensdk_al";
        } else if (PluginUtils.isHimovieApp()) {
            serviceTag = "listensdk_himovie";
        } else {
            serviceTag = "listensdk";
        }
        // 增加免费模式标识
        if (AppContext3.getInstance().getHwAppInfo().getFreeMode() != 0) {
            serviceTag = serviceTag + "_free";
        }
        return serviceTag;
    }

    /**
     * 获取用户ID。
     *
     * @return 用户ID
     */
    public static String getUserId() {
        IAccountInfo account = LoginManager.getInstance().getAccountInfo();
        // LoginManager must return an account object here. An empty HwUid is reported as "guest".
        if (StringUtils.isNotEmpty(account.getHwUid())) {
            return account.getHwUid();
        } else {
            return "guest";
        }
    }

    /**
     * 初始化HA内置参数。
     */
    public static void initCommonData() {
        Logger.i(TAG, "init HA common data");

        // LinkedHashMap keeps the fields in insertion order: model, activeId, from, channelID.
        LinkedHashMap<String, String> commonData = new LinkedHashMap<>();

        String activeId = HVIStatsUtil.newActiveId();
        commonData.put("model", getHAModel());
        commonData.put("activeId", activeId);

        // The stored "key_launcher_badge" flag selects the badge channel, otherwise the online
        // channel is used. Both carry an empty channelID in HAChannelInfo.
        if (SPStoreUtil.getBoolean("key_launcher_badge")) {
            commonData.put("from", HAChannelInfo.ACTIVE_OPEN_BADGE.getFrom());
            commonData.put("channelID", HAChannelInfo.ACTIVE_OPEN_BADGE.getChannelId());
        } else {
            commonData.put("from", HAChannelInfo.ACTIVE_OPEN_ONLINE.getFrom());
            commonData.put("channelID", HAChannelInfo.ACTIVE_OPEN_ONLINE.getChannelId());
        }

        // Hands the map to HVIStatsAbility as the common info attached to later reports.
        HVIStatsAbility.updateCommonInfo(commonData);
    }

    /**
     * 将model对象转换成LinkedHashMap<String, String>
     *
     * @param event HA上报事件
     * @return HA上报事件Map
     */
    public static LinkedHashMap<String, String> modelToMap(Object event) {
        LinkedHashMap<String, String> linkedHashMap;

        // A null event, an empty JSON string or a parse failure all give an empty map rather than
        // null, so callers can iterate the result directly.
        if (event == null) {
            return new LinkedHashMap<>(0);
        }

        // The event goes through a fastjson round trip: it is serialized to JSON text, then parsed
        // back into an ordered map.
        String modelJsonStr = JSON.toJSONString(event);

        if (StringUtils.isEmpty(modelJsonStr)) {
            return new LinkedHashMap<>(0);
        }

        try {
            linkedHashMap = JSON.parseObject(modelJsonStr, LinkedHashMap.class);
        } catch (JSONException e) {
            Logger.e(TAG, "JSONObject parseObject error");
            return new LinkedHashMap<>(0);
        }

        return linkedHashMap;
    }
}
