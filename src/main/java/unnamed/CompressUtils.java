package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * GZIP helpers for downloaded index files.
 */
public final class CompressUtils {
    private static final String TAG = "ReaderCommon_CompressUtils";

    private CompressUtils() {
    }

    /**
     * Unzips GZIP data carried one byte per character (ISO-8859-1, as ComicsDownloadUtils reads it)
     * and returns the text as UTF-8. Returns "" for empty input or data that is not valid GZIP.
     */
    public static String uncompressToString(String compressed) {
        if (compressed == null || compressed.isEmpty()) {
            return "";
        }
        byte[] data = compressed.getBytes(StandardCharsets.ISO_8859_1);
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            AppLog2.e(TAG, "uncompressToString IOException", e);
            return "";
        }
    }
}
