// Stand-in for the feedback SDK's VideoFromViewHolder: the holder of a video attachment row in a feedback message.
package com.huawei.phoneservice.feedback.adapter;

import android.view.View;

import com.huawei.phoneservice.faq.base.widget.FaqCITViewHolder;

public class VideoFromViewHolder extends FaqCITViewHolder {

    public VideoFromViewHolder(View itemView) {
        super(itemView);
    }
}
