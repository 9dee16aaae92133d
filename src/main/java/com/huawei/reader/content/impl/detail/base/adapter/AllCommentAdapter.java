/*
 * Adapts the book-detail comment list for the all-comments page by supplying its own row layout,
 * giving every row a card background and showing each score on a ten-point scale. Each bind also
 * wires the complaint icon of the row to its comment.
 */
package com.huawei.reader.content.impl.detail.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.OnItemClickListener;
import unnamed.ResUtils;
import unnamed.StringUtils4;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AllCommentAdapter extends BookDetailCommentAdapter {

    public Context context;

    public AllCommentAdapter(Context context, List<Comment> comments, OnItemClickListener itemClickListener) {
        super(context, comments, itemClickListener);
        this.context = context;
    }

    @Override
    public int generateItemLayoutId() {
        return R.layout.content_comment_item_layout;
    }

    @Override
    public void innerBindViewHolder(@NonNull CommentViewHolder commentViewHolder, @NonNull Comment comment) {
        int starLevel = comment.getStarRating();
        // A rating of -1 means the comment has no score, so the score view is hidden.
        if (-1 == starLevel) {
            ViewUtils.setVisibility(commentViewHolder.score, false);
        } else {
            // Clamps to 1..5 and then doubles, so 3 stars shows "6.0", 0 becomes 1 and shows
            // "2.0", and 7 becomes 5 and shows "10.0".
            starLevel = Math.max(1, Math.min(starLevel, 5));
            // 所有评论页面 的评分取值范围 1-10
            TextViewUtils.setText(commentViewHolder.score, StringUtils4.formatForShow("%.1f", starLevel * 1.0f * 2));
            ViewUtils.setVisibility(commentViewHolder.score, true);
        }
        // The complaint icon is looked up from the row root on every bind, and the bind passes it
        // to bindComplaintEntry with the current comment.
        View v = commentViewHolder.rootView.findViewById(R.id.iv_comment_complaint);
        bindComplaintEntry(v, comment);
    }

    @Override
    @NonNull
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CommentViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // The background is set once when the row is created, so recycled rows keep it without
        // rebinding.
        holder.rootView.setBackground(ResUtils.getDrawable(context, R.drawable.content_comment_edit_bg));
        return holder;
    }
}
