/*
 * Video grid cell that binds like any grid cell and also writes the video's length into the
 * duration text.
 */
package com.huawei.phoneservice.feedback.media.impl.adapter.holder.media;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.phoneservice.feedback.R;
import com.huawei.phoneservice.feedback.media.api.model.VideoFile;
import com.huawei.phoneservice.feedback.media.impl.bean.SelectableMedia;
import com.huawei.phoneservice.feedback.media.impl.utils.TimeFormatUtils;

public class VideoGridHolder extends MediaGridHolder {
    public TextView durationView;
    public VideoGridHolder(@NonNull View itemView) {
        super(itemView);
        durationView = itemView.findViewById(R.id.tv_duration);
    }

    @Override
    public void bind(SelectableMedia media){
        super.bind(media);
        if (durationView != null) {
            // Casts the wrapped media to VideoFile, which requires that the item was typed as
            // video by the adapter. TimeFormatUtils formats the duration.
            durationView.setText(TimeFormatUtils.formatDuration(((VideoFile) media.getMedia()).getDuration()));
        }
    }
}
