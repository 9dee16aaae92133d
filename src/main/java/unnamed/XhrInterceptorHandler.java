/*
 * Bridge handler that sends HTTP requests through a native RequestSender2. send builds an
 * HttpRequest from the JSON arguments, checks the caller's page URL against an optional
 * RequestFilter and returns the sender's request id; cancel passes an id back to the sender. Each
 * response becomes a JSON string of status, body and header, handed to the bridge's
 * CompleteCallback. The shared instance needs setInterceptor before send or cancel is used.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hyfe.hybridge.annotation.HyBridgeHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XhrInterceptorHandler {

    public static final String TAG = "XhrInterceptor";

    public static final String KEY_URL = "url";

    public static final String KEY_IS_HTTPS = "isHttps";

    public static final String KEY_METHOD = "method";

    public static final String KEY_TIMEOUT = "timeout";

    public static final String KEY_BODY = "body";

    public static final String KEY_HEADER = "header";

    public static final XhrInterceptorHandler INSTANCE = new XhrInterceptorHandler();

    public static final String KEY_STATUS = "status";

    public static final String KEY_HEADER_RESPONSE = "header";

    public static final String KEY_BODY_RESPONSE = "body";

    /**
     * Sent in place of a response that cannot be converted to JSON; its header and body are empty
     * strings.
     */
    public static final String ERROR_RESPONSE = "{"
            + "\"" + KEY_STATUS + "\": 661, "
            + "\"header\":\"\", "
            + "\"body\":\"\""
            + "}";

    public RequestSender2 interceptor;

    public RequestFilter filter;

    public static XhrInterceptorHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Missing keys fall back to defaults: empty URL, method and body, HTTPS on, timeout 0 and no
     * headers. The header value is itself a JSON object encoded as a string and is copied key by
     * key. A JSONException stops the filling, but the partly built request is still returned; for
     * example, a timeout that is not a number skips body and header.
     */
    private RequestSender2.HttpRequest buildRequest(JSONObject object) {
        RequestSender2.HttpRequest request = new RequestSender2.HttpRequest();

        try {
            request.setUrl(object.has(KEY_URL) ? object.getString(KEY_URL) : "");
            request.setHttps(object.has(KEY_IS_HTTPS) ? object.getBoolean(KEY_IS_HTTPS) : true);
            request.setMethod(object.has(KEY_METHOD) ? object.getString(KEY_METHOD) : "");
            request.setTimeout(object.has(KEY_TIMEOUT) ? object.getInt(KEY_TIMEOUT) : 0);
            request.setBody(object.has(KEY_BODY) ? object.getString(KEY_BODY) : "");
            request.setHeader(new HashMap<String, String>());
            String header = object.has(KEY_HEADER) ? object.getString(KEY_HEADER) : "";

            if (!TextUtils.isEmpty(header)) {
                JSONObject jsonHeader = new JSONObject(header);
                Iterator<String> it = jsonHeader.keys();

                while (it.hasNext()) {
                    String key = it.next();
                    String val = jsonHeader.getString(key);
                    request.getHeader().put(key, val);
                }
            }
        } catch (JSONException e) {
            HybLog.e(TAG, "generate request object failed");
        }

        return request;
    }

    @HyBridgeHandler(security = 1)
    public String send(JSONObject object, CompleteCallback completeCallback, InvokeContext context) {
        HybLog.d(TAG, "context: " + context);
        String url = getRequestUrl(context);

        // Filtering applies only when both a filter and a caller URL exist, so a request with no
        // caller URL is never filtered. A blocked request returns null instead of a request id.
        if (!TextUtils.isEmpty(url) && null != filter && !filter.shouldIntercept(url, null)) {
            HybLog.w(TAG, "intercept blocked by filter");
            return null;
        }

        RequestSender2.HttpRequest request = buildRequest(object);
        RequestSender2.ResponseCallback callback = new InterceptCallbackAdapter(completeCallback);
        // interceptor has no default, so setInterceptor must have run; the adapter forwards the
        // sender's response to the bridge callback.
        String requestId = interceptor.onSend(request, callback);
        HybLog.i(TAG, "send request:" + requestId);

        return requestId;
    }

    @HyBridgeHandler
    public void cancel(String request) {
        HybLog.i(TAG, "cancel request:" + request);
        interceptor.onCancel(request);
    }

    /**
     * Returns the raw URL of the caller's page, or null when the context, its caller info or the
     * parsed URL is missing.
     */
    private String getRequestUrl(InvokeContext context) {
        if (null == context) {
            return null;
        }

        UrlEntry urlEntry = context.getCallerInfo();

        if (null == urlEntry) {
            return null;
        }

        ParsedUrl parsedUrl = urlEntry.url; // the public field: Lombok getters are not generated (-proc:none)

        if (null == parsedUrl) {
            return null;
        }

        return parsedUrl.getRawUrl();
    }

    public void setInterceptor(RequestSender2 interceptor) {
        this.interceptor = interceptor;
    }

    public void setFilter(RequestFilter filter) {
        this.filter = filter;
    }

    /**
     * Adapts the sender's response callback to the bridge: each response becomes one JSON string
     * passed to complete.
     */
    public static class InterceptCallbackAdapter implements RequestSender2.ResponseCallback {

        public final CompleteCallback responder;

        public InterceptCallbackAdapter(CompleteCallback responder) {
            this.responder = responder;
        }

        /**
         * Example: body "ok" and header Set-Cookie: [a, b] give a message whose header field is
         * the string {"Set-Cookie":["a","b"]}. A null header map gives "{}".
         */
        private String toJsonMessage(RequestSender2.HttpResponse2 response) {
            String msg = null;

            try {
                JSONObject headerObject = new JSONObject();

                if (null != response.getHeader()) {
                    for (Map.Entry<String, List<String>> entry : response.getHeader().entrySet()) {
                        headerObject.put(entry.getKey(), new JSONArray(entry.getValue()));
                    }
                }

                JSONObject jsonMessage = new JSONObject();
                jsonMessage.put(KEY_STATUS, response.getStatus());
                jsonMessage.put(KEY_BODY_RESPONSE, response.getBody());
                jsonMessage.put(KEY_HEADER_RESPONSE, headerObject.toString());
                msg = jsonMessage.toString();
            } catch (JSONException e) {
                HybLog.e(TAG, "generate response message failed");
                msg = ERROR_RESPONSE;
            }

            return msg;
        }

        @Override
        public void onResponse(RequestSender2.HttpResponse2 response) {
            String message = toJsonMessage(response);
            responder.complete(message);
        }
    }

}
