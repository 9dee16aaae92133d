/*
 * Decides whether a URL passes allow-list rules or falls on host deny-lists. isWhiteListUrl lets
 * any non-network URL through and sends the rest to isUrlHostAndPathInWhitelist, which tries each
 * rule with isWhitelistMatch until one matches. A rule ending in "*" becomes a prefix checked by
 * isUrlHostAndPathMatchWhitelist, which also requires the same host; other rules need an exact URL
 * or the URL plus a query. The three deny-list checks compare the URL's host with lists from
 * WhiteListManager through isHostInList.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * WebView工具类
 *
 */
public class UrlWhitelistUtils {

    /**
     * 判断Url是否匹配单条白名单规则，以“*”结尾的规则按前缀匹配
     *
     * @param url 需要判断的Url
     * @param whiteListItem 白名单规则
     * @return boolean 是否匹配
     */

    public static boolean isWhitelistMatch(String url, String whiteListItem) {
        if (StringUtils4.isBlank(whiteListItem)) {
            AppLog2.w("ReaderCommon_WebViewUtils", "whiteList item is blank.");
            return false;
        }

        if (whiteListItem.endsWith("*")) {
            return isUrlHostAndPathMatchWhitelist(url,
                whiteListItem.substring(0, whiteListItem.length() - 1));
        } else {
            return StringUtils4.isEqual(whiteListItem, url)
                || url.startsWith(whiteListItem + "?");
        }
    }

    /**
     * 获取Url的Host,判断Host是否存在某集合内
     *
     * @param url 需要判断的Url
     * @param strList  需要判断的集合
     * @return boolean 是否存在
     */

    public static boolean isHostInList(String url, List<String> strList) {
        if (CollectionUtils.isEmpty(strList)) {
            return false;
        }

        String host = UrlWhitelistUtil.getHostByURI(url);
        if (StringUtils4.isEmpty(host)) {
            return false;
        }
        // Compares the whole host with case-sensitive equals, so a subdomain or a different letter
        // case does not count as listed.
        for (int index = 0; index < strList.size(); index++) {
            if (host.equals(strList.get(index))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断Url的Host是否存在活动黑名单域名里
     *
     * @param url 需要判断的Url
     * @return boolean 是否存在
     */

    public static boolean isInCampaignBlackDomainList(String url) {
        List<String> campaignBlackDomainList = WhiteListManager.getCampaignBlackDomains();
        return isHostInList(url, campaignBlackDomainList);
    }

    /**
     * 判断Url的Host是否存在投诉平台的黑名单里
     *
     * @param url 需要判断的Url
     * @return boolean 是否存在
     */

    public static boolean isInComplaintBlackDomainList(String url) {
        List<String> complaintBlackDomainList =
            WhiteListManager.getComplaintPlatformBlackList();
        return isHostInList(url, complaintBlackDomainList);
    }

    /**
     * 判断Url的Host是否存在协议的黑名单里
     *
     * @param url 需要判断的Url
     * @return boolean 是否存在
     */

    public static boolean isInTermsBlackDomainList(String url) {
        List<String> termsBlackDomainList = WhiteListManager.getTermsBlackList();
        return isHostInList(url, termsBlackDomainList);
    }

    /**
     * 判断Url的Host和path是否存在某集合内<br>
     * 注：满足时返回true
     *
     * @param url 需要判断的Url
     * @param whiteList  需要判断的集合
     * @return boolean 是否满足白名单规则
     */
    public static boolean isUrlHostAndPathInWhitelist(String url, String[] whiteList) {
        if (StringUtils4.isBlank(url)) {
            AppLog2.w("ReaderCommon_WebViewUtils", "url is blank.");
            return false;
        }

        // An empty or null rule array lets no network URL pass.
        if (whiteList == null || whiteList.length == 0) {
            AppLog2.e("ReaderCommon_WebViewUtils", "whitelist is null");
            return false;
        }

        for (String whiteListItem : whiteList) {
            if (isWhitelistMatch(url, whiteListItem)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isUrlHostAndPathMatchWhitelist(String url, String whiteListItem) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(whiteListItem)) {
            return false;
        }

        // A URL containing ".." or "@" anywhere is rejected before any rule is compared.
        if (url.contains("..") || url.contains("@")) {
            AppLog2.e("ReaderCommon_WebViewUtils", "url contains unsafe char");
            return false;
        }

        // A plain prefix test is enough to satisfy this expression; the real limit comes from the
        // host check that follows.
        boolean prefixMatch = whiteListItem.equals(url) || url.startsWith(whiteListItem + "?")
            || url.startsWith(whiteListItem + "#") || url.startsWith(whiteListItem);
        return prefixMatch && isSameHost(url, whiteListItem);
    }

    private static boolean isSameHost(String url, String whiteListItem) {
        String ruleHost = Uri.parse(whiteListItem).getHost();
        // A rule with no host part, such as a bare path prefix, skips the host check and passes on
        // the prefix alone.
        if (TextUtils.isEmpty(ruleHost)) {
            return true;
        }
        // Hosts are compared without regard to case, after Uri parses both strings.
        return ruleHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * 判断url是否为白名单
     *
     * @param url 目标url
     * @param whiteList 白名单列表
     * @return true-白名单  false-非白名单
     */
    public static boolean isWhiteListUrl(String url, String[] whiteList) {
        if (TextUtils.isEmpty(url)) {
            Logger.e("ReaderCommon_WebViewUtils", "url is null");
            return false;
        }

        // 非网络链接直接视为白名单
        if (!URLUtil.isNetworkUrl(url)) {
            // Any URL that URLUtil does not see as http or https is accepted without checking the
            // rules.
            return true;
        }
        return isUrlHostAndPathInWhitelist(url, whiteList);
    }

    /**
     * 去除url中“?”及其后的参数
     *
     * @param url url
     * @return String url
     */
    public static String removeUrlParams(String url) {
        if (StringUtils4.isBlank(url)) {
            AppLog2.e("ReaderCommon_WebViewUtils", "url is null, removeUrlParams failed.");
            return null;
        }
        String regex = "\\?.*";
        String noParamsUrl = url.replaceAll(regex, "");
        return noParamsUrl;
    }
}
