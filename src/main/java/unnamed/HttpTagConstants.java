/*
 * Collects string keys and tag names for HTTP interception plus four STATE_ int codes in one
 * interface; its fields are implicitly public, static and final.
 */
package unnamed;

public interface HttpTagConstants {
    public static final String DEFAULT_INTERCEPT_TAG = "Default-HttpInterceptTag";
    public static final String DOMAIN = "Domain";
    public static final String HIMOVIE_INTERCEPT_TAG = "HiMovie-HttpInterceptTag";
    public static final String HTTP_CODE = "HttpCode";
    public static final String IDENTIFIER_TAG = "IdentifierTag";
    public static final String SERVER_TYPE = "ServerType";
    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_THREE = 3;
    public static final int STATE_TWO = 2;
    public static final String SP_ID = "SpId";
}
