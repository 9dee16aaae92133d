// Stand-in for the PPS ads SDK class NativeAdLoader: loads no native ad; loadAds reports "no ad" to the listener on the main thread.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.huawei.openalliance.ad.beans.parameter.RequestOptions;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader {
    private final String[] adIds;

    private final int adType;

    private NativeAdListener listener;

    private RequestOptions requestOptions;

    private boolean directReturnVideoAd;

    private final List<Integer> detailedCreativeTypes = new ArrayList<Integer>();

    public NativeAdLoader(Context context, String[] adIds) {
        this(context, adIds, 3, null);
    }

    public NativeAdLoader(Context context, String[] adIds, int adType, List<String> cacheContentIds) {
        this.adIds = adIds == null ? new String[0] : adIds.clone();
        this.adType = adType;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void setRequestOptions(RequestOptions options) {
        this.requestOptions = options;
    }

    public void enableDirectReturnVideoAd(boolean enable) {
        this.directReturnVideoAd = enable;
    }

    public void setDetailedCreativeType(List<Integer> types) {
        detailedCreativeTypes.clear();
        if (types != null) {
            detailedCreativeTypes.addAll(types);
        }
    }

    public void loadAds(int deviceType, boolean test) {
        final NativeAdListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onAdFailed(HiAd.ERROR_CODE_NO_AD);
            }
        });
    }
}
