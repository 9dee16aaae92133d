/*
 * Static URL helpers built on android.net.Uri, java.net.URI, java.net.URL and URLEncoder:
 * validation, adding and reading query parameters, extracting file name, host and origin, scheme
 * checks, play URL trimming and browser launch. Most return null for null or empty input and log
 * parse exceptions instead of throwing. getQueryParameter, getQueryParameterNames and queryParams
 * first pass isValidUri, so an http or https URL containing "@", or any URI without host and
 * authority, yields null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Set;
import com.huawei.hvi.ability.util.ActivityUtils;

public final class UrlUtils2

{
    public static final String TAG = "UrlUtils";

    /**
     * 校验uri是否带有主机和authority
     */
    public static boolean isValidUri(Uri uri) {
        if (uri == null) {
            return false;
        }

        String uriStr = uri.toString();
        // 针对http或https url中出现@
        if ((isHttpUrl(uriStr) || isHttpsUrl(uriStr))
                && uriStr.contains("@")) {
            return false;
        }

        String host = null;
        String authority = null;
        // Each lookup is guarded separately; an exception leaves that value null, which makes the
        // result false.
        try {
            host = uri.getHost();
        } catch (Exception e) {
            AppLog.e(TAG, "get host exception", e);
        }

        try {
            authority = uri.getAuthority();
        } catch (Exception e) {
            AppLog.e(TAG, "get authority exception", e);
        }

        // A relative string such as "/a/b" has no host, so it is rejected.
        return StringUtils.isNotEmpty(host) && StringUtils.isNotEmpty(authority);
    }

    public static String addArguments(String url, String argName, String argVal) {
        // Returns an empty string, not null, for missing url or name.
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(argName)) return "";
        String paramDivider = "";
        if (url.contains("?")) {
            paramDivider += "&";
        } else {
            paramDivider += "?";
        }
        String encodedStr = getUrlEncoded(argVal);
        return url + paramDivider + argName + "=" + (encodedStr != null ? encodedStr : "");

    }

    /**
     * 取url最后一个"/"之后、"?"之前的部分
     */
    public static String getFileName(String url) {
        String urlPath = null;
        if (url == null) {
            return null;
        }

        int i = 0;
        i = url.lastIndexOf("/");
        int j = url.lastIndexOf("?");
        if (i >= 0) {
            urlPath = StringUtils.cutString(url, i + 1);
            if (j >= 0) {
                if (j > i) {
                    urlPath = StringUtils.cutString(url, i + 1, j);
                }
            }
        } else {
            urlPath = "";
        }

        return urlPath;
    }

    /**
     * 获取链接中由协议、用户信息、主机和端口组成的地址
     */
    public static String getIP(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        // URI.create throws IllegalArgumentException for a malformed string; only the two
        // exceptions below are caught.
        URI uri = URI.create(url);
        String ip = null;
        try {
            URI hostUri = new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), uri.getPort(), null, null, null);
            URL urlProtocal = hostUri.toURL();
            ip = urlProtocal.toString();
        } catch (URISyntaxException e) {
            AppLog.e(TAG, "URISyntaxException:", e);
        } catch (MalformedURLException e) {
            AppLog.e(TAG, "MalformedURLException:", e);
        }
        return ip;
    }


    public static String getProtol(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        String protocal = null;
        Uri uri = Uri.parse(url);

        // The scheme is returned with its case unchanged, or null when the string has none.
        protocal = uri.getScheme();

        return protocal;
    }

    /**
     * 取uri中指定key的参数值，uri无效或不支持查询时返回null
     */
    public static String getQueryParameter(Uri uri, String key)
    {

        if (uri == null || StringUtils.isEmpty(key))
        {
            return null;

        }

        if (!isValidUri(uri))
        {
            return null;
        }

        try {
            return uri.getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            AppLog.w(TAG, "UnsupportedOperationException occurs, uri=" + uri.toString() + "key=" + key);
            return null;
        }
    }


    /**
     * 取uri中所有参数名，uri无效或不支持查询时返回null
     */
    public static Set<String> getQueryParameterNames(Uri uri)
    {
        if (null == uri)
        {
            return null;
        }

        if (!isValidUri(uri))
        {
            return null;
        }

        try
        {
            return uri.getQueryParameterNames();
        }
        catch (UnsupportedOperationException e)
        {
            AppLog.w(TAG, "UnsupportedOperationException occurs, uri=" + uri.toString());
            return null;
        }
    }


    public static String getUrlEncoded(String value) {
        String urlEncoded = null;
        if (value != null) {
            try {
                // Spaces become "+"; null input returns null.
                urlEncoded = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                AppLog.w(TAG, "getUrlEncoded error for:" + value);
            }
        }
        return urlEncoded;
    }


    public static String gethostname(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        String hostname = null;
        try {
            // java.net.URL accepts only protocols it has a handler for; anything else ends in the
            // catch and returns null.
            URL urlfile = new URL(url);
            hostname = urlfile.getHost();
        } catch (MalformedURLException e) {
            AppLog.e(TAG, "MalformedURLException:", e);
        }
        return hostname;
    }


    public static boolean isHttpUrl(String urlStr) {
        String protocal = getProtol(urlStr);
        if (StringUtils.isEmpty(protocal)) {
            return false;
        }
        return "http".equals(StringUtils.str2LowerCase(protocal));

    }


    public static boolean isHttpsUrl(String urlStr) {
        String protocal = getProtol(urlStr);
        if (StringUtils.isEmpty(protocal)) {
            return false;
        }
        return "https".equals(StringUtils.str2LowerCase(protocal));
    }


    /**
     * 根据指定的key，取url参数的value
     */
    public static String queryParams(String url, String key) {
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(key)) {
            return null;
        }

        Uri uri = Uri.parse(url);
        if (!isValidUri(uri))
        {
            return null;
        }

        if (uri != null) {
            try {
                return uri.getQueryParameter(key);
            } catch (UnsupportedOperationException e) {
                AppLog.i(TAG, "UnsupportedOperationException:" + url + ",key" + key);
                return null;
            }

        }
        return null;
    }



    public static String redressPlayUrl(String playUrl, Boolean isPver)
    {
        AppLog.i(TAG, "UrlUtils->redressPlayUrl()");
        if (TextUtils.isEmpty(playUrl))
        {
            return "";
        }
        // isPver is unboxed here, so it must be non-null whenever playUrl contains "|"; "a|b" with
        // false gives "a", with true the whole string.
        if (playUrl.contains("|") && !isPver)
        {
            AppLog.i(TAG, "UrlUtils->redressPlayUrl():channel is not pltv,filter pltv url");
            return playUrl.split("\\|")[0];
        }
        return playUrl;
    }


    /**
     * 启动浏览器
     */
    public static void startBrowser(Context context, String url)
    {
        if (context == null || TextUtils.isEmpty(url))
        {
            return;
        }

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-Activity context, such as an application context, start the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ActivityUtils.safeStartActivity(context, intent);
    }
}
