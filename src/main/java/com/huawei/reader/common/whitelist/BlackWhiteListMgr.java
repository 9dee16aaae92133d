package com.huawei.reader.common.whitelist;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.UrlUtils;
import com.huawei.reader.http.bean.DefaultConfig;
import com.huawei.reader.http.config.DefaultConfigLoader;
import com.huawei.reader.utils.base.HRStringUtils;
import com.huawei.reader.utils.system.BuildTypeConfig;
import com.huawei.secure.android.common.webview.UriUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class BlackWhiteListMgr {
    public static final String ASSETS_WHITE_LIST = "assets_white_list";
    public static final String BOOK_DETAIL_WHITE_LIST = "book_detail_white_list";
    /**
     * These maps are shared by all callers, and every setter replaces a whole entry rather than
     * merging into it.
     */
    public static final ConcurrentHashMap<String, List<String>> blackListMap = new ConcurrentHashMap<>(3);
    public static final ConcurrentHashMap<String, List<String>> whiteListMap = new ConcurrentHashMap<>(3);
    public static final ConcurrentHashMap<String, List<String>> assetsWhiteListMap = new ConcurrentHashMap<>(3);
    public static final ConcurrentHashMap<String, List<String>> localWhiteListMap = new ConcurrentHashMap<>(3);

    /**
     * Registers the locally configured list for a JS API key, unless a white list for that key is already present.
     */
    public static void putMethodWhiteList(List<DefaultConfig.Config> list, List<String> list2, String str) {
        if (list == null || list2 == null || StringUtils.isEmpty(str)) {
            Logger.e("ReaderCommon_BlackWhiteListMgr", "putMethodWhiteListToWhiteMap params error");
            return;
        }
        // The check looks at whiteListMap, not localWhiteListMap. Once setJSWhiteConfig has stored
        // this key, the local default is never registered; otherwise each call replaces the
        // earlier local entry.
        if (!hasWhiteList(str)) {
            // The list is registered before it is filled. The map holds list2 itself, so entries
            // appended on the next line are visible through the map.
            localWhiteListMap.put(str, list2);
            list2.addAll(splitConfigToList(list, str));
        }
    }

    public static String[] addLogWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_addlog");
        // resolveJsApiWhiteList never returns null, so this yields an empty array when no level
        // has entries.
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static boolean hasWhiteList(String str) {
        return whiteListMap.containsKey(str);
    }

    public static String[] getAddBookShelfWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_addbookshelf");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static List<String> getAssetsWhiteList() {
        // This is null until initAssetsWhiteList or setAssetsWhiteList has stored this key. The
        // returned list is the stored one, not a view.
        return assetsWhiteListMap.get(ASSETS_WHITE_LIST);
    }

    public static List<String> getBookDetailWhiteList() {
        // This is null until initBookDetailWhiteList or setWhiteList has stored this key.
        return whiteListMap.get(BOOK_DETAIL_WHITE_LIST);
    }

    public static List<String> getCampaignBlackDomains() {
        // This is null until initDefault or setBlackList has stored this key.
        return blackListMap.get("campaign_domain_black_list");
    }

    public static List<String> getCampaignWhiteDomains() {
        return whiteListMap.get("campaign_domain_white_list");
    }

    public static List<String> getCampaignWhiteUrlList() {
        return whiteListMap.get("campaign_url_white_list");
    }

    public static String[] getGetParamsWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_getparams");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getIsOnBookShelfWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_isonbookshelf");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    /**
     * These are the same 22 keys that initJsApiWhiteList registers; keep the two lists in step. A
     * new array is built on each call.
     */
    public static String[] getJSConfigKeys() {
        return new String[]{"js_api_white_list", "js_api_white_list_addbookshelf", "js_api_white_list_getparams", "js_api_white_list_isonbookshelf", "js_api_white_list_onevent", "js_api_white_list_purchase", "js_api_white_list_showdetail", "js_api_white_list_showplayer", "js_api_white_list_showtab", "js_api_white_list_showtoast", "js_api_white_list_addlog", "js_api_white_list_getnightmode", "js_api_white_list_getUUID", "js_api_white_list_openpagebyid", "js_api_white_list_signin", "js_api_white_list_signinchanged", "js_api_white_list_play", "js_api_white_list_pause", "js_api_white_list_resume", "js_api_white_list_stop", "js_api_white_list_getplaystatus", "js_api_white_list_screen_orientation"};
    }

    public static List<String> getJSWhiteConfig(String str) {
        // Returns a read-only view of the stored list, not a copy, so later changes to that list
        // show through. A missing key yields a new empty list, never null.
        return whiteListMap.get(str) == null ? new ArrayList() : Collections.unmodifiableList(whiteListMap.get(str));
    }

    public static List<String> getLocalWhiteConfig(String str) {
        return localWhiteListMap.get(str) == null ? new ArrayList() : Collections.unmodifiableList(localWhiteListMap.get(str));
    }

    public static String[] getNightModeWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_getnightmode");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getOnEventWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_onevent");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getOpenPageByIdWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_openpagebyid");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getPauseWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_pause");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getPlayStatusWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_getplaystatus");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getPlayWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_play");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getPurchaseWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_purchase");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getResumeWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_resume");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getScreenOrientationWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_screen_orientation");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getShowDetailWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_showdetail");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getShowPlayerWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_showplayer");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getShowTabWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_showtab");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getShowToastWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_showtoast");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getSignInChangedWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_signinchanged");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getSignInWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_signin");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getStopWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_stop");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static List<String> getTermsBlackList() {
        return blackListMap.get("terms_domain_black_list");
    }

    public static List<String> getTermsWhiteList() {
        return whiteListMap.get("terms_domain_white_list");
    }

    public static String[] getUUIDWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_getUUID");
        return (String[]) resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    /**
     * This replaces any whiteListMap or blackListMap entries that setWhiteList or setBlackList
     * stored earlier for these keys. Call it before applying server values, or they are lost. The
     * JS API lists run last; their local defaults are skipped for keys already set in
     * whiteListMap.
     */
    public static void initDefault() {
        List<DefaultConfig.Config> blackWhiteList = DefaultConfigLoader.getDefaultConfig().getBlackWhiteList();
        List<String> arrayList = new ArrayList<>(3);
        whiteListMap.put("campaign_domain_white_list", arrayList);
        arrayList.addAll(splitConfigToList(blackWhiteList, "campaign_domain_white_list"));
        // Debug builds extend the campaign domain white list with extra debug domains. Release
        // builds use only the base list.
        if (BuildTypeConfig.getInstance().isDebug()) {
            arrayList.addAll(splitConfigToList(blackWhiteList, "debug_campaign_domain_white_list"));
        }
        List<String> arrayList2 = new ArrayList<>(3);
        whiteListMap.put("campaign_url_white_list", arrayList2);
        arrayList2.addAll(splitConfigToList(blackWhiteList, "campaign_url_white_list"));
        List<String> arrayList3 = new ArrayList<>(3);
        whiteListMap.put("terms_domain_white_list", arrayList3);
        arrayList3.addAll(splitConfigToList(blackWhiteList, "terms_domain_white_list"));
        List<String> arrayList4 = new ArrayList<>(3);
        blackListMap.put("campaign_domain_black_list", arrayList4);
        arrayList4.addAll(splitConfigToList(blackWhiteList, "campaign_domain_black_list"));
        List<String> arrayList5 = new ArrayList<>(3);
        blackListMap.put("terms_domain_black_list", arrayList5);
        arrayList5.addAll(splitConfigToList(blackWhiteList, "terms_domain_black_list"));
        initAssetsWhiteList();
        initBookDetailWhiteList();
        initJsApiWhiteList();
    }

    public static boolean isUrlHostInWebWhiteList(String str) {
        // Non-https URLs are rejected before the domain list is consulted.
        if (!UrlUtils.isHttpsUrl(str)) {
            return false;
        }
        // Needs initDefault, or setWhiteList for campaign_domain_white_list, to have run first.
        // Otherwise getCampaignWhiteDomains returns null here.
        return UriUtil.isUrlHostInWhitelist(str, getCampaignWhiteDomains().toArray(new String[0]));
    }

    public static void setAssetsWhiteList(String str, String str2) {
        if (StringUtils.isNotBlank(str) && StringUtils.isNotBlank(str2)) {
            // Arrays.asList is fixed-size, so a list set here cannot be appended to, unlike the
            // ArrayList copies in setJSWhiteConfig and setWhiteList. String.split drops trailing
            // empty parts: "a.com;b.com;" gives [a.com, b.com], while ";;;" gives no elements and
            // is rejected by the check below.
            List asList = Arrays.asList(str2.split(";"));
            if (CollectionUtils.isNotEmpty(asList)) {
                assetsWhiteListMap.put(str, asList);
            }
        }
    }

    /**
     * Black lists are kept as fixed-size lists straight from the split, so they cannot be appended
     * to later.
     */
    public static void setBlackList(String str, String str2) {
        if (StringUtils.isNotBlank(str) && StringUtils.isNotBlank(str2)) {
            List asList = Arrays.asList(str2.split(";"));
            if (CollectionUtils.isNotEmpty(asList)) {
                blackListMap.put(str, asList);
            }
        }
    }

    public static void setJSWhiteConfig(String str, String str2) {
        if (StringUtils.isNotBlank(str) && StringUtils.isNotBlank(str2)) {
            // Copying into an ArrayList keeps the stored list growable, unlike Arrays.asList's
            // fixed-size view.
            ArrayList arrayList = new ArrayList(Arrays.asList(str2.split(";")));
            if (CollectionUtils.isNotEmpty(arrayList)) {
                whiteListMap.put(str, arrayList);
            }
        }
    }

    public static void setWhiteList(String str, String str2) {
        if (StringUtils.isNotBlank(str) && StringUtils.isNotBlank(str2)) {
            ArrayList arrayList = new ArrayList(Arrays.asList(str2.split(";")));
            if (CollectionUtils.isNotEmpty(arrayList)) {
                whiteListMap.put(str, arrayList);
            }
        }
    }

    public static List<String> splitConfigToList(List<DefaultConfig.Config> list, String str) {
        return HRStringUtils.splitToList(DefaultConfig.getValueFromConfigs(list, str), ";");
    }

    public static void initAssetsWhiteList() {
        List<DefaultConfig.Config> assetsWhiteList = DefaultConfigLoader.getDefaultConfig().getAssetsWhiteList();
        List<String> arrayList = new ArrayList<>(3);
        assetsWhiteListMap.put(ASSETS_WHITE_LIST, arrayList);
        // The list is put into the map first and filled after, so the map entry is this same list.
        arrayList.addAll(splitConfigToList(assetsWhiteList, ASSETS_WHITE_LIST));
    }

    public static void initBookDetailWhiteList() {
        List<DefaultConfig.Config> bookDetailWhiteList = DefaultConfigLoader.getDefaultConfig().getBookDetailWhiteList();
        List<String> arrayList = new ArrayList<>(3);
        whiteListMap.put(BOOK_DETAIL_WHITE_LIST, arrayList);
        arrayList.addAll(splitConfigToList(bookDetailWhiteList, BOOK_DETAIL_WHITE_LIST));
    }

    public static void initJsApiWhiteList() {
        List<DefaultConfig.Config> jsApiWhiteList = DefaultConfigLoader.getDefaultConfig().getJsApiWhiteList();
        // Each key gets its own fresh list, so local defaults never share storage between keys.
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_getparams");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_onevent");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_showtoast");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_purchase");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_screen_orientation");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_isonbookshelf");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_addbookshelf");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_showdetail");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_showplayer");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_getUUID");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_getnightmode");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_addlog");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_showtab");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_openpagebyid");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_signin");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_signinchanged");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_play");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_pause");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_resume");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_stop");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_getplaystatus");
    }

    /**
     * Returns the white list for the given key, falling back to the general JS API list and then to the local defaults.
     */
    public static List<String> resolveJsApiWhiteList(String str) {
        // Order is key-specific server list, then the general js_api_white_list, then the key's
        // local default. If a general list is present, it hides every key's local default.
        List<String> jSWhiteConfig = getJSWhiteConfig(str);
        if (CollectionUtils.isNotEmpty(jSWhiteConfig)) {
            return jSWhiteConfig;
        }
        List<String> jSWhiteConfig2 = getJSWhiteConfig("js_api_white_list");
        if (CollectionUtils.isNotEmpty(jSWhiteConfig2)) {
            return jSWhiteConfig2;
        }
        // Only the local map is filled by initJsApiWhiteList. Server-side keys exist only after
        // setJSWhiteConfig has run for them.
        return getLocalWhiteConfig(str);
    }
}
