// Stand-in for the ByteDance APM Insight SDK (com.bytedance.apm) NetworkUtils: prepares an HTTPS connection; the
// platform's default TLS socket factory and host name checks are kept as they are.
package com.bytedance.apm.common.utility;

import java.net.HttpURLConnection;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** The SDK would install its own TLS socket factory on old Android versions; the platform's is used. */
    public static void setupSSLFactory(HttpURLConnection connection) {
    }
}
