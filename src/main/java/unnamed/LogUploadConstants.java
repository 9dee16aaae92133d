package unnamed;

/**
 * Log upload settings. The mutable statics hold the current values, and the DEFAULT_ constants
 * give their starting values.
 */
public class LogUploadConstants {

    /**
     * Log format version: 1
     */
    public static final int FORMAT_VERSION = 1;

    /**
     * Log file name suffix
     */
    public static final String LOG_FILE_SUFFIX = ".sjbd";

    /**
     * Archive file name suffix
     */
    public static final String ARCHIVE_FILE_SUFFIX = ".iz";

    /**
     * Log upload switch
     */
    public static boolean uploadEnabled = false;

    /**
     * log upload interval time
     */
    public static long UPLOAD_INTERVAL_MILLIS = 15 * 60 * 1000L;

    /**
     * Retention period of local log files, in days
     */
    public static int RESERVE_DAYS = 30;

    /**
     * single upload size
     */
    public static long SINGLE_UPLOAD_SIZE = 300 * 1024L;

    /**
     * Maximum number of messages in a single upload log file
     */
    public static int MESSAGE_SIZE = 100;

    /**
     * The network type of log transmission, "-1" is all, "0" is wifi
     */
    public static String ALLOW_NETWORK_TYPE = "-1";

    /**
     * Upload link
     */
    public static final String UPLOAD_URL_KEY = "uploadUrl";

    /**
     * single upload size
     */
    public static final String MESSAGE_SIZE_KEY = "messageSize";

    /**
     * Retention period of local log files, in days
     */
    public static final String RESERVE_DAYS_KEY = "reserveDays";

    /**
     * The network type of log transmission, "-1" is all, "0" is wifi
     */
    public static final String NETWORK_TYPE_KEY = "networkType";

    /**
     * Scheduled log transfer time
     */
    public static final String UPLOAD_TIME_KEY = "uploadTime";

    /**
     * Interval time between automatic log upload
     */
    public static final String UPLOAD_LOG_INTERVAL_KEY = "uploadLogInterval";

    public static final int DATA_VERSION = 20160624;

    public static final String CLIENT_DATA_KEY = "clientData";

    public static final String SESSIONS_KEY = "sessions";

    public static final String HEADER_KEY = "header";

    public static final String EVENT_INFO_KEY = "eventInfo";

    public static final String PAGE_INFO_KEY = "pageInfo";

    public static final String EVENT_ID_KEY = "event_id";

    public static final String CLIENT_DATA_SIGN_KEY = "clientdatasign";

    public static final String IMEI_KEY = "imei_key";

    public static final String IMEI_COUNT_KEY = "imei_count_key";

    /**
     * These lowercase keys are separate strings from the camelCase keys, for example reservedays
     * versus reserveDays. The two sets do not match each other.
     */
    public static final String SINGLE_UPLOAD_SIZE_KEY = "singleuploadsize";

    /**
     * 300 * 1024 = 307200 bytes per upload, the same as SINGLE_UPLOAD_SIZE's initial value.
     */
    public static final long DEFAULT_SINGLE_UPLOAD_SIZE = 300 * 1024L;

    public static final String UPLOAD_TIMER_MILLIS_KEY = "uploadtimermillis";

    /**
     * Matches MESSAGE_SIZE's initial value of 100 messages per upload file.
     */
    public static final int DEFAULT_MESSAGE_SIZE = 100;

    public static final String RESERVE_DAYS_CONFIG_KEY = "reservedays";

    /**
     * Matches RESERVE_DAYS's initial retention of 30 days.
     */
    public static final int DEFAULT_RESERVE_DAYS = 30;

    public static final String ALLOW_NETWORK_TYPE_KEY = "allownetworktype";

    /**
     * "-1" allows every network type, while "0" limits transfer to wifi.
     */
    public static final String DEFAULT_ALLOW_NETWORK_TYPE = "-1";

    public static final String UPLOAD_INTERVAL_TIME_KEY = "uploadintervaltime";

    /**
     * 15 * 60 * 1000 = 900000 ms, which is 15 minutes. It matches UPLOAD_INTERVAL_MILLIS's initial
     * value.
     */
    public static final long DEFAULT_UPLOAD_INTERVAL_MILLIS = 15 * 60 * 1000L;
}
