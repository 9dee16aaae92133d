// Stand-in for the VolcEngine TTVideoEngine SDK's player engine (a video engine, not rebuilt). Only the type is used
// here, and computeMD5, which the subtitle cache builds its keys with.
package com.ss.ttvideoengine;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TTVideoEngine {
    /** The MD5 of the text's UTF-8 bytes as lower-case hex, or null for no text. */
    public static String computeMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
