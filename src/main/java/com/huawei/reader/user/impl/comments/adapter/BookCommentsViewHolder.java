/*
 * Shows one comment row: the comment text, its creation time turned into display text, and a
 * delete icon. bindViewData fills the views and wires the icon so that a click reports the
 * holder's current adapter position and the comment to the listener passed in by
 * MyBookCommentsAdapter.
 */
package com.huawei.reader.user.impl.comments.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.listen.R;
import com.huawei.reader.utils.img.VSImageView;

import unnamed.TimeUtils2;
import unnamed.AppLog2;
import unnamed.StringUtils4;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.reader.common.comment.CommentsUtils;

public class BookCommentsViewHolder extends RecyclerView.ViewHolder {

    public TextView timeView;

    public TextView commentText;

    public VSImageView deleteButton;

    public BookCommentsViewHolder(View itemView) {
        super(itemView);
        timeView = (TextView) ViewUtils.findViewById(itemView, R.id.user_comments_time);
        commentText = (TextView) ViewUtils.findViewById(itemView, R.id.user_comments_text);
        deleteButton = (VSImageView) ViewUtils.findViewById(itemView, R.id.user_comment_delete);
    }

    /**
     * A null comment returns before any view is touched, so a recycled row keeps whatever text it
     * showed before.
     */
    public void bindViewData(Comment comment, MyBookCommentsAdapter.DeleteClickListener deleteClickListener) {
        if (comment == null) {
            AppLog2.w("User_BookCommentsViewHolder", "comment is null");
            return;
        }

        commentText.setText(comment.getComment());
        timeView.setText(formatCreateTime(comment.getCreateTime()));
        // The click handler is replaced on every bind, so it always refers to the comment bound
        // last.
        deleteButton.setOnClickListener(view -> dispatchDeleteClick(deleteClickListener, comment, view));
    }

    private void dispatchDeleteClick(MyBookCommentsAdapter.DeleteClickListener deleteClickListener, Comment comment, View view) {
        if (deleteClickListener != null) {
            // The position is read at click time rather than at bind time, so it counts the two
            // header rows that the adapter places before the comments.
            deleteClickListener.onDeleteClick(getAdapterPosition(), comment);
        }
    }

    private String formatCreateTime(String commentCreateTime) {
        long creatTime = 0L;
        // An empty time is not skipped: it reaches CommentsUtils.parseCreateTime as 0L, and other
        // strings are parsed with the given date pattern.
        if (StringUtils4.isEmpty(commentCreateTime)) {
            AppLog2.w("User_BookCommentsViewHolder", "getCreateTime commentCreateTime is empty");
        } else {
            creatTime = TimeUtils2.parseUTCTimeToLong(commentCreateTime, "yyyy-MM-dd HH:mm:ss");
        }
        return CommentsUtils.parseCreateTime(creatTime);
    }
}
