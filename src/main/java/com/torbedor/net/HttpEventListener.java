package com.torbedor.net;

/**
 * Events of an HttpRequest, on the main thread; what is one of the HttpSource.EVENT_* codes
 * (0 error, 1 started, 2 cancel, 5 finished with the body String, 6 finished with byte[]).
 */
public interface HttpEventListener {
    void onHttpEvent(HttpSource channel, int what, Object obj);
}
