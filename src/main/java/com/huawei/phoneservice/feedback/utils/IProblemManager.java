package com.huawei.phoneservice.feedback.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.huawei.phoneservice.faq.base.util.VideoCallBack;
import com.huawei.phoneservice.feedback.entity.ProblemInfo;
import com.huawei.phoneservice.feedback.photolibrary.internal.entity.MediaItem;

import java.util.List;

public interface IProblemManager {

    void gotoProductSuggest(@NonNull final Activity activity, ProblemInfo problemInfo,
        final int requestCode);

    void gotoFeedback(@NonNull final Activity activity, ProblemInfo problemInfo,
        final int requestCode);

    void downLoadFile(Activity context, String storageKey, final VideoCallBack videoCallBack,
        String output);

    void gotoUploadFile(Activity activity);

    void gotoSelectedPreview(Activity fromActivity,
        List<MediaItem> checkMediaItems, int index);

    void setSdkListener(SdkProblemListener listener);

    SdkProblemListener getSdkListener();

    void getDataFromSDK(Activity fromActivity, String showAllSN, String sn, int viewType,
        String originalLanguage, int labelId, SdkFeedBackCallback callBack);

    void getSrCodeData(@NonNull Activity fromActivity, @NonNull SdkFeedBackCallback callBack);

     void addReadListener(@NonNull OnReadListener listener);
    void removeReadListener(@NonNull OnReadListener listener);
    void getReadState(Activity activity, @NonNull String id, @NonNull SdkFeedBackCallback callBack);
    void getUnread(Context context, @Nullable String id,@Nullable OnReadListener listener);
    void getUnread(Context context, @Nullable String serialNumber,boolean sdk,@Nullable OnReadListener listener);
    void setRead(Context context, @NonNull String id, @Nullable OnReadListener listener);
}
