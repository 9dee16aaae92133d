package unnamed;

import com.torbedor.iReader.tools.Sha256Util;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * SHA-256 (and MD5) digests as upper-case hex text (Sha256Util.bytesToHex), for ids, file names
 * and message checks. Texts are hashed as UTF-8. A digest that cannot be computed gives "".
 */
public final class Sha256Util2 {
    private Sha256Util2() {
    }

    private static String digest(String algorithm, byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            return Sha256Util.bytesToHex(MessageDigest.getInstance(algorithm).digest(data));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String getSHA256(byte[] data) {
        return digest("SHA-256", data);
    }

    public static String getSHA256(String data) {
        return data == null ? "" : getSHA256(data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The same digest as getSHA256(String).
     */
    public static String sha256(String data) {
        return getSHA256(data);
    }

    /**
     * The SHA-256 of everything the stream gives (read to its end, not closed); "" on a read error:
     * Sha256Helper's digest in upper case.
     */
    public static String fileSHA256(InputStream inputStream) {
        return Sha256Helper.inputStreamSHA256Encrypt(inputStream).toUpperCase(Locale.ROOT);
    }

    /**
     * The MD5 of the text, for request parameter checks.
     */
    public static String paramMD5(String data) {
        return data == null ? "" : digest("MD5", data.getBytes(StandardCharsets.UTF_8));
    }
}
