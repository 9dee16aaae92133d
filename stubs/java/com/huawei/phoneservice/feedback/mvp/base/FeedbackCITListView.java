// Stand-in for the feedback SDK's FeedbackCITListView: the list of a message's attachments inside a message row, a
// RecyclerView.
package com.huawei.phoneservice.feedback.mvp.base;

import android.content.Context;
import android.util.AttributeSet;

import android.support.v7.widget.RecyclerView;

public class FeedbackCITListView extends RecyclerView {

    public FeedbackCITListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
