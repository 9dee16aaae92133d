// Stand-in for the older SecureAndroidSDK class com.huawei.secure.android.common.SecureX509TrustManager:
// the same trust manager as the ssl package's, under its older name.
package com.huawei.secure.android.common;

import android.content.Context;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class SecureX509TrustManager extends com.huawei.secure.android.common.ssl.SecureX509TrustManager {
    public SecureX509TrustManager(Context context)
        throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException, IllegalAccessException {
        super(context);
    }
}
