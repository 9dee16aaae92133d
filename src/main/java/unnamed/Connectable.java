package unnamed;

/**
 * One end of the bridge that a page talks through (WebViewBridge): connect hands it the callback
 * for calls from the page and returns the invoker that runs scripts back in it; disconnect
 * detaches it from the page.
 */
public interface Connectable {
    JsInvoker connect(ConnectCallback handler);

    void disconnect();
}
