// Stand-in for the feedback SDK's MediaDataManager: the SDK's store of the attachments that this device uploaded,
// by attachment id. The feedback service is not present here, so no attachment was uploaded from this device and
// none has a local copy (the message lists show their failed overlay).
package com.huawei.phoneservice.feedback.utils;

import android.content.Context;

import com.huawei.phoneservice.feedback.entity.MediaEntity;

public class MediaDataManager {
    private static final MediaDataManager INSTANCE = new MediaDataManager();

    public static MediaDataManager getInstance(Context context) {
        return INSTANCE;
    }

    public MediaEntity getMediaEntityByAttach(String attachId) {
        return null;
    }
}
