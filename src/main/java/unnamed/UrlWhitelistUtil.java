/*
 * Checks URLs against host and path whitelists, flags strings that look like script injection,
 * decodes URL-encoded text and tells whether a URI path lies in app-private storage. Host checks
 * run the candidate URL through getHostByURI and each whitelist entry through getWhiteListHost, so
 * an entry may be a full http(s) URL or a bare host. The array overloads loop over their entries
 * and return true at the first entry the single-entry method accepts. A null array gives false.
 * Shared state is limited to static constants and the compiled pattern array, and no call order is
 * needed.
 */
package unnamed;

import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlWhitelistUtil {

    /**
     * 用于打印log的tag
     */
    public static final String                        LOG_TAG                 = "URLUtil";

    public static final String PARENT_DIR = "..";

    public static final String AT_SIGN = "@";

    public static final String QUERY_MARK = "?";

    public static final String FRAGMENT_MARK = "#";

    public static final String SLASH = "/";

    /**
     * Host entries read by the one-argument isUrlHostInWhitelist; each passes through
     * getWhiteListHost, so bare hosts are kept as they are.
     */
    public static final String[] DEFAULT_WHITELIST_HOSTS = { URL.HOST_MALL_TORBEDOR_COM, URL.HOST_TORBEDOR_COM, URL.HOST_IREADER_COM,
            URL.HOST_TORBEDOR02_COM, URL.HOST_TORBEDOR03_COM, URL.HOST_TORBEDOR_MOBI, URL.HOST_PALMEBOOK_COM, URL.HOST_TORBEDOR_NET,
            URL.HOST_TORBEDOR_CC, URL.HOST_IREADER_COM_CN, URL.HOST_IREADER_TW, URL.HOST_IREADER_HK, URL.HOST_IREADER_MOBI,
            URL.HOST_ZHI3_NET, URL.HOST_IREADERM_NET, URL.HOST_IREADERM_COM, URL.HOST_Z3_CN, URL.HOST__TORBEDOR_COM,
            URL.HOST__IREADER_COM, URL.HOST__TORBEDOR01_COM, URL.HOST__CORP3G_CN, URL.HOST_HIDISK, URL.HOST_CONSUMER_HUAWEI_COM,
            URL.HOST_UG_DRCN_MEDIA_DBANKCLOUD };
    /**
     * Suffixes checked by isWhite; a string ending with any of these makes isWhite return false.
     */
    public static final String[] IMAGE_HOSTS = { URL.HOST_IMG_AD_TORBEDOR_COM, URL.HOST_D_IREADER_COM, URL.HOST_DS_IREADER_COM,
            URL.HOST_LGDS_IREADER_COM, URL.HOST_IMG_IREADER_COM, URL.HOST_IMG_TORBEDOR01_COM, URL.HOST_D_TORBEDOR01_COM,
            URL.HOST_STATIC_TORBEDOR01_COM, URL.HOST_LGDS_TORBEDOR01_COM, URL.HOST_LGIMGS_TORBEDOR01_COM, URL.HOST_UGC_CORP3G_CN };

    /**
     * XSS的特征集合
     */
    public static Pattern[]                     XSS_PATTERNS            = { Pattern.compile("<script>(.*?)</script>", Pattern.CASE_INSENSITIVE),
            Pattern.compile("src[\r\n]*=[\r\n]*\\\'(.*?)\\\'", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL),
            Pattern.compile("src[\r\n]*=[\r\n]*\\\"(.*?)\\\"", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL),
            Pattern.compile("</script>", Pattern.CASE_INSENSITIVE), Pattern.compile("<script(.*?)>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL),
            Pattern.compile("eval\\((.*?)\\)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL),
            Pattern.compile("expression\\((.*?)\\)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL), Pattern.compile("javascript:", Pattern.CASE_INSENSITIVE),
            Pattern.compile("vbscript:", Pattern.CASE_INSENSITIVE), Pattern.compile("[\\s'\"]+", Pattern.CASE_INSENSITIVE),
            Pattern.compile("onload(.*?)=", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL),
            Pattern.compile("alert(.*?)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL), Pattern.compile("<", Pattern.MULTILINE | Pattern.DOTALL),
            Pattern.compile(">", Pattern.MULTILINE | Pattern.DOTALL),
            Pattern.compile("(<(script|iframe|embed|frame|frameset|object|img|applet|body|html|style|layer|link|ilayer|meta|bgsound))") };

    public static String getWhiteListHost(String whiteListUrl) {
        if (TextUtils.isEmpty(whiteListUrl)) {
            LOG.E(LOG_TAG, "getHost: whiteListUrl is null");
            return null;
        }

        if (URLUtil.isNetworkUrl(whiteListUrl)) {
            return getHostByURI(whiteListUrl);
        }

        return whiteListUrl;
    }

    /**
     * 检测是否存在XSS
     *
     * @param str
     * @return
     */
    public static boolean checkIsXSS(String str) {
        // Null or empty text is reported as containing no XSS.
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        // Returns at the first pattern found anywhere in the string. The whitespace-or-quote
        // pattern and the lone "<" and ">" patterns are among them, so "hello world" or "a<b"
        // already returns true.
        for (Pattern patten : XSS_PATTERNS) {
            Matcher matcher = patten.matcher(str);
            if (matcher.find()) {
                return true;
            }
        }

        return false;
    }

    /**
     * @param path 被解码字符串
     * @return String
     * @Description: 对字符进行解码操作（使用默认编码）
     */
    public static String decode(String path) {
        try {
            // The one-argument URLDecoder.decode uses the platform default charset. Any exception
            // is logged and an empty string is returned instead of being thrown.
            return URLDecoder.decode(path);
        } catch (Exception e) {
            LOG.e(e);
            return "";
        }
    }

    /**
     * @param path    被解码字符串
     * @param charset 使用的字符集
     * @return String
     * @Description: 对字符进行解码操作
     */
    public static String decode(String path, String charset) {
        try {
            // An unknown charset name or bad escape is caught here as well, and "" is returned.
            return URLDecoder.decode(path, charset);
        } catch (Exception e) {
            LOG.e(e);
            return "";
        }
    }

    /**
     * 获取URL里面的host域名
     * 注意url地址有一些奇怪的写法,如:http://www.xxx.com//xxx?p=xx,contains(":/")则可能出错
     *
     * @param url 待获取host的url
     * @return
     */
    @TargetApi(9)
    public static String getHostByURI(String url) {
        // Unlike the other failure paths, which return "", empty input is handed back as is, so
        // the result may be null.
        if (TextUtils.isEmpty(url)) {
            LOG.E(LOG_TAG, "getHostByURI: url is null");
            return url;
        }

        if (URLUtil.isNetworkUrl(url)) {
            String replacedUrl = url.replaceAll("[\\\\" + FRAGMENT_MARK + "]", SLASH);

            try {
                java.net.URL urlTmp = new java.net.URL(replacedUrl);
                return urlTmp.getHost();
            } catch (MalformedURLException e) {
                LOG.E(LOG_TAG, "getHostByURI error: MalformedURLException : " + e.getMessage());
                return "";
            }
        }
        // Schemes other than http and https, such as file: or javascript:, yield "", which callers
        // treat as no match.
        LOG.E(LOG_TAG, "getHostByURI: url don't starts with http or https");
        return "";
    }

    /**
     * 判断是否在私有目录
     *
     * @param uri
     * @return
     */
    public static boolean isPrivateDirectory(Uri uri) {
        if (uri != null) {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {

                // This is the parent of the files directory, the app's own data directory. Both
                // checks below are substring tests, not prefix tests.
                String myPrivatePath = APP.getAppContext().getFilesDir().getParentFile().getAbsolutePath();
                String torbedorPrivatePath = PATH.getDataDataRoot();
                if (path.contains(myPrivatePath) || path.contains(torbedorPrivatePath)) {
                    return true;
                }
                File pathFile = new File(path);
                // 获取绝对路径，解析 ..
                try {
                    // Canonicalizing resolves ".." and links, so a path like "/sdcard/../<app data
                    // dir>/x" fails the raw check but matches here.
                    String canonical_path = pathFile.getCanonicalPath();
                    if (canonical_path.contains(myPrivatePath) || canonical_path.contains(torbedorPrivatePath)) {
                        return true;
                    }
                } catch (IOException e) {
                    // If canonicalization fails, the method falls through and returns false.
                    LOG.e(e);
                }
            }
        }

        return false;
    }

    /**
     * 判断一个url的host和路径部分是否在白名单中
     *
     * @param url
     * @param whiteList
     * @return
     */
    public static boolean isUrlHostAndPathInWhitelist(String url, String[] whiteList) {
        if (null != whiteList) {
            for (String whitelist : whiteList) {
                if (isUrlHostAndPathMatchWhitelist(url, whitelist)) {
                    return true;
                }
            }
        } else {
            LOG.E(LOG_TAG, "isUrlHostAndPathInWhitelist: whitelist is null");
        }

        return false;
    }

    /**
     * 判断url的host和路径是否在白名单中
     *
     * @param url       web的url
     * @param whitelist 白名单的url
     * @return true 在白名单；false 不在白名单
     */
    public static boolean isUrlHostAndPathMatchWhitelist(String url, String whitelist) {
        // Matching is on the raw string, with no parsing of scheme or host case.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(whitelist)) {
            return false;
        }

        // 判断路径中是否有跨目录标识'..'或'@'，如果包含直接返回false
        if (url.contains(PARENT_DIR) || url.contains(AT_SIGN)) {
            LOG.E(LOG_TAG, "isUrlHostAndPathMatchWhitelist: url contains unsafe char");
            return false;
        }

        // 完全相等 或者 白名单地址为后缀完全匹配的前缀
        if (whitelist.equals(url) || url.startsWith(whitelist + QUERY_MARK) || url.startsWith(whitelist + FRAGMENT_MARK)) {
            return true;
        }

        // 虽然不相等，但如果白名单以/结尾，可能白名单地址去掉默认页的字段，因此检查一下白名单是否相同的路径
        if (whitelist.endsWith(SLASH)) {
            Uri urlUri = Uri.parse(url);
            List<String> urlSegments = urlUri.getPathSegments();
            Uri whitelistUri = Uri.parse(whitelist);
            List<String> whitelistSegments = whitelistUri.getPathSegments();
            // url必须以白名单为前缀，且路径段恰好比白名单多一段
            if (urlSegments.size() - whitelistSegments.size() == 1 && url.startsWith(whitelist)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断URL的host是否在默认白名单之中
     *
     * @param url
     * @return true 在白名单中；false 不在白名单中
     */
    public static boolean isUrlHostInWhitelist(String url) {
        // Uses the built-in host list; any subdomain of a listed host also matches.
        return isUrlHostInWhitelist(url, DEFAULT_WHITELIST_HOSTS);
    }

    /**
     * 判断URL的host是否在指定白名单之中
     *
     * @param url       web的url
     * @param whiteList 指定的白名单
     * @return true 在白名单中；false 不在白名单中
     */
    public static boolean isUrlHostInWhitelist(String url, String[] whiteList) {
        if (null != whiteList) {
            for (String whitelist : whiteList) {
                if (isUrlHostMatchWhitelist(url, whitelist)) {
                    return true;
                }
            }
        } else {
            LOG.E(LOG_TAG, "isUrlHostInWhitelist: whitelist is null");
        }

        return false;
    }

    /**
     * 判断URL的host是否和白名单匹配
     * 1、与白名单host相同，或是以"."分隔的白名单host的子域名，符合要求
     * 2、仅以白名单host结尾、但前面不是"."的host不符合要求
     *
     * @param url          web的url
     * @param whitelistUrl 白名单的url
     * @return true 和白名单匹配成功；false 和白名单匹配失败
     */
    public static boolean isUrlHostMatchWhitelist(String url, String whitelistUrl) {
        // Empty when the URL is not http or https or cannot be parsed, which ends the check with
        // false.
        String activeHost = getHostByURI(url);
        if (TextUtils.isEmpty(activeHost) || TextUtils.isEmpty(whitelistUrl)) {
            LOG.E(LOG_TAG, "isUrlHostMatchWhitelist: url or whitelist is null");
            return false;
        }

        String whitelistHost = getWhiteListHost(whitelistUrl);
        if (TextUtils.isEmpty(whitelistHost)) {
            LOG.E(LOG_TAG, "isUrlHostMatchWhitelist: whitelist host is null");
            return false;
        }

        // 完全相同肯定符合要求
        if (whitelistHost != null && whitelistHost.equals(activeHost)) {
            return true;
        }

        // 判断URL的host是否以白名单的host为后缀
        if (activeHost.endsWith(whitelistHost)) {
            // The suffix match only counts when a dot separates it. Host "m.a.com" against "a.com"
            // leaves head "m.", which ends with '.' and passes the character test, so it is
            // accepted. "evila.com" leaves "evil" and is rejected.
            try {
                // 去掉白名单host后剩余的前缀部分
                String headPart = activeHost.substring(0, activeHost.length() - whitelistHost.length());
                // 前缀部分不是以.结尾，说明只是字符串后缀相同，不是子域名
                if (!headPart.endsWith(".")) {
                    return false;
                }

                // 检查前缀部分是否合法(只支持.、字母、数字、横杠符)
                return headPart.matches("^[A-Za-z0-9.-]+$");
            } catch (IndexOutOfBoundsException e) {
                LOG.E(LOG_TAG, "isUrlHostMatchWhitelist: IndexOutOfBoundsException: " + e.getMessage());
                return false;
            } catch (Exception e) {
                LOG.E(LOG_TAG, "isUrlHostMatchWhitelist: Exception: "  + e.getMessage());
                return false;
            }
        }

        // Reached when the host neither equals nor ends with the whitelist host.
        return false;
    }

    /**
     * 判断URL的host是否和白名单中的一个完全相同
     *
     * @param url       指定的URL
     * @param whiteList 指定的白名单
     * @return true 相同；false 不相同
     */
    public static boolean isUrlHostSameWhitelist(String url, String[] whiteList) {
        if (null != whiteList) {
            for (String whitelist : whiteList) {
                if (isUrlHostSameWhitelist(url, whitelist)) {
                    return true;
                }
            }
        } else {
            LOG.E(LOG_TAG, "isUrlHostSameWhitelist: whitelist is null");
        }

        return false;
    }

    /**
     * 判断URL的host是否和白名单完全相同
     *
     * @param url      web的url
     * @param whiteUrl 白名单的url
     * @return true 相同；false 不相同
     */
    public static boolean isUrlHostSameWhitelist(String url, String whiteUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(whiteUrl)) {
            LOG.E(LOG_TAG, "isUrlHostSameWhitelist: url or host is null");
            return false;
        }

        // Both hosts are compared as exact strings, with no subdomain allowance, so "m.a.com" does
        // not match "a.com". A non-http URL gives "", which only equals an empty whitelist host.
        return TextUtils.equals(getHostByURI(url), getWhiteListHost(whiteUrl));
    }

    /**
     * Returns false only when the whole string ends with an image host. This is a suffix test on
     * the text, not on a parsed host. A null url returns true.
     */
    public static boolean isWhite(String url) {
        if (IMAGE_HOSTS != null && url != null) {
            for (String imageHost : IMAGE_HOSTS) {
                if (url.endsWith(imageHost)) {
                    return false;
                }
            }
        }
        return true;
    }
}
