// Stand-in for the HVI ability SDK class HttpClientUtils: opens an HTTPS connection with the
// process-wide TLS overrides, or else the secure socket factory and the platform verifier.
package com.huawei.hvi.ability.util;

import unnamed.HttpRequest2;
import com.huawei.hvi.ability.component.http.transport.beans.HttpGlobalConfig;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class HttpClientUtils {
    private HttpClientUtils() {
    }

    public static HttpURLConnection openSafeConnection(URL url, HttpRequest2 request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (!(connection instanceof HttpsURLConnection)) {
            return connection;
        }
        HttpsURLConnection https = (HttpsURLConnection) connection;
        SSLSocketFactory factory = HttpGlobalConfig.getInstance().getCusSSLSocketFactory();
        if (factory == null) {
            try {
                factory = SecureSSLSocketFactory.getInstance(AppContext.getContext());
            } catch (GeneralSecurityException | IllegalAccessException e) {
                throw new IOException("SecureSSLSocketFactory init failed", e);
            }
        }
        https.setSSLSocketFactory(factory);
        HostnameVerifier verifier = HttpGlobalConfig.getInstance().getCusHostNameVerifier();
        if (verifier != null) {
            https.setHostnameVerifier(verifier);
        }
        return https;
    }
}
