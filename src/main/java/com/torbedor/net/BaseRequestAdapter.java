package com.torbedor.net;

/**
 * OnHttpEventListener that ignores every event; override onHttpEvent for the ones you need.
 */
public abstract class BaseRequestAdapter implements OnHttpEventListener {
    @Override
    public void onHttpEvent(BasicRequest request, int eventType, Object data) {
    }
}
