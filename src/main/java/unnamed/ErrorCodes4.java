/*
 * Collects integer codes for the cache and download layer: negative values for cancel, timeout,
 * I/O and unsupported cases, codes starting with 600 for file and storage problems, 9000xx network
 * codes, codes starting with 30 for events and a cache hit, plus retry limits, two state values
 * and a success code. Two static helpers sit on top: one maps a code to a message text, the other
 * tells whether a code counts as a network error.
 */
package unnamed;

public final class ErrorCodes4 {
    public static final int CODE_CACHE_HIT = 300001;
    public static final int CODE_PROGRESS = 2002;
    public static final int ERR_CANCELED = -2;
    public static final int ERR_FILE_CORRUPT = 600002;
    public static final int ERR_FILE_FULL = 600005;
    public static final int ERR_FILE_LOCKED = 600003;
    public static final int ERR_FILE_MISSING = 600001;
    public static final int ERR_IO = -4;
    public static final int ERR_NETWORK_AUTH = 900010;
    public static final int ERR_NETWORK_CLOSED = 900013;
    public static final int ERR_NETWORK_CONNECT = 900002;
    public static final int ERR_NETWORK_DNS = 900001;
    public static final int ERR_NETWORK_EMPTY = 900008;
    public static final int ERR_NETWORK_HTTP = 900007;
    public static final int ERR_NETWORK_LIMIT = 900009;
    public static final int ERR_NETWORK_OTHER = 900014;
    public static final int ERR_NETWORK_PARSE = 900011;
    public static final int ERR_NETWORK_PROXY = 900005;
    public static final int ERR_NETWORK_REDIRECT = 900006;
    public static final int ERR_NETWORK_RESET = 900004;
    public static final int ERR_NETWORK_SSL = 900003;
    public static final int ERR_NETWORK_STATUS = 900012;
    public static final int ERR_NETWORK_UNAVAILABLE = 900000;
    public static final int ERR_STORAGE_OTHER = 6000020;
    public static final int ERR_STORAGE_PATH = 600009;
    public static final int ERR_STORAGE_QUOTA = 600008;
    public static final int ERR_STORAGE_READ = 600006;
    public static final int ERR_STORAGE_WRITE = 600007;
    public static final int ERR_TIMEOUT_NET = -3;
    public static final int ERR_UNSUPPORTED = -5;
    public static final int EVENT_CANCEL = 303056;
    public static final int EVENT_COMPLETE = 303054;
    public static final int EVENT_CONFIG = 302015;
    public static final int EVENT_ERROR = 303055;
    public static final int EVENT_PAUSE = 303039;
    public static final int EVENT_PROGRESS = 303052;
    public static final int EVENT_RESTORE = 303057;
    public static final int EVENT_RESUME = 303051;
    public static final int EVENT_SEEK = 303059;
    public static final int EVENT_SLICE_DONE = 303053;
    public static final int EVENT_START = 303038;
    public static final int EVENT_TIMEOUT = 303058;
    public static final int RETRY_LIMIT = 10;
    public static final int RETRY_LIMIT_SMALL = 3;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_DONE = 6;
    public static final int SUCCESS_CODE = 1000;

    /**
     * Returns an empty string for every input code, SUCCESS_CODE included, so callers cannot get a
     * message text from it.
     */
    public static String getErrMsg(int i) {
        return "";
    }

    /**
     * Matches only three values: -2, which equals ERR_CANCELED, then ERR_NETWORK_RESET and
     * ERR_NETWORK_UNAVAILABLE. Other 9000xx codes such as ERR_NETWORK_DNS or ERR_NETWORK_SSL
     * return false, and so does ERR_TIMEOUT_NET (-3).
     */
    public static boolean isNetworkErrorCode(int i) {
        return -2 == i || ERR_NETWORK_RESET == i || ERR_NETWORK_UNAVAILABLE == i;
    }
}
