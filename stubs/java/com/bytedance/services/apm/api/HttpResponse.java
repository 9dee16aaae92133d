// Stand-in for the ByteDance APM service API (com.bytedance.services.apm.api) HttpResponse: the status code
// and body of an answer to a report.
package com.bytedance.services.apm.api;

public class HttpResponse {
    private final int statusCode;
    private final byte[] responseBytes;

    public HttpResponse(int statusCode, byte[] responseBytes) {
        this.statusCode = statusCode;
        this.responseBytes = responseBytes;
    }

    public byte[] getResponseBytes() {
        return responseBytes;
    }
}
