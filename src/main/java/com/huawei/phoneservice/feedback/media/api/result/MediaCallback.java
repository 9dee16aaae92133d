/*
 * Result contract for a media selection: the chosen MediaFile list on success, or a MediaException
 * on failure; MediaManager holds one in its callback field.
 */
package com.huawei.phoneservice.feedback.media.api.result;

import com.huawei.phoneservice.feedback.media.api.exception.MediaException;
import com.huawei.phoneservice.feedback.media.api.model.MediaFile;

import java.util.List;

public interface MediaCallback {

    /**
     * 选择媒体成功回调
     *
     * @param files 媒体选择列表
     */
    void onSuccess(List<MediaFile> files);

    /**
     * 选择媒体失败回调
     *
     * @param exception 自定义异常
     */
    void onFailure(MediaException exception);
}
