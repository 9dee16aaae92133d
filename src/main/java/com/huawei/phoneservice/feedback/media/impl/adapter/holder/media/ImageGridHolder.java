/*
 * Image grid cell that keeps MediaGridHolder's selection and thumbnail behaviour unchanged.
 */
package com.huawei.phoneservice.feedback.media.impl.adapter.holder.media;

import android.view.View;

import androidx.annotation.NonNull;

public class ImageGridHolder extends MediaGridHolder {
    public ImageGridHolder(@NonNull View itemView) {
        super(itemView);
    }
}
