// Stand-in for the PPS ads SDK widget AppDownloadButton: shows an ad app's state (install or open). No ad is ever loaded here and the ad SDK's downloader is not rebuilt: a click opens an installed app and otherwise reports the click to its listener only.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.views.interfaces.IAppDownloadButton;
import com.huawei.openalliance.ad.views.interfaces.x;

public class AppDownloadButton extends ProgressButton implements IAppDownloadButton {
    private AppDownloadButtonStyle style;

    private AppInfo appInfo;

    private INativeAd nativeAd;

    private PPSNativeView ppsNativeView;

    private AppStatus status = AppStatus.DOWNLOAD;

    private boolean fixedWidth;

    private x clickActionListener;

    private OnDownloadStatusChangedListener statusListener;

    private OnNonWifiDownloadListener nonWifiListener;

    private ButtonTextWatcher buttonTextWatcher;

    public AppDownloadButton(Context context) {
        this(context, null);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = new AppDownloadButtonStyle(context);
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
        refreshStatus();
    }

    private void handleClick() {
        if (clickActionListener != null) {
            clickActionListener.a(this);
        }
        if (status == AppStatus.INSTALLED && appInfo != null) {
            Intent launch = getContext().getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(launch);
            }
        }
        if (clickActionListener != null) {
            clickActionListener.b(this);
        }
    }

    public AppDownloadButtonStyle getStyle() {
        return style;
    }

    public void setAppDownloadButtonStyle(AppDownloadButtonStyle style) {
        this.style = style;
        refreshStatus();
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
        refreshStatus();
    }

    public void setNativeAd(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
        setAppInfo(nativeAd == null ? null : nativeAd.getAppInfo());
    }

    public boolean setPpsNativeView(PPSNativeView view) {
        this.ppsNativeView = view;
        return view != null;
    }

    public void setFixedWidth(boolean fixedWidth) {
        this.fixedWidth = fixedWidth;
        requestLayout();
    }

    public void setClickActionListener(x listener) {
        this.clickActionListener = listener;
    }

    public void setOnDownloadStatusChangedListener(OnDownloadStatusChangedListener listener) {
        this.statusListener = listener;
    }

    public void setOnNonWifiDownloadListener(OnNonWifiDownloadListener listener) {
        this.nonWifiListener = listener;
    }

    public void setButtonTextWatcher(ButtonTextWatcher watcher) {
        this.buttonTextWatcher = watcher;
        refreshStatus();
    }

    public AppStatus getStatus() {
        return status;
    }

    /** The app is installed, or else still to be downloaded. */
    @Override
    public AppStatus refreshStatus() {
        AppStatus newStatus = AppStatus.DOWNLOAD;
        if (appInfo != null && appInfo.getPackageName() != null) {
            try {
                getContext().getPackageManager().getPackageInfo(appInfo.getPackageName(), 0);
                newStatus = AppStatus.INSTALLED;
            } catch (PackageManager.NameNotFoundException e) {
                newStatus = AppStatus.DOWNLOAD;
            }
        }
        boolean changed = newStatus != status;
        status = newStatus;
        AppDownloadButtonStyle.Style s = status == AppStatus.INSTALLED ? style.installingStyle : style.normalStyle;
        if (s.getBackground() != null) {
            setBackground(s.getBackground());
        }
        setTextColor(s.getTextColor());
        CharSequence label = status == AppStatus.INSTALLED ? "Open" : "Install";
        if (buttonTextWatcher != null) {
            label = buttonTextWatcher.beforeTextChanged(label, status);
        }
        setText(label);
        if (changed && statusListener != null) {
            statusListener.onStatusChanged(status);
        }
        return status;
    }

    /** Nothing is downloading here, so there is nothing to cancel; the user's cancel is reported. */
    public void cancel() {
        if (statusListener != null) {
            statusListener.onUserCancel(appInfo);
        }
    }

    public void continueDownload() {
        refreshStatus();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!fixedWidth && getMinimumWidth() > getMeasuredWidth()) {
            setMeasuredDimension(getMinimumWidth(), getMeasuredHeight());
        }
    }

    public interface OnDownloadStatusChangedListener {
        void onStatusChanged(AppStatus status);

        void onUserCancel(AppInfo appInfo);
    }

    public interface OnNonWifiDownloadListener {
        boolean onNonWifiDownload(AppInfo appInfo, long totalSize);
    }

    public interface ButtonTextWatcher {
        CharSequence beforeTextChanged(CharSequence contentText, AppStatus appStatus);
    }
}
