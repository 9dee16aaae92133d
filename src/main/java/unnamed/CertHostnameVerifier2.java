/*
 * Checks the peer hostname against its first certificate through HostnameChecker and records
 * success with SecureConnectionState. Any SSLException makes it return false.
 */
package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * 证书校验器
 *
 */
public class CertHostnameVerifier2 implements HostnameVerifier {
    @Override
    public final boolean verify(String host, SSLSession session) {
        try {
            // Index 0 of the peer chain is the peer's own certificate.
            X509Certificate peerCert = (X509Certificate) session.getPeerCertificates()[0];
            SecurityLog3.logDebug("", "verify: certificate is : " + peerCert.getSubjectDN().getName());
            HostnameChecker.check(host, peerCert, true);
            // Reached only when the check did not throw.
            SecureConnectionState.onHostnameVerified();
        } catch (SSLException exception) {
            SecurityLog3.logInfo("", "SSLException : " + exception.getMessage());
            return false;
        }

        return true;
    }
}
