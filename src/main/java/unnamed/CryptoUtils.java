package unnamed;

import android.text.TextUtils;

import com.huawei.hvi.ability.component.log.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way hashes of user ids, country codes and cache keys.
 */
public final class CryptoUtils {

    private static final String TAG = "CryptoUtils";

    private CryptoUtils() {
    }

    /**
     * @param text the text, hashed as UTF-8
     * @return its SHA-256 as lower-case hex, or "" for empty text
     */
    public static String sha256Encrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "sha256Encrypt: no SHA-256", e);
            return "";
        }
    }
}
