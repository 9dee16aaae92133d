/*
 * Holds references to the subviews of a feedback message row, found once in initViews when the
 * holder is built, so that binding code reads the fields instead of searching the view tree again.
 * The fields are package-private, so other classes in the adapter package can set text, images and
 * visibility on them directly.
 */
package com.huawei.phoneservice.feedback.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.phoneservice.faq.base.widget.FaqCITViewHolder;
import com.huawei.phoneservice.feedback.R;
import com.huawei.phoneservice.feedback.mvp.base.FeedbackCITListView;

public class FromViewHolder extends FaqCITViewHolder {

    TextView fromContent;
    TextView myContent;
    TextView fromChatTime;
    LinearLayout fromMsgLayout;

    /**
     * Lists that show the question and reply attachments of the message.
     */
    FeedbackCITListView questionImgList;
    FeedbackCITListView replayImgList;
    ImageView resolvedImage;
    ImageView noResolvedImage;
    View evaluatLayout;
    View msgFromLayout;
    LinearLayout evaluatLinearLayout;
    TextView evaluadContent;
    TextView imgFromChatTime;

    public FromViewHolder(View view) {
        super(view);
        initViews();
    }


    /**
     * findViewById returns null for any id absent from the inflated layout, so a field stays null
     * when this holder wraps a layout without that view.
     */
    private void initViews() {
        evaluadContent = (TextView) itemView.findViewById(R.id.tv_evaluad_content);
        imgFromChatTime = (TextView)itemView.findViewById(R.id.imgfrom_chat_time);
        fromChatTime = (TextView) itemView.findViewById(R.id.from_chat_time);
        myContent = (TextView) itemView.findViewById(R.id.mycontent);
        fromMsgLayout = (LinearLayout)itemView.findViewById(R.id.lin_from_msg);
        questionImgList = (FeedbackCITListView)itemView.findViewById(R.id.question_img_list);
        replayImgList = (FeedbackCITListView)itemView.findViewById(R.id.replay_img_lsit);
        resolvedImage = (ImageView)itemView.findViewById(R.id.img_resolved);
        noResolvedImage = (ImageView)itemView.findViewById(R.id.img_no_resolved);
        evaluatLayout = itemView.findViewById(R.id.feedback_layout_evaluat);
        msgFromLayout = itemView.findViewById(R.id.feedback_sdk_item_msgfrom);
        fromContent = (TextView) itemView.findViewById(R.id.from_content);
        evaluatLinearLayout = (LinearLayout)itemView.findViewById(R.id.ll_evaluat);
    }
}
