/*
 * Image preview cell that binds like the base preview and makes a tap on the picture report the
 * holder's current adapter position to the adapter's item click listener.
 */
package com.huawei.phoneservice.feedback.media.impl.adapter.holder.preview;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.phoneservice.feedback.media.impl.bean.SelectableMedia;

public class ImagePreviewHolder extends BasePreviewHolder {
    public ImagePreviewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void bind(SelectableMedia media) {
        super.bind(media);
        // Set on every bind, replacing the listener from the previously bound item.
        pictureView.setOnViewTapListener((view, x, y) -> onPictureTap(view, x, y));
    }

    private void onPictureTap(View view, float x, float y) {
        adapter.getItemClickListener().onItemClick(view, getAdapterPosition());
    }

    @Override
    public void onDetach() {

    }

}
