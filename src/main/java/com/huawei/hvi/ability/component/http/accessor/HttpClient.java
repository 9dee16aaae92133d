/*
 * Sends one HTTP request described by an HttpRequest2 and hands the reply to a caller-supplied
 * IHttpResponseParser, returning whatever that parser produces. send runs the request
 * interceptors, builds the final URL and form body, then calls cycleSending. cycleSending picks
 * the restclient (HttpV2) stack or the HttpURLConnection stack on each attempt, and retries failed
 * attempts according to retryRequest. The HttpContext is shared state throughout: interceptors,
 * abort checks, status code and response-time attributes all pass through it. Each attempt closes
 * its stream and connection and logs a summary via printLog, whether it succeeded or failed.
 */
package com.huawei.hvi.ability.component.http.accessor;

import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.ClientConfiguration;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;
import com.huawei.hvi.ability.component.http.transport.HttpContext;
import unnamed.HttpRequest2;
import com.huawei.hvi.ability.component.http.transport.HttpsInitialiser;
import com.huawei.hvi.ability.component.http.transport.IHttpResponseParser;
import unnamed.KeyValuePair;
import unnamed.HttpMethod;
import unnamed.ContentBody;
import unnamed.StringBody;
import com.huawei.hvi.ability.component.http.transport.interceptor.HttpRequestInterceptor;
import com.huawei.hvi.ability.component.http.transport.interceptor.HttpResponseInterceptor;
import unnamed.UrlBuilder2;
import com.huawei.hvi.ability.component.httpv2.ClientManager;
import com.huawei.hvi.ability.component.httpv2.HttpV2Service;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CharsetUtils;
import unnamed.CloseUtils;
import com.huawei.hvi.ability.util.HttpClientUtils;
import com.huawei.hvi.ability.util.HttpProtocolConfig;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.analyze.SafeDelayAnalyzerWrapper;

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

/**
 * HTTP 客户端。应该每个请求建立一个新的 HttpClient 对象。
 */
public class HttpClient {

    /**
     * Separator placed between the HTTP method and the URL in the log line.
     */
    public static final String BLANK = " ";

    /**
     * Initial capacity of the StringBuilder used in printLog; the builder still grows past it.
     */
    public static final int LOG_BUFFER = 500;

    /**
     * Protocol label written to the log when an attempt goes through HttpURLConnection.
     */
    public static final String CONFIG_HTTP_1 = "1.1";

    /**
     * Protocol label written to the log when an attempt goes through the restclient service.
     */
    public static final String CONFIG_HTTP_2 = "2.0";

    /**
     * Key of the single-entry map that carries the context's trace id into every HttpV2 post.
     */
    public static final String TRACE_ID = "trace_id";

    /**
     * Joins the lines of the log record; it is read from the platform property once, when the
     * class loads.
     */
    public static final String LINE_SEP = System.getProperty("line.separator");

    /**
     * 日志最大的打印长度
     */
    public static final int MAX_LOG_SIZE = 3500;

    /**
     * 是否自动跟随重定向
     */
    public boolean redirects = true;

    /**
     * Run in insertion order by send before the URL and form body are built, so they can still
     * change the request.
     */
    public final List<HttpRequestInterceptor> reqInterceptors;

    /**
     * Run in insertion order by send only after a parsed result exists; a thrown IOException skips
     * them.
     */
    public final List<HttpResponseInterceptor> respInterceptors;

    /**
     * 该变量由HttpV1使用
     */
    public HttpURLConnection connection;

    /**
     * 该变量都使用
     */
    public final HttpRequest2 httpRequest;

    /**
     * 该变量都使用
     */
    public final HttpContext httpContext;

// ---------------------------------- public section begin -------------------------------->
    /**
     * HTTP 客户端构造函数
     *
     * @param httpRequest HTTP request instance
     * @param httpContext HTTP context instance
     */
    public HttpClient(HttpRequest2 httpRequest, HttpContext httpContext) {
        // The request is not null-checked here; send dereferences it immediately, so a null
        // request fails there.
        this.httpRequest = httpRequest;

        // A null context is replaced with a fresh one, so no later code has to null-check
        // httpContext.
        if (httpContext == null) {
            this.httpContext = new HttpContext();
        } else {
            this.httpContext = httpContext;
        }

        // Both lists start empty; the add methods return this so interceptors can be chained
        // before send.
        reqInterceptors = new ArrayList<>();
        respInterceptors = new ArrayList<>();
    }

    /**
     * 添加请求拦截器
     *
     * @param interceptor 拦截器
     * @return HTTP 客户端
     */
    public HttpClient addRequestInterceptor(HttpRequestInterceptor interceptor) {
        reqInterceptors.add(interceptor);
        return this;
    }

    /**
     * 添加响应拦截器
     *
     * @param interceptor 拦截器
     * @return HTTP 客户端
     */
    public HttpClient addResponseInterceptor(HttpResponseInterceptor interceptor) {
        respInterceptors.add(interceptor);
        return this;
    }

    /**
     * 控制是否重定向控制
     *
     * @param redirects 重定向控制条件
     */
    public void controlRedirects(boolean redirects) {
        this.redirects = redirects;
    }

    /**
     * 发送 HTTP 请求。
     *
     * @param httpResponseParser 响应消息解析器
     * @param <T> HTTP 响应类型。
     * @return 返回解析后的响应结果。
     * @throws IOException IO 异常
     */
    public <T> T send(IHttpResponseParser<T> httpResponseParser) throws IOException {
        // Rejected before any interceptor runs, because cycleSending and printLog both call into
        // the parser.
        if (httpResponseParser == null) {
            throw new IllegalArgumentException("Null object IHttpResponseParser input");
        }

        // setup and interceptor request if has
        for (HttpRequestInterceptor interceptor : reqInterceptors) {
            interceptor.intercept(httpRequest, httpContext);
        }

        // URL and form body are built only after the interceptors, so parameters an interceptor
        // adds are included. A form-validation IOException from formatFormRequest is thrown before
        // any connection is made and is never retried.
        String urlString = formatServiceUrl();
        formatFormRequest();
        T respObject = cycleSending(urlString, httpResponseParser);
        // Recorded before the response interceptors run, so they can read it; the failure path in
        // cycleSending sets the same attribute before rethrowing.
        httpContext.setAttribute("HTTP-Response-Time", SystemClock.uptimeMillis());

        // do the response interceptor if has
        for (HttpResponseInterceptor interceptor : respInterceptors) {
            interceptor.intercept(httpResponseParser, httpContext);
        }

        return respObject;
    }
// ---------------------------------- public section end ---------------------------------<

// -------------------------------- private section begin ------------------------------->

    // 发送请求，可重试的IO异常会触发重试
    private <T> T cycleSending(String urlString, IHttpResponseParser<T> httpResponseParser)
        throws IOException {
        // Wall-clock start shared by all attempts, so each printLog call reports time since the
        // first attempt, not since the current one.
        long startTime = System.currentTimeMillis();
        SafeDelayAnalyzerWrapper delayAnalyzer = SafeDelayAnalyzerWrapper.from(httpRequest.getDelayAnalyzer());
        String sInputContent = null;
        String sOutputContent = null;
        InputStream inputStream = null;

        boolean needRetry;
        // Counts attempts starting at 1; tries - 1 is the zero-based index into the per-attempt
        // timeout arrays.
        int tries = 0;
        String httpProtocol = "";
        // The loop ends only through return or throw: needRetry is set solely in the catch block,
        // right before the loop tests it.
        do {

            try {
                tries++;
                T respObject;

                // Both the request flag and the global HttpProtocolConfig switch must be on;
                // otherwise the attempt falls back to HttpURLConnection.
                if (httpRequest.isHttpV2() && HttpProtocolConfig.getInstance().isUseHttpV2()) {
                    // 使用HttpV2协议栈，当前为restClient
                    httpProtocol = CONFIG_HTTP_2;
                    ContentBody requestEntity = httpRequest.getRequestEntity();
                    if (requestEntity != null) {
                        sInputContent = requestEntity.toString();
                    }
                    sOutputContent = outputRequestHeaders();
                    Response<ResponseBody> response = null;

                    // A new ClientManager and service proxy are built on every attempt from the
                    // request's config.
                    HttpV2Service service = new ClientManager(httpRequest.getConfig()).getRestClient().create(HttpV2Service.class);
                    Map<String, String> traceIdMap = new HashMap<>();
                    traceIdMap.put(TRACE_ID, httpContext.getxTraceId());
                    // 通过重试机制重新装载超时时间时传递
                    Integer multiConnectTimeout = getMultiTimeOut(httpRequest.getConfig().getMultiConnectTimeout(), tries - 1);
                    Integer multiReadTimeout = getMultiTimeOut(httpRequest.getConfig().getMultiReadTimeout(), tries - 1);
                    // A per-call ClientConfiguration is built only when at least one array still
                    // has an entry for this attempt. Values of zero or below are skipped, leaving
                    // that timeout at the builder default.
                    if (multiConnectTimeout != null || multiReadTimeout != null) {
                        ClientConfiguration.Builder builder = new ClientConfiguration.Builder();
                        if (multiConnectTimeout != null && multiConnectTimeout > 0) {
                            builder.connectTimeout(multiConnectTimeout);
                        }
                        if (multiReadTimeout != null && multiReadTimeout > 0) {
                            builder.readTimeout(multiReadTimeout);
                        }
                        // Connection-failure retries inside the client are set to zero, so the
                        // number of attempts is governed by this loop and retryRequest.
                        ClientConfiguration clientConfiguration = builder.retryTimeOnConnectionFailure(0).build();
                        response = service.post(urlString, outputRequestV2Headers(), sInputContent, clientConfiguration, traceIdMap).execute();
                    } else {
                        response = service.post(urlString, outputRequestV2Headers(), sInputContent, traceIdMap).execute();
                    }
                    // A non-success response is not an exception here: its error body is wrapped
                    // in a stream so the parser still receives it along with the status code.
                    if (response.isSuccessful()) {
                        inputStream = response.getBody().getInputStream();
                    } else {
                        inputStream = new ByteArrayInputStream(response.getErrorBody());
                    }
                    httpContext.setAttribute("HTTP Status-Code", response.getCode());
                    respObject = httpResponseParser.doParse(httpContext, inputStream,
                        getResponseCharsetNameForHttpV2(response));
                } else {
                    // 使用HttpV1协议栈 当前为httpURLConnection
                    httpProtocol = CONFIG_HTTP_1;

                    // Delay points bracket the connect and send phases; they are recorded only on
                    // the HttpURLConnection path.
                    delayAnalyzer.recordPoint("http_begn_conn_poit");
                    initConnection(urlString, tries - 1);
                    delayAnalyzer.recordPoint("http_end_conn_poit");

                    // The body is written after initConnection has connected, and the header
                    // string is captured only for logging.
                    sInputContent = outputRequestBody();
                    sOutputContent = outputRequestHeaders();
                    delayAnalyzer.recordPoint("http_end_send_poit");

                    // 获取服务端返回的数据，参考outputRequestBody()
                    inputStream = connection.getInputStream();
                    httpContext.setAttribute("HTTP Status-Code", connection.getResponseCode());

                    // Status and header fields go to the parser before the body so doParse can
                    // depend on them.
                    httpResponseParser.doHeader(connection.getResponseCode(), connection.getHeaderFields());
                    respObject = httpResponseParser.doParse(httpContext, inputStream,
                            getResponseCharsetName());
                }

                return respObject;

            } catch (IOException e) {
                // 只有可重试的异常才会重试，否则直接抛出
                if (!retryRequest(tries, e)) {
                    // only for sdk report
                    httpContext.setAttribute("HTTP-Response-Time", SystemClock.uptimeMillis());
                    throw e;
                }

                needRetry = true;
            } finally {
                // Runs after every attempt, successful or not, so each attempt logs once and its
                // resources are released before a retry opens new ones.
                CloseUtils.close(inputStream);
                CloseUtils.close(connection);
                printLog(urlString, sOutputContent, sInputContent, httpResponseParser, startTime, tries, httpProtocol);
            }
        } while (needRetry);
        return null;
    }

    // 如果是以HTTP post形式发送form请求，需要将请求参数变成字符串形式
    // 但请求体不能被覆盖的
    // 注：form请求的请求参数不能是GET方法中url的方式
    private void formatFormRequest() throws IOException {
        // Form parameters are separate from the URL query parameters used by formatServiceUrl.
        UrlBuilder2 urlParams = httpRequest.getFormParameters();
        if (!urlParams.hasAppended()) {
            // nothing to to if no any url parameters
            return;
        }

        // Form parameters require POST with no existing body; both checks throw IOException, which
        // send passes straight to its caller.
        if (HttpMethod.POST != httpRequest.getMethod()) {
            throw new IOException("Form request but no POST method!");
        }

        if (httpRequest.getRequestEntity() != null) {
            throw new IOException("Form request but with request body!");
        }

        StringBuilder entityBuffer = new StringBuilder();
        entityBuffer.append(urlParams.toString());
        // The encoded parameters become a UTF-8 StringBody, which makes initConnection enable
        // output and set Content-Length.
        httpRequest.setRequestEntity(new StringBody(entityBuffer.toString(), "UTF-8"));
    }

    private String formatServiceUrl() {
        UrlBuilder2 requestParams = httpRequest.getParameters();
        // Without query parameters the request URL is returned unchanged; otherwise the builder's
        // append result for that URL is used.
        if (!requestParams.hasAppended()) {
            // nothing to to if no any url parameters
            return httpRequest.getUrl();
        } else {
            return requestParams.append(httpRequest.getUrl());
        }
    }

    // num是从0开始的整数
    private Integer getMultiTimeOut(int[] multiTimeOut, int num) {
        // Returns null rather than a default, which tells cycleSending whether a custom
        // ClientConfiguration is needed.
        if (!CollectionUtils.isEmpty(multiTimeOut) && num < multiTimeOut.length) {
            return multiTimeOut[num];
        }
        return null;
    }

    private String getResponseCharsetName() {
        return getCharsetName(connection.getContentType());
    }

    private String getResponseCharsetNameForHttpV2(Response<ResponseBody> response) {
        return getCharsetName(response.getHeaders().get("Content-Type"));
    }

    /**
     * Example: for "text/html; charset=UTF-8", "charset=" starts at 11, so cutString is given
     * offset 19, just past the 8-character marker.
     */
    private String getCharsetName(String respCharset) {
        if (!StringUtils.isEmpty(respCharset)) {
            int startPos = respCharset.indexOf("charset=");
            respCharset = StringUtils.cutString(respCharset, startPos + 8);
        }

        // When the extracted name is not a supported charset, the configured charset is used
        // instead.
        if (!CharsetUtils.isSupportedCharset(respCharset)) {
            respCharset = httpRequest.getConfig().getCharsetName();
        }
        return respCharset;
    }

    /**
     * 获取超时时间
     *
     * @param defTimeOut 默认的超时时间
     * @param multiTimeOut 超时时间组
     * @param tries 第几次重试
     * @return 超时时间
     */
    private int getTimeOut(int defTimeOut, int[] multiTimeOut, int tries) {
        // Same lookup as getMultiTimeOut but falls back to the given default; tries here is
        // already the zero-based attempt index.
        if (!CollectionUtils.isEmpty(multiTimeOut) && tries < multiTimeOut.length) {
            return multiTimeOut[tries];
        }
        return defTimeOut;
    }

    /**
     * 初始化当前请求的连接
     *
     * @param urlString 连接地址串
     * @param tries 尝试次数
     * @throws IOException IO异常
     */
    private void initConnection(String urlString, int tries) throws IOException {
        // A new connection is opened for every attempt and stored in the shared connection field;
        // the finally block in cycleSending closes it.
        URL url = new URL(urlString);

        // The abort state is checked before opening, just before connect and after connect, so an
        // aborted request stops between setup steps.
        httpContext.abortCheckup();

        if (httpRequest.isHttps()) {
            // Self-managed certificates bypass HttpsInitialiser; the other HTTPS path needs it
            // initialised and fails the attempt with IOException if it is not.
            if (httpRequest.getConfig().isUseSelfCer()) {
                //注：1、用户自定义证书，直接构造ssl socket. 此时要完成自定义证书的校验
                connection = HttpUtils.getHttpsURLConnection(url);
            } else {
                if (!HttpsInitialiser.getInstance().init()) {
                    throw new IOException("HttpsInitialiser init failed!");
                }
                connection = HttpClientUtils.openSafeConnection(url, httpRequest);
            }
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }

        // Input and output are enabled only when there is a body, which outputRequestBody later
        // writes through getOutputStream.
        if (httpRequest.getRequestEntity() != null) {
            connection.setDoInput(true);
            connection.setDoOutput(true);
        }

        connection.setRequestMethod(httpRequest.getMethod().name());
        int time = getTimeOut(httpRequest.getConfig().getConnectTimeout(),
            httpRequest.getConfig().getMultiConnectTimeout(), tries);
        // A non-positive timeout is not applied, leaving the connection's own default in place.
        if (time > 0) {
            connection.setConnectTimeout(time);
        }
        time = getTimeOut(httpRequest.getConfig().getReadTimeout(),
            httpRequest.getConfig().getMultiReadTimeout(), tries);
        if (time > 0) {
            connection.setReadTimeout(time);
        }

        long length = httpRequest.getRequestEntity() == null ? 0 : httpRequest.getRequestEntity().getContentLength();
        // Content-Length is set only for a positive length; a zero or negative length from the
        // entity sends no such header.
        if (length > 0) {
            connection.setRequestProperty("Content-Length", String.valueOf(length));
        }

        // addRequestProperty keeps repeated header names as multiple values, unlike the maps built
        // for logging and for HttpV2.
        for (KeyValuePair p : httpRequest.getHeaders()) {
            connection.addRequestProperty(p.getName(), p.getValue());
        }

        String contentType = connection.getRequestProperty("Content-Type");
        // The configured content type applies only when no request header has already set
        // Content-Type.
        if (TextUtils.isEmpty(contentType)) {
            contentType = httpRequest.getConfig().getContentType();
            connection.setRequestProperty("Content-Type", contentType);
        }

        connection.setInstanceFollowRedirects(redirects);

        httpContext.abortCheckup();
        // All request properties must be set before this call; HttpURLConnection rejects them once
        // connected.
        connection.connect();
        httpContext.abortCheckup();
    }

    //output the request content, and return it.
    private String outputRequestBody() throws IOException {
        ContentBody requestEntity = httpRequest.getRequestEntity();
        // With no entity, nothing is written and the logged body is null.
        if (requestEntity == null) {
            return null;
        }

        httpContext.abortCheckup();
        OutputStream outputStream = null;
        try {
            outputStream = connection.getOutputStream();
            requestEntity.writeTo(outputStream);
        } finally {
            CloseUtils.close(outputStream);
        }
        httpContext.abortCheckup();

        // The entity's toString is returned only so printLog can show the body in debug builds.
        return requestEntity.toString();
    }

    //output the request header, and return it at last.
    private String outputRequestHeaders() {
        // A HashMap keeps only the last value for repeated header names; the string is used for
        // logging only.
        Map<String, String> headerMap = new HashMap<>();
        for (KeyValuePair nvp : httpRequest.getHeaders()) {
            headerMap.put(nvp.getName(), nvp.getValue());
        }
        return headerMap.toString();
    }

    /**
     * Builds the header map sent with HttpV2 posts; as with the log map, a repeated name keeps
     * only its last value.
     */
    private Map<String, String> outputRequestV2Headers() {
        Map<String, String> outputRequestV2Headers = new HashMap<>();
        for (KeyValuePair nvp : httpRequest.getHeaders()) {
            outputRequestV2Headers.put(nvp.getName(), nvp.getValue());
        }
        return outputRequestV2Headers;
    }

    // 异常,也需要打印请求数据
    // 注意:看看是否需要打印响应数据,暂不打印
    private synchronized void printLog(String urlString, String sOutputContent,
                                       String sInputContent, IHttpResponseParser<?> httpResponseParser, long startTime,
                                       int tries, String httpProtocol) {
        StringBuilder logBuffer = new StringBuilder(LOG_BUFFER);

        // Release builds log only the method and the base URL, leaving out query parameters,
        // headers, body and parser output.
        if (!Logger.isDebuggable()) {
            // printing the end point only for release build
            logBuffer.append(httpRequest.getMethod()).append(BLANK).append(httpRequest.getUrl()).append(LINE_SEP);
        } else {
            logBuffer.append(httpRequest.getMethod()).append(BLANK).append(urlString).append(LINE_SEP);
            logBuffer.append("HttpClient: request headers: ").append(sOutputContent).append(LINE_SEP);
            logBuffer.append("HttpClient: request body: ").append(sInputContent).append(LINE_SEP);
            logBuffer.append("HttpClient: response: ").append(httpResponseParser).append(LINE_SEP);
        }

        // Shown only after a retry; tries is the total attempt count, including the first.
        if (tries > 1) {
            logBuffer.append("HttpClient: ").append("retried ").append(tries).append(" times ");
        }

        long spentTime = System.currentTimeMillis() - startTime;
        logBuffer.append("HttpClient: ").append("and spent ").append(spentTime).append(" ms,");
        logBuffer.append("http protocol: ").append(httpProtocol).append(",");
        logBuffer.append(" response body size: " + httpResponseParser.getResponseBodySize() + ",");

        // Appended only when both the aegis-certificate flag and HTTPS are set.
        if (httpRequest.getConfig().isAegisCertificate() && httpRequest.isHttps()) {
            logBuffer.append(" https connection use aegis certificate.");
        }

        String logStr = logBuffer.toString();
        // Splits output into chunks of MAX_LOG_SIZE; an 8000-character string is logged in three
        // calls covering 0–3500, 3500–7000 and 7000–8000.
        for (int i = 0; i * MAX_LOG_SIZE < logStr.length(); i++) {
            int start = i * MAX_LOG_SIZE;
            int end = (i + 1) * MAX_LOG_SIZE;

            if (end > logStr.length()) {
                end = logStr.length();
            }
            Logger.i("HttpClient", StringUtils.cutString(logStr, start, end));
        }
    }

    private boolean retryRequest(int retriedNum, IOException e) {
        // retriedNum counts attempts so far, so with getRetryTimes() of 2, attempts 1 and 2 may
        // retry and attempt 3 throws, giving three attempts at most.
        if (retriedNum > httpRequest.getConfig().getRetryTimes()) {
            return false;
        }

        // An aborted context is never retried, whatever the exception is.
        if (httpContext.isAborted()) {
            return false;
        }

        // Unknown-host, connect and SSL failures are never retried; any other IOException is
        // retried within the limit.
        return !(e instanceof UnknownHostException || e instanceof ConnectException || e instanceof SSLException);
    }
// --------------------------------- private section end --------------------------------<
}
