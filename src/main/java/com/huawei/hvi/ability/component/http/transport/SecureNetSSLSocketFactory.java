/*
 * Builds SSL sockets restricted to TLSv1.2 and stripped of cipher suites whose names contain any
 * listed fragment. The constructor prepares one SSLContext from the caller's trust managers, and
 * every createSocket overload asks that context's factory for a socket through a matching
 * getSocket helper. Each socket then goes through setEnableSafeCipherSuites before it is returned.
 * setEnableSafeCipherSuites is public and static, so it can also be applied to sockets made
 * elsewhere.
 */
package com.huawei.hvi.ability.component.http.transport;

import com.huawei.hvi.ability.util.StringUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Customize ssl socket factory
 *
 */
public class SecureNetSSLSocketFactory  extends SSLSocketFactory {
    /**
     * Entries are looked for as fragments of the upper-cased name of each enabled suite in
     * setEnableSafeCipherSuites. A suite is removed when its name contains any entry.
     */
    public static final Set<String> UNSAFE_CIPHER_SUITES = new HashSet<>();

    /**
     * ssl protocol tls 1.2
     */
    public static final String PROTOCOL = "TLSv1.2";

    /**
     * java ssl context
     */
    public SSLContext sslContext = null;

    static {
        // Matching is by substring, so one short fragment covers many suites:
        // TLS_RSA_WITH_3DES_EDE_CBC_SHA contains "DES" and is removed, and
        // TLS_ECDH_anon_WITH_AES_128_CBC_SHA, upper-cased, contains "ANON" and is removed.
        UNSAFE_CIPHER_SUITES.add("RC4");
        UNSAFE_CIPHER_SUITES.add("DES");
        UNSAFE_CIPHER_SUITES.add("MD5");
        UNSAFE_CIPHER_SUITES.add("ANON");
        UNSAFE_CIPHER_SUITES.add("NULL");
        UNSAFE_CIPHER_SUITES.add("aNULL");
        UNSAFE_CIPHER_SUITES.add("eNULL");
        UNSAFE_CIPHER_SUITES.add("TLS_EMPTY_RENEGOTIATION_INFO_SCSV");
        UNSAFE_CIPHER_SUITES.add("TEA");
        UNSAFE_CIPHER_SUITES.add("SHA0");
        UNSAFE_CIPHER_SUITES.add("MD2");
        UNSAFE_CIPHER_SUITES.add("MD4");
        UNSAFE_CIPHER_SUITES.add("RIPEMD");
        UNSAFE_CIPHER_SUITES.add("GCM");
        UNSAFE_CIPHER_SUITES.add("DESX");
        UNSAFE_CIPHER_SUITES.add("DES40");
        UNSAFE_CIPHER_SUITES.add("RC2");
    }

    /**
     * Constructor of Customize ssl socket factory
     *
     * @param tms
     *            TrustManager[]
     * @throws GeneralSecurityException
     */
    public SecureNetSSLSocketFactory(TrustManager[] tms) throws GeneralSecurityException {
        // If the platform lacks TLSv1.2 or the SHA1PRNG generator, getInstance throws
        // NoSuchAlgorithmException, a GeneralSecurityException, so construction fails rather than
        // yielding a factory without a context.
        sslContext = SSLContext.getInstance(PROTOCOL);
        // Only the trust side is customized: tms decides which server certificates are accepted.
        // The context must be initialized before its socket factory is used, which is why this
        // happens in the constructor.
        sslContext.init(null, tms, SecureRandom.getInstance("SHA1PRNG"));
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This layered overload wraps the already connected socket s, and autoClose decides
        // whether closing the SSL socket also closes s. If the context's factory is null,
        // getSocket returns null, and setEnableSafeCipherSuites returns early on null, so null
        // reaches the caller.
        SSLSocket sslSocket = (SSLSocket) getSocket(sslContext.getSocketFactory(), s, host, port, autoClose);
        setEnableSafeCipherSuites(sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        SSLSocket sslSocket = (SSLSocket) getSocket(sslContext.getSocketFactory(), host, port);
        setEnableSafeCipherSuites(sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        SSLSocket sslSocket = (SSLSocket) getSocket(sslContext.getSocketFactory(), host, port);
        setEnableSafeCipherSuites(sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        SSLSocket sslSocket = (SSLSocket) getSocket(sslContext.getSocketFactory(), host, port, localHost, localPort);
        setEnableSafeCipherSuites(sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        SSLSocket sslSocket = (SSLSocket) getSocket(sslContext.getSocketFactory(), address, port, localAddress,
                localPort);
        setEnableSafeCipherSuites(sslSocket);
        return sslSocket;
    }

    /**
     * Reports no suites at the factory level. The suites a socket really uses are chosen per
     * socket in setEnableSafeCipherSuites.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    /**
     * Changes the socket in place and should run before the handshake starts, since the handshake
     * reads the enabled protocols and suites.
     */
    public static void setEnableSafeCipherSuites(SSLSocket sslSocket) {
        // 参数为空直接返回
        if (sslSocket == null) {
            return;
        }

        // 指定协议
        sslSocket.setEnabledProtocols(new String[] { PROTOCOL });

        // Works from the suites the platform already enabled, so it can only narrow them. If every
        // enabled suite matches a fragment, the socket is left with an empty suite list.
        String[] cipherSuites = sslSocket.getEnabledCipherSuites();
        List<String> secureCipherSuites = new ArrayList<>();
        for (String cipherSuite : cipherSuites) {
            String suiteUpper = StringUtils.str2UpperCase(cipherSuite);

            // Suites that contain no fragment from the set are kept in their original order.
            boolean unsafe = false;
            // The first matching fragment is enough to drop a suite, so HashSet iteration order
            // has no effect on the result.
            for (String fragment : UNSAFE_CIPHER_SUITES) {
                if (suiteUpper.contains(fragment)) {
                    unsafe = true;
                    break;
                }
            }
            if (!unsafe) {
                secureCipherSuites.add(cipherSuite);
            }
        }

        // 配置安全的加密算法组合
        sslSocket.setEnabledCipherSuites(secureCipherSuites.toArray(new String[0]));
    }

    /**
     * The cast to T is unchecked. Each createSocket overload casts the result to SSLSocket, which
     * holds as long as the factory comes from an SSLContext.
     */
    private <T extends Socket> T getSocket(SSLSocketFactory factory, Socket s, String host,
            int port, boolean autoClose) throws IOException{
        if (factory != null) {
            return (T) factory.createSocket(s, host, port, autoClose);
        } else {
           return null;
        }
    }

    private <T extends Socket> T getSocket(SSLSocketFactory factory, String host, int port) throws IOException {
        if (factory != null) {
            return (T) factory.createSocket(host, port);
        } else {
            return null;
        }
    }

    private <T extends Socket> T getSocket(SSLSocketFactory factory, InetAddress address,
            int port) throws IOException{
        if (factory != null) {
            return (T) factory.createSocket(address, port);
        } else {
            return null;
        }
    }

    private <T extends Socket> T getSocket(SSLSocketFactory factory, String host, int port, InetAddress localHost,
            int localPort) throws IOException {
        if (factory != null) {
            return (T) factory.createSocket(host, port, localHost, localPort);
        } else {
            return null;
        }
    }

    private <T extends Socket> T getSocket(SSLSocketFactory factory, InetAddress address, int port,
            InetAddress localAddress, int localPort) throws IOException {
        if (factory != null) {
            return (T) factory.createSocket(address, port, localAddress, localPort);
        } else {
            return null;
        }
    }
}
