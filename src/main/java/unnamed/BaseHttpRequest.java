/*
 * Issues a single HTTP request through OkHttp and reports its progress and outcome to an
 * HttpEventListener as numbered events. A public entry method stores its inputs in fields and
 * calls performRequest, which builds headers and body, attaches a RequestInterceptor to
 * requestInfo, and runs the call synchronously or enqueues it. handleResponse then delivers the
 * body as a string, a byte array or a file written by saveBody. The call field is the shared
 * cancellation state: once it is null or cancelled, isCallInactive makes later steps drop their
 * results and events. Errors go through reportError, which deletes a partial file unless a
 * download is being resumed.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.internal.http.RealResponseBody;
import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * HTTP 请求基类。
 */
public abstract class BaseHttpRequest extends ServiceProvider
{

    /**
     * Process-wide counter, incremented under the class lock in initConfig; each request copies
     * its new value into requestInfo.offset, which the log calls use as the request's id.
     */
    public static long REQUEST_SERIAL = 0;

    /**
     * Default read buffer for saveBody: 32 × 1024 = 32768 bytes.
     */
    public final static int BUFFER_SIZE = 32 * 1024;

    /**
     * Content type given to a raw postBody when no Content-Type header was set.
     */
    public static final MediaType FORM_MEDIA_TYPE = MediaType
            .parse("application/x-www-form-urlencoded");

    public int requestType = 0; // 0: GET, 1: POST, 2: HEAD

    /**
     * Set by performRequest; in handleResponse value 3 matches no case, so a successful HEAD reply
     * delivers no body event there.
     */
    public int responseType = 0; // 0: 字串, 1: 内存, 2: 文件, 3: HEAD

    /**
     * Target of a download, or for a multipart POST the file uploaded as part "pic".
     */
    public String filePath;

    /**
     * URL actually requested: resolveUrl's result, replaced by the Location header when the
     * interceptor sees a 301, 302 or 303.
     */
    public String cdnUrl;

    /**
     * Value of the last-modified response header, captured only when lastModifiedEnabled, and
     * passed to listeners as DownloadInfo3.fileUrl.
     */
    public String lastModified;

    /**
     * When true, the target file is not cleared before sending; handleResponse deletes it only
     * once a 2xx body arrives, so a 304 reply leaves the existing copy in place.
     */
    public boolean lastModifiedEnabled;

    /**
     * Body length set by saveBody, cast to int; OkHttp reports -1 when the length is unknown.
     */
    public int contentLength;

    /**
     * Copied into requestInfo.priority for each request; setMaxRetryCount keeps it at 1 or more.
     */
    public int maxRetryCount = 3;

    /**
     * byte数组发送
     */
    public boolean bytePost = false;

    /**
     * 下载量递增，边下载边通知外部
     */
    public int downloadedBytes = 0;

    /**
     * When true, the existing file is kept and saveBody appends to it; reportError also keeps the
     * partial file.
     */
    public boolean continueDownload;

    /**
     * Size of saveBody's read buffer; setRecvBufSize ignores values of zero or less.
     */
    public int recvBufferSize = BUFFER_SIZE;

    /**
     * host and encodedPath are taken from the built request URL and used only in log and monitor
     * reports.
     */
    public String host;

    public String encodedPath;

    public HttpEventListener eventListener;

    /**
     * Gets first refusal on each exception: when onHttpException returns true the error is not
     * reported further.
     */
    public HttpExceptionHandler exceptionListener;

    public Object addedData;

    /**
     * Status of the latest response, set by the interceptor and again in handleResponse.
     */
    public int respStatus;

    /**
     * When non-null, sent as the raw POST body and takes precedence over bodyParams.
     */
    public byte[] postBody;

    /**
     * Per-request state passed to OkHttp as the request tag; carries the serial, status, error
     * flags and the interceptor callback.
     */
    public DownloadTaskInfo2 requestInfo;

    /**
     * Null before a request and after cancel; isCallInactive treats null or cancelled as finished.
     */
    public Call call;

    /**
     * Insertion order is kept, so headers are sent in the order they were first set.
     */
    public Map<String, String> requestHeaders = new LinkedHashMap<String, String>();

    /**
     * Keys are lower-cased by storeResponseHeaders, which is why getResponseProperty lower-cases
     * its key.
     */
    public Map<String, String> responseHeaders = new LinkedHashMap<String, String>();

    public Map<String, String> bodyParams = new HashMap<String, String>();

    /**
     * Uses the provider from getSecondary for the network-type checks in performRequest.
     */
    public BaseHttpRequest()
    {
        initConfig(getSecondary());
    }

    public BaseHttpRequest(NetworkTypeProvider secondary)
    {
        initConfig(secondary);
    }

    /**
     * Serials start at 1: the first construction in the process sees 0, prints the startup line,
     * and increments before assigning. Holding the class lock keeps two constructors on different
     * threads from getting the same serial.
     */
    private void initConfig(NetworkTypeProvider secondary)
    {
        this.primary = getPrimary();
        HttpClientManager.initLog(primary);
        this.secondary = secondary;
        synchronized (BaseHttpRequest.class)
        {
            if (requestInfo == null)
                requestInfo = new DownloadTaskInfo2();

            if (REQUEST_SERIAL == 0)
            {
                HttpClientManager.printLog(1L, false, "===ApplicationFirstChannel===");
            }

            REQUEST_SERIAL += 1;
            requestInfo.offset = REQUEST_SERIAL;

        }
    }

    /**
     * 处理请求返回结果，并按响应类型通知监听者。
     */
    private void handleResponse(final Response req)
    {
        try
        {
            // A cancelled call can still reach this point when its response was already in flight;
            // the result is then dropped.
            if (isCallInactive())
            {
                reportError("call is canceled");
                return;
            }
            respStatus = req.code();
            // Copied into requestInfo so printNetStatus in the finally block logs it.
            requestInfo.status = respStatus;

            if (req.isSuccessful())
            {
                switch (responseType)
                {
                case 0: // 字串
                    if (isCallInactive()) // 有可能数据还是下载完了
                        return;

                    if (null != eventListener)
                    {
                        // string() reads the whole body into memory; the stored length counts
                        // characters, e.g. a 12-character body stores 12.
                        String body = req.body().string();
                        if (null != body)
                        {
                            requestInfo.lastModified = body.length();
                        }
                        HttpClientManager.printLog(requestInfo.offset, false, "body:" + body);
                        eventListener.onHttpEvent(this, 5, body);
                    }
                    break;

                case 1: // 内存
                    if (isCallInactive()) // 有可能数据还是下载完了
                        return;
                    if (null != eventListener)
                    {
                        // bytes() also buffers the whole body; its length is recorded before the
                        // array goes to the listener as event 6.
                        byte[] data = req.body().bytes();
                        if (null != data)
                            requestInfo.lastModified = data.length;
                        eventListener.onHttpEvent(this, 6, data);
                    }
                    break;

                case 2: // 文件
                    // Inside this case responseType is 2, so the body is saved unless this is a
                    // multipart upload (a POST without bytePost), whose reply is handed over as
                    // string event 5.
                    if (bytePost || requestType != 1 || responseType != 2)
                    {
                        try
                        {
                            if (!isCallInactive())
                            {// 有可能数据还未下载完直接就关闭了
                                // A last-modified download kept the old file until now; a fresh
                                // 2xx body replaces it instead of being appended to it.
                                if (lastModifiedEnabled && !continueDownload)
                                    deleteFile();
                                requestInfo.lastModified = req.body().contentLength();
                                // Event 7 is sent only when saveBody read to the end without the
                                // call being cancelled.
                                if (saveBody(req))
                                    notifyEvent(7);
                            }

                        } catch (IOException e)
                        {
                            // 写文件错
                            if (!continueDownload)
                            {
                                // A failed write leaves a partial file, removed here unless
                                // resuming; reportError below repeats the same check.
                                deleteFile();
                            }
                            // The exception listener can consume the error; a cancelled call also
                            // ends without reporting.
                            if ((exceptionListener != null
                                    && exceptionListener.onHttpException(this, e))
                                    || isCallInactive())
                            {
                                return;
                            }

                            reportError("file write error");
                            if (!isCallInactive()) // 判断下是否已经结束了
                            {
                                HttpClientManager.reportMonitor(999, requestInfo.state,
                                        e.toString(), host, encodedPath, e);
                            }
                        }

                    } else
                    {
                        if (isCallInactive()) // 有可能数据还是下载完了
                            return;

                        if (null != eventListener)
                        {
                            eventListener.onHttpEvent(this, 5, req.body().string());
                        }
                    }
                    break;
                }
            } else
            {
                // 304 answers the If-Modified-Since sent by getUrlFileLastModified; it is reported
                // as event 9 and the local file is left untouched.
                if (respStatus == HttpURLConnection.HTTP_NOT_MODIFIED && !isCallInactive()
                        && null != eventListener)
                {
                    eventListener.onHttpEvent(this, 9, null);
                }

                // Redirects and other 3xx codes are not treated as errors here.
                if (respStatus >= 400)
                {
                    // monitor 数据上报
                    if (699 != respStatus)
                    {
                        // Status 699 is left out of monitor reports but still reported as an
                        // error.
                        HttpClientManager.reportMonitor(4, respStatus,
                                encodedPath, requestInfo.state, host);
                    }
                    reportError("status error:" + respStatus);
                }
            }

        } catch (Exception e)
        {
            // Value 2 is OR-ed into retryCount as a failure flag, alongside the flag 1 that
            // performRequest sets for network type 3; the exception's name and message go into the
            // net-status log.
            requestInfo.retryCount |= 2;
            requestInfo.errName = e.getClass().getSimpleName();
            requestInfo.errDetail = e.getMessage();

            if ((exceptionListener != null && exceptionListener.onHttpException(this, e))
                    || isCallInactive())
            {
                return;
            }

            reportError("handleResponse error:" + e);
            if (!isCallInactive()) // 判断下是否已经结束了
            {
                HttpClientManager.reportMonitor(999, requestInfo.state,
                        e.toString(), host, encodedPath, e);
            }
        } finally
        {
            // Closing the response releases its connection even when the body was never read, as
            // with a HEAD reply or an error status.
            Util.closeQuietly(req);
            HttpClientManager.printNetStatus(requestInfo);
        }
    }

    /**
     * 保存数据为文件
     *
     * @return 是否完整写入
     */
    private boolean saveBody(final Response req) throws IOException
    {

        // The body is wrapped in ProgressResponseBody, together with the listener and this
        // request, before it is read.
        final Response rsp = req.newBuilder()
                .body(new ProgressResponseBody(req.body(), eventListener, this)).build();

        byte[] buf = new byte[recvBufferSize];
        int len = 0;
        InputStream in = null;
        FileOutputStream fos = null;
        boolean ret = false;

        try
        {
            in = rsp.body().byteStream();
            // ret becomes true once the stream is open; it falls back to false only on
            // cancellation, while an IOException propagates to handleResponse's catch.
            ret = true;
            // The int cast truncates lengths above Integer.MAX_VALUE; an unknown length arrives as
            // -1.
            contentLength = (int) rsp.body().contentLength();
            // Parent directories are created when the file does not exist yet.
            if (!CommonUtils.isFileExist(filePath))
            {
                CommonUtils.createDirWithFile(filePath);
            }
            // Opens in append mode, so a resumed download adds to the bytes already present. A
            // fresh download had its file deleted before this.
            fos = new FileOutputStream(filePath, true);

            while ((len = in.read(buf)) != -1)
            {
                // Checked after each read, so cancellation stops writing within one buffer's worth
                // of data.
                if (isCallInactive())
                {
                    ret = false;
                    break;
                }
                // Running progress, e.g. reads of 32768 and then 17232 bytes send events 8
                // reporting 32768 and then 50000.
                downloadedBytes += len;
                fos.write(buf, 0, len);
                notifyEvent(8);
            }

            fos.flush();
        } finally
        {
            Util.closeQuietly(in);
            Util.closeQuietly(fos);
            Util.closeQuietly(rsp);
        }

        return ret;
    }

    /**
     * Subclasses can override this to rewrite the URL before sending; the result is stored in
     * cdnUrl.
     */
    public String resolveUrl(String url)
    {
        return url;
    }

    private void notifyEvent(int event)
    {
        if (eventListener != null)
        {

            // Field mapping: downloadStatus holds the total length, progress the bytes written so
            // far and fileUrl the last-modified value, e.g. 50000 of 100000 bytes.
            DownloadInfo3 info = new DownloadInfo3();
            info.filePath = filePath;
            info.downloadStatus = contentLength;
            info.progress = downloadedBytes;
            info.fileUrl = lastModified;

            eventListener.onHttpEvent(this, event, info);
        }
    }

    private Headers buildRequestHeaders()
    {
        // OkHttp's Headers.Builder rejects null or malformed names and values; the catch reports
        // the error, and headers added before the failure are still sent.
        Headers.Builder headers = new Headers.Builder();
        try
        {
            for (Map.Entry<String, String> entry : requestHeaders.entrySet())
            {
                headers.add(entry.getKey(), entry.getValue());
            }
        } catch (Exception e)
        {
            reportError("getHeaders error:" + e);
        }
        return headers.build();
    }

    private void storeResponseHeaders(Headers headers)
    {
        // put overwrites repeated names, so only the last value of a header such as set-cookie is
        // kept.
        for (int i = 0; i < headers.size(); i++)
        {
            // 转小写
            responseHeaders.put(headers.name(i).toLowerCase(), headers.value(i));
        }
    }

    private RequestBody buildRequestBody()
    {
        if (postBody != null)
        {
            // The lookup is case-sensitive: only a header stored as exactly "Content-Type"
            // overrides the form media type.
            String type = requestHeaders.get("Content-Type");
            if (CommonUtils.isEmptyNull(type))
            {
                return RequestBody.create(FORM_MEDIA_TYPE, postBody);
            } else
            {
                return RequestBody.create(MediaType.parse(type), postBody);
            }
        }
        // 是否post
        else if (!bytePost && requestType == 1 && responseType == 2)
        {
            // Multipart form: each body parameter becomes a text part, then the file at filePath
            // is added as part "pic" with a MIME type guessed from its path; a missing file sends
            // the parameters alone.
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // 字符串
            if (bodyParams != null && bodyParams.size() > 0)
            {
                for (Map.Entry<?, ?> entry : bodyParams.entrySet())
                {
                    // 内容
                    builder.addPart(
                            Headers.of("Content-Disposition",
                                    "form-data; name=\"" + entry.getKey() + "\""),
                            RequestBody.create(null, (String) entry.getValue()));
                }
            }

            File file = new File(filePath);
            if (file.exists())
            {
                RequestBody fileBody = RequestBody
                        .create(MediaType.parse(CommonUtils.guessMimeType(filePath)), file);
                builder.addFormDataPart("pic", filePath, fileBody);
            }

            return builder.build();
        } else
        {
            // URL-encoded form; entries with a null key or value are skipped, and a failure while
            // building returns null after reporting the error.
            FormBody.Builder builder = new FormBody.Builder();
            try
            {
                for (Map.Entry<String, String> entry : bodyParams.entrySet())
                {
                    if (entry != null && entry.getKey() != null && entry.getValue() != null)
                    {
                        builder.add(entry.getKey(), entry.getValue());
                    }
                }
                return builder.build();
            } catch (Exception e)
            {
                reportError("getRequestBody error:" + e);
            }
            return null;
        }
    }

    /**
     * Shared by every entry method: with sync the call runs on the caller's thread and the
     * response is handled inline, otherwise it is enqueued and handled on OkHttp's dispatcher
     * thread.
     */
    private void performRequest(final boolean sync, String url, int reqType, int rspType)
    {
        // Tells the final catch whether a failure happened before the call existed; then
        // isCallInactive is true only because call is null, and the error must still be reported.
        boolean callCreated = false;
        try
        {
            if (null != secondary && secondary.getNetWorkType() == -1)
            {
                eventListener.onHttpEvent(this, 0, "net invalid");
                return;
            }

            if (CommonUtils.isEmptyNull(url))
            {
                eventListener.onHttpEvent(this, 0, "url is null");
                return;
            }

            this.cdnUrl = resolveUrl(url);
            this.requestType = reqType;
            this.responseType = rspType;
            // Clears the target before a fresh download. It is skipped for a multipart upload,
            // whose file is the upload source, when resuming, and for a last-modified check, whose
            // file is cleared only once a new body arrives.
            if ((reqType != 1 || bytePost) && rspType == 2 && !continueDownload
                    && !lastModifiedEnabled)
            {
                deleteFile();
            }

            // The request is tagged with requestInfo, so its state travels with the Request into
            // the client obtained from HttpClientManager.
            Request.Builder builder = new Request.Builder().url(cdnUrl).tag(requestInfo);
            requestInfo.priority = maxRetryCount;
            requestInfo.cacheKey = url;

            // Network type 3 sets flag 1 in retryCount; failures OR in flag 2, so both can be
            // present.
            if (null != secondary && secondary.getNetWorkType() == 3)
            {
                requestInfo.retryCount |= 1;

            }

            Headers headers = buildRequestHeaders();
            if (null != headers)
            {
                builder.headers(headers);
            }
            switch (requestType)
            {
            case 0:
                builder = builder.get();
                break;
            case 1:
                // Only POST builds a body; GET and HEAD ignore postBody and bodyParams.
                builder = builder.post(buildRequestBody());
                break;
            case 2:
                builder = builder.head();
                break;
            }

            // Stored on requestInfo; onInterceptResponse records the status, a redirect Location
            // and the response headers.
            requestInfo.callback = new RequestInterceptor()
            {
                @Override
                public void onInterceptRequest(Request request)
                {
                }

                @Override
                public void onInterceptResponse(Response response)
                {
                    if (response != null)
                    {
                        respStatus = response.code();

                        if (isLocaltionStatus() && response.body() != null)
                        {
                            try
                            {
                                // The headers are read through reflection from the body's private
                                // "headers" field; the cast fails for any other body type and the
                                // exception is only printed.
                                RealResponseBody resp = (RealResponseBody) response.body();
                                Headers header = (Headers) getField(resp, "headers");
                                String location = header.get("location");
                                // 设置重定向的URL
                                if (!TextUtils.isEmpty(location))
                                {
                                    cdnUrl = location;
                                }
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                        if (null != eventListener)
                        {
                            storeResponseHeaders(response.headers());
                            if (lastModifiedEnabled)
                            {
                                // The header map is keyed in lower case, so "last-modified"
                                // matches whatever casing the server sent.
                                lastModified = responseHeaders.get("last-modified");
                            }
                            // Event 10 carries the shared responseHeaders map itself, which later
                            // responses keep adding to.
                            eventListener.onHttpEvent(BaseHttpRequest.this, 10,
                                    responseHeaders);
                        }
                    }
                }
            };

            Request res = builder.build();

            HttpUrl uri = res.url();
            host = uri.host();
            encodedPath = uri.encodedPath();

            OkHttpClient client = HttpClientManager.getClient(requestInfo);

            // 如果是HTTPS还需要初始化
            if (uri.isHttps() && !isHostTrusted(uri.host()))
            {
                // For HTTPS hosts where isHostTrusted returns false, the client is rebuilt to
                // check certificates against the platform's default trust store and hostnames with
                // OkHostnameVerifier.
                client = withPlatformTrust(client);
            }

            call = client.newCall(res);
            callCreated = true;

            if (sync)
            {
                // execute blocks; an IOException from it lands in the catches below rather than in
                // onFailure.
                handleResponse(call.execute());
            } else
            {
                call.enqueue(new Callback()
                {

                    @Override
                    public void onResponse(Call call, Response response) throws IOException
                    {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(Call call, final IOException e)
                    {
                        // Also skipped after cancel, since OkHttp reports a cancelled call through
                        // onFailure.
                        if ((exceptionListener != null && exceptionListener
                                .onHttpException(BaseHttpRequest.this, e))
                                || isCallInactive())
                        {
                            return;
                        }
                        reportError("call error:" + e);
                        // monitor 数据上报
                        HttpClientManager.reportMonitor(999,
                                requestInfo.state, e.toString(), host, encodedPath, e);
                        requestInfo.retryCount |= 2;
                        requestInfo.errName = e.getClass().getSimpleName();
                        requestInfo.errDetail = e.getMessage();
                        HttpClientManager.printNetStatus(requestInfo);

                    }
                });
            }

        } catch (SocketTimeoutException e)
        {
            // Timeouts from a synchronous execute are reported with monitor code 2, separate from
            // the 999 used for other failures.
            if ((exceptionListener == null || !exceptionListener.onHttpException(this, e))
                    && !isCallInactive())
            {
                reportError("performRequest error:" + e);
                HttpClientManager.reportMonitor(2, host,
                        requestInfo.state, encodedPath, e.getMessage());
                requestInfo.retryCount |= 2;
                requestInfo.errName = e.getClass().getSimpleName();
                requestInfo.errDetail = e.getMessage();
                HttpClientManager.printNetStatus(requestInfo);
            }
        } catch (Throwable t)
        {
            // Before the call exists isCallInactive is always true, so callCreated decides: early
            // failures are reported, failures after cancel are dropped.
            if ((exceptionListener == null || !exceptionListener.onHttpException(this, t))
                    && (!callCreated || !isCallInactive()))
            {
                reportError("performRequest error:" + t);
                // Here the call is null, so reportError skipped the listener; the error event 0 is
                // delivered directly instead.
                if (isCallInactive() && eventListener != null)
                {
                    eventListener.onHttpEvent(this, 0, "performRequest error:" + t);
                }
                HttpClientManager.reportMonitor(999, requestInfo.state,
                        t.toString(), host, encodedPath, t);
                requestInfo.retryCount |= 2;
                requestInfo.errName = t.getClass().getSimpleName();
                requestInfo.errDetail = t.getMessage();
                HttpClientManager.printNetStatus(requestInfo);
            }
        }
    }

    public boolean isHostTrusted(String host)
    {
        return HttpClientManager.isTrustedHost(host);
    }

    /**
     * tmf.init with a null KeyStore loads the platform's default certificates; the first
     * X509TrustManager is used, and a missing one throws, which performRequest's Throwable catch
     * reports.
     */
    private static OkHttpClient withPlatformTrust(OkHttpClient client)
            throws GeneralSecurityException
    {
        TrustManagerFactory tmf = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        X509TrustManager trustManager = null;
        for (TrustManager tm : tmf.getTrustManagers())
        {
            if (tm instanceof X509TrustManager)
            {
                trustManager = (X509TrustManager) tm;
                break;
            }
        }
        if (trustManager == null)
        {
            throw new GeneralSecurityException("no X509TrustManager");
        }
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[] { trustManager }, null);
        return client.newBuilder().hostnameVerifier(OkHostnameVerifier.INSTANCE)
                .sslSocketFactory(context.getSocketFactory(), trustManager).build();
    }

    /**
     * Replaces any earlier value stored under the exact same name, keeping that header's original
     * position.
     */
    public void setRequestProperty(String field, String value)
    {
        requestHeaders.put(field, value);
    }

    @Deprecated
    public void enableGZip()
    {
    }

    /**
     * 获取请求返回文件大小
     */
    public int getContentLength()
    {
        // Parsed from the stored response headers; a missing value gives 0, and a non-numeric or
        // out-of-int-range value such as "3000000000" is logged and also gives 0.
        String contentLength = responseHeaders.get("content-length");
        int fileLen = 0;
        try
        {
            if (!TextUtils.isEmpty(contentLength))
            {
                fileLen = Integer.parseInt(contentLength);
            }
        } catch (Exception e)
        {
            HttpClientManager.printLog(requestInfo.offset, true,
                    "parse content-length err:" + e.getMessage());
        }
        return fileLen;
    }

    public int getRespStatus()
    {
        return respStatus;
    }

    public boolean isLocaltionStatus()
    {
        // Only 301, 302 and 303 count; 307 and 308 are not matched, so their Location never
        // replaces cdnUrl.
        return respStatus == HttpURLConnection.HTTP_MOVED_PERM
                || respStatus == HttpURLConnection.HTTP_MOVED_TEMP
                || respStatus == HttpURLConnection.HTTP_SEE_OTHER;

    }

    public String getResponseProperty(String key)
    {
        return responseHeaders.get(key.toLowerCase());
    }

    public Map<String, String> getResponseProperty()
    {
        return responseHeaders;
    }

    /**
     * 设置下载失败的最大重试次数,最小为1
     */
    public void setMaxRetryCount(int maxRetryCount)
    {
        // e.g. 0 or -5 become 1.
        this.maxRetryCount = Math.max(maxRetryCount, 1);
    }

    public void setRecvBufSize(int len)
    {
        if (len <= 0)
            return;
        recvBufferSize = len;
    }

    /**
     * Sends Accept-Encoding identity, which stays in requestHeaders for any later request on this
     * object, then GETs the body as bytes.
     */
    @Deprecated
    public void getUrlByteArray(String url)
    {
        // 不建议使用
        requestHeaders.put("Accept-Encoding", "identity");
        performRequest(false, url, 0, 1);
    }

    public void getUrlByteArrayNew(String url)
    {
        performRequest(false, url, 0, 1);
    }

    @Deprecated
    public void getUrlByteArray(String url, byte[] postBody)
    {
        // 不建议使用
        requestHeaders.put("Accept-Encoding", "identity");
        this.postBody = postBody;
        performRequest(false, url, 1, 1);
    }

    public void getUrlByteArrayNew(String url, byte[] postBody)
    {

        this.postBody = postBody;
        performRequest(false, url, 1, 1);
    }

    /**
     * Fresh GET download into filePath; performRequest clears the existing file before sending.
     */
    public void getUrlFile(String url, String filePath)
    {
        this.filePath = filePath;
        continueDownload = false;
        performRequest(false, url, 0, 2);
    }

    @Deprecated
    public void setFileContinueBaseRange(long start, long end)
    {
    }

    /**
     * Resumes into filePath: the file is kept and the received body is appended to it; no Range
     * header is added here.
     */
    public void getUrlFileContinue(String url, String filePath)
    {
        this.filePath = filePath;
        continueDownload = true;
        performRequest(false, url, 0, 2);
    }

    /**
     * Conditional download: If-Modified-Since is sent only for a non-empty value; a 304 gives
     * event 9 and keeps the file, a 2xx body replaces it.
     */
    public void getUrlFileLastModified(String url, String filePath, String lastModified)
    {

        this.filePath = filePath;
        continueDownload = false;
        lastModifiedEnabled = true;
        if (null != lastModified && lastModified.length() > 0)
        {
            setRequestProperty("If-Modified-Since", lastModified);
        }

        performRequest(false, url, 0, 2);
    }

    /**
     * Multipart upload of filePath with para as text parts; pause decides continueDownload, so
     * with pause false the file is kept on error and with true reportError deletes it.
     */
    public void getUrlFilePost(String url, Map<String, String> para, String filePath,
            boolean pause)
    {
        this.bodyParams = para;
        this.filePath = filePath;
        this.continueDownload = !pause;
        performRequest(false, url, 1, 2);
    }

    /**
     * Raw byte POST whose reply is saved to filePath; bytePost routes both buildRequestBody and
     * handleResponse to the byte and file paths.
     */
    public void getUrlFilePost(String url, byte[] postBody, String filePath)
    {
        this.postBody = postBody;
        this.filePath = filePath;
        continueDownload = false;
        bytePost = true;
        performRequest(false, url, 1, 2);
    }

    /**
     * HEAD request with response type 3, for which handleResponse delivers no body event.
     */
    public void getUrlHead(String url)
    {
        performRequest(false, url, 2, 3);
    }

    public void getUrlString(String url)
    {
        performRequest(false, url, 0, 0);
    }

    /**
     * Blocks the caller until the body has been delivered as event 5 or an error has been
     * reported.
     */
    public void getUrlStringSync(String url)
    {
        performRequest(true, url, 0, 0);
    }

    public void getUrlString(String url, byte[] postBody)
    {

        this.postBody = postBody;
        performRequest(false, url, 1, 0);
    }

    public void getUrlStringSync(String url, byte[] postBody)
    {
        this.postBody = postBody;
        performRequest(true, url, 1, 0);
    }

    /**
     * Posts para as a URL-encoded form, replacing bodyParams rather than merging into it.
     */
    public void getUrlString(String url, Map<String, String> para)
    {
        this.bodyParams = para;
        performRequest(false, url, 1, 0);
    }

    public void getUrlStringSync(String url, Map<String, String> para)
    {
        this.bodyParams = para;
        performRequest(true, url, 1, 0);
    }

    /**
     * Adds to the current map, which a later call passing a whole map replaces.
     */
    public void addBodyParameter(String key, String value)
    {
        bodyParams.put(key, value);
    }

    public void addBodyParameter(HashMap<String, String> params)
    {
        if (params != null)
        {
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                bodyParams.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public void setRequestProperty(Map<String, String> params)
    {
        if (params != null)
        {
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                requestHeaders.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Nulling call after cancel makes isCallInactive true, so results still in flight are dropped
     * and no error event follows.
     */
    public void cancel()
    {
        if (!isCallInactive())
        {
            call.cancel();
            call = null;
            HttpClientManager.printLog(requestInfo.offset, false, "cancel ");
        }
    }

    /**
     * 获取上一次访问的cdn地址
     */
    public String getCdnUrl()
    {
        return cdnUrl;
    }

    public void setHttpTag(Object tag)
    {
        if (requestInfo == null)
            requestInfo = new DownloadTaskInfo2();
        requestInfo.payload = tag;
    }

    public void setAddedData(Object tagData)
    {
        addedData = tagData;
    }

    public Object getAddedData()
    {
        return addedData;
    }

    public void setOnHttpEventListener(HttpEventListener listener)
    {
        this.eventListener = listener;
    }

    public void setOnHttpExceptionListener(HttpExceptionHandler listener)
    {
        this.exceptionListener = listener;
    }

    public void deleteFile()
    {
        if (null != filePath && filePath.length() != 0)
            CommonUtils.deleteFile(filePath);
    }

    /**
     * Walks up the class hierarchy until a declared field of that name is found, making it
     * accessible; returns null when the object is null, the field is absent or reading fails.
     */
    public static Object getField(Object object, String fieldName)
    {
        if (object == null)
            return null;
        Field field = null;
        Class<?> clazz = object.getClass();

        // 未找到时继续在父类中查找
        for (; field == null && clazz != null; clazz = clazz.getSuperclass())
        {
            try
            {
                field = clazz.getDeclaredField(fieldName);
                if (field != null)
                    field.setAccessible(true);
            } catch (Exception e)
            {
            }
        }
        if (field != null)
        {
            try
            {
                return field.get(object);
            } catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A Throwable from isCanceled also counts as inactive.
     */
    private boolean isCallInactive()
    {
        try
        {
            return call == null || call.isCanceled();
        } catch (Throwable t)
        {
            return true;
        }
    }

    /**
     * Logging and the error event are skipped once the call is inactive, but the partial file is
     * still deleted unless resuming; e.g. after cancel, an error removes the file with no event.
     */
    private void reportError(String err)
    {
        if (!isCallInactive())
            HttpClientManager.printLog(requestInfo.offset, true, err);

        if (!continueDownload)
            deleteFile();

        if (!isCallInactive() && eventListener != null)
        {
            eventListener.onHttpEvent(this, 0, err);
        }
    }


}
