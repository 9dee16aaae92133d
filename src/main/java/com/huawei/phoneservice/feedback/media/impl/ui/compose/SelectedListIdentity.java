/*
 * Identity ThrowingFunction for media lists: apply hands back the same list instance it was given,
 * null included, untouched.
 */
package com.huawei.phoneservice.feedback.media.impl.ui.compose;

import com.huawei.phoneservice.feedback.media.api.model.MediaFile;

import java.util.List;

import unnamed.ThrowingFunction;

/**
 * 原样返回媒体列表
 */
public class SelectedListIdentity implements ThrowingFunction<List<MediaFile>, List<MediaFile>> {

    @Override
    public List<MediaFile> apply(List<MediaFile> mediaFiles) {
        return mediaFiles;
    }
}
