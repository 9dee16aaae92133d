// Stand-in for the PPS ads SDK view PPSNativeView: the container of a native ad. No ad is ever loaded, so it holds only what the app adds; registering an ad keeps it for getNativeAd.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import com.huawei.hms.ads.AdFeedbackListener;
import com.huawei.openalliance.ad.inter.data.FeedbackInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import java.util.ArrayList;
import java.util.List;

public class PPSNativeView extends RelativeLayout {
    private INativeAd nativeAd;

    private final List<View> clickableViews = new ArrayList<View>();

    private final List<AppDownloadButton> downloadButtons = new ArrayList<AppDownloadButton>();

    private NativeVideoView videoView;

    private OnNativeAdClickListener clickListener;

    private OnNativeAdStatusChangedListener statusListener;

    private AdFeedbackListener adFeedbackListener;

    private boolean customDislikeThisAdEnabled;

    private int choiceViewPosition;

    public PPSNativeView(Context context) {
        super(context);
    }

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public INativeAd getNativeAd() {
        return nativeAd;
    }

    public void register(INativeAd ad) {
        register(ad, null, null);
    }

    public void register(INativeAd ad, List<View> views) {
        register(ad, views, null);
    }

    public void register(INativeAd ad, NativeVideoView video) {
        register(ad, null, video);
    }

    public void register(INativeAd ad, List<View> views, NativeVideoView video) {
        this.nativeAd = ad;
        this.videoView = video;
        clickableViews.clear();
        if (views != null) {
            clickableViews.addAll(views);
        }
        for (View v : clickableViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                }
            });
        }
        if (statusListener != null) {
            statusListener.onStatusChanged();
        }
    }

    public boolean register(AppDownloadButton button) {
        if (button == null) {
            return false;
        }
        button.setPpsNativeView(this);
        button.setNativeAd(nativeAd);
        downloadButtons.add(button);
        return true;
    }

    public void unregister() {
        for (View v : clickableViews) {
            v.setOnClickListener(null);
        }
        clickableViews.clear();
        nativeAd = null;
        videoView = null;
    }

    public void unregister(AppDownloadButton button) {
        downloadButtons.remove(button);
    }

    public void setOnNativeAdClickListener(OnNativeAdClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnNativeAdStatusChangedListener(OnNativeAdStatusChangedListener listener) {
        this.statusListener = listener;
    }

    public void setAdFeedbackListener(AdFeedbackListener listener) {
        this.adFeedbackListener = listener;
    }

    public void setIsCustomDislikeThisAdEnabled(boolean enabled) {
        this.customDislikeThisAdEnabled = enabled;
    }

    /** Corner of the ad-choices mark; kept only, as no ad (and so no mark) is shown here. */
    public void setChoiceViewPosition(int position) {
        this.choiceViewPosition = position;
    }

    /** The ad SDK's feedback dialog is not rebuilt: the listener hears that it could not show. */
    public void showFeedback(View anchor) {
        if (adFeedbackListener != null) {
            adFeedbackListener.onAdFeedbackShowFailed();
        }
    }

    /** The user closed the ad: it is dropped and the view hidden. */
    public void onClose() {
        onClose(null);
    }

    public void onClose(List<String> keywords) {
        unregister();
        setVisibility(View.GONE);
        if (adFeedbackListener != null) {
            adFeedbackListener.onAdDisliked();
        }
    }

    public void onFeedback(int type, List<FeedbackInfo> infos) {
        onClose(null);
    }

    public interface OnNativeAdClickListener {
        void onClick(View view);
    }

    public interface OnNativeAdStatusChangedListener {
        void onStatusChanged();
    }
}
