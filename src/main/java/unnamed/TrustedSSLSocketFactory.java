package unnamed;

import android.content.Context;

import com.huawei.secure.android.common.SecureX509TrustManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * for old httpClient SDK
 */
@Deprecated
public class TrustedSSLSocketFactory extends SSLSocketFactory {

    public static final X509HostnameVerifier browserCompatVerifier = new BrowserCompatHostnameVerifier();

    public static final X509HostnameVerifier strictVerifier = new StrictHostnameVerifier();

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    public static volatile TrustedSSLSocketFactory instance = null;
    public SSLContext sslContext;
    public Context context;

    public TrustedSSLSocketFactory(KeyStore keyStore)
        throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(keyStore);
    }

    /**
     * Trust comes from certificates read from the stream with keystorePass. With no key managers,
     * no client certificate is presented. A null random makes SSLContext use its default source.
     */
    @Deprecated
    public TrustedSSLSocketFactory(KeyStore keyStore, InputStream inputStream, String keystorePass)
        throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException,
        CertificateException, IOException {
        super(keyStore);
        sslContext = SslHelper.setSSLContext();
        CustomTrustManager trustManager = new CustomTrustManager(inputStream, keystorePass);
        sslContext.init(null, new X509TrustManager[] {trustManager}, null);
    }

    @Deprecated
    public TrustedSSLSocketFactory(KeyStore keyStore, InputStream inputStream, String keystorePass,
                                   SecureRandom secureRandom) throws NoSuchAlgorithmException, KeyManagementException,
        KeyStoreException, UnrecoverableKeyException, CertificateException, IOException {
        // Same as above, except that secureRandom seeds the context.
        super(keyStore);
        sslContext = SslHelper.setSSLContext();
        CustomTrustManager trustManager = new CustomTrustManager(inputStream, keystorePass);
        sslContext.init(null, new X509TrustManager[] {trustManager}, secureRandom);
    }

    /**
     * constructor
     *
     * @param keystore {@link KeyStore}
     * @param context  {@link Context}
     * @param random   {@link SecureRandom}
     * @throws NoSuchAlgorithmException  获取 securerandom 实例失败
     * @throws KeyManagementException    management key 异常
     * @throws KeyStoreException         keystore异常
     * @throws UnrecoverableKeyException 无法恢复 key异常
     * @throws CertificateException      证书异常
     * @throws IOException               流读取异常
     * @throws IllegalAccessException    非法访问异常
     */
    public TrustedSSLSocketFactory(KeyStore keystore, Context context, SecureRandom random)
        throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException,
        CertificateException, IOException, IllegalAccessException {
        // Trust decisions are delegated to SecureX509TrustManager built from the context. No key
        // managers are set.
        super(keystore);
        this.context = context;
        sslContext = SslHelper.setSSLContext();
        SecureX509TrustManager trustManager = new SecureX509TrustManager(this.context);
        sslContext.init(null, new X509TrustManager[] {trustManager}, random);
    }

    /**
     * Every socket this factory returns has its protocols and cipher suites restricted by
     * SocketSecurityUtils first. The cast holds because sockets come from an SSLContext factory.
     */
    private void applySecureSettings(Socket socket) {
        SSLSocket sock = (SSLSocket) socket;
        SslHelper.setEnabledProtocols(sock);
        SslHelper.setEnableSafeCipherSuites(sock);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing socket. With autoClose set, closing the TLS socket also
        // closes the underlying one.
        Socket sock = sslContext == null ? super.createSocket(socket, host, port, autoClose)
            : sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        applySecureSettings(sock);
        return sock;
    }

    @Override
    public Socket createSocket() throws IOException {
        Socket sock = sslContext == null ? super.createSocket() : sslContext.getSocketFactory().createSocket();
        applySecureSettings(sock);
        return sock;
    }

    /**
     * get instance
     *
     * @param keystore KeyStore
     * @param context Context
     * @return TrustedSSLSocketFactory Instance
     * @throws NoSuchAlgorithmException throw TrustedSSLSocketFactory
     * @throws KeyManagementException throw TrustedSSLSocketFactory
     * @throws KeyStoreException throw TrustedSSLSocketFactory
     * @throws UnrecoverableKeyException throw TrustedSSLSocketFactory
     * @throws CertificateException throw TrustedSSLSocketFactory
     * @throws IOException throw TrustedSSLSocketFactory
     * @throws IllegalAccessException throw TrustedSSLSocketFactory
     */
    @Deprecated
    public static TrustedSSLSocketFactory getInstance(KeyStore keystore, Context context) throws NoSuchAlgorithmException,
        KeyManagementException, KeyStoreException, UnrecoverableKeyException, CertificateException, IOException,
        IllegalAccessException {
        // The first successful call fixes the instance. The keystore and context of any later call
        // are ignored.
        if (instance == null) {
            synchronized (TrustedSSLSocketFactory.class) {
                if (instance == null) {
                    instance = new TrustedSSLSocketFactory(keystore, context, null);
                }
            }
        }
        return instance;
    }

    /**
     * 指定{@link SecureRandom}实例获取 {@link TrustedSSLSocketFactory}对象实例
     *
     * @param keystore {@link KeyStore}
     * @param context  {@link Context}
     * @param random   {@link SecureRandom}
     * @return SSLSocketFactory Instance
     * @throws NoSuchAlgorithmException  获取 securerandom 实例失败
     * @throws KeyManagementException    管理key 异常
     * @throws KeyStoreException         keystore异常
     * @throws UnrecoverableKeyException 无法恢复 key异常
     * @throws CertificateException      证书异常
     * @throws IOException               流读取异常
     * @throws IllegalAccessException    非法访问异常
     */
    @Deprecated
    public static TrustedSSLSocketFactory getInstance(KeyStore keystore, Context context, SecureRandom random)
        throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException,
        CertificateException, IOException, IllegalAccessException {
        // The first successful call fixes the instance. The arguments of later calls, including
        // random, are ignored.
        if (instance == null) {
            synchronized (TrustedSSLSocketFactory.class) {
                if (instance == null) {
                    instance = new TrustedSSLSocketFactory(keystore, context, random);
                }
            }
        }
        return instance;
    }
}
