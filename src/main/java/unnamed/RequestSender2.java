/*
 * Contract for the lowest HTTP layer. onSend takes a request description and a callback and
 * returns a send id. Passing that same id to onCancel cancels the request. The response comes back
 * through ResponseCallback.onResponse as an HttpResponse2, which holds the status code, body and
 * headers.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * 请求发送，网络请求底层框架接口，负责底层http请求的发送。
 **/
public interface RequestSender2 {
    /**
     * 发送http请求。
     *
     * @param request 发送给框架的http请求。
     * @param callback 接收并返回给上层框架http响应。
     * @return 此请求的发送id。
     */
    String onSend(HttpRequest request, ResponseCallback callback);

    /**
     * 取消http请求接口。
     *
     * @param sendId 发送http请求时所获取到的sendId。
     */
    void onCancel(String sendId);

    /**
     * http请求响应的回调接口。
     */
    interface ResponseCallback {
        /**
         * 请求到响应后的回调接口。
         *
         * @param response http请求的响应。
         */
        void onResponse(HttpResponse2 response);
    }

    /**
     * Plain mutable holder of request fields with no checks. Unset fields keep Java defaults: null
     * url, method, headers and body, a timeout of 0 and https false. An implementation of onSend
     * has to cope with these values.
     */
    class HttpRequest {
        // url，http请求的地址。
        public String url;
        // timeout，http请求的超时时长。
        public int timeout;
        // method，http请求的方法。
        public String method;
        // https，标记http请求是http或https，true表示使用https方式发送，false表示使用http方法发送。
        public boolean https;
        // header，http请求的头部。
        public Map<String, String> headers;
        // body，http请求的body。
        public String body;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public boolean isHttps() {
            return https;
        }

        public void setHttps(boolean https) {
            this.https = https;
        }

        /**
         * Uses the singular name getHeader but returns the whole headers map. It hands back the
         * stored reference itself.
         */
        public Map<String, String> getHeader() {
            return headers;
        }

        /**
         * Stores the given map reference as is, so later changes to the caller's map show up in
         * the request.
         */
        public void setHeader(Map<String, String> header) {
            this.headers = header;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }

    /**
     * Mutable response holder. Each header name maps to a list of values because a response may
     * repeat a header. The status is a plain int, 0 until set.
     */
    class HttpResponse2 {
        // status，http响应的返回码。
        public int status;
        // body，请求响应的内容。
        public String body;
        // header，请求响应的头部。
        public Map<String, List<String>> headers;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        /**
         * Returns the stored map, which is null if setHeader was never called.
         */
        public Map<String, List<String>> getHeader() {
            return headers;
        }

        public void setHeader(Map<String, List<String>> header) {
            this.headers = header;
        }
    }
}
