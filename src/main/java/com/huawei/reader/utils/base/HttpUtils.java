/*
 * Opens HTTP connections and, for HTTPS, installs an SSL socket factory and hostname verifier
 * before returning. Each one comes from HttpGlobalConfig when configured; otherwise the
 * SecureSSLSocketFactory defaults are used. Factory setup failures of several types are logged and
 * rethrown as one IOException.
 */
package com.huawei.reader.utils.base;

import com.huawei.hvi.ability.component.http.transport.beans.HttpGlobalConfig;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.CastUtils;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * httpUrl 工具类
 */
public final class HttpUtils {
    /**
     * 打开连接，https连接使用安全的SSLSocketFactory和HostnameVerifier
     *
     * @param url 网络 URL 定位符
     * @return 类 URLConnection 的功能以及允许更灵活得访问服务器的 URLConnection
     * @throws IOException 应用操作时的异常
     */
    public static HttpURLConnection openConnection(String url) throws IOException {
        // A malformed URL throws MalformedURLException, which is an IOException.
        URL urlObject = new URL(url);
        HttpURLConnection connection = CastUtils.cast(urlObject.openConnection(), HttpURLConnection.class);

        // Only HTTPS connections get SSL settings; plain HTTP connections are returned as opened.
        if (connection instanceof HttpsURLConnection) {
            configureSsl((HttpsURLConnection) connection);
        }
        return connection;
    }

    /**
     * Public, so it can also be applied to an HttpsURLConnection obtained elsewhere; it changes
     * the given connection and returns it.
     */
    public static HttpsURLConnection configureSsl(HttpsURLConnection connection) throws IOException {
        try {
            // A factory set in the global configuration takes priority over the default
            // SecureSSLSocketFactory.
            SSLSocketFactory custom = HttpGlobalConfig.getInstance().getCusSSLSocketFactory();
            if (null == custom) {
                connection.setSSLSocketFactory(SecureSSLSocketFactory.getInstance(AppContext.getContext()));
            } else {
                connection.setSSLSocketFactory(custom);
            }
        } catch (IOException | NoSuchAlgorithmException | CertificateException |
            KeyStoreException | IllegalAccessException | KeyManagementException e) {
            Logger.e("HttpClient", "SecureSSLSocketFactory init failed! : ", e);
            // Callers see a single IOException type; the specific failure is only in the log.
            throw new IOException("SecureSSLSocketFactory init failed!");
        }

        // 注册HostnameVerifier的实现类
        HostnameVerifier verify = HttpGlobalConfig.getInstance().getCusHostNameVerifier();
        // Without a configured verifier, the browser-compatible verifier from
        // SecureSSLSocketFactory is installed.
        if (null == verify) {
            connection.setHostnameVerifier(SecureSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } else {
            connection.setHostnameVerifier(verify);
        }
        return connection;
    }
}
