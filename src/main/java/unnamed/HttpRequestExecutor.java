/*
 * Sends one HTTP request and hands the response stream to a ResponseParser, either through the
 * RestClient HTTP/2 path or through a plain HttpURLConnection. send runs the request interceptors,
 * appends query parameters to the URL and turns form parameters into a UTF-8 body. It then calls
 * executeWithRetry, which loops until an attempt returns a parsed result or an IOException is not
 * retried. Each attempt's index picks its own timeouts, and the finally block logs every attempt.
 * Results reach the response interceptors through HttpContext attributes: status code, protocol,
 * success IP and response time.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.hianalytics.RequestFinishedInfo;
import com.huawei.hms.framework.network.restclient.hwhttp.ClientConfiguration;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestExtraInfo;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;
import com.huawei.hvi.ability.component.httpv2.ClientManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Send Http request by URL connection or RestClient, support Form Submit.
 */
public class HttpRequestExecutor {
    public static final String SPACE = " ";

    /**
     * Largest piece, in characters, that logLongMessage hands to one AppLog2.i call.
     */
    public static final int LOG_CHUNK_SIZE = 1024;

    /**
     * Initial capacity of each attempt's log builder; the builder still grows past it.
     */
    public static final int LOG_BUILDER_CAPACITY = 500;

    public static final String HTTP_VERSION_1_1 = "1.1";

    public static final String HTTP_VERSION_2_0 = "2.0";

    public static final String TRACE_ID_KEY = "trace_id";

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public final HttpRequest2 request;

    public final HttpContext context;

    public final List<Interceptor2> requestInterceptors;

    public final List<ResponseInterceptor3> responseInterceptors;

    /**
     * openConnection replaces this on each HTTP/1.1 attempt, and the finally block closes it after
     * every attempt.
     */
    public HttpURLConnection connection;

    /**
     * openConnection applies this to the connection, so it must be set before send to affect a
     * request; the HTTP/2 branch does not read it.
     */
    public boolean followRedirects = true;

    /**
     * Creates an executor for the given Http Request.
     *
     * @param request Http Request
     * @param context Http Context, a new one is created when null
     */
    public HttpRequestExecutor(HttpRequest2 request, HttpContext context) {
        this.request = request;
        // A null context is replaced here, so abortCheckup, attributes and the trace id always
        // have a non-null target.
        this.context = (context == null) ? new HttpContext() : context;
        this.requestInterceptors = new ArrayList<>();
        this.responseInterceptors = new ArrayList<>();
    }

    /**
     * Register an Interceptor.
     *
     * @param interceptor Interceptor
     * @return HttpRequestExecutor this
     */
    public HttpRequestExecutor addRequestInterceptor(Interceptor2 interceptor) {
        this.requestInterceptors.add(interceptor);
        return this;
    }

    /**
     * Register an Interceptor.
     *
     * @param interceptor Interceptor
     * @return HttpRequestExecutor this
     */
    public HttpRequestExecutor addResponseInterceptor(ResponseInterceptor3 interceptor) {
        this.responseInterceptors.add(interceptor);
        return this;
    }

    // Flag for controlling redirecting logic inside the lib.
    public void controlRedirects(boolean followFlag) {
        this.followRedirects = followFlag;
    }

    /**
     * Send the request and parse the response.
     *
     * @param parser Http Response Parser
     * @return T parsed response
     * @throws IOException IO Exception
     */
    public <T> T send(ResponseParser<T> parser) throws IOException {
        // The parser is checked before any interceptor runs, so a null parser leaves the request
        // untouched.
        if (parser == null) {
            throw new IllegalArgumentException("Null object IHttpResponseParser input");
        }
        // Request interceptors run before buildUrl and applyFormParameters, so any query or form
        // parameters they change are included.
        for (Interceptor2 interceptor : requestInterceptors) {
            interceptor.intercept(this.request, this.context);
        }
        String url = buildUrl();
        applyFormParameters();
        final T result = executeWithRetry(url, parser);
        // This is reached only on success. On failure, executeWithRetry's catch sets the same
        // attribute before rethrowing, and the response interceptors below are skipped.
        context.setAttribute("HTTP-Response-Time", SystemClock.uptimeMillis());
        for (ResponseInterceptor3 interceptor : responseInterceptors) {
            interceptor.intercept(parser, this.context);
        }
        return result;
    }

    /**
     * With getRetryTimes() of 2 and every attempt failing with a retriable error, attempts 1 and 2
     * are retried and attempt 3 throws, so at most retry + 1 attempts run. sysTime is taken once
     * before the loop, so the logged cost covers every attempt so far.
     */
    private <T> T executeWithRetry(String url, ResponseParser<T> parser) throws IOException {
        // number of attempts made so far, starting at 1
        int retryTimes = 0;
        // Stays -1 in the log when no response code was read.
        int statusCode = -1;
        String useUrl = url;
        String headersString = null;
        String requestBody = null;
        InputStream responseInputStream = null;
        final long sysTime = System.currentTimeMillis();
        final DelayMonitorWrapper delayMonitorWrapper = DelayMonitorWrapper.from(request.getDelayAnalyzer());

        while (true) {
            retryTimes++;
            try {
                String protocol;
                // The RestClient branch runs only when both the request and the global HttpConfig2
                // enable HTTP/2; otherwise the HttpURLConnection branch runs.
                if (request.isHttpV2() && HttpConfig2.getInstance().isUseHttpV2()) {
                    delayMonitorWrapper.recordPoint("http_begn_conn_poit");
                    ContentBody entity = request.getRequestEntity();
                    if (entity != null) {
                        requestBody = entity.toString();
                    }
                    headersString = headersToString();
                    HttpPostApi api =
                            new ClientManager(request.getConfig()).getRestClient().create(HttpPostApi.class);
                    Map<String, String> reportHeaders = new HashMap<>();
                    // The trace id travels as a separate report header, not among the request
                    // headers.
                    reportHeaders.put(TRACE_ID_KEY, context.getxTraceId());

                    // Subtracting 1 turns the 1-based attempt count into an index. With multi
                    // timeouts {3000, 5000}, attempt 1 gets 3000, attempt 2 gets 5000, and attempt
                    // 3 gets null, which selects the post overload without a ClientConfiguration.
                    Integer defaultTimeOut =
                            getTimeoutAt(request.getConfig().getMultiConnectTimeout(), retryTimes - 1);
                    Submit<ResponseBody> call;
                    if (defaultTimeOut != null) {
                        ClientConfiguration config;
                        ClientConfiguration.Builder builder = new ClientConfiguration.Builder();

                        // A zero or negative entry still builds a configuration with internal
                        // retries off, but leaves the call timeout unset. Retries are then counted
                        // only by this loop.
                        // The call timeout bounds both connecting and reading, as HttpConfig.setMultiCallTimeout stores it.
                        if (defaultTimeOut > 0) {
                            builder.connectTimeout(defaultTimeOut).readTimeout(defaultTimeOut);
                        }
                        // 关闭RestClient内部重试
                        builder.retryTimeOnConnectionFailure(0);

                        config = builder.build();
                        call = api.post(url, collectHeaders(), requestBody, config, reportHeaders);
                    } else {
                        call = api.post(url, collectHeaders(), requestBody, reportHeaders);
                    }
                    delayMonitorWrapper.recordPoint("http_end_conn_poit");
                    Response<ResponseBody> response = call.execute();
                    delayMonitorWrapper.recordPoint("http_end_send_poit");
                    recordSuccessIp(call.request().getRequestExtraInfo());
                    recordProtocol(call.request().getRequestFinishedInfo());
                    // A non-successful status still reaches the parser, fed from the error body
                    // bytes; unlike the HTTP/1.1 branch, no doHeader call is made here.
                    responseInputStream = response.isSuccessful() ? response.getBody().getInputStream()
                        : new ByteArrayInputStream(response.getErrorBody());
                    statusCode = response.getCode();
                    context.setAttribute("HTTP Status-Code", statusCode);
                    String charSet = responseCharsetFromHeaders(response);
                    return parser.doParse(context, responseInputStream, charSet);
                } else {
                    delayMonitorWrapper.recordPoint("http_begn_conn_poit");
                    protocol = HTTP_VERSION_1_1;
                    useUrl = url;
                    // The connection is opened and connected before the body is written, using
                    // timeouts for index retryTimes - 1.
                    openConnection(url, retryTimes - 1);
                    delayMonitorWrapper.recordPoint("http_end_conn_poit");

                    // Writes the body into the already connected connection and keeps its text for
                    // the log.
                    requestBody = writeRequestBody();
                    headersString = headersToString();
                    delayMonitorWrapper.recordPoint("http_end_send_poit");

                    // getResponseCode completes the exchange and waits for the status line, so the
                    // read timeout applies here.
                    statusCode = this.connection.getResponseCode();
                    context.setAttribute("HTTP Status-Code", statusCode);
                    context.setAttribute("protocol", protocol);
                    // HttpURLConnection.getInputStream throws an IOException for error status
                    // codes, so such a response goes to the retry check with its status code
                    // already recorded.
                    responseInputStream = this.connection.getInputStream();
                    parser.doHeader(statusCode, this.connection.getHeaderFields());
                    return parser.doParse(context, responseInputStream, getResponseCharset());
                }
            } catch (IOException ex) {
                // The retry decision comes first, so a retried attempt does not set the
                // response-time attribute.
                if (shouldRetry(retryTimes, ex)) {
                    continue;
                }
                context.setAttribute("HTTP-Response-Time", SystemClock.uptimeMillis());

                throw ex;
            } finally {
                // Runs after every attempt, including retried and failed ones, so each attempt
                // gets its own log entry.
                CloseUtils.close(responseInputStream);
                CloseUtils.close(this.connection);
                StringBuilder stringBuilder = new StringBuilder(LOG_BUILDER_CAPACITY);
                // Outside debug builds the logged URL is the request's own URL, without the
                // appended query parameters.
                appendRequestLog(stringBuilder,
                    AppLog2.isDebuggable() ? useUrl : this.request.getUrl(),
                    headersString, requestBody);
                appendResponseLog(stringBuilder, parser, sysTime, retryTimes, statusCode);
                logLongMessage(stringBuilder);
            }
        }
    }

    /**
     * The last argument receives the request body text from executeWithRetry; headers and body are
     * appended only in debug builds.
     */
    private void appendRequestLog(StringBuilder stringBuilder, String url, String headersString, String responseBody) {
        stringBuilder.append(this.request.getMethod());
        stringBuilder.append(SPACE);
        stringBuilder.append(url);
        stringBuilder.append(LINE_SEPARATOR);
        if (AppLog2.isDebuggable()) {
            stringBuilder.append("HttpClient: request headers: ");
            stringBuilder.append(headersString);
            stringBuilder.append(LINE_SEPARATOR);
            stringBuilder.append("HttpClient: request body: ");
            stringBuilder.append(responseBody);
            stringBuilder.append(LINE_SEPARATOR);
        }
    }

    /**
     * Appends the parser's text (debug only), the retry count, elapsed time, the request and trace
     * ids, the parser's body size and the status code. The third attempt, for example, prints
     * "retried 2 times".
     */
    private <T> void appendResponseLog(StringBuilder stringBuilder, ResponseParser<T> parser, long sysTime,
                                       int retryTimes, int statusCode) {
        if (AppLog2.isDebuggable()) {
            stringBuilder.append("HttpClient: response: ");
            stringBuilder.append(parser);
            stringBuilder.append(LINE_SEPARATOR);
        }
        if (retryTimes > 1) {
            stringBuilder.append("HttpClient: ");
            stringBuilder.append("retried ");
            stringBuilder.append(retryTimes - 1);
            stringBuilder.append(" times,");
        }
        long costTime = System.currentTimeMillis() - sysTime;
        stringBuilder.append("HttpClient: ");
        stringBuilder.append("and spent ");
        stringBuilder.append(costTime);
        stringBuilder.append(" ms,");
        stringBuilder.append(" id: ");
        stringBuilder.append(this.request.getDelayAnalyzer().getUniqueId());
        stringBuilder.append(",");
        stringBuilder.append(" x-traceId: ");
        stringBuilder.append(context.getxTraceId());
        stringBuilder.append("， response body size: " + parser.getResponseBodySize() + ",");
        stringBuilder.append("Httpcode: ");
        stringBuilder.append(statusCode);
        stringBuilder.append(".");
    }

    /**
     * Moves appended form parameters into a UTF-8 string body; with none appended the request is
     * left unchanged. Form data needs POST and no existing entity, because it becomes the entity
     * itself.
     */
    private void applyFormParameters() throws IOException {
        UrlBuilder2 parameters = request.getFormParameters();
        if (!parameters.hasAppended()) {
            return;
        }
        // form submit requires POST
        if (HttpMethod.POST != this.request.getMethod()) {
            throw new IOException("Form request but no POST method!");
        }
        // already post entity, should not submit form.
        if (this.request.getRequestEntity() != null) {
            throw new IOException("Form request but with request body!");
        }
        String params = parameters.toString();
        this.request.setRequestEntity(new StringBody(params, "UTF-8"));
    }

    /**
     * Returns the request URL with the appended query parameters added by UrlBuilder2, or the
     * plain URL when none were appended.
     */
    private String buildUrl() {
        UrlBuilder2 parameters = request.getParameters();
        if (!parameters.hasAppended()) {
            return this.request.getUrl();
        }
        return parameters.append(this.request.getUrl());
    }

    /**
     * Returns the timeout for a zero-based attempt index. It returns null when the array is empty
     * or too short, and the HTTP/2 branch reads null as having no per-attempt configuration.
     */
    private Integer getTimeoutAt(int[] multiTimeouts, int retryTimes) {
        Integer timeOut = null;

        if (!CollectionUtils.isEmpty(multiTimeouts) && retryTimes < multiTimeouts.length) {
            timeOut = multiTimeouts[retryTimes];
        }

        return timeOut;
    }

    private static final String KEY_CHARSET = "charset=";

    private String getResponseCharset() {
        return charsetOf(connection.getContentType());
    }

    private String responseCharsetFromHeaders(final Response<ResponseBody> response) {
        Map<String, String> respHeaders = response.getHeaders();
        return charsetOf(respHeaders.get("Content-Type"));
    }

    /**
     * Takes the text after "charset=" and returns it if CharsetUtils supports it, otherwise the
     * configured charset name. For "text/html; charset=UTF-8" the index is 11, plus 8 gives 19,
     * where "UTF-8" starts.
     */
    private String charsetOf(String contentType) {
        if (!StringUtils4.isEmpty(contentType)) {
            contentType = StringUtils4
                .cutString(contentType, contentType.indexOf(KEY_CHARSET) + KEY_CHARSET.length());
        }
        if (CharsetUtils.isSupportedCharset(contentType)) {
            return contentType;
        }

        return this.request.getConfig().getCharsetName();
    }

    /**
     * Does the same lookup as getTimeoutAt but falls back to the given default instead of null;
     * the HTTP/1.1 branch uses it for both connect and read timeouts.
     */
    private int pickTimeout(int defaultTimeOut, int[] multiTimeouts, int retryTimes) {
        if (!CollectionUtils.isEmpty(multiTimeouts)) {
            if (retryTimes < multiTimeouts.length) {
                return multiTimeouts[retryTimes];
            }
        }
        return defaultTimeOut;
    }

    /**
     * Builds a new connection for one attempt. HTTPS uses SslHelper when the config asks for its
     * own certificate, or SafeConnectionFactory after HttpsSetup initialises; plain HTTP uses
     * URL.openConnection. A failed HttpsSetup init throws a plain IOException, which shouldRetry
     * treats as retriable.
     */
    private void openConnection(String url, int retryTimes) throws IOException {
        URL httpUrl = new URL(url);
        this.context.abortCheckup();
        if (this.request.isHttps()) {
            if (this.request.getConfig().isUseSelfCer()) {
                this.connection = SslHelper.getHttpsURLConnection(httpUrl);
            } else { // use HttpsInitialiser for ssl handshake
                if (!HttpsSetup.getInstance().init()) {
                    throw new IOException("HttpsInitialiser init failed!");
                }
                this.connection = SafeConnectionFactory.openSafeConnection(httpUrl, this.request);
            }
        } else {
            this.connection = (HttpURLConnection) httpUrl.openConnection();
        }
        // Have request body, must be input and output
        if (this.request.getRequestEntity() != null) {
            // doOutput must be true before writeRequestBody calls getOutputStream, which
            // HttpURLConnection rejects otherwise.
            this.connection.setDoInput(true);
            this.connection.setDoOutput(true);
        }
        this.connection.setRequestMethod(this.request.getMethod().name());

        int defaultTimeOut =
                pickTimeout(request.getConfig().getConnectTimeout(), request.getConfig().getMultiConnectTimeout(),
                        retryTimes);
        // Zero or negative timeouts are skipped, leaving the connection's default in place.
        if (defaultTimeOut > 0) {
            this.connection.setConnectTimeout(defaultTimeOut);
        }
        defaultTimeOut =
                pickTimeout(request.getConfig().getReadTimeout(), request.getConfig().getMultiReadTimeout(), retryTimes);
        if (defaultTimeOut > 0) {
            this.connection.setReadTimeout(defaultTimeOut);
        }
        long contentLength;
        contentLength = (this.request.getRequestEntity() == null) ? 0
            : this.request.getRequestEntity().getContentLength();
        // Content-Length is sent only for a positive length; an empty or absent body sends none.
        if (contentLength > 0) {
            this.connection.setRequestProperty("Content-Length", String.valueOf(contentLength));
        }

        // addRequestProperty keeps every value of a repeated header name, whereas the HashMap in
        // collectHeaders keeps only the last one.
        for (KeyValuePair pair : this.request.getHeaders()) {
            this.connection.addRequestProperty(pair.getName(), pair.getValue());
        }

        // The configured Content-Type is used only when no request header has set one.
        if (TextUtils.isEmpty(connection.getRequestProperty("Content-Type"))) {
            String contentType = this.request.getConfig().getContentType();
            this.connection.setRequestProperty("Content-Type", contentType);
        }

        this.connection.setInstanceFollowRedirects(followRedirects);

        // 连接之前检查，避免无必要连接
        this.context.abortCheckup();
        this.connection.connect();
        // Checks again after connecting, before the body is written.
        this.context.abortCheckup();
    }

    /**
     * Returns null when there is no entity, so the log shows null for the body. The stream is
     * closed even if writeTo fails.
     */
    private String writeRequestBody() throws IOException {
        ContentBody body = this.request.getRequestEntity();
        if (body == null) {
            return null;
        }

        this.context.abortCheckup();
        OutputStream stream = null;
        try {
            stream = this.connection.getOutputStream();

            body.writeTo(stream);
        } finally {
            CloseUtils.close(stream);
        }
        this.context.abortCheckup();

        return body.toString();
    }

    /**
     * Builds a HashMap string of the headers for the log; a repeated name shows only its last
     * value.
     */
    private String headersToString() {
        Map<String, String> headersToPrint = new HashMap<String, String>();
        for (KeyValuePair pair : this.request.getHeaders()) {
            headersToPrint.put(pair.getName(), pair.getValue());
        }

        return headersToPrint.toString();
    }

    /**
     * These headers feed the RestClient call, where a repeated name keeps only its last value.
     */
    private Map<String, String> collectHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        for (KeyValuePair pair : this.request.getHeaders()) {
            headers.put(pair.getName(), pair.getValue());
        }

        return headers;
    }

    /**
     * Splits the log into 1024-character pieces for the logger; synchronizing on this executor
     * keeps one call's pieces together. A 2500-character log gives chunkCount 2 and pieces 0-1024,
     * 1024-2048 and 2048-2500.
     */
    private synchronized void logLongMessage(StringBuilder sb) {
        String responseString = sb.toString();
        final int chunkCount = responseString.length() / LOG_CHUNK_SIZE;
        for (int i = 0; i <= chunkCount; i++) {
            int max = LOG_CHUNK_SIZE * (i + 1);
            if (max > responseString.length()) {
                max = responseString.length();
            }
            AppLog2.i("HttpClient", StringUtils4.cutString(responseString, LOG_CHUNK_SIZE * i, max));
        }
    }

    /**
     * tryCount is the 1-based attempt that just failed. Retries stop once it exceeds the
     * configured retry count or the context is aborted. UnknownHostException, ConnectException and
     * SSLException are never retried.
     */
    private boolean shouldRetry(int tryCount, IOException ex) {
        final int retry = request.getConfig().getRetryTimes();
        if (tryCount > retry) {
            return false;
        }
        if (this.context.isAborted()) {
            return false;
        }
        // 其他的异常直接重试
        return !(ex instanceof UnknownHostException) && !(ex instanceof ConnectException) && !(ex instanceof SSLException);
    }

    /**
     * Stores the protocol from the RestClient metrics and returns without change when the info or
     * metrics are absent.
     */
    private void recordProtocol(RequestFinishedInfo info) {
        if (info == null) {
            return;
        }
        RequestFinishedInfo.Metrics metrics = info.getMetrics();
        if (metrics == null) {
            return;
        }

        context.setAttribute("protocol", metrics.getProtocol());
    }

    /**
     * Stores the IP the RestClient call succeeded on; a missing level of info leaves the attribute
     * unset.
     */
    private void recordSuccessIp(RequestExtraInfo requestExtraInfo) {
        if (requestExtraInfo == null) {
            return;
        }

        RequestFinishedInfo info = requestExtraInfo.getRequestFinishedInfo();
        if (info == null) {
            return;
        }

        RequestFinishedInfo.Metrics metrics = info.getMetrics();
        if (metrics == null) {
            return;
        }
        String successIp = metrics.getSuccessIp();
        context.setAttribute("HTTP-Response-BGPip", successIp);
    }

}
