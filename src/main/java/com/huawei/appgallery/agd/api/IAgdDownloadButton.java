/*
 * Lists what the public download button exposes: type, download request, text size, style, idle
 * text and a status refresh; AgdDownloadButton implements it.
 */
package com.huawei.appgallery.agd.api;

import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;

public interface IAgdDownloadButton {
    void setButtonType(@ButtonType int type);

    void setStartDownloadV2IPCRequest(StartDownloadV2IPCRequest request);

    void setTextSize(int size);

    void setAgdDownloadButtonStyle(AgdDownloadButtonStyle style);

    void setIdleText(@IdleText int idleText);

    void refreshStatus();
}
