/*
 * Builds HTTPS connections whose TLS setup comes from a BKS certificate store bundled in the app
 * assets, and classifies error codes as coming from the server or not. getHttpsURLConnection first
 * caches a key manager factory loaded from that store. It then applies a hostname verifier and a
 * socket factory from SslConfigManager, falling back to the ones built here. The errorCodes set is
 * shared static state, filled lazily on the first fromServer call. Failures while loading the
 * store or building factories are rethrown as the unchecked UnHandleException.
 */
package unnamed;

import com.huawei.hvi.ability.component.exception.UnHandleException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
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
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.component.http.transport.SecureNetSSLSocketFactory;

public final class SslHelper {
    /**
     * Asset file name read by both getSslSocketFactory and getKeyManagerFactory. Each call opens
     * the asset again.
     */
    public static final String CERT_STORE_FILE = "cacerts.bks";

    // Error codes that do not come from the server
    public static final Set<String> errorCodes = new HashSet<>();

    /**
     * Loaded on the first getHttpsURLConnection call and reused after that, under the class lock.
     */
    public static KeyManagerFactory keyManagerFactory;

    public static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String host, SSLSession session) {
                // The host must exactly equal the session's peer host; otherwise an exception is
                // thrown instead of returning false. Only after that check is the platform's
                // default verifier consulted.
                if (host == null || !host.equals(session.getPeerHost())) {
                    throw new UnHandleException("VerifyCer host is null or is not the same!");
                }
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
            }
        };
    }

    public static SSLSocketFactory getSslSocketFactory() {
        InputStream inputStream = null;
        SSLSocketFactory ret;

        try {
            // The stream is closed in finally whether or not the factory is built.
            inputStream = AppContext2.getContext().getAssets().open(CERT_STORE_FILE);
            ret = new TlsSocketFactory(inputStream, "");
            return ret;
        } catch (IOException e) {
            throw new UnHandleException(e);
        } catch (CertificateException e) {
            throw new UnHandleException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new UnHandleException(e);
        } catch (KeyStoreException e) {
            throw new UnHandleException(e);
        } catch (KeyManagementException e) {
            throw new UnHandleException(e);
        } finally {
            CloseUtils.close(inputStream);
        }
    }

    /**
     * The TLS context TlsSocketFactory initialises with its trust manager: TLSv1.2, or the platform's
     * TLS when that name is not offered.
     */
    public static SSLContext setSSLContext() throws NoSuchAlgorithmException {
        try {
            // If the generic TLS name is also unavailable, its exception reaches the caller.
            return SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException e) {
            return SSLContext.getInstance("TLS");
        }
    }

    /**
     * Leaves only TLSv1.2 and TLSv1.3 enabled on the socket (those of them it supports).
     */
    public static void setEnabledProtocols(SSLSocket sslSocket) {
        if (sslSocket == null) {
            return;
        }
        // Example: a socket supporting TLSv1, TLSv1.2 and TLSv1.3 ends with TLSv1.3 and TLSv1.2
        // enabled, in that order.
        Set<String> supported = new HashSet<>(java.util.Arrays.asList(sslSocket.getSupportedProtocols()));
        java.util.List<String> safe = new java.util.ArrayList<>();
        for (String protocol : new String[] {"TLSv1.3", "TLSv1.2"}) {
            if (supported.contains(protocol)) {
                safe.add(protocol);
            }
        }
        // If neither version is supported, the socket's enabled protocols are left unchanged
        // rather than set to an empty list.
        if (!safe.isEmpty()) {
            sslSocket.setEnabledProtocols(safe.toArray(new String[0]));
        }
    }

    /**
     * Drops the unsafe cipher suites from the socket, as the hvi secure socket factory does.
     */
    public static void setEnableSafeCipherSuites(SSLSocket sslSocket) {
        SecureNetSSLSocketFactory.setEnableSafeCipherSuites(sslSocket);
    }

    /**
     * Adds a fixed list of codes to the shared set. Repeated calls add nothing new, because a set
     * ignores duplicates.
     */
    public static void initErrorCodes() {
        errorCodes.add(String.valueOf(-2));
        errorCodes.add(String.valueOf(-3));
        errorCodes.add(String.valueOf(-4));
        errorCodes.add(String.valueOf(900000));
        errorCodes.add(String.valueOf(900001));
        errorCodes.add(String.valueOf(900002));
        errorCodes.add(String.valueOf(900003));
        errorCodes.add(String.valueOf(900004));
        errorCodes.add(String.valueOf(900005));
        errorCodes.add(String.valueOf(900006));
        errorCodes.add(String.valueOf(900007));
        errorCodes.add(String.valueOf(900008));
        errorCodes.add(String.valueOf(900009));
        errorCodes.add(String.valueOf(900010));
        errorCodes.add(String.valueOf(900011));
        errorCodes.add(String.valueOf(900012));
        errorCodes.add(String.valueOf(900013));
        errorCodes.add(String.valueOf(900014));
    }

    /**
     * Each call opens the store and builds a new factory. Only getHttpsURLConnection keeps the
     * result.
     */
    public static synchronized KeyManagerFactory getKeyManagerFactory() {
        InputStream inputStream = null;
        KeyManagerFactory keyManagerFactory;
        try {
            inputStream = AppContext2.getContext().getAssets().open(CERT_STORE_FILE);
            KeyStore keyStore = KeyStore.getInstance("BKS");
            // The store is loaded, and the key manager initialised, with a null password.
            keyStore.load(inputStream, null);
            keyManagerFactory = KeyManagerFactory.getInstance("X509");
            keyManagerFactory.init(keyStore, null);
        } catch (UnrecoverableKeyException e) {
            throw new UnHandleException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new UnHandleException(e);
        } catch (KeyStoreException e) {
            throw new UnHandleException(e);
        } catch (CertificateException e) {
            throw new UnHandleException(e);
        } catch (IOException e) {
            throw new UnHandleException(e);
        } finally {
            CloseUtils.close(inputStream);
        }
        return keyManagerFactory;
    }

    @Deprecated
    public static boolean fromServer(int statusCode) {
        // An empty set triggers the fill, so the first call to either overload populates
        // errorCodes.
        if (CollectionUtils.isEmpty(errorCodes)) {
            initErrorCodes();
        }
        // Returns true unless the code is listed: 900003 gives false and 200 gives true.
        return !errorCodes.contains(String.valueOf(statusCode));
    }

    public static boolean fromServer(String errCode) {
        if (CollectionUtils.isEmpty(errorCodes)) {
            initErrorCodes();
        }
        // Matching is on exact text, so a null code or one with spaces is not found and counts as
        // from the server.
        return !errorCodes.contains(errCode);
    }

    public static synchronized HttpsURLConnection getHttpsURLConnection(URL targetUri) {
        // The factory is cached on first use. A load failure throws before any connection is
        // opened.
        if (null == keyManagerFactory) {
            keyManagerFactory = getKeyManagerFactory();
        }
        try {
            // An IOException from opening the connection is rethrown below as UnHandleException.
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) targetUri.openConnection();
            if (null == httpsURLConnection) {
                throw new UnHandleException("httpsURLConnection is null in getHttpsURLConnection");
            }

            HostnameVerifier httpdnsHostnameVerifier = SslConfigManager.getInstance()
                    .getCusHostNameVerifier();
            // A verifier configured in SslConfigManager takes priority. Otherwise the peer-host
            // check from getHostnameVerifier is used.
            httpsURLConnection.setHostnameVerifier(
                    null == httpdnsHostnameVerifier ? getHostnameVerifier() : httpdnsHostnameVerifier);

            SSLSocketFactory customSSLSocktet = SslConfigManager.getInstance().getCusSSLSocketFactory();
            if (null == customSSLSocktet) {
                // Without a configured factory, a new one is built from the asset store on every
                // call.
                customSSLSocktet = getSslSocketFactory();
            }
            httpsURLConnection.setSSLSocketFactory(customSSLSocktet);
            return httpsURLConnection;
        } catch (IOException e) {
            throw new UnHandleException(e);
        }
    }

}
