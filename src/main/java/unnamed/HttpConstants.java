package unnamed;

/**
 * Constants for the HTTP library.
 */
public final class HttpConstants {

    /**
     * TAG of logging purpose
     */
    public static final String TAG = "HttpClient";

    /**
     * Header of Content-Type.
     */
    public static final String HEADER_CONTENT_TYPE = "Content-Type";

    /**
     * Header of Content-Length.
     */
    public static final String HEADER_CONTENT_LENGTH = "Content-Length";

    /**
     * Header of Content-Encoding.
     */
    public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";

    /**
     * HTTP success status code.
     */
    public static final int STATUS_OK = 200;

    /**
     * The split character of request params.
     */
    public static final String PARAM_SEPARATOR = "&";

    /**
     * The http scheme
     */
    public static final String HTTP_SCHEME = "http://";

    /**
     * The https scheme
     */
    public static final String HTTPS_SCHEME = "https://";

    public static final String HWV_SCHEME = "hwvplayer://";

    /**
     * Precedes the request params, which PARAM_SEPARATOR splits.
     */
    public static final String QUERY_START = "?";

    /**
     * Empty string
     */
    public static final String EMPTY = "";
}
