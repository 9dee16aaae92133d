/*
 * Supplies the media grid list: each SelectableMedia item gets a view type from its MIME prefix,
 * and the grid holder factory turns that type into an image or video grid cell. Binding, click
 * dispatch and attach handling come from MediaItemAdapter.
 */
package com.huawei.phoneservice.feedback.media.impl.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.phoneservice.feedback.media.impl.adapter.holder.media.MediaGridHolder;
import com.huawei.phoneservice.feedback.media.impl.bean.SelectableMedia;

import java.util.List;

public class MediaAdapter extends MediaItemAdapter<SelectableMedia, MediaGridHolder> {
    public MediaAdapter(List<SelectableMedia> items) {
        super(items);
    }

    @NonNull
    @Override
    public MediaGridHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        // The factory switches on the same 1 and 2 codes that getItemViewType returns.
        return MediaGridHolder.MediaGridHolderFactory.create(parent, viewType);
    }

    // 2 = video, 1 = image (also used for any other type)
    @Override
    public int getItemViewType(int position) {
        // For example, "video/mp4" gives 2, while "image/png" and anything else, such as
        // "audio/mpeg", give 1.
        final SelectableMedia media = items.get(position);
        if (media.getMimeType().startsWith("video")) {
            return 2;
        } else if (media.getMimeType().startsWith("image")) {
            return 1;
        } else {
            return 1;
        }
    }
}
