/*
 * Posted by QueryHttpListener when a successful HTTP event holds no parsable ads; it reports -1 on
 * the main thread.
 */
package com.torbedor.iReader.ad.agd;

public class QueryFailRunnable implements Runnable {
    public final QueryHttpListener httpListener;

    public QueryFailRunnable(QueryHttpListener httpListener) {
        this.httpListener = httpListener;
    }

    @Override
    public void run() {
        if (httpListener.listener != null) {
            httpListener.listener.onFail(-1);
        }
    }
}
