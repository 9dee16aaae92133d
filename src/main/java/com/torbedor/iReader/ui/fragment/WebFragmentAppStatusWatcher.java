/*
 * Watches an ad's download button and forwards selected app status changes for that ad to
 * HWAppDispatchManager. Only pause, downloading, installing and installed states are forwarded;
 * the button text is always returned unchanged.
 */
package com.torbedor.iReader.ui.fragment;

import com.huawei.ad.HWAppDispatchManager;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.torbedor.iReader.tools.LOG;

public class WebFragmentAppStatusWatcher implements AppDownloadButton.ButtonTextWatcher {

    private final INativeAd ad;

    private final WebFragment fragment;

    public WebFragmentAppStatusWatcher(WebFragment fragment, INativeAd ad) {
        this.fragment = fragment;
        this.ad = ad;
    }

    @Override
    public CharSequence beforeTextChanged(CharSequence charSequence, AppStatus appStatus) {
        LOG.D("WebFragment", "beforeTextChanged: appStatus: " + appStatus);
        // Other states, and a null status, are logged but not forwarded.
        if (appStatus != null && (appStatus == AppStatus.PAUSE || appStatus == AppStatus.DOWNLOADING || appStatus == AppStatus.INSTALLING ||
                appStatus == AppStatus.INSTALLED)) {
            // Sends the status name together with this ad's app info.
            HWAppDispatchManager.getInstance().performStatusCallback(appStatus.toString(), ad.getAppInfo());
        }
        // Returning the incoming text leaves the button label unchanged.
        return charSequence;
    }

}
