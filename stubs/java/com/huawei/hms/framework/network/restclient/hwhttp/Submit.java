// Stand-in for the HMS network kit class Submit: one call of a request, run now (execute) or on a
// background thread (enqueue), and cancelable.
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Submit {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Request request;

    private final RequestTask task;

    private final int retries;

    public Submit(Request request, RequestTask task, int retries) {
        this.request = request;
        this.task = task;
        this.retries = Math.max(0, retries);
    }

    public Request request() {
        return request;
    }

    public Response execute() throws IOException {
        IOException last = null;
        for (int attempt = 0; attempt <= retries; attempt++) {
            if (task.isCanceled()) {
                throw new IOException("Canceled");
            }
            try {
                return task.execute(request);
            } catch (java.net.ConnectException e) {
                last = e;
            } catch (java.net.UnknownHostException e) {
                last = e;
            }
        }
        throw last;
    }

    public void enqueue(final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = execute();
                } catch (IOException e) {
                    callback.onFailure(Submit.this, e);
                    return;
                } catch (RuntimeException e) {
                    callback.onFailure(Submit.this, e);
                    return;
                }
                callback.onResponse(Submit.this, response);
            }
        });
    }

    public void cancel() {
        task.cancel();
    }

    public boolean isCanceled() {
        return task.isCanceled();
    }
}
