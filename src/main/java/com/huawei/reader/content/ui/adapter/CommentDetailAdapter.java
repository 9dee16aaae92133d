/*
 * Shows a single comment in detail. setCommentsData replaces the backing list with that one
 * comment, or empties it for null, and redraws. onBindViewHolder fills the CommentViewHolder with
 * avatar, nickname, star rating, text and a formatted creation time.
 */
package com.huawei.reader.content.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.Comment;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommentViewHolder;
import unnamed.TimeUtils3;
import unnamed.ImageLoader;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import unnamed.TimeFormatUtils;

/**
 * 评论详情adapter
 */
public class CommentDetailAdapter extends RecyclerView.Adapter<CommentViewHolder> {
    private static final String TAG = "Content_CommentDetailAdapter";

    /**
     * Holds at most one comment after setCommentsData, which clears the list before adding.
     */
    public List<Comment> comments = new ArrayList<>();

    public Context context;

    public CommentDetailAdapter(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void setCommentsData(Comment commentBean) {
        comments.clear();
        if (commentBean != null) {
            comments.add(commentBean);
        }
        Logger.i(TAG, "setCommentsData, size: " + getItemCount());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        Comment comment = comments.get(position);
        // Guards entries added through the public list; setCommentsData never adds null.
        if (comment == null) {
            return;
        }
        holder.avatarView.setRoundAsCircle(true);
        //设置头像
        if (StringUtils.isNotEmpty(comment.getAvatar())) {
            ImageLoader.loadImage(context, holder.avatarView, comment.getAvatar());
        } else {
            ImageLoader.loadImage(context, holder.avatarView,
                    "res:///" + R.drawable.content_icon_comment_avatar_default);
        }

        //设置名称
        TextViewUtils.setText(holder.nickNameView, comment.getNickName());

        //设置评论星级
        holder.starView.setStar(comment.getStarRating());

        //设置评论内容
        TextViewUtils.setText(holder.contentView, comment.getComment());

        //设置时间
        String createTime = comment.getCreateTime();
        // The creation time is read with the pattern yyyy-MM-dd HH:mm:ss by parseUTCTimeToLong
        // into a long. TimeFormatUtils then turns that long into the shown text.
        TextViewUtils.setText(holder.timeView, TimeFormatUtils
                .parseCreateTime(TimeUtils3.parseUTCTimeToLong(createTime, "yyyy-MM-dd HH:mm:ss")));
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CommentViewHolder holder = new CommentViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.content_item_comment_detail, parent, false));
        return holder;
    }
}
