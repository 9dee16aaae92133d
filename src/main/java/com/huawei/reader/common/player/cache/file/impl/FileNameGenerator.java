/*
 * Turns a cache key into a file name by hashing it with SHA-256 and hex-encoding the characters of
 * the resulting hash string; when hashing gives an empty result it falls back to a time-stamped
 * extension taken from the key.
 */
package com.huawei.reader.common.player.cache.file.impl;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.secure.android.common.encrypt.hash.SHA;

import java.nio.charset.StandardCharsets;

/**
 * 文件名生成器。
 */
public final class FileNameGenerator {

    public static final String TAG = "Player_FileNameGenerator";

    public static final String FORMAT = "%02x";

    /**
     * Each byte becomes two lowercase hex digits, so the output is twice the input length; for
     * example byte 0x0a gives "0a".
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte temp : bytes) {
            hexString.append(StringUtils.formatByUSLocale(FORMAT, temp));
        }
        return hexString.toString();
    }

    /**
     * 生成文件名
     *
     * @param key key值
     * @return 文件名称
     */
    public static String generate(String key) {
        return sha256encrypt(key);
    }

    public static String getExtension(String key) {
        // Find the file extension dot
        String extension = "";
        int dotIndex = key.lastIndexOf('.');
        int slashIndex = key.lastIndexOf('/');
        // A dot only counts when it comes after the last slash, so "a/b.mp3" yields the current
        // millis followed by "mp3", while "a.b/c" yields an empty string.
        if (dotIndex != -1 && dotIndex > slashIndex) {
            extension = System.currentTimeMillis() + key.substring(dotIndex + 1, key.length());
        }
        return extension;
    }

    public static String sha256encrypt(String key) {
        String shaKey = SHA.sha256Encrypt(key);
        if (!StringUtils.isEmpty(shaKey)) {
            byte[] bytes = shaKey.getBytes(StandardCharsets.UTF_8);
            return bytesToHexString(bytes);
        }
        Logger.e(TAG, "do hash Key error");
        return getExtension(key);
    }
}
