/*
 * Serves a request from a file cache, the network, or both, steered by the flag bits passed to the
 * three-argument getUrlString and getUrlByteArray. prepareCache first builds cacheKey and, when
 * loading is requested, opens cacheFile and checks its content; the flags and the hit result then
 * decide whether the network is called. Network results reach CacheEventListener, which forwards
 * them and, when FLAG_SAVE_CACHE is set, writes them under the same key, so prepareCache has to
 * run before the response arrives. Failures pass through CacheExceptionListener, which builds the
 * OM108 report using the start time recorded in resolveUrl.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.Utils;
import com.huawei.login.HWAccountInfo;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds device headers, sends every URL through DnsManager.getFixedUrl, can serve and store responses in a file
 * cache keyed by URL, cache version and post data, and reports request failures as monitor event
 * OM108.
 */
public class CachedHttpRequest extends BaseHttpRequest {

    /**
     * The flags combine with OR: LOAD reads the file, SAVE stores responses, NET_ALWAYS fetches
     * regardless of the cache and NET_IF_MISS fetches only when no valid cache was found.
     */
    public static final int FLAG_NET_ALWAYS = 0x2;
    public static final int FLAG_NET_IF_MISS = 0x4;
    public static final int FLAG_LOAD_CACHE = 0x1;
    public static final int FLAG_SAVE_CACHE = 0x8;

    /**
     * requestFlags, cacheKey and cacheFile describe the latest cache-aware call and are read later
     * by CacheEventListener; each such call overwrites them.
     */
    public int requestFlags = 0;
    public String cacheKey = "";
    /**
     * Optional; when set, prepareCache asks it whether loaded content is still usable and deletes
     * the file when it answers no.
     */
    public CacheAvailabilityChecker cacheAvailableListener;
    public FileStore cacheFile;
    /**
     * Set through isIgnoreHttpsConf; when true, resolveUrl returns URLs unchanged.
     */
    public boolean ignoreHttps = false;

    public CachedHttpRequest() {
        // Installs the wrapping exception listener with no outer listener, so the OM108 wrapper is
        // in place even if the caller never sets one; field initializers run before this body, so
        // exceptionListener2 already exists here.
        setOnHttpExceptionListener(null);
        // X-SIGN-TYPE is sent only when AesCipherUtil reports support for its second encryption
        // version.
        if (AesCipherUtil.iSSupportEncryptVerion2()) {
            setRequestProperty("X-SIGN-TYPE", "1");
        }
        addDeviceHeaders();
    }

    private void addDeviceHeaders() {
        String hwManufacturer = Build.MANUFACTURER;
        String hwDeviceBrand = Build.BRAND;
        // hwType is "1" when Utils.isFPhone() is true and "0" otherwise; all three values go out
        // as headers in one setRequestProperty call.
        String hwType = Utils.isFPhone() ? "1" : "0";

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("hwManufacturer", hwManufacturer);
        headerMap.put("hwDeviceBrand", hwDeviceBrand);
        headerMap.put("hwType", hwType);
        setRequestProperty(headerMap);
    }

    /**
     * 为真时请求地址不经过https转换
     */
    public void isIgnoreHttpsConf(boolean isCa) {
        ignoreHttps = isCa;
    }
    /**
     * 首先从cache获取有效数据：1hits cache. else
     * 2从URL获取数据：2.1不保存:2.2保存到类文件
     */
    public void getUrlString(String url, byte[] postData, int cacheFlags,
                             int cacheVersion) {
        this.requestFlags = cacheFlags;

        // Post data enters the key as Arrays.toString text, for example bytes {1, 2} give "[1, 2]"
        // and a null array gives "null", so identical bodies share one cache entry.
        boolean cacheHits = prepareCache(url, cacheFlags, cacheVersion,
                Arrays.toString(postData));

        // Example: flags 13 (SAVE, NET_IF_MISS, LOAD) skip the network on a hit and fetch on a
        // miss; flags 11 (SAVE, NET_ALWAYS, LOAD) fetch either way; flags 1 only check the cache
        // and do not fetch here. The hit only decides this branch; the loaded text is not
        // returned.
        if (((requestFlags & FLAG_NET_ALWAYS) == FLAG_NET_ALWAYS)
                || ((requestFlags & FLAG_NET_IF_MISS) == FLAG_NET_IF_MISS && !cacheHits)) {
            // Goes through this class's override, so DnsManager corrects the URL before the base
            // request runs.
            getUrlString(url, postData);
        }
    }

    /**
     * 首先从cache获取有效数据：1hits cache. else
     * 2从URL获取数据：2.1不保存:2.2保存到类文件
     */
    public void getUrlString(String url, int cacheFlags, int cacheVersion) {
        this.requestFlags = cacheFlags;

        // Without post data the key gets an empty suffix, so it differs from the post variant's
        // keys ("[]" for an empty array, "null" for none) for the same URL and version.
        boolean cacheHits = prepareCache(url, cacheFlags, cacheVersion, "");

        if (((requestFlags & FLAG_NET_ALWAYS) == FLAG_NET_ALWAYS)
                || ((requestFlags & FLAG_NET_IF_MISS) == FLAG_NET_IF_MISS && !cacheHits)) {
            getUrlString(url);
        }
    }

    /**
     * 首先从cache获取有效数据：1hits cache. else
     * 2从URL获取数据：2.1不保存:2.2保存到类文件
     */
    public void getUrlByteArray(String url, int cacheFlags, int cacheVersion) {
        this.requestFlags = cacheFlags;
        boolean cacheHits = prepareCache(url, cacheFlags, cacheVersion, "");

        if (((requestFlags & FLAG_NET_ALWAYS) == FLAG_NET_ALWAYS)
                || ((requestFlags & FLAG_NET_IF_MISS) == FLAG_NET_IF_MISS && !cacheHits)) {
            getUrlByteArray(url);
        }
    }

    /**
     * Returns 0 while no cache file has been opened.
     */
    public long getCacheTime() {
        if (cacheFile != null)
            return cacheFile.getLastModifyTime();
        else
            return 0;
    }

    /**
     * 使用修正后的地址下载url
     */
    @Override
    public void getUrlString(String url, byte[] postData) {
        // Every network entry point of this class rewrites the URL through DnsManager.getFixedUrl
        // before handing it to the base class.
        super.getUrlString(DnsManager.getInstance().getFixedUrl(url), postData);
    }

    /**
     * 使用修正后的地址同步下载url
     */
    @Override
    public void getUrlStringSync(String url, byte[] postData) {
        super.getUrlStringSync(DnsManager.getInstance().getFixedUrl(url), postData);
    }

    /**
     * 使用修正后的地址下载url
     */
    @Override
    public void getUrlString(String url) {
        super.getUrlString(DnsManager.getInstance().getFixedUrl(url));
    }

    /**
     * 使用修正后的地址下载url
     */
    @Override
    public void getUrlByteArray(String url, byte[] postData) {
        super.getUrlByteArray(DnsManager.getInstance().getFixedUrl(url), postData);
    }

    /**
     * 使用修正后的地址下载url
     */
    @Override
    public void getUrlByteArray(String url) {
        super.getUrlByteArray(DnsManager.getInstance().getFixedUrl(url));
    }

    /**
     * File posts and HEAD requests also go through DnsManager.getFixedUrl, like the other overrides.
     */
    @Override
    public void getUrlFilePost(String url, byte[] fileByte,
            String separatorString) {
        super.getUrlFilePost(DnsManager.getInstance().getFixedUrl(url), fileByte, separatorString);
    }

    @Override
    public void getUrlHead(String url) {
        super.getUrlHead(DnsManager.getInstance().getFixedUrl(url));
    }

    public void setOnHttpCacheAvailableListener(
            CacheAvailabilityChecker listener) {
        this.cacheAvailableListener = listener;
    }

    /**
     * Returns true only when FLAG_LOAD_CACHE is set, the file holds non-empty text and the
     * checker, if any, accepts it; rejected content is deleted so a later load sees a miss.
     */
    private boolean prepareCache(String cacheUrl, int cacheFlags,
                                 int cacheVersion, String postData) {
        boolean result = false;
        StringBuilder cacheKeyBuilder = new StringBuilder();
        cacheKeyBuilder.append(buildCacheKey(cacheUrl));
        // The version sits between the stripped URL and the post text, so raising cacheVersion
        // changes every key and entries stored under the old version are no longer looked up.
        cacheKeyBuilder.append(cacheVersion);
        cacheKeyBuilder.append(postData);

        cacheKey = cacheKeyBuilder.toString();

        if ((cacheFlags & FLAG_LOAD_CACHE) == FLAG_LOAD_CACHE) {
            // cacheFile is created here only when loading; otherwise the save path in
            // CacheEventListener creates it for cacheKey if it is still null.
            cacheFile = new FileStoreImpl(cacheKey);
            String content = cacheFile.load();
            if (!TextUtils.isEmpty(content)) {
                result = true;
                if (cacheAvailableListener != null
                        && !cacheAvailableListener.isCacheAvailable(content))
                    result = false;
                if (!result)
                    cacheFile.delete();
            }
        }

        return result;
    }

    public String buildCacheKey(String url) {
        StringBuilder sb = new StringBuilder();
        try {
            // A URL without "?" makes substring(0, -1) throw, and the catch uses the whole URL as
            // key; a URL starting with "?" keeps only "?" plus the account parameters.
            int qIndex = url.indexOf("?");
            int urlLen = url.length();
            sb.append(url.substring(0, qIndex));
            sb.append("?");

            if (qIndex > 0) {
                String[] params = url.substring(qIndex + 1, urlLen).split(
                        "&");
                // Matching is by prefix, so "usr", "rgt", "zysid" and "zyeid" drop any parameter
                // whose name merely begins with them, while the other patterns include "=" and
                // need the exact name.
                for (String param : params) {
                    // 去掉随用户和请求变化的参数
                    if (param.startsWith("usr") || param.startsWith("rgt")
                            || param.startsWith("zysid")
                            || param.startsWith("zyeid")
                            || param.startsWith("p1=")
                            || param.startsWith("p3=")
                            || param.startsWith("p21=")
                            || param.startsWith("timestamp=")
                            || param.startsWith("sign=")
                            || param.startsWith("zysign="))
                        continue;
                    sb.append(param);
                    sb.append("&");
                }
            }

            sb.append(Account.getInstance().getUrlParam());
        } catch (Exception e) {
            // Any exception discards the partial key, account parameters included, and falls back
            // to the raw URL.
            sb.setLength(0);
            sb.append(url);
        }

        return sb.toString();

    }

    /**
     * Gives the base request the current network type from Device.getNetType.
     */
    @Override
    public NetworkTypeProvider getSecondary() {
        return new NetworkTypeProvider() {
            @Override
            public int getNetWorkType() {
                return Device.getNetType();
            }
        };
    }

    /**
     * Routes the base request's info and error logs to LOG.
     */
    @Override
    public LogSink getPrimary() {
        return new LogSink() {

            @Override
            public void I(String tag, String msg) {
                LOG.I(tag, msg);
            }

            @Override
            public void E(String tag, String msg) {
                LOG.E(tag, msg);
            }
        };
    }

    /*------------------------- cache listener -------------------------*/
    /**
     * 统计事件转换。
     */
    @Override
    public void setOnHttpExceptionListener(HttpExceptionHandler listener) {
        // The caller's listener is kept inside the wrapper and the base class receives only the
        // wrapper, so every exception passes through the OM108 report.
        exceptionListener2.setOriginalHttpException(listener);
        super.setOnHttpExceptionListener(exceptionListener2);
    }

    @Override
    public void setOnHttpEventListener(HttpEventListener listener) {
        // Same wrapping for events: the wrapper calls the caller's listener first and then handles
        // cache saving.
        eventListener2.setOriginalHttpEvent(listener);
        super.setOnHttpEventListener(eventListener2);
    }

    public CacheEventListener eventListener2 = new CacheEventListener();
    public CacheExceptionListener exceptionListener2 = new CacheExceptionListener();

    public class CacheExceptionListener implements HttpExceptionHandler {

        public HttpExceptionHandler originalListener;

        @Override
        public boolean onHttpException(BaseHttpRequest requester, Throwable e) {
            // The outer listener's return value is ignored; this method returns false in every
            // case.
            if (originalListener != null)
                originalListener.onHttpException(requester, e);

            /**
             * 用户ID
             */
            String userID = "guest";
            // Stays "guest" when no account info can be deserialized or its user ID is empty.
            HWAccountInfo accountInfo = HWAccountInfo.deserializeAccountInfo();
            if(accountInfo != null && !TextUtils.isEmpty(accountInfo.getUserID())) {
                userID = accountInfo.getUserID();
            }
            /**
             * 接口路径
             */
            String loginType = "";
            String url = requester.encodedPath;
            if(!TextUtils.isEmpty(url)){
                Uri uri = Uri.parse(url);
                loginType = uri.getPath();
            }
            LinkedHashMap<String, String> param = new LinkedHashMap<>();
            param.put("model", "M4");
            param.put("iftype", loginType);
            // startts is the value recorded by resolveUrl and stays 0 if resolveUrl never ran on
            // this object.
            param.put("startts", requestStartTime + "");
            param.put("endts", System.currentTimeMillis() + "");
            param.put("userid", userID);
            param.put("nettype", Device.getEventNetValue() + "");
            param.put("clientcode", classifyError(e) + "");

            HuaweiEventReporter.monitorEventRealtime(null, "OM108", param);
            return false;
        }

        /**
         * No network wins over everything: E01 whenever Device.getNetType() is -1, even for a null
         * throwable; a null throwable with a network gives E18.
         */
        private String classifyError(Throwable e) {
            if (Device.getNetType() == -1) {
                return "E01";
            }
            if (e == null) {
                return "E18";
            }
            StringWriter sw = null;
            PrintWriter pw = null;
            // The traces of the exception and each cause go into one string, so class names of
            // nested causes are matched too.
            try {
                sw = new StringWriter();
                pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                LOG.e(e);
                Throwable errorCause = e.getCause();
                while (errorCause != null) {
                    errorCause.printStackTrace(pw);
                    LOG.e(errorCause);
                    errorCause = errorCause.getCause();
                }
                pw.close();
            } catch (Exception ex) {
                LOG.e(ex);
            } finally {
                FILE.close(pw);
            }
            String errorMsg = sw.toString();
            // Checks run in this order, so a trace containing both a connect failure and an
            // unknown host is reported as E04.
            if (errorMsg.contains("java.net.ConnectException")
                    || errorMsg.contains("BindException")
                    || errorMsg.contains("java.net.SocketTimeoutException: connect timed out")
            ) {
                return "E04";
            } else if (errorMsg.contains("ava.net.SocketTimeoutException: Read timed out")) {
                return "E05";
            } else if (errorMsg.contains("java.net.UnknownHostException")
                    ) {
                return "E06";
            } else if (errorMsg.contains("SSLPeerUnverifiedException")) {
                return "E12";
            } else if (errorMsg.contains("SSLProtocolException")) {
                return "E13";
            } else if (errorMsg.contains("SSLHandshakeException")) {
                return "E14";
            } else {
                // Unmatched errors append the message to E18, e.g. "E18timeout"; a null message
                // gives "E18null".
                return "E18" + e.getMessage();
            }
        }

        public void setOriginalHttpException(HttpExceptionHandler listener) {
            originalListener = listener;
        }
    }

    public class CacheEventListener implements HttpEventListener {

        public HttpEventListener originalListener;

        @Override
        public void onHttpEvent(BaseHttpRequest task, int event,
                                Object object) {

            // All caching below sits inside this check, so responses are saved only when an outer
            // event listener was set.
            if (originalListener != null) {
                originalListener.onHttpEvent(task, event, object);
                try {
                    // 事件5、6携带返回的数据
                    if (event == 5
                            || event == 6) {

                        // Nothing is written unless the latest cache-aware call had
                        // FLAG_SAVE_CACHE; the plain getUrlString and getUrlByteArray overloads do
                        // not change requestFlags.
                        if ((requestFlags & FLAG_SAVE_CACHE) != FLAG_SAVE_CACHE)
                            return;

                        if (cacheFile == null) {
                            cacheFile = new FileStoreImpl(cacheKey);
                        }

                        if (object instanceof String) {
                            String content = (String) object;
                            cacheFile.save(content);
                        } else if (object instanceof byte[]) {
                            // Byte payloads are decoded as UTF-8 and saved as text; a failure
                            // there is logged and stops only this save.
                            byte byteContent[] = (byte[]) object;
                            String content = "";
                            try {
                                content = new String(byteContent, "UTF-8");
                                cacheFile.save(content);
                            } catch (Throwable e) {
                                LOG.e(e);
                            }

                        }

                    } else if (event == 0) {
                        // Event 0 closes an open cache file; any Throwable from saving or closing
                        // is logged, not passed on.
                        if (cacheFile != null) {
                            cacheFile.close();
                        }
                    }
                } catch (Throwable e) {
                    LOG.e(e);
                }
            }
        }

        public void setOriginalHttpEvent(HttpEventListener listener) {
            originalListener = listener;
        }
    }

    public enum CachePolicy {
        CACHE_THEN_NET, CACHE_ELSE_NET, CACHE_ONLE, NET_ONLY;

        /**
         * Each value is a sum of the flag bits: CACHE_THEN_NET 11 = SAVE 8 + NET_ALWAYS 2 + LOAD
         * 1, CACHE_ELSE_NET 13 = 8 + NET_IF_MISS 4 + 1, CACHE_ONLE 1 = LOAD only, NET_ONLY 10 = 8
         * + 2.
         */
        public int getRequstType() {
            switch (this) {
            case CACHE_THEN_NET:
                return 11;
            case CACHE_ELSE_NET:
                return 13;
            case CACHE_ONLE:
                return 1;
            case NET_ONLY:
                return 10;
            default:
                break;
            }
            return 11;
        }

    }

    @Override
    public String resolveUrl(String url) {
        // The start time is recorded before any rewriting; CacheExceptionListener reports it as
        // startts.
        requestStartTime = System.currentTimeMillis();
        if (ignoreHttps)
            return url;
        else
            return UrlTransformer.transformUrl(url);
    }
    /**
     * Boxed Long, turned into text for the OM108 report.
     */
    public Long requestStartTime = 0l;

}
