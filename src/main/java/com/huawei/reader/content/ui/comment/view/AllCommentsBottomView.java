/*
 * Bottom bar of the all-comments page that shows the unsent draft and a send icon; tapping
 * anywhere on the bar opens the comment editor. setContentId and setSubmitListener need to be
 * called before a tap for it to open anything. On a tap, the draft text is stored as
 * CommentDataHelper's unsent content before toEditComment runs, and the edit dialog's
 * restoreCommentContent reads that value back.
 */
package com.huawei.reader.content.ui.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.utils.img.VSImageView;

import unnamed.CommentDataHelper;
import unnamed.CommentSubmitListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AllCommentsBottomView extends LinearLayout {
    private static final String TAG = "Content_AllCommentsBottomView";

    public Context context;

    public String contentId;

    public CommentSubmitListener submitListener;

    public VSImageView sendImage;

    public TextView contentText;

    public SafeClickListener writeClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            toWriteComment();
        }
    };

    public AllCommentsBottomView(Context context) {
        this(context, null);
    }

    public AllCommentsBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllCommentsBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.content_view_all_comments_bottom, this);
        sendImage = (VSImageView) ViewUtils.findViewById(this, R.id.image_send);
        contentText = (TextView) ViewUtils.findViewById(this, R.id.tv_content);
        // The listener is attached to the whole bar, not just the icon.
        ViewUtils.setSafeClickListener(this, writeClickListener);
    }

    /**
     * set content id
     *
     * @param id content id
     */
    public void setContentId(String id) {
        contentId = id;
    }

    /**
     * set submit listener
     *
     * @param submitListener submit listener
     */
    public void setSubmitListener(CommentSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * set content text
     *
     * @param unsentContent unsent content
     */
    public void setUnsentContent(String unsentContent) {
        contentText.setText(unsentContent);
        if (StringUtils.isNotEmpty(unsentContent)) {
            // Mirrors the editor's five-character rule: "abc" (3) keeps the default icon, while
            // "hello" (5) shows the active one.
            if (unsentContent.length() < 5) {
                sendImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.hrwidget_ic_edit_send_default));
            } else {
                sendImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.hrwidget_ic_edit_send));
            }
        } else {
            sendImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.hrwidget_ic_edit_send_default));
        }
    }

    /**
     * to write comment
     */
    public void toWriteComment() {
        // With no content id, a tap only logs and does nothing else.
        if (StringUtils.isEmpty(contentId)) {
            Logger.w(TAG, "contentId is null, return!");
            return;
        }

        // Opening the editor needs a FragmentActivity; any other context only logs.
        if (context instanceof FragmentActivity) {
            if (contentText != null) {
                // The draft is saved before the editor opens so the editor can prefill it.
                CommentDataHelper.setUnsentCommentContent(contentText.getText().toString());
            }
            CommentDataHelper.toEditComment((FragmentActivity) context, null, contentId, submitListener);
        } else {
            Logger.w(TAG, "mContext is not FragmentActivity!");
        }
    }
}
