package unnamed;

/**
 * HTTP请求类型
 */
public enum HttpMethod {
    /**
     * HTTP/1.1 {@code POST} request method.
     */
    POST,
    /**
     * HTTP/1.1 {@code GET} request method.
     */
    GET
}
