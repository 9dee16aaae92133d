// Stand-in for the AppGallery market installer SDK bean ResponseBean: a store answer (HTTP response code, return code; -1 when no answer).
package com.huawei.appgallery.marketinstallerservice.internal.framework.storekit.bean;

public class ResponseBean {
    private int responseCode = -1;
    private int rtnCode = -1;
    private String errCause;

    public int getResponseCode() { return responseCode; }
    public void setResponseCode(int responseCode) { this.responseCode = responseCode; }
    public int getRtnCode() { return rtnCode; }
    public void setRtnCode(int rtnCode) { this.rtnCode = rtnCode; }
    public String getErrCause() { return errCause; }
    public void setErrCause(String errCause) { this.errCause = errCause; }
}
