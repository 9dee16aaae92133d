// Stand-in for the AppGallery market installer SDK bean FailResultParam: why installing the store app failed (result, reason, server codes, market info).
package com.huawei.appgallery.marketinstallerservice.api;

public class FailResultParam {
    private int result;
    private int reason;
    private int responseCode;
    private int rtnCode;
    private MarketInfo marketInfo;

    public int getResult() { return result; }
    public void setResult(int result) { this.result = result; }
    public int getReason() { return reason; }
    public void setReason(int reason) { this.reason = reason; }
    public int getResponseCode() { return responseCode; }
    public void setResponseCode(int responseCode) { this.responseCode = responseCode; }
    public int getRtnCode() { return rtnCode; }
    public void setRtnCode(int rtnCode) { this.rtnCode = rtnCode; }
    public MarketInfo getMarketInfo() { return marketInfo; }
    public void setMarketInfo(MarketInfo marketInfo) { this.marketInfo = marketInfo; }
}
