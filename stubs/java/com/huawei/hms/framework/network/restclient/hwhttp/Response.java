// Stand-in for the HMS network kit class Response: status, headers and body of an HTTP call.
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.util.Collections;
import java.util.Map;

public class Response {
    private final int code;

    private final String message;

    private final Map<String, String> headers;

    private final ResponseBody body;

    private final byte[] errorBody;

    public Response(int code, String message, Map<String, String> headers, ResponseBody body, byte[] errorBody) {
        this.code = code;
        this.message = message;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
        this.body = body;
        this.errorBody = errorBody == null ? new byte[0] : errorBody;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The body of a successful response; null otherwise (see getErrorBody). */
    public ResponseBody getBody() {
        return body;
    }

    public byte[] getErrorBody() {
        return errorBody;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public boolean isOK() {
        return code == 200;
    }
}
