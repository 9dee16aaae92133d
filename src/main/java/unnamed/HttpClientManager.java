/*
 * Builds and holds one shared OkHttp client whose event listener times each phase of a call (DNS,
 * connect, TLS, request, body and the whole call) and writes the results into the
 * DownloadTaskInfo2 carried as the request tag. For each phase, a start callback stores a
 * System.nanoTime value in a field, and the matching end callback overwrites that same field with
 * the elapsed milliseconds, so a field holds a duration only after its phase ends. Logging goes
 * through the static LogSink, prefixed with the task's offset, and printNetStatus turns the timing
 * fields into one tab-separated report. The remaining helpers cancel calls by tag, build SSL
 * socket factories from key and certificate streams, and shape monitor and error reports as JSON.
 */
package unnamed;

import android.text.TextUtils;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RequestLine;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.json.JSONObject;

public final class HttpClientManager {

  /**
   * isTrustedHost accepts these hosts exactly, or any subdomain of them.
   */
  public static final String PRIMARY_DOMAIN = "primary-host.example";
  public static final String SECONDARY_DOMAIN = "secondary-host.example";

  public static final Charset UTF8 = Charset.forName("UTF-8");

  /**
   * Shared sink for every log and report written here; while it is null, printLog and
   * reportMonitor do nothing. initLog sets it only once, while setLog replaces it.
   */
  public static LogSink logger;

  /**
   * Volatile so that a level set on one thread is seen by the OkHttp threads that read it in
   * logRequest and logResponse.
   */
  public static volatile LogLevel logLevel = LogLevel.HEADERS;

  public static final String HTTP_TAG = "http";
  public static final String MONITOR_TAG = "http_monitor";
  public static final String NET_STATUS_TAG = "http_net_status";

  /**
   * Built once by getClient and reused afterwards; cancelTag(Object) reads it, so getClient must
   * have run first.
   */
  public static OkHttpClient client;
  /**
   * Read only while getClient builds the client, so changing it later has no effect on the
   * existing client.
   */
  public static boolean SAFE_VERIFY = true;

  /**
   * Null is rejected; pass NONE to stop header logging.
   */
  public void setLevel(LogLevel level) {
    if (level == null) {
      throw new NullPointerException("level == null. Use Level.NONE instead.");
    }
    logLevel = level;
  }

  /**
   * Only HEADERS is tested in this class: logRequest prints nothing at other levels, and
   * logResponse prints just the status line.
   */
  public enum LogLevel {

    /**
     * 不打印日志
     */
    NONE,

    BASIC,

    /**
     * 打印请求、响应行和头
     */
    HEADERS,
  }


  /**
   * 取消 queueCalls 和 runningCalls 中 tag 一致的 call.
   */
  public static void cancelTag(OkHttpClient client, Object tag) {
    // Queued calls are cancelled before running ones. equals is called on the given tag, so a null
    // tag throws, while calls whose tag is null or different are skipped.
    for (Call call : client.dispatcher().queuedCalls()) {
      if (tag.equals(call.request().tag())) {
        call.cancel();
      }
    }

    for (Call call : client.dispatcher().runningCalls()) {
      if (tag.equals(call.request().tag())) {
        call.cancel();
      }
    }
  }

  public static void cancelTag(Object tag) {
    cancelTag(client, tag);
  }

  /**
   * Pairs the socket factory with its trust manager because OkHttp's sslSocketFactory builder
   * method takes both.
   */
  public static class SslConfig {
    public SSLSocketFactory socketFactory;
    public X509TrustManager trustManager;
  }

  /**
   * Returns the first X509 manager in array order, or null when none is present.
   */
  public static X509TrustManager findX509TrustManager(TrustManager[] managers) {
    for (TrustManager tm : managers) {
      if (tm instanceof X509TrustManager) {
        return (X509TrustManager) tm;
      }
    }
    return null;
  }

  /**
   * A fresh factory is built on each call, and init with a null KeyStore loads the platform's
   * default trust anchors. Any setup failure is rethrown as CertificateException so it surfaces
   * through the trust-check methods.
   */
  private static X509TrustManager platformTrustManager() throws CertificateException {
    try {
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init((KeyStore) null);
      X509TrustManager tm = findX509TrustManager(tmf.getTrustManagers());
      if (tm == null) {
        throw new CertificateException("No X509TrustManager available");
      }
      return tm;
    } catch (GeneralSecurityException e) {
      throw new CertificateException(e.getMessage(), e);
    }
  }

  /**
   * X509TrustManager，使用系统默认的证书校验
   */
  public static X509TrustManager TRUST_ALL_MANAGER = new X509TrustManager() {
    // Each check delegates to a newly built platform trust manager, so it accepts exactly the
    // chains the device's default trust store accepts.
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      platformTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      platformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
      // If the platform manager cannot be built, an empty issuer list is returned instead, since
      // this method declares no checked exception.
      try {
        return platformTrustManager().getAcceptedIssuers();
      } catch (CertificateException e) {
        return new X509Certificate[0];
      }
    }
  };

  /**
   * HostnameVerifier，使用默认的主机名校验
   */
  public static HostnameVerifier TRUST_ALL_VERIFIER = new HostnameVerifier() {
    // Delegates to OkHttp's own default hostname check.
    @Override
    public boolean verify(String hostname, SSLSession session) {
      return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
  };

  /**
   * @see #getDefaultClient()
   */
  public static synchronized OkHttpClient getClient(final DownloadTaskInfo2 task) {
    // The method is synchronized and checks for null, so concurrent first callers build the client
    // once; later calls return it unchanged.
    if (client == null) {
      // 指定自定义的Dns
      HttpDns dns = new HttpDns();

      // Starts from getDefaultClient's timeouts and adds a custom DNS, a pool keeping up to 15
      // idle connections for 5 minutes, an application interceptor, a network interceptor and the
      // timing listener.
      OkHttpClient.Builder builder = getDefaultClient().newBuilder()
              .dns(dns)
              .connectionPool(new ConnectionPool(15, 5, TimeUnit.MINUTES))
              .addInterceptor(new AppInterceptor())
              .addNetworkInterceptor(new NetStatusInterceptor())
              .eventListener(new EventListener() {
                // Every callback reads the DownloadTaskInfo2 from the request tag. A different tag
                // type or a null tag throws inside the try and is swallowed, so such calls go
                // untimed while the request itself proceeds.
                @Override
                public void callStart(Call call) {
                  super.callStart(call);
                  try {
                    DownloadTaskInfo2 info = (DownloadTaskInfo2) call.request()
                            .tag();
                    // position holds the call start in nanoseconds until callEnd replaces it with
                    // the total call time in milliseconds.
                    info.position = System.nanoTime();
                    printLog(info.offset, false,
                            "--> START HTTP " + call.request().url().toString());
                  } catch (Throwable e) {
                  }
                }

                @Override
                public void dnsStart(Call call, String s) {
                  super.dnsStart(call, s);
                  try {
                    DownloadTaskInfo2 info = (DownloadTaskInfo2) call.request()
                            .tag();
                    // endTime is the DNS timer: it gets a nanoTime start here, which dnsEnd turns
                    // into milliseconds.
                    info.endTime = System.nanoTime();
                  } catch (Throwable e) {
                  }
                }

                @Override
                public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
                  super.dnsEnd(call, domainName, inetAddressList);
                  try {
                    DownloadTaskInfo2 info = (DownloadTaskInfo2) call.request()
                            .tag();
                    if (inetAddressList != null && inetAddressList.size() > 0) {
                      // etag gets the first address chosen by CommonUtils.getRealAddress. An empty
                      // lookup leaves etag unchanged.
                      InetAddress[] objs = CommonUtils.getRealAddress(inetAddressList, HttpDns.dnsMode, info.mimeType);
                      if (objs != null && objs.length > 0) {
                        info.etag = objs[0].getHostAddress();
                      }
                    }
                    // Replaces the stored start with the elapsed ms; for example, a start of
                    // 1,000,000,000 ns and an end of 1,045,000,000 ns give 45.
                    info.endTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - info.endTime);
                    printLog(info.offset, false,
                            "--> DNS END DnsTime: " + info.endTime + "ms, HOST: " + info.mimeType + ", IP: " + info.etag);
                  } catch (Throwable e) {
                  }
                }

                @Override
                public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
                  super.connectStart(call, inetSocketAddress, proxy);
                  try {
                    DownloadTaskInfo2 info = (DownloadTaskInfo2) call.request()
                            .tag();
                    // Clearing enabled makes connectionAcquired skip this call's new connection.
                    // OkHttp reports connectEnd before connectionAcquired, and connectEnd has
                    // already started the request timer.
                    info.enabled = false;
                    // duration is the connect timer, and state records the IP being dialled; each
                    // connect attempt overwrites it.
                    info.duration = System.nanoTime();
                    info.state = inetSocketAddress.getAddress()
                            .getHostAddress();
                    printLog(info.offset, false,
                            "ConnectStart-IP: " + inetSocketAddress.getAddress()
                                    .getHostAddress());
                  } catch (Throwable e) {
                  }
                }

                @Override
                public void connectionAcquired(Call call, Connection connection) {
                  super.connectionAcquired(call, connection);
                  try {
                    DownloadTaskInfo2 info = (DownloadTaskInfo2) call.request()
                            .tag();
                    // Runs only while enabled is true; because connectStart clears it, a call that
                    // opened its own connection keeps the request-timer start set in connectEnd
                    // instead of this one.
                    if (info.enabled) {
                      info.downloadedBytes = System.nanoTime();
                      info.state = connection.route()
                              .socketAddress()
                              .getAddress()
                              .getHostAddress();

                      printLog(info.offset, false,
                              "ConnectionAcquired-IP: " + connection.route()
                                      .socketAddress()
                                      .getAddress()
                                      .getHostAddress());
                    }
                  } catch (Throwable e) {
                  }
                }

                @Override
                public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
                  super.connectEnd(call, inetSocketAddress, proxy, protocol);
                  try {
                    DownloadTaskInfo2 info = (DownloadTaskInfo2) call.request()
                            .tag();

                    // Ends the connect timer in ms and starts the request timer in
                    // downloadedBytes, which responseHeadersEnd closes.
                    info.duration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - info.duration);
                    info.downloadedBytes = System.nanoTime();
                    printLog(info.offset, false, "ConnectTime: " + info.duration + "ms");
                  } catch (Throwable e) {
                  }
                }

                @Override
                public void requestHeadersEnd(Call call, Request request) {
                  super.requestHeadersEnd(call, request);
                  try {
                    DownloadTaskInfo2 info = (DownloadTaskInfo2) call.request()
                            .tag();
                    // totalBytes starts here as a nanoTime, and responseBodyEnd turns it into the
                    // ms from sent request headers to a fully read body.
                    info.totalBytes = System.nanoTime();

                    // 外部拦截器
                    RequestInterceptor requestInterceptor = info.callback;
                    // The caller's interceptor sees the request after its headers are sent and
                    // before they are logged; an exception thrown by it skips logRequest.
                    if (requestInterceptor != null) {
                      requestInterceptor.onInterceptRequest(request);
                    }

                    logRequest(request);
                  } catch (Throwable e) {
                  }
                }

                @Override
                public void secureConnectStart(Call call) {
                  super.secureConnectStart(call);
                  try {
                    DownloadTaskInfo2 info = (DownloadTaskInfo2) call.request()
                            .tag();
                    // startTime is the TLS timer, closed in secureConnectEnd; plain http calls
                    // never set it here.
                    info.startTime = System.nanoTime();
                  } catch (Throwable e) {
                  }
                }

                @Override
                public void secureConnectEnd(Call call, Handshake handshake) {
                  super.secureConnectEnd(call, handshake);
                  try {
                    DownloadTaskInfo2 info = (DownloadTaskInfo2) call.request()
                            .tag();
                    info.startTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - info.startTime);
                    printLog(info.offset, false, "TlsTime: " + info.startTime + "ms");
                  } catch (Throwable e) {
                  }
                }

                @Override
                public void responseHeadersEnd(Call call, Response response) {
                  super.responseHeadersEnd(call, response);
                  try {
                    DownloadTaskInfo2 info = (DownloadTaskInfo2) call.request()
                            .tag();
                    // name becomes the protocol label, e.g. "http/1.1", with " + https" appended
                    // when the URL starts with https, giving "http/1.1 + https".
                    info.name = response.protocol()
                            .toString();
                    if (!TextUtils.isEmpty(response.request()
                                    .url()
                                    .toString()) && response.request()
                            .url()
                            .toString()
                            .startsWith("https")) {
                      info.name = info.name + " + https";
                    }
                    printLog(info.offset, false, "Protocol: " + info.name);
                    // Closes the request timer that was started in connectEnd or
                    // connectionAcquired.
                    info.downloadedBytes = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - info.downloadedBytes);
                    printLog(info.offset, false, "RequestTime: " + info.downloadedBytes + "ms");
                    // Response headers are logged before the caller's interceptor sees the
                    // response, the reverse of the order on the request side.
                    logResponse(response);

                    // 外部拦截器
                    RequestInterceptor requestInterceptor = info.callback;
                    if (requestInterceptor != null) {
                      requestInterceptor.onInterceptResponse(response);
                    }
                  } catch (Throwable e) {
                  }
                }

                @Override
                public void responseBodyStart(Call call) {
                  super.responseBodyStart(call);
                }

                @Override
                public void responseBodyEnd(Call call, long byteCount) {
                  super.responseBodyEnd(call, byteCount);
                  try {
                    DownloadTaskInfo2 info = (DownloadTaskInfo2) call.request()
                            .tag();
                    info.totalBytes = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - info.totalBytes);
                  } catch (Throwable e) {
                  }
                }

                @Override
                public void callEnd(Call call) {
                  super.callEnd(call);
                  try {
                    DownloadTaskInfo2 info = (DownloadTaskInfo2) call.request()
                            .tag();
                    info.position = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - info.position);
                  } catch (Throwable e) {
                  }
                }
              });

      // With SAFE_VERIFY off, the client uses TRUST_ALL_VERIFIER and a socket factory whose trust
      // manager is TRUST_ALL_MANAGER, since all four arguments to getSslSocketFactory are null.
      if (SAFE_VERIFY) {
        client = builder.build();
      } else {
        try {
          SslConfig sslConfig = getSslSocketFactory(null, null, null, null);
          client = builder
                  .hostnameVerifier(TRUST_ALL_VERIFIER)
                  .sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager)
                  .build();
        } catch (Exception e) {
          // If the SSL setup fails, the client is still built with the builder's defaults, so
          // getClient still returns a client.
          client = builder.build();
          e.printStackTrace();
        }
      }
    }

    return client;
  }

  public static void logRequest(Request request) {
    // taskId starts at 0 so the error line can still be printed when the tag is not a
    // DownloadTaskInfo2; a failed cast lands in the catch.
    long taskId = 0;
    try {
      taskId = ((DownloadTaskInfo2) request.tag()).offset;
      boolean headers = (logLevel == LogLevel.HEADERS);
      if (headers) {
        // Prints the method, URL and protocol line, then each header as "Name: value" in request
        // order.
        printLog(taskId, false, RequestLine.get(request, Proxy.Type.HTTP));
        Headers headers0 = request.headers();
        for (int i = 0, count = headers0.size(); i < count; i++) {

          printLog(taskId, false, headers0.name(i) + ": " + headers0.value(i));
        }
      }
    } catch (Exception e) {
      printLog(taskId, false, "--> END " + request.method() + " logRequest error: " + e);
    }

  }

  /**
   * Returns the same response so the call can be chained; nothing is read from the body.
   */
  public static Response logResponse(Response response) {
    long taskId = 0;
    try {
      taskId = ((DownloadTaskInfo2) response.request().tag()).offset;
      boolean headers = (logLevel == LogLevel.HEADERS);
      printLog(taskId, false,
          "<-- " +
              response.code() + ' ' + response.message());
      if (headers) {
        Headers headers0 = response.headers();
        for (int i = 0, count = headers0.size(); i < count; i++) {
          printLog(taskId, false,
              headers0.name(i) + ": " + headers0.value(i));
        }
        printLog(taskId, false, "<-- END HTTP");
      }
    } catch (Exception e) {
      printLog(taskId, false, "<-- END HTTP logResponse error: " + e);
    }
    return response;
  }

  /**
   * The dot before each domain keeps look-alikes out: "a.primary-host.example" matches, while
   * "xprimary-host.example" does not.
   */
  public static boolean isTrustedHost(String host) {
    // Matches a trusted domain or one of its subdomains; a null or empty host is never trusted.
    return !CommonUtils.isEmptyNull(host) &&
            (host.equals(PRIMARY_DOMAIN) || host.endsWith("." + PRIMARY_DOMAIN)
                    || host.equals(SECONDARY_DOMAIN) || host.endsWith("." + SECONDARY_DOMAIN));
  }

  /**
   * 默认的Client
   */
  public static OkHttpClient getDefaultClient() {
    // Builds a new client on every call, with a 5 s connect timeout and 10 s read and write
    // timeouts; getClient derives its shared client from one of these.
    return new OkHttpClient().newBuilder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build();
  }

  /**
   * 获取SSLSocketFactory,X509TrustManager
   */
  public static SslConfig getSslSocketFactory(X509TrustManager x509Manager, InputStream keyFile, String password,
      InputStream[] paths) throws Exception {
    SslConfig sslConfig = new SslConfig();
    SSLContext sslContext = null;
    // Key managers stay null without both a key file and a password, and SSLContext.init then
    // falls back to the provider defaults.
    KeyManager[] keyManagers = createKeyManagers(keyFile, password);
    TrustManager[] trustManagers = createTrustManagers(paths);
    // The trust manager is chosen in this order: the given x509Manager, else the first X509
    // manager built from the certificate streams, else TRUST_ALL_MANAGER.
    X509TrustManager trustManager = x509Manager;
    if (trustManager == null) {
      if (trustManagers != null) {
        trustManager = findX509TrustManager(trustManagers);
      } else {
        trustManager = TRUST_ALL_MANAGER;
      }
    }
    sslContext = SSLContext.getInstance("TLS");
    // A null SecureRandom lets the context pick its default source.
    sslContext.init(keyManagers, new TrustManager[] { trustManager }, null);
    sslConfig.socketFactory = sslContext.getSocketFactory();
    sslConfig.trustManager = trustManager;
    return sslConfig;
  }

  /**
   * 获取异常的错误栈信息
   */
  public static void getThrowableString(Throwable e, JSONObject result) {
    // A null throwable adds nothing. The result object is filled in place and may miss keys if
    // anything below throws, since the catch only prints.
    if (e == null) {
      return;
    }
    PrintWriter printWriter = null;
    try {
      StringWriter writer = new StringWriter();
      printWriter = new PrintWriter(writer);
      // The trace of e and then the trace of each cause is written both into the buffer and to
      // standard error.
      e.printStackTrace(printWriter);
      e.printStackTrace();
      Throwable cause = e.getCause();
      while (cause != null) {
        cause.printStackTrace(printWriter);
        cause.printStackTrace();
        cause = cause.getCause();
      }
      printWriter.close();
      String errorMessage = writer.toString();
      String sslErrorMessage = "";
      // Certificate-time errors are detected in the full text before truncation and appended after
      // it, so they survive the cut: a 3,500-character trace with an expired certificate becomes
      // its first 2,000 characters plus "CertificateExpiredException".
      if (errorMessage.contains("CertificateNotYetValidException")) {
        sslErrorMessage += "CertificateNotYetValidException";
      }
      if (errorMessage.contains("CertificateExpiredException")) {
        sslErrorMessage += "CertificateExpiredException";
      }
      if (errorMessage.length() >= 2000) {
        errorMessage = errorMessage.substring(0, 2000);
      }
      if (!TextUtils.isEmpty(sslErrorMessage)) {
        errorMessage += sslErrorMessage;
      }
      result.put("error_detail", errorMessage);
      // error_name holds the Class object of e, not a string.
      result.put("error_name", e.getClass());
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    } finally {
      // Closing again in finally covers the case where printing failed before the close above.
      CommonUtils.close(printWriter);
    }
  }

  // ================================ SSL ========================================
  public static KeyManager[] createKeyManagers(InputStream keyFile, String password) throws Exception {
    // Both a key file and a password are needed; otherwise null means no client certificate. The
    // BKS store and its keys are opened with the same password.
    if (keyFile == null || password == null) {
      return null;
    }
    KeyStore clientKeyStore = KeyStore.getInstance("BKS");
    clientKeyStore.load(keyFile, password.toCharArray());
    KeyManagerFactory kmf =
        KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(clientKeyStore, password.toCharArray());
    return kmf.getKeyManagers();
  }

  public static TrustManager[] createTrustManagers(InputStream... paths) throws Exception {
    // No streams gives null, which getSslSocketFactory reads as no custom certificates.
    if (paths == null || paths.length <= 0) {
      return null;
    }
    CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
    KeyStore trustKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
    // load(null) initializes an empty store; setCertificateEntry throws KeyStoreException on an
    // uninitialized one.
    trustKeyStore.load(null);
    int index = 0;
    try {
      for (InputStream in : paths) {
        Certificate certificate = certificateFactory.generateCertificate(in);
        // Aliases are "0", "1" and so on, in argument order. Every stream is closed below, even
        // when one fails to parse.
        trustKeyStore.setCertificateEntry(Integer.toString(index++), certificate);
      }
    } finally {
      for (InputStream in : paths) {
        CommonUtils.close(in);
      }
    }
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // The returned managers trust only the certificates loaded here, not the platform store.
    tmf.init(trustKeyStore);
    return tmf.getTrustManagers();
  }

  /**
   * Null is not plain text. Type "text" is, and so is any subtype containing form-urlencoded,
   * json, xml or html in any case, so "application/vnd.api+json" gives true and "image/png" gives
   * false.
   */
  public static boolean isPlaintext(MediaType mediaType) {
    if (mediaType == null) {
      return false;
    }
    if (mediaType.type() != null && mediaType.type().equals("text")) {
      return true;
    }
    String subtype = mediaType.subtype();
    if (subtype != null) {
      subtype = subtype.toLowerCase();
      if (subtype.contains("x-www-form-urlencoded")
          || subtype.contains("json")
          || subtype.contains("xml")
          || subtype.contains("html")) {
        return true;
      }
    }
    return false;
  }

  // 上报 monitor
  public static void reportMonitor(int type, Object... objects) {
    // No record is built without a logger.
    if (logger == null) {
      return;
    }
    JSONObject result = new JSONObject();
    try {
      // type fixes the meaning of each vararg by position; for example, type 5 with
      // "a.primary-host.example" logs that host plus type 5. Too few arguments throw into the
      // outer catch, which skips "type" but still logs the keys already set. Type 2 logs nothing,
      // and unknown types log only "type".
      switch (type) {
        case 1: {
          result.put("host", objects[0]);
          result.put("ip", objects[1]);
          result.put("fixed", objects[2]);
          break;
        }
        case 2: {
          return;
        }
        case 3: {
          result.put("ip", objects[0]);
          result.put("api", objects[1]);
          result.put("host", objects[2]);
          break;
        }
        case 4: {
          result.put("code", objects[0]);
          result.put("api", objects[1]);
          result.put("ip", objects[2]);
          result.put("host", objects[3]);
          break;
        }
        case 5: {
          result.put("host", objects[0]);
          break;
        }
        case 6: {
          result.put("host", objects[0]);
          break;
        }
        case 999: {
          result.put("ip", objects[0]);
          result.put("more", objects[1]);
          result.put("host", objects[2]);
          result.put("api", objects[3]);
          // The fifth argument is optional: a missing one or a non-Throwable adds no error keys,
          // and the inner catch keeps the rest of the record.
          try {
            if (objects[4] instanceof Throwable) {
              getThrowableString((Throwable) objects[4], result);
            }
          } catch (Throwable e) {
            e.printStackTrace();
          }
          break;
        }
      }
      result.put("type", type);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    logger.E(MONITOR_TAG, result.toString());
  }

  /**
   * Keeps the first sink given and ignores later calls, unlike setLog.
   */
  public static void initLog(LogSink logSink) {
    if (logger == null) {
      HttpClientManager.logger = logSink;
    }
  }

  /**
   * Prefixes the id, so id 7 and "TlsTime: 30ms" give "7>TlsTime: 30ms"; isError picks E over I.
   */
  public static void printLog(long domainId, boolean isError, String message) {
    if (logger != null) {
      String msg = domainId + ">" + message;
      if (isError) {
        logger.E(HTTP_TAG, msg);
      } else {
        logger.I(HTTP_TAG, msg);
      }
    }
  }

  /**
   * Keeps values from 0 to 60000 inclusive and maps anything else to 0; for example, 60000 stays,
   * while 70000 and -5 become 0.
   */
  public static long checkLatency(long value) {
    if (value > 60000 || value < 0) {
      return 0;
    } else {
      return value;
    }
  }

  public static void printNetStatus(DownloadTaskInfo2 info) {
    try {
      // 网络延迟
      StringBuffer dataBuf = new StringBuffer();

      // The IP column prefers state (the connected address) over etag (the first DNS result) and
      // is left out when both are empty.
      if (!TextUtils.isEmpty(info.state)) {
        // 统计最终响应的IP
        dataBuf.append(info.state + "\t");
      } else if (!TextUtils.isEmpty(info.etag)) {
        dataBuf.append(info.etag + "\t");
      }
      // Next come the DNS, connect, TLS and headers-to-body times in ms, each clamped by
      // checkLatency, then lastModified, status, retryCount and title, all tab-separated.
      dataBuf.append(checkLatency(info.endTime) + "\t")
              .append(checkLatency(info.duration) + "\t")
              .append(checkLatency(info.startTime) + "\t")
              .append(checkLatency(info.totalBytes) + "\t")
              .append(info.lastModified + "\t")
              .append(info.status + "\t")
              .append(info.retryCount + "\t")
              .append(info.title);

      JSONObject result = new JSONObject();
      result.put("data", dataBuf.toString());
      // 协议
      result.put("scheme", info.author);
      // http 头域名（请求域名）
      result.put("host", info.mimeType);

      // A null logger or any other failure is swallowed, and nothing is logged.
      logger.I(NET_STATUS_TAG, result.toString());
    } catch (Throwable e) {
    }
  }

  /**
   * Takes effect only if called before getClient first builds the client.
   */
  public static void setSafeVerify(boolean safeVerify) {
    SAFE_VERIFY = safeVerify;
  }

  public static LogSink getLog() {
    return logger;
  }

  public static void setLog(LogSink logSink) {
    HttpClientManager.logger = logSink;
  }
}
