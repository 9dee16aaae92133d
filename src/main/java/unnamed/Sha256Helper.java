package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of files and streams as lower-case hex text, and the check of a file against an
 * expected digest. A digest that cannot be computed gives "".
 */
public final class Sha256Helper {
    private static final int BUFFER_SIZE = 8192;

    private Sha256Helper() {
    }

    private static String digest(InputStream inputStream, String algorithm) {
        if (inputStream == null) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, read);
            }
            return HexUtil2.toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (IOException e) {
            return "";
        }
    }

    private static String digest(File file, String algorithm) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream inputStream = new FileInputStream(file)) {
            return digest(inputStream, algorithm);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The SHA-256 of everything the stream gives (read to its end, not closed).
     */
    public static String inputStreamSHA256Encrypt(InputStream inputStream) {
        return digest(inputStream, "SHA-256");
    }

    /**
     * The SHA-256 of the file's content.
     */
    public static String fileSHA256Encrypt(File file) {
        return digest(file, "SHA-256");
    }

    /**
     * true when the file's digest with the algorithm (e.g. "SHA-512") equals the expected hex text
     * (either case).
     */
    public static boolean validateFileSHA(File file, String expected, String algorithm) {
        if (StringUtils.isBlank(expected) || StringUtils.isBlank(algorithm)) {
            return false;
        }
        String actual = digest(file, algorithm);
        return !actual.isEmpty() && actual.equalsIgnoreCase(expected.trim());
    }
}
