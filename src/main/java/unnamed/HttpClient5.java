package unnamed;

/**
 * An HTTP client that sends a request's GET or POST and tells its listener the outcome on the UI thread
 * (OkHttpRequester is one, on OkHttp).
 */
public interface HttpClient5 {
    void runOnUiThread(Runnable runnable);

    void get(HttpRequest4 httpRequest);

    void post(HttpRequest4 httpRequest);

    void setHttpListener(HttpEventListener3 listener);
}
