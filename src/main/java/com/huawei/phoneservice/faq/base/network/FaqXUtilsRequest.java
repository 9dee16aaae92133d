/*
 * Runs FAQ HTTP requests through xUtils3. Each request builds a RequestParams from the fields it
 * inherits from FaqRequest (URL, headers, JSON or form body, files, cache age), wraps it in an
 * XCallback subclass chosen by result type and cache mode, and hands the resulting HttpTask to
 * x.task() either asynchronously or synchronously. The task is held only weakly, so cancel,
 * isCancelled and isFinished query it while it lives, and createHttpTask reuses it instead of
 * building a second one. The callbacks parse String responses with the result parser, deliver
 * downloaded files directly, and report timings and failures to FaqTrack and HiAnalyticsUtils. The
 * debug and consumer flags are static, so the three-argument constructor changes them for all
 * instances.
 */
package com.huawei.phoneservice.faq.base.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.phoneservice.faq.base.tracker.FaqTrack;
import com.huawei.phoneservice.faq.base.tracker.HiAnalyticsUtils;
import com.huawei.phoneservice.faq.base.util.FaqLogger;
import com.huawei.phoneservice.faq.base.util.FaqUtil;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.xutils.cache.DiskCacheEntity;
import org.xutils.cache.LruDiskCache;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.common.util.MD5;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.HttpTask;
import org.xutils.http.RequestParams;
import org.xutils.http.app.DefaultParamsBuilder;
import org.xutils.http.app.HttpRetryHandler;
import org.xutils.http.loader.Loader;
import org.xutils.http.loader.LoaderFactory;
import org.xutils.http.request.UriRequest;
import org.xutils.x;

public class FaqXUtilsRequest<T> extends FaqRequest<T> {
    // 请求日志信息
    private static final String TAG = "XUtilsRequest";
    /**
     * loadFromCache opens LruDiskCache with the directory name set from this constant, so cache
     * reads and network writes use the same folder.
     */
    private static final String CACHE_FOLDER_NAME = "xutils_cache";
    private static final String CACHE_DIR = "picCache";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, a 10 MB limit for the xUtils disk cache.
     */
    private static final int CACHE_SIZE = 10 * 1024 * 1024;
    // debug版本：加长连接超时，并且不使用SecureSSLSocketFactory
    private static boolean isDebugConfig;
    // consumer版本可以使用SecureSSLSocketFactory
    private static boolean isConsumerConfig;
    // xUtils3目录和附件下载地址
    public static final File DOWNLOAD_DIR_XUTILS = getDownloadFolder();
    /**
     * Both download locations are computed once, when the class loads, and getFileFolder
     * dereferences x.app(), so xUtils must already be initialised by then; either value is null
     * when the cache directory is missing.
     */
    public static final String DOWNLOAD_DIR = getCompressFolder();
    /**
     * Shared by every request. A SocketException is retried until retryCount exceeds
     * maxRetryCount, unless its exact class is on the handler's blacklist; any other exception
     * falls back to the xUtils default decision. With the maximum of 2 set in createRequestParams,
     * counts 0 to 2 allow a retry and 3 stops.
     */
    private static final HttpRetryHandler sRetryHandler = new HttpRetryHandler() {
        @Override
        public boolean canRetry(UriRequest request, Throwable exception, int retryCount) {
            if (exception instanceof SocketException) {
                if (retryCount > this.maxRetryCount) {
                    LogUtil.w(request.toString());
                    LogUtil.w("The Max Retry times has been reached!");
                    return false;
                }
                if (!this.blackList.contains(exception.getClass())) {
                    return true;
                } else {
                    LogUtil.w(request.toString());
                    LogUtil.w("The Exception can not be retried.");
                    return false;
                }
            } else {
                return super.canRetry(request, exception, retryCount);
            }
        }
    };
    /**
     * Because the reference is weak, once the task is collected getHttpTask returns null:
     * createHttpTask then builds a fresh task, and cancel, isCancelled and isFinished behave as if
     * no task had been started.
     */
    private WeakReference<HttpTask<T>> mTask;

    FaqXUtilsRequest(String url) {
        super(url);
    }

    /***
     * 如果是consumer版本，并且日志版本是debug的，则走不带ssl 的普通请求，使之可以抓包
     *
     * @param url                  链接
     * @param isDebugApplication   是否是debug的日志版本
     * @param isConsumerOfMagnolia 是否是consumer的版本
     */
    FaqXUtilsRequest(String url, boolean isDebugApplication, boolean isConsumerOfMagnolia) {
        super(url);
        // These assignments write static fields, so they switch the timeout and SSL choice for
        // every FaqXUtilsRequest from the next createRequestParams call on, not just for this
        // instance.
        isDebugConfig = isDebugApplication;
        isConsumerConfig = isConsumerOfMagnolia;
    }

    /**
     * Only builds the path string "<dir>/picCache"; nothing is created on disk, and null is
     * returned when sourceDir is null or does not exist.
     */
    private static String createCompressFolder(File sourceDir) {
        if (sourceDir != null && sourceDir.exists()) {
            return sourceDir + File.separator + CACHE_DIR;
        }
        return null;
    }

    /**
     * Creates "<dir>/Download/FeedbackDownload" when needed; it returns null if sourceDir is
     * absent, or if mkdirs fails and no directory is already there.
     */
    private static File createSubFolder(File sourceDir, String folderName) {
        if (sourceDir != null && sourceDir.exists()) {
            File dirFolder = new File(sourceDir, "Download" + File.separator + "FeedbackDownload");
            if (dirFolder.isDirectory() || dirFolder.mkdirs()) {
                return dirFolder;
            }
        }
        return null;
    }

    private static File getFileFolder() {
        Context context = x.app();
        // Below Android N (API 24) the external cache directory is used, and from N on the
        // internal one; getExternalCacheDir can return null, which the two helpers turn into null
        // results.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return context.getExternalCacheDir();
        } else {
            return context.getCacheDir();
        }
    }

    private static String getCompressFolder() {
        return createCompressFolder(getFileFolder());
    }

    private static File getDownloadFolder() {
        return createSubFolder(getFileFolder(), "Download");
    }

    /**
     * 求出请求的时间区间
     *
     * @param time 请求所用的时间
     * @return 时间区间描述性字符串
     */
    private static String getHttpRequestTimeDes(long time) {
        // Boundaries go to the lower bucket: 300 gives "0-300ms", 301 gives "300-500ms" and 3000
        // gives "1000-3000ms", while 3001 and any negative time fall through to the last label.
        if (time >= 0 && time <= 300) {
            return "0-300ms";
        } else if (time > 300 && time <= 500) {
            return "300-500ms";
        } else if (time > 500 && time <= 1000) {
            return "500-1000ms";
        } else if (time > 1000 && time <= 3000) {
            return "1000-3000ms";
        }
        return "大于3000ms";
    }

    private HttpTask<T> createHttpTask(FaqRequestManager.Callback<T> callback) {
        // A live task is returned as is, so a second start on the same request reuses the first
        // HttpTask and the newly passed callback is ignored.
        HttpTask<T> task = getHttpTask();
        if (task != null) {
            return task;
        }
        RequestParams params = createRequestParams();
        if (mResultType == File.class) {
            useCache(false); // 文件下载不走缓存
            // The file name is the MD5 of the params' string form, so identical requests target
            // the same name inside DOWNLOAD_DIR; auto-resume lets a partial file be continued.
            params.setSaveFilePath(new File(DOWNLOAD_DIR, MD5.md5(params.toString()))
                .getAbsolutePath()); // 文件下载地址
            params.setAutoRename(true); // 文件自动重命名
            params.setAutoResume(true);
        }
        // 未传入回调时使用空回调
        if (callback == null) {
            // startSync passes null here, so its task still carries a callback whose results are
            // discarded, and the synchronous value is taken from the return of x.task().startSync
            // instead.
            callback = new FaqRequestManager.Callback<T>() {
                @Override
                public void onResult(Throwable error, T response) {
                    // do nothing
                }
            };
        }
        XCallback xCallback;
        if (mResultType == File.class) {
            // The unchecked cast to a File callback relies on the caller pairing T with File
            // whenever mResultType is File.class.
            xCallback = new FileXCallback((FaqRequestManager.Callback<File>) callback, progressCallback, isLogUpload,
                params, mResultParser);
        } else {
            // CachableJsonXCallback implements ProxyCacheCallback, so xUtils offers it cached text
            // before or instead of the network response; JsonXCallback only ever sees network
            // responses.
            if (mCacheMode.useCache()) {
                // 带缓存的网络数据获取回调
                xCallback = new CachableJsonXCallback<>(mCacheMode, mResultType, mResultParser, callback,
                    progressCallback, mUrl, mJsonParam, isLogUpload);
            } else {
                // json回调
                xCallback = new JsonXCallback<>(mResultType, mResultParser, callback, progressCallback, mUrl,
                    mJsonParam, isLogUpload);
            }
        }
        // Passing cancelState lets XCallback.isCancelled reflect cancellation that is requested at
        // the FaqRequest level.
        xCallback.setCanceller(cancelState);
        // The same object serves as both the cancel handler and the result callback of the task.
        task = new HttpTask<>(params, xCallback, xCallback);
        // This must follow task creation: onSuccess returns early while the callback holds no
        // request reference, so skipping this call would drop every successful result.
        xCallback.setRequest(task);
        mTask = new WeakReference<>(task);
        return task;
    }

    private RequestParams createRequestParams() {
        RequestParams params = getRequestParams();
        // Debug builds get a 30,000 ms connect timeout; other builds keep the xUtils default.
        if (isDebugConfig) {
            params.setConnectTimeout(30 * 1000);
        }
        params.setCacheDirName(CACHE_FOLDER_NAME);
        params.setCacheSize(CACHE_SIZE);
        params.setUseCookie(false);
        // Two retries, each decided by sRetryHandler.
        params.setMaxRetryCount(2);
        params.setHttpRetryHandler(sRetryHandler);
        // A negative mCacheMaxAge leaves the xUtils default max age in place.
        if (mCacheMaxAge >= 0) {
            params.setCacheMaxAge(mCacheMaxAge);
        }
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            params.addHeader(header.getKey(), header.getValue());
        }
        // A JSON body takes precedence: when mJsonParam is set, the form fields and files are not
        // added to the body at all.
        if (mJsonParam != null) {
            // 以Json的形式提交参数
            params.setAsJsonContent(true);
            params.setBodyContent(mJsonParam);
        } else {
            // POST表单参数
            for (Map.Entry<String, String> entry : mPostParams.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            for (File file : mFileParams) {
                // Every file is sent under the same part name "file", with an explicit content
                // type only when one is set.
                if (TextUtils.isEmpty(contentType)) {
                    params.addBodyParameter("file", file);
                } else {
                    params.addBodyParameter("file", file, contentType);
                }
            }
        }
        // methodUpload must match an HttpMethod constant name exactly, or valueOf throws
        // IllegalArgumentException; in this branch any "lang" and "country" parameters are removed
        // from the request.
        if (!TextUtils.isEmpty(methodUpload)) {
            params.setMethod(HttpMethod.valueOf(methodUpload));
            params.removeParameter("lang");
            params.removeParameter("country");
        } else {
            // The method becomes POST when there is any body content (JSON, form fields or files),
            // otherwise GET.
            params.setMethod(mJsonParam != null || !mPostParams.isEmpty() || !mFileParams.isEmpty()
                ? HttpMethod.POST : HttpMethod.GET);
        }
        return params;
    }

    private HttpTask<T> getHttpTask() {
        return mTask != null ? mTask.get() : null;
    }

    private RequestParams getRequestParams() {
        // SecureSSLSocketFactory is used only for consumer builds that are not debug builds. If
        // building the factory throws, the error is logged and null is returned from the builder
        // override.
        if (isConsumerConfig && !isDebugConfig) {
            //consumer包非debug使用SSL连接
            return new RequestParams(mUrl, new DefaultParamsBuilder() {
                @Override
                public SSLSocketFactory getSSLSocketFactory() {
                    try {
                        SSLSocketFactory sslSocketFactory = SecureSSLSocketFactory.getInstance(x.app());
                        FaqLogger.d(TAG, "createRequestParams with SecureSSLSocketFactory");
                        return sslSocketFactory;
                    } catch (Exception e) {
                        FaqLogger.e(TAG, e, "getSSLSocketFactory");
                    }
                    return null;
                }
            }, null, null);
        } else {
            //使用xUtils默认的非SSL连接
            return new RequestParams(mUrl);
        }
    }

    @Override
    public synchronized void cancel() {
        HttpTask<T> task = getHttpTask();
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public synchronized boolean isCancelled() {
        HttpTask<T> task = getHttpTask();
        return task != null && task.isCancelled();
    }

    @Override
    public synchronized boolean isFinished() {
        // Returns false both before any task exists and after the weakly held task has been
        // collected.
        if (mTask != null) {
            HttpTask<T> task = getHttpTask();
            return task != null && task.isFinished();
        }
        return false;
    }

    @Override
    public T loadFromCache() {
        T cachedResult = null;
        RequestParams params = createRequestParams();
        String key = params.getCacheKey();
        key = TextUtils.isEmpty(key) ? params.toString() : key;
        LruDiskCache cache = LruDiskCache.getDiskCache(params.getCacheDirName());
        DiskCacheEntity entity = cache.get(key);
        if (entity != null) {
            Loader<?> loader = LoaderFactory.getLoader(mResultType == File.class ? File.class : String.class);
            loader.setParams(params);
            try {
                Object cachedData = loader.loadFromCache(entity);
                if (cachedData instanceof String) {
                    cachedResult = (T) JsonXCallback.parse(mResultParser, mResultType, (String) cachedData, isLogUpload);
                } else {
                    cachedResult = (T) cachedData;
                }
            } catch (Throwable e) {
                FaqLogger.e(TAG, "Failed to load from cache", e);
            }
        }
        return cachedResult;
    }

    @Override
    public void start(final FaqRequestManager.Callback<T> callback) {
        x.task().start(createHttpTask(callback));
    }

    @Override
    public T startSync() throws Throwable {
        T response = null;
        // Network-only mode is set before the task is built because createHttpTask reads the cache
        // mode when it chooses the callback; an already existing task is reused unchanged.
        cacheMode(CacheMode.NETWORK_ONLY);
        HttpTask<T> task = createHttpTask(null);
        Object object = x.task().startSync(task);
        // JSON requests load as String, so the parser runs here; file results are cast directly.
        if (object instanceof String) {
            response = (T) JsonXCallback.parse(mResultParser, mResultType, (String) object, isLogUpload);
        } else {
            response = (T) object;
        }
        return response;
    }

    /**
     * Takes part in the xUtils proxy-cache flow. onCache receives the cached text, and its return
     * value tells xUtils whether to trust the cache; onlyCache decides whether the network is
     * skipped. handleResult substitutes the saved cache text whenever it is given a null result.
     */
    private static class CachableJsonXCallback<T> extends JsonXCallback<T>
        implements Callback.ProxyCacheCallback<String> {
        protected String cachedResult = null;
        protected CacheMode cacheMode;
        private boolean cacheHitted = false;

        CachableJsonXCallback(CacheMode cacheMode, Type resultType, FaqIResultParser parse,
                                     FaqRequestManager.Callback<T> resultCallback,
                                     FaqRequestManager.ProgressCallback progressCallback, String url,
                                     String requestParam, boolean isLogUpload) {
            super(resultType, parse, resultCallback, progressCallback, url, requestParam, isLogUpload); // loadType is String ...
            this.cacheMode = cacheMode;
        }

        @Override
        protected void handleResult(FaqRequestManager.Callback<T> callback, String jsonStr) {
            super.handleResult(callback, jsonStr != null ? jsonStr : cachedResult);
        }

        @Override
        public boolean onCache(String result) {
            // cacheHitted lets onlyCache tell whether cached data was already offered.
            cacheHitted = true;
            cachedResult = result;
            // 1. CACHE_THEN_NETWORK should continue request.
            // 2. Others trust the cache unless the mode always uses the network.
            if (cacheMode == CacheMode.CACHE_THEN_NETWORK) {
                isCache = true; //当是缓存数据时，停止GA的统计。
                onSuccess(result);
            }
            // Returning true makes xUtils accept the cache; modes that always use the network
            // return false so the request continues, and in CACHE_THEN_NETWORK the caller can then
            // receive two results, the cached one first and then the network one.
            return !this.cacheMode.alwaysUseNetwork();
        }

        @Override
        public void onError(Throwable error, boolean isOnCallback) {
            // NETWORK_ELSE_CACHE should callback cache data when network error.
            if (cacheMode == CacheMode.NETWORK_ELSE_CACHE && cachedResult != null) {
                // The saved text is cleared before delivery so that a later error cannot hand the
                // same cached data over a second time.
                String tmp = cachedResult;
                cachedResult = null;
                isCache = true;
                onSuccess(tmp);
                return;
            }
            super.onError(error, isOnCallback);
        }

        @Override
        public boolean onlyCache() {
            // With CACHE_THEN_NETWORK and no cache hit, onSuccess(null) still fires; because
            // onCache never ran, cachedResult is also null and the parser receives null.
            if (!cacheHitted && cacheMode == CacheMode.CACHE_THEN_NETWORK) {
                isCache = true;
                onSuccess(null);
            }
            // Only CACHE_ONLY tells xUtils to stop at the cache and skip the network.
            return cacheMode == CacheMode.CACHE_ONLY;
        }
    }

    /**
     * Loads every body as a String, since getLoadType ignores resultType, and converts it with
     * FaqIResultParser; a parser exception is routed to onError, so the caller receives the
     * throwable instead of a result.
     */
    private static class JsonXCallback<T> extends XCallback<String, T> {

        private final FaqIResultParser resultParser;

        JsonXCallback(Type resultType, FaqIResultParser resultParser, FaqRequestManager.Callback<T> resultCallback,
                                 FaqRequestManager.ProgressCallback progressCallback, String url, String requestParam,
                                 boolean isLogUpload) {
            super(resultType, resultCallback, progressCallback, url, requestParam, isLogUpload);
            this.resultParser = resultParser;
        }

        /**
         * Static so that loadFromCache and startSync run the same conversion outside a callback.
         */
        public static Object parse(FaqIResultParser parser, Type resultType, String json, boolean isLogUpload)
            throws Throwable {
            return parser.parse(resultType, json, isLogUpload);
        }

        @Override
        public Type getLoadType() {
            return String.class;
        }

        @Override
        protected void handleResult(FaqRequestManager.Callback<T> callback, String jsonStr) {
            Object returnResult = null;
            try {
                returnResult = parse(resultParser, resultType, jsonStr, isLogUpload);
            } catch (Throwable error) {
                // Routing through onError also reports the failure to analytics, timed from
                // onStarted.
                onError(error, false);
                return;
            }
            callback.onResult(null, (T) returnResult);
        }
    }

    /**
     * An inner class whose typed result is the downloaded File. It runs the parser on the saved
     * path and treats a parser exception as a failed request; on success the file itself goes to
     * the caller. Its URL and request parameters are empty strings, so its logs and analytics
     * carry an empty URL.
     */
    private class FileXCallback extends XCallback<File, File> {
        private final RequestParams xparams;
        private final FaqIResultParser resultParser;

        FileXCallback(FaqRequestManager.Callback<File> resultCallback,
                             FaqRequestManager.ProgressCallback progressCallback, boolean isLogUpload,
                             RequestParams params, FaqIResultParser resultParser) {
            super(File.class, resultCallback, progressCallback, "", "", isLogUpload);
            this.xparams = params;
            this.resultParser = resultParser;
        }

        @Override
        protected void handleResult(FaqRequestManager.Callback<File> callback, File file) {
            // 解析结果不使用，直接回调下载的文件
            try {
                parse(resultParser, resultType, xparams.getSaveFilePath(), isLogUpload);
            } catch (Throwable error) {
                onError(error, false);
                return;
            }
            callback.onResult(null, file);
        }

        public Object parse(FaqIResultParser resultParser, Type resultType, String json, boolean isLogUpload)
            throws Throwable {
            return resultParser.parse(resultType, json, isLogUpload);
        }
    }

    /**
     * Base for both callback kinds. It adapts the xUtils callback interfaces to
     * FaqRequestManager.Callback, forwards progress, checks cancellation through canceler and
     * times each request from onStarted, reporting success and failure durations. onSuccess is
     * final, so subclasses change only handleResult.
     */
    private static abstract class XCallback<T, R> implements Callback.Cancelable, Callback.ProgressCallback<T>,
        Callback.TypedCallback<T> {
        protected final Type resultType;
        protected final FaqRequestManager.Callback<R> resultCallback;
        protected final FaqRequestManager.ProgressCallback progressCallback;
        /**
         * onSuccess returns early once this reference is null or collected, or once the task is
         * cancelled.
         */
        protected WeakReference<HttpTask<T>> request;
        protected FaqRequest.ICancelStateChecker canceler;
        protected String mUrl = "";
        protected boolean isLogUpload;
        protected boolean isCache = false;
        private String mRequestParameter = "";
        private long mRequestTime;
        /**
         * Captured when the callback is built, so analytics report the connection type at that
         * moment, not when the response arrives.
         */
        private final String netWorkType;

        XCallback(Type resultType, FaqRequestManager.Callback<R> resultCallback,
                                FaqRequestManager.ProgressCallback progressCallback, String url,
                                String requestParam, boolean isLogUpload) {
            this.resultType = resultType;
            this.resultCallback = resultCallback;
            this.progressCallback = progressCallback;
            this.mUrl = url;
            this.mRequestParameter = requestParam;
            this.isLogUpload = isLogUpload;
            this.netWorkType = FaqUtil.isWifi(x.app()) ? "wifi" : "mobile";
        }

        @Override
        public void cancel() {
        }

        @Override
        public Type getLoadType() {
            // JsonXCallback overrides this to always load String, and FileXCallback passes
            // File.class.
            if (resultType != null) {
                return resultType;
            }
            return String.class;
        }

        protected abstract void handleResult(FaqRequestManager.Callback<R> callback, T result);

        @Override
        public boolean isCancelled() {
            // Reports false when no canceller was set.
            return canceler != null && canceler.isCancelled();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onError(Throwable error, boolean isOnCallback) {
            Log.e(TAG, "Request Error " + error.getMessage());
            if (resultCallback != null) {
                FaqLogger.d("XCallback", "onError url : " + mUrl + "   request params : " + mRequestParameter
                    + "    response params : " + error.getMessage());
                resultCallback.onResult(error, null);
            }
            // Converts nanoseconds to milliseconds: a 1,500,000,000 ns difference gives 1500 ms.
            // If onStarted never ran, mRequestTime is still 0 and the raw nanoTime value is used;
            // it can be negative, so only non-negative values are reported.
            long responseTime = (long) ((System.nanoTime() - mRequestTime) * 0.000001f);
            if (responseTime >= 0) {
                FaqLogger.d("GA",
                    "接口异常监控" + " time:" + responseTime + "  level:" + FaqXUtilsRequest.getHttpRequestTimeDes(responseTime));
                FaqTrack.event("接口异常监控", mUrl, FaqXUtilsRequest.getHttpRequestTimeDes(responseTime));
                // -1 means no code was found; only HttpException and FaqWebServiceException supply
                // one.
                int errorCode = -1;
                if (error instanceof HttpException) {
                    errorCode = ((HttpException) error).getCode();
                } else if (error instanceof FaqWebServiceException) {
                    errorCode = ((FaqWebServiceException) error).errorCode;
                }
                // The full stack trace text becomes the error info of the analytics event.
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                error.printStackTrace(printWriter);
                HiAnalyticsUtils.Builder builder =
                        new HiAnalyticsUtils.Builder().setType("webapi").setNetType(netWorkType).setResultFailed()
                                .setURL(mUrl).setTotalTime(responseTime).setErrInfo(writer.toString());
                // The failure code is attached only when one was found.
                if (errorCode != -1) {
                    builder.setResultFailed(errorCode);
                }
                HiAnalyticsUtils.trackEvent("api",
                        builder.build());
            }
        }

        @Override
        public void onFinished() {
            // ignored
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // Only total and current are forwarded; the isDownloading flag is dropped.
            if (progressCallback != null) {
                progressCallback.onUpdate(total, current);
            }
        }

        @Override
        public void onStarted() {
            // Both onSuccess and onError measure their durations from this timestamp.
            mRequestTime = System.nanoTime();
        }

        @Override
        public final void onSuccess(T result) {
            // Results are dropped without any callback when setRequest never ran, when the task
            // has been collected, or when the task was cancelled.
            if (request != null) {
                HttpTask<T> task = request.get();
                if (task == null || task.isCancelled()) {
                    return;
                }
                if (resultCallback != null) {
                    FaqLogger.d("XCallback",
                        "onSuccess isCache : " + isCache + " url : " + mUrl + "   request params : "
                            + mRequestParameter + "    response params : " + result);
                    handleResult(resultCallback, result);
                    // Deliveries of cached data are not timed or reported.
                    if (!isCache) {
                        long responseTime = (long) ((System.nanoTime() - mRequestTime) * 0.000001f);
                        if (responseTime >= 0) { // 时间小于0，认为是数据异常时间，不在上报

                            FaqLogger.d("GA", "性能监控" + " time:" + responseTime + "  level:"
                                + FaqXUtilsRequest.getHttpRequestTimeDes(responseTime));
                            FaqTrack.event("性能监控", mUrl, FaqXUtilsRequest.getHttpRequestTimeDes(responseTime));
                            // 刷新成功网络请求
                            HiAnalyticsUtils.trackEvent("api",
                                    new HiAnalyticsUtils.Builder().setType("webapi").setResultSucceed()
                                            .setNetType(netWorkType).setURL(mUrl).setTotalTime(responseTime)
                                            .build());
                        }
                    }
                    // Reset after each delivery so that a network result following a cached one is
                    // timed.
                    isCache = false;
                }
            }
        }

        @Override
        public void onWaiting() {
            // ignored
        }

        public void setCanceller(FaqRequest.ICancelStateChecker cancelIndicator) {
            this.canceler = cancelIndicator;
        }

        public void setRequest(HttpTask<T> request) {
            // A null argument is ignored and any previous reference is kept.
            if (request != null) {
                this.request = new WeakReference<>(request);
            }
        }
    }
}
