/*
 * X509 trust manager built from a trust store stream and a password, both passed unchanged to
 * SecureX509TrustManager; that constructor's exceptions propagate to the caller.
 */
package unnamed;

import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class StreamTrustManager extends SecureX509TrustManager {
    public StreamTrustManager(InputStream trustInput, String passWord) throws CertificateException,
            NoSuchAlgorithmException, KeyStoreException, IOException, IllegalArgumentException {
        super(trustInput, passWord);
    }
}
