/*
 * Deprecated trust manager that adds no behavior of its own. Its constructor passes the
 * certificate stream and string straight to SecureX509TrustManager and lets its checked exceptions
 * propagate.
 */
package unnamed;

import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

@Deprecated
public class CustomTrustManager extends SecureX509TrustManager {
    @Deprecated
    public CustomTrustManager(InputStream inputStream, String str) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        super(inputStream, str);
    }
}
