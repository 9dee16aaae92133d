// Stand-in for the PPS ads SDK interface IRewardAd: a rewarded ad.
package com.huawei.openalliance.ad.inter.data;

import android.content.Context;
import com.huawei.openalliance.ad.inter.listeners.INonwifiActionListener;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

public interface IRewardAd extends IAd {
    String getAdSign();

    String getContentId();

    int getCreativeType();

    String getCta();

    long getEndTime();

    String getLabel();

    long getStartTime();

    boolean hasShown();

    boolean isExpired();

    boolean isValid();

    void setMute(boolean mute);

    void setNonwifiActionListener(INonwifiActionListener listener);

    void show(Context context, IRewardAdStatusListener listener);
}
