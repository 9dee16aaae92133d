package com.torbedor.net;

import java.util.Map;

/**
 * String request reporting to an HttpEventListener: event 5 (EVENT_FINISHED) with the body
 * String, 0 on failure.
 */
public class HttpRequest extends HttpSource {

    public HttpEventListener mListener;

    public void setHttpEventListener(HttpEventListener listener) {
        mListener = listener;
    }

    public void requestGet(String url) {
        execute(url, null, null, true);
    }

    public void requestPost(String url, Map<String, ?> params) {
        execute(url, formBody(params), HttpChannel.FORM, true);
    }

    @Override
    protected void onEvent(int what, Object obj) {
        if (mListener != null) {
            mListener.onHttpEvent(this, what, obj);
        }
    }
}
