/*
 * Sends an HTTP request built from an event and returns the converted response, with two cache
 * shortcuts. The converter turns the event into an HttpRequest2. A dataFrom of 1001 answers from
 * subclass-provided local data. A dataFrom of 1002 answers with a synthetic retCode 900007
 * response while the cached entry's expiry is still ahead of the current time. Otherwise the
 * request gets trace headers when it runs in the main app process, goes through
 * HttpRequestExecutor with the subclass's transport, and its converted response may be cached by
 * the subclass. A delay monitor records checkpoints along every path.
 */
package unnamed;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

import android.text.TextUtils;

import com.huawei.hvi.ability.component.exception.ParameterException;

import java.io.IOException;

public abstract class HttpMessageSender<E extends InnerEvent, R extends HttpResponse3> extends
    MessageChannelBase<E, R, HttpRequest2, String> {
    public static final String TAG = "HttpMessageSender";

    /**
     * http返回消息中的状态码 key
     */
    public static final String RET_CODE_KEY = "retCode";

    /**
     * 缓存时间
     */
    public static final long THIRTY_MINUTES_MS = 30 * 60 * 1000;

    /**
     * Handed to each HttpRequestExecutor in send; changed through controlRedirects.
     */
    public boolean followRedirects = true;

    public HttpMessageSender(EventRespConverter<E, R, HttpRequest2, String> messageConvertor) {
        this(new EmptyAoSubclass(), messageConvertor);
    }

    // 如果enableransp 为false关闭HttpRequestExecutor 对重定向跳转的支持。
    public void controlRedirects(boolean enableransp) {
        followRedirects = enableransp;
    }

    public HttpMessageSender(EmptyAoSubclass im,
        EventRespConverter<E, R, HttpRequest2, String> messageConvertor) {
        super(im, messageConvertor);
    }

    private long getCacheDataAccordingMethod(String cacheKey) {
        // The expiry time minus thirty minutes, floored at 0. For example, an expiry parsed as
        // 3,600,000 ms gives 1,800,000, and any value of 1,800,000 or less gives 0.
        long time = TimeUtils2.parseLongTime(new HttpHeaderCacheManager().getExpires(cacheKey)) - THIRTY_MINUTES_MS;
        return time <= 0 ? 0 : time;
    }

    @SuppressWarnings("unchecked")
    @Override
    public R send(final E event) throws IOException, ParameterException {
        final EventRespConverter<E, R, HttpRequest2, String> convertor = getMessageConvertor();

        // Checked before anything else because every path below, cached or not, needs the
        // converter.
        if (convertor == null) {
            throw new IOException("No message converter!");
        }
        DelayMonitorWrapper delayMonitor = DelayMonitorWrapper.from(event.getDelayAnalyzer());

        HttpRequest2 request = convertor.convertEvent(event);
        delayMonitor.recordPoint("fin_req_cnvt_poit");
        String cacheKey = request.getCacheKey();
        // For 1001 there is no network call and no expiry check. The local result gets the
        // expiry-derived cache time.
        if (event.getDataFrom() == 1001) {
            R resultFromLocal;

            long cacheTime = getCacheDataAccordingMethod(cacheKey);
            resultFromLocal = executeLocal(request, event);
            resultFromLocal.setCacheTime(cacheTime);
            return resultFromLocal;
        } else if (event.getDataFrom() == 1002) {
            // Short-circuits only when a cache key exists and CacheHelper reports cached data for
            // it; otherwise control falls through to the network send.
            if (cacheKey != null && CacheHelper.getInstance().getCacheData(cacheKey)) {
                String cacheExpiresTime = new HttpHeaderCacheManager().getExpires(cacheKey);
                long cacheTime = getCacheDataAccordingMethod(cacheKey);

                String nowTime =
                    TimeUtils2.formatTimeByUS(System.currentTimeMillis(), "yyyyMMddHHmmss");

                AppLog2.i(
                    "HttpClient", event.getInterfaceName() + " cacheExpires: " + cacheExpiresTime
                        + ", curTime: " + nowTime);
                // Both times are compared as text. For equal-length digit strings ordered from
                // year down to second, a greater string means a later time, so the entry is still
                // valid.
                if (cacheExpiresTime != null && nowTime != null && cacheExpiresTime.compareTo(nowTime) > 0) {
                    String errorCode = String.valueOf(900007);
                    AppLog2.w("HttpClient",
                        event.getInterfaceName() + " request is not expired, errorCode = " + errorCode);
                    delayMonitor.recordPoint("recv_resp_poit");

                    // The body is a map holding only retCode, so the converter can build an
                    // ordinary response object. Its body sizes are then zeroed because nothing was
                    // received.
                    DataMap dataMap = new DataMap();
                    dataMap.put(RET_CODE_KEY, errorCode);
                    String responseBody = dataMap.toString();

                    R response = (R) convertor.convertResp(responseBody);
                    response.setCacheTime(cacheTime);
                    response.setBodySize(0L);
                    response.setBodyByteSize(0);
                    delayMonitor.recordPoint("fin_msg_cnvt");
                    return response;
                }
            }
        }

        // Falls back to a fresh context when none has been set.
        HttpContext context = getMessageContext();

        if (context == null) {
            context = new HttpContext();
        }

        String processName = ProcessUtils3.getProcessName(android.os.Process.myPid());
        AppLog2.d(TAG, "processName: " + processName);
        // Trace ids are added only when the current process name equals the package name; sends
        // from other processes carry none. Each id goes into both the request header and the
        // context.
        if (TextUtils.equals(PackageUtils.getPackageName(), processName)) {
            String xTraceId = PhoneInfoUtils.getXTraceId();
            AppLog2.d(TAG, "xTraceId:" + xTraceId);
            request.addHeader("x-traceId", xTraceId);
            context.setAttribute("x-traceId", xTraceId);
            // A match on either gateway switch also adds the x-trace-Id spelling, carrying the
            // same id.
            if (GwSwitchManager.getInstance().isGwRequestEvent(event)) {
                request.addHeader("x-trace-Id", xTraceId);
                context.setAttribute("x-trace-Id", xTraceId);
            }

            if (BackupGatewaySwitchManager.getInstance().isGwRequestEvent(event)) {
                request.addHeader("x-trace-Id", xTraceId);
                context.setAttribute("x-trace-Id", xTraceId);
            }
        }

        request.setDelayAnalyzer(event.getDelayAnalyzer());

        HttpRequestExecutor requestExecutor = new HttpRequestExecutor(request, context);

        requestExecutor.controlRedirects(followRedirects);

        String responseBody = requestExecutor.send(createTransport());

        delayMonitor.recordPoint("recv_resp_poit");
        R response = (R) convertor.convertResp(responseBody);
        // Runs before the cache time and body size are set and before caching. If it throws,
        // nothing below runs and the body is not cached.
        convertor.checkResp(event, response);
        // A fresh network response carries the current time as its cache time, unlike the
        // expiry-derived value on the cache paths.
        response.setCacheTime(System.currentTimeMillis());
        response.safeSetBodySize(responseBody);
        delayMonitor.recordPoint("fin_msg_cnvt");
        // The body is handed to cacheResponse only when isNeedResponseCache returns false.
        if (!response.isNeedResponseCache()) {
            cacheResponse(request, response, responseBody);
        }

        return response;
    }

    /**
     * Supplies the transport used by each network send.
     */
    public abstract ResponseParser<String> createTransport();

    /**
     * Produces the response for dataFrom 1001 without a network call.
     */
    public abstract R executeLocal(HttpRequest2 httpRequest, E event) throws IOException;

    public abstract void cacheResponse(HttpRequest2 httpRequest, R response, String body);
}
