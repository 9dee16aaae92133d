// Stand-in for the PPS ads SDK view PPSBannerView: loads no banner ad; loadAd reports "no ad" to its listener on the main thread.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import com.huawei.openalliance.ad.beans.parameter.RequestOptions;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

public class PPSBannerView extends RelativeLayout {
    private String adId;

    private long bannerRefresh;

    private BannerSize bannerSize = BannerSize.BANNER;

    private RequestOptions requestOptions;

    private BannerAdListener adListener;

    public PPSBannerView(Context context) {
        super(context);
    }

    public PPSBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public long getBannerRefresh() {
        return bannerRefresh;
    }

    public void setBannerRefresh(long bannerRefresh) {
        this.bannerRefresh = bannerRefresh;
    }

    public void setBannerSize(BannerSize size) {
        this.bannerSize = size;
    }

    public BannerSize getBannerSize() {
        return bannerSize;
    }

    public void setRequestOptions(RequestOptions options) {
        this.requestOptions = options;
    }

    public void setAdListener(BannerAdListener listener) {
        this.adListener = listener;
    }

    public void loadAd() {
        final BannerAdListener listener = adListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(HiAd.ERROR_CODE_NO_AD);
            }
        });
    }
}
