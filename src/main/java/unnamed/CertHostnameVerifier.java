/*
 * Accepts a TLS connection only when the first peer certificate matches the requested host or IP
 * according to HostnameChecker, recording success in SecureConnectionState; an SSLException from
 * the check yields false.
 */
package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public class CertHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostnameOrIp, SSLSession session) {
        String tag = "";
        try {
            // Index 0 is the peer's own certificate in the chain's order.
            X509Certificate cert = (X509Certificate) session.getPeerCertificates()[0];
            SecurityLog3.logDebug(tag, "verify: certificate is : " + cert.getSubjectDN().getName());
            HostnameChecker.check(hostnameOrIp, cert, false);
            SecureConnectionState.onHostnameVerified();
            return true;
        } catch (SSLException e) {
            SecurityLog3.logInfo(tag, "SSLException : " + e.getMessage());
            return false;
        }
    }
}
