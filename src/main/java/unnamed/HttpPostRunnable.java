/*
 * Runs on some executor to hand one HTTP POST to the dispatcher's request queue. run wraps the
 * request, tag, timeouts and callback in an HttpRequestTask and enqueues it.
 */
package unnamed;

import org.apache.http.client.methods.HttpPost;

public final class HttpPostRunnable implements Runnable {
    public HttpClientHolder dispatcher;

    public final int connectTimeout;

    public final HttpPost request;

    public final WordVoiceResultListener callback;

    public final String tag;

    public final int readTimeout;

    public HttpPostRunnable(HttpClientHolder dispatcher, String requestTag, int connectTimeOut, int readTimeOut,
                            HttpPost request, WordVoiceResultListener callback) {
        this.dispatcher = dispatcher;
        this.tag = requestTag;
        this.connectTimeout = connectTimeOut;
        this.readTimeout = readTimeOut;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        synchronized (HttpClientHolder.getRequestQueue(dispatcher)) {
            // 创建请求任务加入待处理队列，并唤醒等待的线程
            HttpClientHolder.getRequestQueue(dispatcher).add(new HttpRequestTask(dispatcher, tag, connectTimeout, readTimeout, request,
                callback));
            // notify must be called while holding the queue's monitor, which the synchronized
            // block provides. It wakes one thread waiting on that queue.
            HttpClientHolder.getRequestQueue(dispatcher).notify();
        }
    }
}
