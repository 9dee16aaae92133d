package unnamed;

/**
 * OAuth参数
 *
 */
public class OAuthParams {

    /**
     * OAuth参数 - 客户端ID
     */
    public static final String CLIENT_ID_KEY = "client_id";

    /**
     * OAuth参数 - 回调地址
     */
    public static final String REDIRECT_URI_KEY = "redirect_uri";

    /**
     * OAuth参数 - 响应类型
     */
    public static final String RESPONSE_TYPE_KEY = "response_type";

    /**
     * OAuth参数 - 状态
     */
    public static final String STATE_KEY = "state";

    /**
     * OAuth参数 - 范围
     */
    public static final String SCOPE_KEY = "scope";

    /**
     * OAuth参数 - 授权码
     */
    public static final String CODE_KEY = "code";

    /**
     * OAuth参数 - 空
     */
    public static final String EMPTY = "";

    /**
     * OAuth参数 - 客户端密钥
     */
    public static final String CLIENT_SECRET_KEY = "client_secret";

    /**
     * OAuth参数 - 授权码类型
     */
    public static final String GRANT_TYPE_KEY = "grant_type";

    /**
     * OAuth参数 - 授权码类型 - 授权码
     */
    public static final String AUTHORIZATION_CODE_GRANT = "authorization_code";

    /**
     * OAuth参数 - 访问令牌
     */
    public static final String ACCESS_TOKEN_KEY = "access_token";

    /**
     * OAuth参数 - 刷新令牌
     */
    public static final String REFRESH_TOKEN_KEY = "refresh_token";

    /**
     * OAuth参数 - 过期时间
     */
    public static final String EXPIRES_IN_KEY = "expires_in";

    /**
     * OAuth参数 - 授权码（响应代码）
     */
    public static final String RESPONSE_CODE_KEY = "code";

    /**
     * OAuth参数 - 错误代码
     */
    public static final String ERROR_KEY = "error";

    /**
     * OAuth参数 - 错误描述
     */
    public static final String ERROR_DESCRIPTION_KEY = "error_description";

    /**
     * OAuth参数 - 错误URI
     */
    public static final String ERROR_URI_KEY = "error_uri";
}
