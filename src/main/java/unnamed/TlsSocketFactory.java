/*
 * An SSL socket factory that builds its own SSLContext through SslHelper and hands out sockets
 * with SslHelper's protocol and cipher suite settings applied. The Context constructor trusts
 * through SecureX509TrustManager, and the stream and password constructors through a
 * CustomTrustManager built from them. No key managers are given, so no client certificate is
 * offered. getInstance keeps one shared instance built on first use. Every createSocket overload
 * ends in one of two calls that create a socket from sslContext and, when it is an SSLSocket, pass
 * it to applySecureSettings.
 */
package unnamed;

import android.content.Context;

import com.huawei.secure.android.common.SecureX509TrustManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

@Deprecated
public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * These Apache hostname verifiers, browser-compatible and strict, differ in how wildcard
     * certificate names match.
     */
    public static final X509HostnameVerifier BROWSER_COMPAT_VERIFIER = new BrowserCompatHostnameVerifier();

    /**
     * Declared volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile TlsSocketFactory instance = null;
    public static final X509HostnameVerifier STRICT_VERIFIER = new StrictHostnameVerifier();

    public Context context;

    public SSLContext sslContext = null;

    @Deprecated
    public static TlsSocketFactory getInstance(Context context) throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException, IllegalAccessException, KeyManagementException {
        // The Context of the first call that creates the instance is kept. Later calls get the
        // same instance, whatever arguments they pass.
        if (instance == null) {
            synchronized (TlsSocketFactory.class) {
                if (instance == null) {
                    instance = new TlsSocketFactory(context, null);
                }
            }
        }
        return instance;
    }

    @Deprecated
    public static TlsSocketFactory getInstance(Context context, SecureRandom secureRandom) throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException, IllegalAccessException, KeyManagementException {
        // As with the one-argument form, secureRandom is used only if this call creates the
        // instance.
        if (instance == null) {
            synchronized (TlsSocketFactory.class) {
                if (instance == null) {
                    instance = new TlsSocketFactory(context, secureRandom);
                }
            }
        }
        return instance;
    }

    public TlsSocketFactory(Context context, SecureRandom secureRandom) throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException, KeyManagementException, IllegalAccessException {
        this.context = context;
        this.sslContext = SslHelper.setSSLContext();
        SecureX509TrustManager secureX509TrustManager = new SecureX509TrustManager(this.context);
        // A null secureRandom lets SSLContext use its default source of randomness.
        this.sslContext.init(null, new X509TrustManager[]{secureX509TrustManager}, secureRandom);
    }

    /**
     * Trust comes from CustomTrustManager, built from the stream and password, instead of
     * SecureX509TrustManager.
     */
    @Deprecated
    public TlsSocketFactory(InputStream inputStream, String password) throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException, KeyManagementException {
        this.sslContext = SslHelper.setSSLContext();
        CustomTrustManager customTrustManager = new CustomTrustManager(inputStream, password);
        // Passes a null SecureRandom, so the context uses its default; the next constructor takes
        // one explicitly.
        this.sslContext.init(null, new X509TrustManager[]{customTrustManager}, null);
    }

    @Deprecated
    public TlsSocketFactory(InputStream inputStream, String password, SecureRandom secureRandom) throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException, KeyManagementException {
        this.sslContext = SslHelper.setSSLContext();
        CustomTrustManager customTrustManager = new CustomTrustManager(inputStream, password);
        this.sslContext.init(null, new X509TrustManager[]{customTrustManager}, secureRandom);
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public String[] getDefaultCipherSuites() {
        // Both suite lists are reported empty; the suites actually enabled are set per socket in
        // applySecureSettings.
        return new String[0];
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override // javax.net.SocketFactory
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        Socket newSocket = this.sslContext.getSocketFactory().createSocket(host, port);
        if (newSocket instanceof SSLSocket) {
            applySecureSettings(newSocket);
        }
        return newSocket;
    }

    @Override // javax.net.SocketFactory
    public Socket createSocket(InetAddress inetAddress, int port) throws IOException {
        // The address is turned into its text form and passed to the host-based overload.
        return createSocket(inetAddress.getHostAddress(), port);
    }

    @Override // javax.net.SocketFactory
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
        // The local address and port are not applied; only host and port reach the socket.
        return createSocket(host, port);
    }

    @Override // javax.net.SocketFactory
    public Socket createSocket(InetAddress inetAddress, int port, InetAddress localAddress, int localPort) throws IOException {
        return createSocket(inetAddress.getHostAddress(), port);
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing connected socket. autoClose decides whether closing the TLS
        // socket also closes the underlying one.
        Socket newSocket = this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        if (newSocket instanceof SSLSocket) {
            applySecureSettings(newSocket);
        }
        return newSocket;
    }

    private void applySecureSettings(Socket socket) {
        // The cast holds because both callers check instanceof SSLSocket first.
        SSLSocket sSLSocket = (SSLSocket) socket;
        SslHelper.setEnabledProtocols(sSLSocket);
        SslHelper.setEnableSafeCipherSuites(sSLSocket);
    }
}
