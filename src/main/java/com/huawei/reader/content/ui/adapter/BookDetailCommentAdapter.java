/*
 * Shows Comment objects as rows with an avatar, nickname, clamped star rating, text and formatted
 * creation time. Data comes from the constructor list and is replaced by setComments or extended
 * by addCommentsMore. Neither method notifies the adapter, so the caller must refresh it. During
 * bind, each row's position is stored as its view tag; the click listener made in
 * onCreateViewHolder reads that tag and passes it to the OnItemClickListener. goToDetail looks up
 * IBookCommentsService and opens the detail screen for the comment at a given position.
 */
package com.huawei.reader.content.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.api.IBookCommentsService;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.TimeUtils3;
import com.huawei.reader.utils.img.VSImageUtils;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.OnItemClickListener;
import unnamed.SafeClickListener;
import unnamed.ServiceLoader;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.common.comment.CommentsUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class BookDetailCommentAdapter extends RecyclerView.Adapter<BookDetailCommentAdapter.CommentViewHolder> {
    public Context context;
    public List<Comment> comments;
    public OnItemClickListener listener;

    /**
     * 构造函数
     *
     * @param context 评论上下文
     * @param comments 评论列表
     * @param listener 点击按钮监听
     */
    public BookDetailCommentAdapter(Context context, List<Comment> comments, OnItemClickListener listener) {
        this.comments = comments;
        this.context = context;
        this.listener = listener;
    }

    /**
     * A rating of -1 hides both the score label and the bar. Other values are clamped to 1..5: for
     * example 0 shows 1 star, 7 shows 5 and 3 shows 3.
     */
    private void setRating(@NonNull CommentViewHolder holder, int rating) {
        // -1 表示没有评分
        if (-1 != rating) {
            ViewUtils.setVisibility(holder.scoreView, true);
            ViewUtils.setVisibility(holder.ratingBar, true);
            if (rating <= 1) {
                holder.ratingBar.setStar(1.0F);
            } else if (rating >= 5) {
                holder.ratingBar.setStar(5.0F);
            } else {
                holder.ratingBar.setStar(rating);
            }
        } else {
            ViewUtils.setVisibility(holder.scoreView, false);
            ViewUtils.setVisibility(holder.ratingBar, false);
        }
    }

    /**
     * The string is parsed with the pattern "yyyy-MM-dd HH:mm:ss" as UTC time, and CommentsUtils
     * formats the result. An empty date sets empty text so a recycled row does not keep an old
     * time.
     */
    private void setDate(@NonNull CommentViewHolder holder, String date) {
        if (StringUtils.isEmpty(date)) {
            holder.timeView.setText("");
        } else {
            holder.timeView.setText(
                CommentsUtils.parseCreateTime(TimeUtils3.parseUTCTimeToLong(date, "yyyy-MM-dd HH:mm:ss")));
        }
    }

    private void loadAvatar(@NonNull CommentViewHolder holder, String url) {
        if (StringUtils.isEmpty(url)) {
            // 若avatar为空，则加载默认的头像
            VSImageUtils.loadImage(context, holder.avatarView, "res:///" + R.drawable.content_comment_user_icon_default);
        } else {
            VSImageUtils.loadImage(context, holder.avatarView, url);
        }
    }

    /***
     * 增加更多评论数据
     * @param moreComments 更多评论数据
     */
    public void addCommentsMore(List<Comment> moreComments) {
        // Empty or null input only logs a warning.
        if (ListUtils.isEmpty(moreComments)) {
            Logger.w("Content_BookDetailCommentAdapter", "setCommentsMore, moreComments is null!");
            return;
        }
        // When no list exists yet, the extra comments are not added. setComments, by contrast,
        // creates a list.
        if (comments != null) {
            comments.addAll(moreComments);
        }
    }

    @Override
    public int getItemCount() {
        return ListUtils.getListSize(comments);
    }

    /***
     * 查看评论详情
     * @param bookName 书籍名称
     * @param position 查看位置
     */
    public void goToDetail(String bookName, int position) {
        // Positions at or past the list size do nothing, and nothing happens if the service is not
        // registered.
        if (ListUtils.getListSize(comments) > position) {
            IBookCommentsService service = ServiceLoader.getService(IBookCommentsService.class);
            if (service != null) {
                service.launchCommentDetailActivity(context, bookName, comments.get(position));
            }
        }
    }

    /**
     * 设置评论列表数据
     *
     * @param newComments 评论列表
     */
    public void setComments(List<Comment> newComments) {
        // Null input is ignored, but an empty list clears the current comments.
        if (newComments == null) {
            Logger.w("Content_BookDetailCommentAdapter", "setComments, newComments is null!");
            return;
        }
        // An existing list is cleared and refilled in place, so a list passed to the constructor
        // is changed too.
        if (comments != null) {
            comments.clear();
            comments.addAll(newComments);
        } else {
            comments = new ArrayList<>();
            comments.addAll(newComments);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        // The tag is set before the bounds check so the click handler can always cast it to an
        // int.
        holder.itemView.setTag(position);
        if (ListUtils.getListSize(comments) > position) {
            Comment commentChild = comments.get(position);
            // For a null entry the row's views are left as they are.
            if (commentChild == null) {
                return;
            }
            loadAvatar(holder, commentChild.getAvatar());
            holder.nickNameView.setText(commentChild.getNickName());
            setRating(holder, commentChild.getStarRating());
            holder.contentView.setText(commentChild.getComment());
            TextViewUtils.setText(holder.scoreView, R.string.user_book_comments_star);
            setDate(holder, commentChild.getCreateTime());
            // The divider is hidden only on the last row.
            ViewUtils.setVisibility(holder.lineView, position != getItemCount() - 1);
        }
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.content_fragment_comment_item, parent, false);
        final CommentViewHolder holder = new CommentViewHolder(view);
        view.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // This relies on onBindViewHolder having stored the position as the tag.
                int position = (int) view.getTag();
                listener.onItemClick(position);
            }
        });
        return holder;
    }

    /**
     * Looks up each child view once per row and makes the avatar round.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public VSImageView avatarView;
        public HwTextView nickNameView;
        public HwTextView scoreView;
        public CommentRatingBarView ratingBar;
        public HwTextView contentView;
        public HwTextView timeView;
        public View lineView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_comment_user_photo);
            avatarView.setRoundAsCircle(true);
            nickNameView = itemView.findViewById(R.id.tv_comment_userid);
            scoreView = itemView.findViewById(R.id.tv_comment_score);
            ratingBar = itemView.findViewById(R.id.ratingbar);
            contentView = itemView.findViewById(R.id.tv_comment_content);
            timeView = itemView.findViewById(R.id.tv_comment_time);
            lineView = itemView.findViewById(R.id.comments_item_line);
        }
    }
}
