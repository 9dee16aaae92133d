/*
 * MediaObserver whose failure handling only logs, so subclasses need to implement just onSuccess.
 */
package com.huawei.phoneservice.feedback.media.api.observe;

import com.huawei.phoneservice.faq.base.util.FaqLogger;
import com.huawei.phoneservice.feedback.media.api.exception.MediaException;

public abstract class MediaSelectObserver<T> extends MediaObserver<T> {

    @Override
    public void onFailure(MediaException exception) {
        FaqLogger.e("model_medias", "MediaSelectException");
    }
}
