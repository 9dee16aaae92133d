// Stand-in for the PPS ads SDK interface IAppDownloadButton: a view that shows an ad app's download state.
package com.huawei.openalliance.ad.views.interfaces;

public interface IAppDownloadButton {
    com.huawei.openalliance.ad.download.app.AppStatus refreshStatus();
}
