/*
 * Feeds the preview list: each SelectableMedia becomes a video preview holder when its MIME type
 * starts with "video" and an image preview holder otherwise. Holder creation is delegated to the
 * preview holder factory.
 */
package com.huawei.phoneservice.feedback.media.impl.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.phoneservice.feedback.media.impl.adapter.holder.preview.BasePreviewHolder;
import com.huawei.phoneservice.feedback.media.impl.bean.SelectableMedia;

import java.util.List;

public class PreviewAdapter extends MediaItemAdapter<SelectableMedia, BasePreviewHolder> {
    public PreviewAdapter(List<SelectableMedia> items) {
        super(items);
    }

    @NonNull
    @Override
    public BasePreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        return BasePreviewHolder.PreviewHolderFactory.create(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        final SelectableMedia media = items.get(position);
        // For example, "video/3gpp" gives 2, and "image/gif" or any non-video type gives 1.
        if (media.getMimeType().startsWith("video")) {
            return 2;
        }
        return 1;
    }
}
