/*
 * Constants shared by the download code: error codes with messages, split strategies that pair a
 * size with a number, download type names, key strings and size limits in bytes.
 */
package unnamed;

public interface DownloadConstants2 {

    /**
     * Codes run consecutively from 10040000 to 10040008, and each carries a fixed message string
     * that the getters return unchanged.
     */
    public enum DownloadError {
        ERR_PARAM_NULL(10040000, "param is null"),
        ERR_FETCH_NULL(10040001, "fetch response is null"),
        ERR_CONNECTION_FAILED(10040002, "connection failed!"),
        ERR_SPACE_NOT_ENOUGH(10040003, "space is not enough"),
        ERR_MAN_IN_THE_DISK(10040004, "man in the disk"),
        ERR_WRITE_FILE(10040005, "write file error"),
        ERR_CLOSE_FILE(10040006, "close file error"),
        ERR_RENAME_FILE(10040007, "rename file error"),
        ERR_HRE_PARSE_FAILED(10040008, "hre parse failed");

        public final int errorCode;

        public final String errorMessage;

        DownloadError(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    /**
     * Pairs a byte size of 1, 5, 50 or 100 MiB with a number from 1 to 4. The largest, 104,857,600
     * bytes, fits in the int field.
     */
    public enum SplitStrategy {

        DIVIDE_STRATEGY_ONE(1 * 1024 * 1024, 1),
        DIVIDE_STRATEGY_TOW(5 * 1024 * 1024, 2),
        DIVIDE_STRATEGY_THREE(50 * 1024 * 1024, 3),
        DIVIDE_STRATEGY_FOUR(100 * 1024 * 1024, 4);

        public final int size;

        public final int num;

        SplitStrategy(int size, int num) {
            this.size = size;
            this.num = num;
        }

        public int getNum() {
            return num;
        }

        public int getSize() {
            return size;
        }
    }

    public static interface DownloadTypes {
        String FILE_DOWNLOAD_TYPE = "fileDownload";
        String HRE_DOWNLOAD_TYPE = "hreDownload";
    }

    public static interface TotalKeys {
        String TOTAL_KEY = "DownloadTotal";
    }

    String DOWNLOAD_KEY_PREFIX = "ReaderCommon_download_";

    int DEFAULT_FLAG = 1;
    int INVALID_VALUE = -1;
    /**
     * 8 KiB, written as 8 * 1024 bytes.
     */
    int BUFFER_SIZE = 8 * 1024;
    int ONE_MB = 1024 * 1024;
    /**
     * The 600L literal makes the whole product long arithmetic, giving 629,145,600 bytes.
     */
    long MAX_FILE_SIZE = 600L * 1024 * 1024;

    /**
     * 50 MiB in long, the same byte size as DIVIDE_STRATEGY_THREE.
     */
    long DEFAULT_SPLIT_SIZE = 50L * 1024 * 1024;

    String TEMP_FILE_SUFFIX = ".hrdownload";
}
