// Stand-in for the AppGallery market installer SDK bean InstallParamSpec: an install request with the market info found for it.
package com.huawei.appgallery.marketinstallerservice.api;

public class InstallParamSpec extends BaseParamSpec {
    private MarketInfo marketInfo;
    private boolean silentDownload;

    public MarketInfo getMarketInfo() { return marketInfo; }
    public void setMarketInfo(MarketInfo marketInfo) { this.marketInfo = marketInfo; }
    public boolean isSilentDownload() { return silentDownload; }
    public void setSilentDownload(boolean silentDownload) { this.silentDownload = silentDownload; }
}
