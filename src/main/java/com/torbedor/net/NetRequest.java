package com.torbedor.net;

/**
 * Loads a URL as bytes and calls Listener.onComplete once, on the main thread: with mData set to
 * the body on success, or mData null (and mError set) on failure. No call after cancel().
 */
public class NetRequest extends HttpSource {

    public interface Listener {
        void onComplete(NetRequest req);
    }

    public Listener mListener;
    public Object mData;
    public String mError;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void load(String url) {
        mData = null;
        mError = null;
        execute(url, null, null, false);
    }

    @Override
    protected void onEvent(int what, Object obj) {
        switch (what) {
            case EVENT_FINISHED_BYTES:
                mData = obj;
                complete();
                break;
            case EVENT_ERROR:
                mError = obj == null ? "" : obj.toString();
                complete();
                break;
            default:
                break;
        }
    }

    private void complete() {
        if (mListener != null) {
            mListener.onComplete(this);
        }
    }
}
