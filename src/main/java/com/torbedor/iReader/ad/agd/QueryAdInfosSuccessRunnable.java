/*
 * Delivers a finished ad query on the main thread, reading the filtered ads that QueryHttpListener
 * stored on itself.
 */
package com.torbedor.iReader.ad.agd;

public class QueryAdInfosSuccessRunnable implements Runnable {
    public final QueryHttpListener httpListener;

    public QueryAdInfosSuccessRunnable(QueryHttpListener httpListener) {
        this.httpListener = httpListener;
    }

    @Override
    public void run() {
        if (httpListener.listener != null) {
            // A list that deleteIfNeed emptied counts as a failure and reports -2.
            if (httpListener.adInfosList == null || httpListener.adInfosList.isEmpty()) {
                httpListener.listener.onFail(-2);
            }else {
                httpListener.listener.onSuccess(httpListener.adInfosList);
            }
        }
    }
}
