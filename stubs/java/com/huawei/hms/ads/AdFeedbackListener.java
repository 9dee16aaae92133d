// Stand-in for the HMS ads interface AdFeedbackListener: the outcome of an ad's feedback dialog.
package com.huawei.hms.ads;

public interface AdFeedbackListener {
    void onAdDisliked();

    void onAdLiked();

    void onAdFeedbackShowFailed();
}
