package com.torbedor.net;

/**
 * A request that reports to an OnHttpEventListener with the event codes below.
 */
public abstract class BasicRequest extends HttpSource {

    public static final int ERROR = EVENT_ERROR;
    public static final int STARTED = EVENT_STARTED;
    public static final int CANCEL = EVENT_CANCEL;
    public static final int FINISHED = EVENT_FINISHED;
    public static final int FINISHED_BYTES = EVENT_FINISHED_BYTES;

    public OnHttpEventListener mListener;

    public void setListener(OnHttpEventListener listener) {
        mListener = listener;
    }

    public void setOnHttpEventListener(OnHttpEventListener listener) {
        mListener = listener;
    }

    @Override
    protected void onEvent(int what, Object obj) {
        if (mListener != null) {
            mListener.onHttpEvent(this, what, obj);
        }
    }
}
