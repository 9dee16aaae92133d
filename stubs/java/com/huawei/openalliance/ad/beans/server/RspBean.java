// Stand-in for the common base of the PPS ads SDK server answers: a result code (-1 when no server answered).
package com.huawei.openalliance.ad.beans.server;

public class RspBean implements java.io.Serializable {
    private int retcode = -1;
    private String reason;

    public int getRetcode() { return retcode; }
    public void setRetcode(int retcode) { this.retcode = retcode; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
}
