package com.torbedor.net;

/**
 * Events of a BasicRequest (HttpChannel), on the main thread: BasicRequest.ERROR (data = message),
 * STARTED, CANCEL, FINISHED (data = body String), FINISHED_BYTES (data = byte[]).
 */
public interface OnHttpEventListener {
    void onHttpEvent(BasicRequest request, int eventType, Object data);
}
