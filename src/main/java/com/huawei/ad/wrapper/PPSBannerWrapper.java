/*
 * Wraps a banner ad view behind IWrapper and adds banner-specific calls for the ad id, refresh
 * interval, size, loading and a load listener. create builds the view once and applies the shared
 * request options from AdUtil when there are any. Callers then set the ad id and size, optionally
 * add a listener, and call loadAd. Before create runs, or after release drops the view, every call
 * is a no-op and the getters return null or 0.
 */
package com.huawei.ad.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ad.iwrapper.IBannerAdWrapperListener;
import com.huawei.ad.iwrapper.IWrapper;
import com.huawei.openalliance.ad.annotations.OuterVisible;
import com.huawei.openalliance.ad.beans.parameter.RequestOptions;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.reject.VersionCode;

@VersionCode(775)
public class PPSBannerWrapper implements IWrapper {

    /**
     * Integer codes accepted by setBannerSize, mapped to the view's standard and large banner
     * sizes.
     */
    @OuterVisible
    public static final int BANNER_STR = 0;
    @OuterVisible
    public static final int LARGE_BANNER_STR = 1;
    /**
     * Null until create runs and again after release.
     */
    public PPSBannerView mPPSBannerView;

    @Override
    public void create(Context context) {
        if (null == mPPSBannerView) {
            mPPSBannerView = new PPSBannerView(context);
            // If AdUtil returns no options, the view keeps its own defaults.
            RequestOptions requestOptions = AdUtil.getRequestOptions();
            if (null != requestOptions) {
                mPPSBannerView.setRequestOptions(requestOptions);
            }
        }
    }

    public String getAdId() {
        if (null != mPPSBannerView) {
            return mPPSBannerView.getAdId();
        }
        return null;
    }

    public long getBannerRefresh() {
        if (null != mPPSBannerView) {
            return mPPSBannerView.getBannerRefresh();
        }
        // Returned when there is no view.
        return 0;
    }

    @Override
    public int getId() {
        if (null != mPPSBannerView) {
            return mPPSBannerView.getId();
        }
        return 0;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        if (null != mPPSBannerView) {
            return mPPSBannerView.getLayoutParams();
        }
        return null;
    }

    @Override
    public View getView() {
        if (null != mPPSBannerView) {
            return mPPSBannerView;
        }
        return null;
    }

    @Override
    public void join(ViewGroup vg, ViewGroup.LayoutParams params) {
        if (null != mPPSBannerView && null != vg && null != params) {
            vg.addView(mPPSBannerView, params);
        }
    }

    public void loadAd() {
        if (null != mPPSBannerView) {
            // Skipped silently when there is no view, so no listener callback fires in that case.
            mPPSBannerView.loadAd();
        }
    }

    @Override
    public void release() {
        if (null != mPPSBannerView) {
            // Only clears the reference: nothing here removes the view from a parent it was added
            // to by join, and a later create builds a new view.
            mPPSBannerView = null;
        }
    }

    public void setAdId(String adId) {
        if (null != mPPSBannerView) {
            mPPSBannerView.setAdId(adId);
        }
    }

    public void setBannerRefresh(long time) {
        if (null != mPPSBannerView) {
            mPPSBannerView.setBannerRefresh(time);
        }
    }

    public void setBannerSize(int type) {
        if (null == mPPSBannerView) {
            return;
        }
        // Any other code, for example 2, falls to default and leaves the current size unchanged.
        switch (type) {
            case BANNER_STR:
                mPPSBannerView.setBannerSize(BannerSize.BANNER);
                break;
            case LARGE_BANNER_STR:
                mPPSBannerView.setBannerSize(BannerSize.LARGE_BANNER);
                break;
            default:
                break;
        }
    }

    @Override
    public void setId(int id) {
        if (null != mPPSBannerView) {
            mPPSBannerView.setId(id);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (null != mPPSBannerView) {
            mPPSBannerView.setLayoutParams(params);
        }
    }

    public void setListener(final IBannerAdWrapperListener listener) {
        // A null listener or a missing view skips the call, keeping any listener set earlier.
        if (null != listener && null != mPPSBannerView) {
            // The adapter forwards all three callbacks and passes errorCode through unchanged.
            mPPSBannerView.setAdListener(new BannerAdListener() {
                @Override
                public void onAdClosed() {
                    if (null != listener) {
                        listener.onAdClosed();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (null != listener) {
                        listener.onAdFailedToLoad(errorCode);
                    }
                }

                @Override
                public void onAdLoaded() {
                    if (null != listener) {
                        listener.onAdLoaded();
                    }
                }
            });
        }
    }

}
