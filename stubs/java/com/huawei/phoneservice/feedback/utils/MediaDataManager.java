// Stand-in for the feedback SDK's MediaDataManager: the SDK's store of the attachments that this device uploaded, by
// attachment id (MediaUploader saves each one it uploaded; the message lists look their local copies up), kept for
// the life of the process. An attachment without a record shows the lists' failed overlay.
package com.huawei.phoneservice.feedback.utils;

import android.content.Context;

import com.huawei.phoneservice.feedback.entity.MediaEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaDataManager {
    private static final MediaDataManager INSTANCE = new MediaDataManager();

    private final Map<String, MediaEntity> byAttach = new ConcurrentHashMap<>();

    public static MediaDataManager getInstance(Context context) {
        return INSTANCE;
    }

    public void saveMediaEntity(MediaEntity mediaEntity) {
        if (mediaEntity != null && mediaEntity.attach != null) {
            byAttach.put(mediaEntity.attach, mediaEntity);
        }
    }

    public MediaEntity getMediaEntityByAttach(String attachId) {
        return attachId == null ? null : byAttach.get(attachId);
    }
}
