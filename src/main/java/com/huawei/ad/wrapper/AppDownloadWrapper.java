/*
 * Adapts an ad library AppDownloadButton to the app's IAPPWrapper interface, so callers work with
 * wrapper beans and int status codes. One of the create overloads must run first; until then, and
 * after release, most methods do nothing or return null, false or 0. Incoming AppInfoWrapper and
 * NativeAdWrapper values are turned back into library objects with reverse. Outgoing AppStatus
 * values and library callbacks are converted through Transfer.transform and
 * AppInfoWrapper.wrapper. Theme changes reach the button's style only when it is a
 * CustomAppDownloadButtonStyle.
 */
package com.huawei.ad.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.ad.bean.AppInfoWrapper;
import com.huawei.ad.bean.NativeAdWrapper;
import com.huawei.ad.iwrapper.ButtonTextWatcherWrapper;
import com.huawei.ad.iwrapper.DownloadStatusWrapperListener;
import com.huawei.ad.iwrapper.IAPPWrapper;
import com.huawei.ad.iwrapper.NonWifiDownloadListener;
import com.huawei.ad.iwrapper.OnClickActionListener;
import com.huawei.ad.util.Transfer;
import com.huawei.ad.view.CustomAdDownloadButtonStyle;
import com.huawei.ad.view.CustomAppDownloadButtonStyle;
import com.huawei.hwireader.R;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.AppDownloadButtonStyle;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.openalliance.ad.views.interfaces.x;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;

@VersionCode(763)
public class AppDownloadWrapper implements IAPPWrapper, OnThemeChangedListener {

    public static final String TAG = "AppDownloadWrapper";
    /**
     * The wrapped button; it is null before create and after release, and most methods check for
     * that state.
     */
    public AppDownloadButton mAppDownloadButton;

    @VersionCode(777)
    @Override
    public void cancel() {
        if (mAppDownloadButton != null) {
            mAppDownloadButton.cancel();
        }
    }

    @Override
    public void continueDownload() {
        if (mAppDownloadButton != null) {
            mAppDownloadButton.continueDownload();
        }
    }

    @Override
    public void create(Context context) {
        if (mAppDownloadButton == null) {
            mAppDownloadButton = new AppDownloadButton(context);
            int textSize = PluginRely.getDimen(R.dimen.dp_14);
            mAppDownloadButton.setTextSize(textSize);
            mAppDownloadButton.setAppDownloadButtonStyle(new CustomAppDownloadButtonStyle(context));
        }
    }

    @Override
    public View getAppDownloadButton() {
        if (mAppDownloadButton != null) {
            return mAppDownloadButton;
        }
        return null;
    }

    @Override
    public int getId() {
        if (mAppDownloadButton != null) {
            return mAppDownloadButton.getId();
        }
        return 0;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        if (mAppDownloadButton != null) {
            return mAppDownloadButton.getLayoutParams();
        }
        return null;
    }

    @Override
    public View getView() {
        if (mAppDownloadButton != null) {
            return mAppDownloadButton;
        }
        return null;
    }

    @Override
    public void join(ViewGroup container, ViewGroup.LayoutParams lp) {
        if (mAppDownloadButton != null && container != null && lp != null) {
            container.addView(mAppDownloadButton, lp);
        }
    }

    @Override
    public void onThemeChanged(boolean dark) {
        if (mAppDownloadButton.getStyle() instanceof CustomAppDownloadButtonStyle) {
            ((CustomAppDownloadButtonStyle) mAppDownloadButton.getStyle()).onThemeChanged(dark);
        }
    }

    @Override
    public int refreshStatus() {
        if (mAppDownloadButton != null) {
            return Transfer.transform(mAppDownloadButton.refreshStatus());
        }
        return 0;
    }

    @Override
    public void release() {
        if (mAppDownloadButton != null) {
            mAppDownloadButton = null;
        }
    }

    /**
     * Replaces the style with a CustomAppDownloadButtonStyle built from the three per-state
     * styles; has no effect before create.
     */
    public void setAppDownloadButtonStyle(Context context, CustomAdDownloadButtonStyle installing, CustomAdDownloadButtonStyle finished, CustomAdDownloadButtonStyle init) {
        if (mAppDownloadButton != null) {
            mAppDownloadButton.setAppDownloadButtonStyle(new CustomAppDownloadButtonStyle(context, installing, finished, init));
        }
    }

    @Override
    public void setAppInfo(AppInfoWrapper apiInfo) {
        if (apiInfo != null && mAppDownloadButton != null) {
            mAppDownloadButton.setAppInfo(AppInfoWrapper.reverse(apiInfo));
        }
    }

    @VersionCode(773)
    public void setButtonTextWatcher(ButtonTextWatcherWrapper buttonTextWatcherWrapper) {
        if (mAppDownloadButton != null && buttonTextWatcherWrapper != null) {
            mAppDownloadButton.setButtonTextWatcher(new AppDownloadButton.ButtonTextWatcher() {
                @Override
                public CharSequence beforeTextChanged(CharSequence contentText, AppStatus appStatus) {
                    return buttonTextWatcherWrapper.beforeTextChanged(contentText, Transfer.transform(appStatus));
                }
            });
        }
    }

    @Override
    public void setClickActionListener(OnClickActionListener listener) {
        if (mAppDownloadButton != null) {
            if (listener == null) {
                mAppDownloadButton.setClickActionListener(null);
            } else {
                mAppDownloadButton.setClickActionListener(new x() {
                    @Override
                    public void a(AppDownloadButton btn) {
                        if (listener != null) {
                            listener.onActionClickFail(Transfer.transform(btn.refreshStatus()));
                        }
                    }

                    @Override
                    public void b(AppDownloadButton btn) {
                        if (listener != null) {
                            listener.onActionClickValid(Transfer.transform(btn.refreshStatus()));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setDownloadBtnVisibility(int visibility) {
        if (mAppDownloadButton != null) {
            mAppDownloadButton.setVisibility(visibility);
        }
    }

    @Override
    public void setFixedWidth(boolean fixedWidth) {
        if (mAppDownloadButton != null) {
            mAppDownloadButton.setFixedWidth(fixedWidth);
        }
    }

    @Override
    public void setId(int id) {
        if (mAppDownloadButton != null) {
            mAppDownloadButton.setId(id);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams lp) {
        if (mAppDownloadButton != null) {
            mAppDownloadButton.setLayoutParams(lp);
        }
    }

    @Override
    public void setLimitWidth(int minLimitWidth, int maxLimitWidth) {
        if (mAppDownloadButton != null) {
            mAppDownloadButton.setMinWidth(minLimitWidth);
            mAppDownloadButton.setMaxWidth(maxLimitWidth);
        }
    }

    @VersionCode(804)
    public void setMinimumHeight(int heightInPx) {
        if (mAppDownloadButton != null) {
            mAppDownloadButton.setMinimumHeight(heightInPx);
        }
    }

    @Override
    public boolean setNativeAd(NativeAdWrapper nativeAdWrapper) {
        if (nativeAdWrapper != null && mAppDownloadButton != null) {
            mAppDownloadButton.setNativeAd(NativeAdWrapper.reverse(nativeAdWrapper));
        }
        return false;
    }

    @VersionCode(786)
    @Override
    public void setOnDownloadStatusChangedListener(DownloadStatusWrapperListener listener) {
        if (mAppDownloadButton != null) {
            if (listener == null) {
                mAppDownloadButton.setOnDownloadStatusChangedListener(null);
            } else {
                mAppDownloadButton.setOnDownloadStatusChangedListener(new AppDownloadButton.OnDownloadStatusChangedListener() {
                    @Override
                    public void onStatusChanged(AppStatus status) {
                        if (listener != null) {
                            listener.onStatusChanged(Transfer.transform(status));
                        }
                    }

                    @Override
                    public void onUserCancel(AppInfo appInfo) {

                    }
                });
            }
        }
    }

    @Override
    public void setOnNonWifiDownloadListener(NonWifiDownloadListener listener) {
        if (mAppDownloadButton != null) {
            if (listener == null) {
                mAppDownloadButton.setOnNonWifiDownloadListener(null);
            } else {
                mAppDownloadButton.setOnNonWifiDownloadListener(new AppDownloadButton.OnNonWifiDownloadListener() {
                    @Override
                    public boolean onNonWifiDownload(AppInfo appInfo, long totalSize) {
                        return listener.onNonWifiDownload(AppInfoWrapper.wrapper(appInfo), totalSize);
                    }
                });
            }
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (mAppDownloadButton != null) {
            mAppDownloadButton.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public boolean setPpsNativeView(RelativeLayout ppsNativeView) {
        if (ppsNativeView != null && mAppDownloadButton != null && ppsNativeView instanceof PPSNativeView) {
            mAppDownloadButton.setPpsNativeView((PPSNativeView) ppsNativeView);
        }
        return false;
    }

    @Override
    public void setTextSize(int size) {
        if (mAppDownloadButton != null) {
            mAppDownloadButton.setTextSize(size);
        }
    }

    @VersionCode(779)
    public void setAppDownloadButtonStyle(Context context) {
        if (mAppDownloadButton != null) {
            int textSize = PluginRely.getDimen(R.dimen.dp_14);
            mAppDownloadButton.setTextSize(textSize);
            mAppDownloadButton.setAppDownloadButtonStyle(new CustomAppDownloadButtonStyle(context));
        }
    }

    @VersionCode(804)
    public void create(Context context, int textSizeInPx) {
        if (mAppDownloadButton == null) {
            mAppDownloadButton = new AppDownloadButton(context);
            mAppDownloadButton.setTextSize(textSizeInPx);
            mAppDownloadButton.setAppDownloadButtonStyle(new CustomAppDownloadButtonStyle(context));
        }
    }

    @VersionCode(804)
    public void create(Context context, int style, AppDownloadButtonStyle instance) {
        if (mAppDownloadButton == null) {
            mAppDownloadButton = new AppDownloadButton(context);
            mAppDownloadButton.setTextSize(style);
            mAppDownloadButton.setAppDownloadButtonStyle(instance);
        }
    }
}
