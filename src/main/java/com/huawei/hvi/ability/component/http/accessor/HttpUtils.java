/*
 * Builds HTTPS connections for the HTTP layer and sorts error codes into client-side and
 * server-side ones. getHttpsURLConnection calls initKeyManagerFactory once. That call loads a BKS
 * key store from the app assets and, as a side effect, fills the shared trustManagers array that
 * the default socket factory is later built from. Both methods are static synchronized, so they
 * share the class lock and the one-time setup cannot interleave. A custom verifier or socket
 * factory from the global config takes precedence over the built-in one.
 */
package com.huawei.hvi.ability.component.http.accessor;

import com.huawei.hvi.ability.component.exception.UnHandleException;
import com.huawei.hvi.ability.component.http.transport.SecureNetSSLSocketFactory;
import com.huawei.hvi.ability.component.http.transport.beans.HttpGlobalConfig;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.CloseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * http仓库工具类
 */
public final class HttpUtils {
    public static final String CACERTSPATH = "cacerts.bks";

    /**
     * Codes produced locally by the client, filled once by the static block below; fromServer
     * treats any code outside this set as coming from the server.
     */
    public static final Set<Integer> CLIENT_ERROR_CODES = new HashSet<>();

    /**
     * Cached after the first successful initKeyManagerFactory call; it stays null if loading
     * fails, so the next connection request retries the load.
     */
    public static KeyManagerFactory kmf;

    /**
     * Written by initKeyManagerFactory and read when no custom socket factory is configured; the
     * kmf null check in getHttpsURLConnection makes sure it is set before that read.
     */
    public static TrustManager[] trustManagers = null;

    // 客户端本地产生的错误码
    static {
        CLIENT_ERROR_CODES.add(-2);
        CLIENT_ERROR_CODES.add(-3);
        CLIENT_ERROR_CODES.add(-4);

        CLIENT_ERROR_CODES.add(900000);
        CLIENT_ERROR_CODES.add(900001);
        CLIENT_ERROR_CODES.add(900002);
        CLIENT_ERROR_CODES.add(900003);
        CLIENT_ERROR_CODES.add(900004);
        CLIENT_ERROR_CODES.add(900005);
        CLIENT_ERROR_CODES.add(900006);
        CLIENT_ERROR_CODES.add(900007);
        CLIENT_ERROR_CODES.add(900008);
        CLIENT_ERROR_CODES.add(900009);
        CLIENT_ERROR_CODES.add(900010);
        CLIENT_ERROR_CODES.add(900011);
        CLIENT_ERROR_CODES.add(900012);
        CLIENT_ERROR_CODES.add(900013);
        CLIENT_ERROR_CODES.add(900014);
    }

    public HttpUtils(){
    }

    /**
     * 通过错误码判断是否是从服务器错误码
     *
     * @param errcode 错误码
     * @return <code>true</code> 来自服务器
     */
    public static boolean fromServer(int errcode) {
        // Example: 900003 is in the set and gives false, while 500 or 0 are not in it and give
        // true.
        return !CLIENT_ERROR_CODES.contains(errcode);
    }

    /**
     * 获取主机验证
     *
     * @return 返回主机验证
     */
    public static HostnameVerifier getHostVerifier() {
        // A new verifier is returned on each call. It first requires the requested host to equal
        // the session's peer host, then still defers to the platform default verifier; a null
        // hostname skips the first check.
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                if (hostname != null && !hostname.equals(session.getPeerHost())) {
                    // A mismatch throws instead of returning false, so the error leaves the
                    // handshake as an exception rather than a plain rejection.
                    throw new UnHandleException("VerifyCer host is not the same!");
                }
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    /**
     * 获取HttpsURL连接
     *
     * @param httpsUrl 链接内容
     * @return 返回HTTPS链接
     */
    public static synchronized HttpsURLConnection getHttpsURLConnection(URL httpsUrl) {
        // Only the first call, or the first call after a failed load, reads the key store; that
        // call also sets trustManagers, which is used below.
        if (kmf == null) {
            kmf = initKeyManagerFactory();
        }

        try {
            // The URL must use the https scheme, otherwise the cast throws ClassCastException,
            // which none of the catch blocks handle.
            HttpsURLConnection connection = (HttpsURLConnection) httpsUrl.openConnection();
            if (connection == null) {
                throw new UnHandleException("httpsURLConnection is null in getHttpsURLConnection");
            }

            HostnameVerifier cusHostnameVerifier = HttpGlobalConfig.getInstance().getCusHostNameVerifier();

            connection.setHostnameVerifier(cusHostnameVerifier != null ? cusHostnameVerifier : getHostVerifier());

            SSLSocketFactory cusSSLSocketFactory = HttpGlobalConfig.getInstance().getCusSSLSocketFactory();
            // Without a custom factory, each connection gets a new socket factory built from the
            // shared trust managers.
            connection.setSSLSocketFactory(
                    cusSSLSocketFactory != null ? cusSSLSocketFactory : new SecureNetSSLSocketFactory(trustManagers));

            return connection;
        } catch (NoSuchAlgorithmException nae) {
            throw new UnHandleException(nae);
        } catch (KeyManagementException ke) {
            throw new UnHandleException(ke);
        } catch (IOException e) {
            throw new UnHandleException(e);
        } catch (GeneralSecurityException e) {
            throw new UnHandleException("HttpsURL GeneralSecurityException");
        }
    }

    /**
     * 初始化密钥库管理器工厂
     *
     * @return 密钥管理器
     */
    public static synchronized KeyManagerFactory initKeyManagerFactory() {
        InputStream instream = null;
        KeyManagerFactory tmpKmf = null;
        try {
            // The stream is closed in the finally block whether or not loading succeeds.
            instream = AppContext.getContext().getAssets().open(CACERTSPATH);
            KeyStore keyStore = KeyStore.getInstance("BKS");
            // The null password means the store is loaded with no integrity password, and the key
            // manager below is initialized with no key password either.
            keyStore.load(instream, null);

            tmpKmf = KeyManagerFactory.getInstance("X509");
            tmpKmf.init(keyStore, null);

            // Trust decisions use the same loaded key store; this assignment happens only when
            // every earlier step has succeeded.
            trustManagers = new TrustManager[]{new TurcellTrustManager(keyStore)};
            return tmpKmf;
        } catch (UnrecoverableKeyException unrecoverableKeyExce) {
            throw new UnHandleException(unrecoverableKeyExce);
        } catch (NoSuchAlgorithmException noSuchAlgorithmExce) {
            throw new UnHandleException(noSuchAlgorithmExce);
        } catch (KeyStoreException keyStoreExce) {
            throw new UnHandleException(keyStoreExce);
        } catch (CertificateException certificateExce) {
            throw new UnHandleException(certificateExce);
        } catch (IOException IOExce) {
            throw new UnHandleException(IOExce);
        } finally {
            CloseUtils.close(instream);
        }
    }
}
