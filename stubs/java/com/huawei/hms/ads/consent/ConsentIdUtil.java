// Stand-in for the HMS Ads consent SDK id helper: the test device id is the upper-case SHA-256 hex of
// the device id.
package com.huawei.hms.ads.consent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ConsentIdUtil {
    private ConsentIdUtil() {
    }

    public static String toTestDeviceId(String deviceId) {
        if (deviceId == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(deviceId.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
