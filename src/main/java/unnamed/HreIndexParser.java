package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Parses the leading index of an hre chapter package from the bytes downloaded so far: a
 * 150-byte header (index size, compress flag), then the index JSON (plain or GZIP), as
 * ComicsDownloadUtils reads it from a saved file.
 */
public final class HreIndexParser {
    private static final String TAG = "ReaderCommon_download_HreIndexParser";

    private HreIndexParser() {
    }

    /**
     * Returns null while the header is incomplete or gives no index size past the header.
     */
    public static FileIndexInfo parseIndexHeader(byte[] data) {
        if (data == null || data.length < FileIndexInfo.INDEX_HEADER_SIZE) {
            return null;
        }
        FileIndexInfo info = ComicsDownloadUtils.getIndexHeader(
                new String(data, 0, FileIndexInfo.INDEX_HEADER_SIZE, StandardCharsets.UTF_8));
        if (info.getIndexSize() <= FileIndexInfo.INDEX_HEADER_SIZE) {
            AppLog2.w(TAG, "parseIndexHeader: bad index size " + info.getIndexSize());
            return null;
        }
        return info;
    }

    /**
     * Reads the index that follows the header; null when the bytes are short or hold no index.
     */
    public static IndexFile parseIndexFile(byte[] data, FileIndexInfo info) {
        if (data == null || info == null || data.length < info.getIndexSize()) {
            return null;
        }
        int length = (int) info.getIndexFileSize();
        String json;
        if (info.isCompress()) {
            json = CompressUtils.uncompressToString(
                    new String(data, FileIndexInfo.INDEX_HEADER_SIZE, length, StandardCharsets.ISO_8859_1));
        } else {
            json = new String(data, FileIndexInfo.INDEX_HEADER_SIZE, length, StandardCharsets.UTF_8);
        }
        IndexFile indexFile = JsonUtil2.fromJson(json, IndexFile.class);
        if (indexFile == null || indexFile.getResourceFiles() == null) {
            return null;
        }
        indexFile.setIndexSize(info.getIndexSize());
        return indexFile;
    }
}
