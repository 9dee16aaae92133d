package unnamed;

/**
 * Gets what a page's JS bridge window sends back to the online page: the data and its kind
 * (1 or 2, as the window manager reports them).
 */
public interface JsCtCallback {

    void onJSBkctCallBack(String data, int type);
}
