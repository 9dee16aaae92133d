// Stand-in for the HMS network kit class Response<T>: the typed result of a REST client call.
package com.huawei.hms.framework.network.restclient;

import java.util.Map;

public class Response<T> {
    private final int code;

    private final String message;

    private final Map<String, String> headers;

    private final T body;

    private final byte[] errorBody;

    public Response(int code, String message, Map<String, String> headers, T body, byte[] errorBody) {
        this.code = code;
        this.message = message;
        this.headers = headers;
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

    public T getBody() {
        return body;
    }

    public byte[] getErrorBody() {
        return errorBody;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
