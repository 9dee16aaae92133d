package unnamed;

/**
 * Lets the app that hosts the hybrid bridge intercept calls: a Java handler called from a page, a
 * JS handler called from Java, and the caller information of a page URL.
 */
public interface InvokeCallback {

    /**
     * @return false to block the call of the Java handler
     */
    boolean shouldInvokeJavaHandler(InvokeContext context);

    /**
     * @return false to block the call of the JS handler
     */
    boolean shouldInvokeJsHandler(String handlerInfo);

    /**
     * @return the caller information of the handler called from the page at url, or null when unknown
     */
    UrlEntry getJavaHandlerCallerInfo(String handlerName, String url);
}
