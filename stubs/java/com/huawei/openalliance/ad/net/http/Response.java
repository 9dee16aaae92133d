// Stand-in for the PPS ads SDK class Response: an HTTP answer (code, parsed body, raw body).
package com.huawei.openalliance.ad.net.http;

public class Response<T> {
    private int code = -1;
    private T data;
    private String errorReason;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
    public String getErrorReason() { return errorReason; }
    public void setErrorReason(String errorReason) { this.errorReason = errorReason; }
}
