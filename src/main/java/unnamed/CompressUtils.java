package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * GZIP helpers for downloaded index files.
 */
public final class CompressUtils {
    private CompressUtils() {
    }

    /**
     * Unzips GZIP data carried one byte per character (ISO-8859-1, as ComicsDownloadUtils reads it)
     * and returns the text as UTF-8. Returns "" for empty input or data that is not valid GZIP.
     */
    public static String uncompressToString(String compressed) {
        byte[] data = compressed == null ? null : ZipUtil2.unGZip(compressed.getBytes(StandardCharsets.ISO_8859_1));
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }
}
