/*
 * The two HTTP request methods, GET and POST.
 */
package unnamed;

public enum HttpMethod2 {
    /**
     * GET
     */
    GET,
    /**
     * POST
     */
    POST
}
