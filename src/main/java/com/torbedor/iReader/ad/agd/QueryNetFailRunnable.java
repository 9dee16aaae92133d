/*
 * Posted by QueryHttpListener for network error events; it reports -1 on the main thread, the same
 * code as a parse failure.
 */
package com.torbedor.iReader.ad.agd;

public class QueryNetFailRunnable implements Runnable {
    public final QueryHttpListener httpListener;

    public QueryNetFailRunnable(QueryHttpListener httpListener) {
        this.httpListener = httpListener;
    }

    @Override
    public void run() {
        if (httpListener.listener != null) {
            httpListener.listener.onFail(-1);
        }
    }

}
