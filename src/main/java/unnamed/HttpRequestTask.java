/*
 * Mutable holder for one HTTP call: target url, timeouts, the Apache request, its response, an
 * active flag, and the listener for voice results.
 */
package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public final class HttpRequestTask {
    /**
     * 请求接口名称
     */
    public String url = null;

    /**
     * 连接超时时间
     */
    public int connectTimeout = 0;

    /**
     * 读取超时时间
     */
    public int readTimeout = 0;

    /**
     * Http请求对象
     */
    public HttpRequestBase request = null;

    /**
     * Http请求响应对象
     */
    public HttpResponse response = null;

    /**
     * Http请求是否有效
     */
    public boolean active = false;

    /**
     * 语音请求监听器
     */
    public WordVoiceResultListener listener;

    /**
     * A new task starts active and with a null response; the fields stay public so they can be
     * changed after construction.
     */
    public HttpRequestTask(HttpClientHolder client, String url, int connectTimeout,
                                    int readTimeout, HttpRequestBase request, WordVoiceResultListener listener) {
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.request = request;
        this.active = true;
        this.listener = listener;
    }

}
