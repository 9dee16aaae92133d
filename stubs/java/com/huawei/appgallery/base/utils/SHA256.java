// Stand-in for the AppGallery base SDK class SHA256: SHA-256 digests of bytes and UTF-8 text.
package com.huawei.appgallery.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SHA256 {
    private SHA256() {
    }

    public static byte[] digest(byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            return new byte[0];
        }
    }

    public static byte[] digest(String text) {
        return digest(text == null ? null : text.getBytes(StandardCharsets.UTF_8));
    }
}
