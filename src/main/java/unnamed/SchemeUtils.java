package unnamed;

import com.huawei.hvi.ability.util.UrlUtils;
import android.content.Context;
import android.text.TextUtils;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 描述: 白名单过滤工具类
 */
public class SchemeUtils {
    public static String [] whiteSchemeKeys;
    public static String [] whiteSchemes;

    /**
     * 判断是否是http url类型
     * @param url url
     * @return boolean
     */
    public static boolean isHttpType(String url) {
        if (TextUtils.isEmpty(url)) {
            AppLog2.w("ReaderCommon_SchemeUtils", "url is empty");
            return false;
        }
        return UrlUtils.isHttpUrl(url) || UrlUtils.isHttpsUrl(url);
    }

    /**
     * 是否是hwread类型的url
     * @param url url
     * @return boolean
     */
    public static boolean isHwReadType(String url) {
        if (TextUtils.isEmpty(url)) {
            AppLog2.w("ReaderCommon_SchemeUtils", "url is empty");
            return false;
        }

        return StringUtils4.str2LowerCase(url).startsWith(StringUtils4.str2LowerCase("hwread://"));
    }

    /**
     * 是否是http或hwread类型的url
     */
    public static boolean isHttpOrHwReadType(String url) {
        return isHttpType(url) || isHwReadType(url);
    }

    /**
     * 判断scheme是否以白名单中的某一项开头
     * @param scheme String
     * @param context Context
     * @return boolean
     */
    public static boolean isWhiteScheme(String scheme, Context context) {
        // A blank scheme or a null context gives false; the context is used only in this check.
        if (StringUtils4.isBlank(scheme) || context == null) {
            AppLog2.e("ReaderCommon_SchemeUtils", "isWhiteScheme, params error");
            return false;
        }

        // With no configured keys the built-in list applies; otherwise the configured list
        // replaces it entirely rather than adding to it.
        if (CollectionUtils.isEmpty(whiteSchemeKeys)) {
            whiteSchemes = new String[] {"hwread", "hwmediacenter", "nativepage", "webpage",
                "hiapp", "hwlives", "vmall", "skytone", "higame",
                "hiapplink", "intent", "hwlistenbook", "himovie", "himovie_oversea"};
        } else {
            whiteSchemes = whiteSchemeKeys;
        }

        for (String whiteScheme : whiteSchemes) {
            if (StringUtils4.isNotBlank(whiteScheme) && scheme.startsWith(whiteScheme)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 设置whiteSchemeKeys
     */
    public static void setWhiteSchemeKey(String value) {
        if (StringUtils4.isNotBlank(value)) {
            // Entries are split on commas without trimming, so "hwread, intent" stores " intent"
            // with a leading space.
            whiteSchemeKeys = value.split(",");
        } else {
            whiteSchemeKeys = null;
            AppLog2.w("ReaderCommon_SchemeUtils", "setWhiteSchemeKey, value is blank");
        }
    }
}
