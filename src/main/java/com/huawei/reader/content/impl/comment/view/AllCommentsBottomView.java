/*
 * A bottom bar for the all-comments screen that shows a hint or the user's unsent draft and opens
 * the comment editor when tapped. The owner supplies comment parameters with setCommentEditParams
 * and may push draft text with setUnsentContent. A tap anywhere on the bar goes through the safe
 * click listener to toWriteComment, which passes those parameters to CommentUtils.toEditComment
 * when the view's context is a FragmentActivity.
 */
package com.huawei.reader.content.impl.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.listen.R;
import com.huawei.reader.utils.img.VSImageView;

import unnamed.CommentInfo;
import unnamed.SafeClickListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.CommentUtils;
import unnamed.StringUtils;

/**
 * AllCommentBottomView
 *
 */
public class AllCommentsBottomView extends LinearLayout {
    private static final String TAG = "Content_AllCommentsBottomView";

    public Context context;

    public VSImageView imageSend;

    public TextView contentText;

    public CommentInfo commentEditParams;

    public AllCommentsBottomView(Context context) {
        this(context, null);
    }

    public AllCommentsBottomView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AllCommentsBottomView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.content_view_all_comments_bottom, this);
        imageSend = (VSImageView) ViewUtils.findViewById(this, R.id.image_send);
        contentText = (TextView) ViewUtils.findViewById(this, R.id.tv_content);
        // The listener is set on the whole bar rather than only the send icon, so a tap anywhere
        // on it starts editing.
        ViewUtils.setSafeClickListener(this, sendClickListener);
        // The hint is formatted with 5, the same length threshold setUnsentContent uses to switch
        // the send icon.
        contentText.setHint(
                ResUtils.getString(R.string.overseas_content_all_comments_write_a_review_hint,
                        5));
    }

    public void setCommentEditParams(CommentInfo commentEditParams) {
        this.commentEditParams = commentEditParams;
    }

    public void setUnsentContent(String unsentContent) {
        contentText.setText(unsentContent);
        // Drafts of five or more characters show the active send icon; null, empty or shorter
        // text, e.g. "abcd" with length 4, keeps the default icon.
        imageSend.setImageDrawable(ResUtils.getDrawable(
                (StringUtils.isNotEmpty(unsentContent)
                        && unsentContent.length() >= 5)
                        ? R.drawable.hrwidget_ic_edit_send
                        : R.drawable.hrwidget_ic_edit_send_default));
    }

    public SafeClickListener sendClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            toWriteComment();
        }
    };

    /**
     * toWriteComment
     */
    public void toWriteComment() {
        // Without parameters the editor cannot be opened, so the tap is only logged;
        // setCommentEditParams must be called beforehand.
        if (commentEditParams == null) {
            Logger.e(TAG, "commentEditParams is null, return!");
            return;
        }
        // The editor is opened from a FragmentActivity, so a view built with any other kind of
        // context only logs a warning and does nothing.
        if (context instanceof FragmentActivity) {
            CommentUtils.toEditComment((FragmentActivity) context, commentEditParams);
        } else {
            Logger.w(TAG, "mContext is not FragmentActivity!");
        }
    }
}
