/*
 * Public download button that guards each IAgdDownloadButton call and forwards it to the widget
 * superclass. A request without a package name, a text size of 0 or less, and a null style are
 * dropped, leaving the previous setting in place. The install listener goes to the
 * AppStatusManager singleton, not to any one button.
 */
package com.huawei.appgallery.agd.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;

import unnamed.AppStatusManager;
import unnamed.DownloadButtonFactory;

public class AgdDownloadButton extends com.huawei.appgallery.agd.widget.AgdDownloadButton implements
        IAgdDownloadButton {
    public AgdDownloadButton(@NonNull Context context) {
        super(context);
    }

    public AgdDownloadButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AgdDownloadButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setInstallResultListener(InstallResultListener listener) {
        AppStatusManager.getInstance().setInstallResultListener(listener);
    }

    @Override
    public void setButtonType(@ButtonType int type) {
        // The public setButtonType name maps onto the superclass setType.
        super.setType(type);
    }

    @Override
    public void setStartDownloadV2IPCRequest(StartDownloadV2IPCRequest request) {
        if (request == null || TextUtils.isEmpty(request.getPackageName())) {
            return;
        }
        super.setStartDownloadV2IPCRequest(request);
    }

    @Override
    public void setTextSize(int size) {
        if (size > 0) {
            super.setCustomTextSize(size);
        }
    }

    @Override
    public void setAgdDownloadButtonStyle(AgdDownloadButtonStyle style) {
        if (style == null) {
            return;
        }
        // The widget style is built from the type current at this call, so the type should be set
        // before the style.
        super.setAgdDownloadButtonStyle(DownloadButtonFactory.createStyledButton(getContext(),
                getType(), style));
    }

    @Override
    public void setIdleText(@IdleText int idleText) {
        super.setIdleText(idleText);
    }

    @Override
    public void refreshStatus() {
        super.refreshStatus();
    }
}
