// Stand-in for the PPS ads SDK class CallResult: the code, data and message of a remote call.
package com.huawei.openalliance.ad.ipc;

public class CallResult<T> {
    private int code = -1;
    private T data;
    private String msg;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
