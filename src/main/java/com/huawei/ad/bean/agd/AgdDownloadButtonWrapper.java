/*
 * Wraps an app-store download button. The constructor creates the button, and every setter checks
 * it for null before forwarding to it, mapping AdgButtonType codes onto the button's own values.
 * The style passed to setAgdDownloadButtonStyle is remembered so getDownloadButtonStyle can return
 * it; until that call the getter returns null.
 */
package com.huawei.ad.bean.agd;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.agd.api.AgdDownloadButton;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;
import com.torbedor.iReader.reject.VersionCode;

@VersionCode(805)
public class AgdDownloadButtonWrapper {

    /**
     * Assigned in the constructor but public, so the null checks below only matter if outside code
     * clears this field.
     */
    public AgdDownloadButton mAgdDownloadButton;
    public AgdCustomButtonStyle mDownloadButtonStyle;

    public AgdDownloadButtonWrapper(Context context) {
        mAgdDownloadButton = new AgdDownloadButton(context);
    }


    public AgdCustomButtonStyle getDownloadButtonStyle() {
        return mDownloadButtonStyle;
    }

    public View getView() {
        // Returns the button as a View, or null if the field has been cleared.
        return mAgdDownloadButton != null ? mAgdDownloadButton : null;
    }

    /**
     * 刷新按钮下载状态，点击下载至状态发生变化时需要调用此方法刷新按钮以显示最新状态。
     */
    public void refreshStatus() {
        if (mAgdDownloadButton != null) {
            mAgdDownloadButton.refreshStatus();
        }
    }

    /**
     * 配置按钮背景和文字颜色
     *
     * @param buttonStyle 按钮背景和文字颜色
     */
    public void setAgdDownloadButtonStyle(AgdCustomButtonStyle buttonStyle) {
        if (mAgdDownloadButton == null) {
            return;
        }

        // Stored only after the null check, so with no button the getter keeps returning whatever
        // style it held before.
        mDownloadButtonStyle = buttonStyle;
        mAgdDownloadButton.setAgdDownloadButtonStyle(buttonStyle);
    }

    /**
     * 设置按钮的种类，目前有强调按钮，常态按钮和文本样式按钮
     *
     * @param buttonType 强调按钮{@link AdgButtonType#EMPHASIZE},常态按钮{@link AdgButtonType#COMMON}
     * 或文本样式按钮{@link AdgButtonType#TEXT}
     */
    public void setButtonType(int buttonType) {
        if (mAgdDownloadButton == null) {
            return;
        }

        // Anything other than EMPHASIZE (0) or TEXT (2) falls through to COMMON (1). This includes
        // DEFAULT and unknown codes such as 5.
        switch (buttonType) {
            case AdgButtonType.EMPHASIZE:
                mAgdDownloadButton.setButtonType(AdgButtonType.EMPHASIZE);
                break;
            case AdgButtonType.TEXT:
                mAgdDownloadButton.setButtonType(AdgButtonType.TEXT);
                break;
            case AdgButtonType.COMMON:
            default:
                mAgdDownloadButton.setButtonType(AdgButtonType.COMMON);
                break;
        }
    }

    /**
     * 配置按钮下载状态
     *
     * @param idleType 模式类型，下载，一键安装，一键下载
     * {@link AdgButtonType#DOWNLOAD_INSTALL}
     * {@link AdgButtonType#INSTALL_NOW}
     * {@link AdgButtonType#INSTANT_INSTALL}
     */
    public void setIdleText(int idleType) {
        if (mAgdDownloadButton == null) {
            return;
        }
        // Listed codes map to the same number; for example, setIdleText(7) sends 7. An unlisted
        // code, such as INSTALL_APP (2) or 0, leaves this fallback of 1.
        int buttonStyle = 1;
        switch (idleType) {
            case AdgButtonType.DOWNLOAD_INSTALL:
                buttonStyle = 3;
                break;
            case AdgButtonType.INSTALL_NOW:
                buttonStyle = 4;
                break;
            case AdgButtonType.INSTANT_INSTALL:
                buttonStyle = 5;
                break;
            case AdgButtonType.INSTALL_NOW_V2:
                buttonStyle = 6;
                break;
            case AdgButtonType.DOWNLOAD_NOW:
                buttonStyle = 7;
                break;
            default:
                break;
        }

        mAgdDownloadButton.setIdleText(buttonStyle);
    }

    /**
     * 配置按钮文本大小
     *
     * @param textSize 文本大小
     */
    public void setTextSize(int textSize) {
        if (mAgdDownloadButton != null) {
            mAgdDownloadButton.setTextSize(textSize);
        }
    }

    /**
     * 设置下载请求V2
     *
     * @param packageName 包名 {@link StartDownloadV2IPCRequest#setPackageName(String)}
     * @param params      下载请求 {@link StartDownloadV2IPCRequest#setDownloadParams(String)}
     */
    public void setStartDownloadV2IPCRequest(String packageName, String params) {
        if (mAgdDownloadButton != null) {
            // Builds a new request on every call, carrying the package name and the params string
            // unchanged.
            StartDownloadV2IPCRequest ipcRequest = new StartDownloadV2IPCRequest();
            ipcRequest.setPackageName(packageName);
            ipcRequest.setDownloadParams(params);
            mAgdDownloadButton.setStartDownloadV2IPCRequest(ipcRequest);
        }
    }
}
