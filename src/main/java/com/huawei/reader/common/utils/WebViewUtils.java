/*
 * Matches URLs against host lists and URL whitelists. Host lists compare the parsed host exactly.
 * A whitelist item matches the whole URL or the URL followed by a query; an item ending in "*"
 * matches any URL that starts with the rest of the item. isWhiteListUrl is the entry point and
 * applies the whitelist only to network URLs.
 */
package com.huawei.reader.common.utils;

import android.webkit.URLUtil;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.UrlUtils;
import com.huawei.reader.common.whitelist.BlackWhiteListMgr;
import com.huawei.secure.android.common.util.LogsUtil;

import java.util.List;

public class WebViewUtils {
    private static final String TAG = "ReaderCommon_WebViewUtils";

    /**
     * The host from UrlUtils is compared with String.equals, so case and subdomains must match
     * exactly; an empty list or a URL without a host gives false.
     */
    public static boolean isHostInList(String url, List<String> list) {
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        String host = UrlUtils.gethostname(url);
        if (StringUtils.isEmpty(host)) {
            return false;
        }
        for (int i = 0; i < list.size(); i = i + 1) {
            if (host.equals(list.get(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUrlMatchWhitelistItem(String url, String item) {
        if (StringUtils.isBlank(item)) {
            Logger.w(TAG, "whiteList item is blank.");
            return false;
        } else if (item.endsWith("*")) {
            return isUrlHostAndPathMatchWhitelist(url, item.substring(0, item.length() - 1));
        } else {
            boolean isEqual = StringUtils.isEqual(item, url);
            if (url.startsWith(item + "?")) {
                return true;
            }
            return isEqual;
        }
    }

    public static boolean isInCampaignBlackDomainList(String url) {
        return isHostInList(url, BlackWhiteListMgr.getCampaignBlackDomains());
    }

    public static boolean isInTermsBlackDomainList(String url) {
        return isHostInList(url, BlackWhiteListMgr.getTermsBlackList());
    }

    public static boolean isUrlHostAndPathInWhitelist(String url, String[] whitelist) {
        if (StringUtils.isBlank(url)) {
            Logger.w(TAG, "url is blank.");
            return false;
        } else if (whitelist == null || whitelist.length == 0) {
            Logger.e(TAG, "whitelist is null");
            return false;
        } else {
            for (String item : whitelist) {
                if (isUrlMatchWhitelistItem(url, item)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean isUrlHostAndPathMatchWhitelist(String url, String prefix) {
        if (!StringUtils.isNotEmpty(url) || !StringUtils.isNotEmpty(prefix)) {
            return false;
        }
        if (url.contains("..") || url.contains("@")) {
            Logger.e(TAG, "url contains unsafe char");
            return false;
        }
        boolean equals = prefix.equals(url);
        if (url.startsWith(prefix + "?")) {
            return true;
        }
        if (url.startsWith(prefix + "#")) {
            return true;
        }
        return equals || url.startsWith(prefix);
    }

    /**
     * Anything URLUtil does not treat as a network URL, such as a file or custom scheme, is
     * accepted without checking the whitelist.
     */
    public static boolean isWhiteListUrl(String url, String[] whitelist) {
        if (StringUtils.isEmpty(url)) {
            LogsUtil.e(TAG, "url is null");
            return false;
        } else if (URLUtil.isNetworkUrl(url)) {
            return isUrlHostAndPathInWhitelist(url, whitelist);
        } else {
            return true;
        }
    }

    public static String removeUrlParams(String url) {
        if (!StringUtils.isBlank(url)) {
            return url.replaceAll("\\?.*", "");
        }
        Logger.e(TAG, "url is null, removeUrlParams failed.");
        return null;
    }
}
