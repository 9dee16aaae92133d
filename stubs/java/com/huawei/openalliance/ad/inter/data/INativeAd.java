// Stand-in for the PPS ads SDK interface INativeAd: a native ad (the ad stand-ins never load one).
package com.huawei.openalliance.ad.inter.data;

import android.content.Context;
import android.view.View;
import com.huawei.hms.ads.AdFeedbackListener;
import com.huawei.openalliance.ad.beans.metadata.PromoteInfo;
import java.util.List;

public interface INativeAd extends IAd, e {
    String getAbilityDetailInfo();

    List<String> getAdCloseKeyWords();

    String getAdSign();

    String getContentId();

    int getCreativeType();

    String getCta();

    String getDescription();

    long getEndTime();

    List<FeedbackInfo> getFeedbackInfoList();

    ImageInfo getIcon();

    List<ImageInfo> getImageInfos();

    String getIntentUri();

    int getInterActionType();

    String getLabel();

    PromoteInfo getPromoteInfo();

    List<ImageInfo> getRawImageInfos();

    long getStartTime();

    String getTitle();

    String getUniqueId();

    VideoInfo getVideoInfo();

    boolean isClicked();

    boolean isExpired();

    boolean isValid(Context context);

    boolean isVideoAd();

    void recordImpressionEvent(Context context, Object extra);

    void recordShowStartEvent(Context context, Object extra);

    boolean showAppDetailPage(Context context);

    void showFeedback(Context context, View anchor, AdFeedbackListener listener);
}
