/*
 * Drives a list that shows one book's info row, then its rating row, then one row per comment.
 * setData replaces the comments together with the book and the rating, updateData appends
 * comments, and removeItem drops one comment by adapter position; each of them triggers a full
 * refresh. Rows exist only while at least one comment is held, so an empty list shows no header
 * either. Delete clicks from comment rows go to the listener set through
 * setOnItemDeleteClickListener, which receives the same adapter position that removeItem expects.
 */
package com.huawei.reader.user.impl.comments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.AppLog2;

public class MyBookCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds comments only. Rows 0 and 1 are not stored here, so a comment's index is its adapter
     * position minus 2.
     */
    public List<Comment> comments;

    public BookInfo bookInfo;

    public Context context;

    public int rating;

    /**
     * 删除监听
     */
    public DeleteClickListener deleteListener;

    public MyBookCommentsAdapter(Context context) {
        this.context = context;
        comments = new ArrayList<>();
    }

    /**
     * Counts comments only, unlike getItemCount, which adds the two header rows.
     */
    public int getCommentCount() {
        return comments.size();
    }

    @Override
    public int getItemCount() {
        if (comments.size() > 0) {
            // For example, 3 comments give 5 rows: info, rating and 3 comments.
            return comments.size() + 2;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        }
        return 2;
}

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BookInfoViewHolder) {
            ((BookInfoViewHolder) holder).bindDate(bookInfo);
        } else if (holder instanceof BookRatingViewHolder) {
            ((BookRatingViewHolder) holder).bindDate(rating);
        } else if (holder instanceof BookCommentsViewHolder) {
            BookCommentsViewHolder bookCommentsViewHolder = (BookCommentsViewHolder) holder;
            if (CollectionUtils.isNotEmpty(comments)) {
                // Position 2 maps to comments.get(0).
                bookCommentsViewHolder.bindViewData(comments.get(position - 2), deleteListener);
            }
        } else {
            AppLog2.w("User_MyBookCommentsAdapter", "unknown holder type");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_comment_book_info, parent, false);
            return new BookInfoViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_comment_book_tating, parent, false);
            return new BookRatingViewHolder(view);
        } else {
            // Comment rows are inflated with the adapter's stored context, while the two header
            // rows use the parent's context.
            View itemView = LayoutInflater.from(context).inflate(R.layout.user_oversea_item_book_comments, parent, false);
            return new BookCommentsViewHolder(itemView);
        }
    }

    public void removeItem(int position) {
        AppLog2.i("User_MyBookCommentsAdapter", "removeItem");
        if (CollectionUtils.isEmpty(comments)) {
            AppLog2.e("User_MyBookCommentsAdapter", "remove item error, bookComments is null");
            return;
        }
        // Bounds are checked against the full row count, which includes the two header rows.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // For example, adapter position 4 removes the comment at index 2.
        comments.remove(position-2);
        notifyDataSetChanged();
    }

    public void setData(List<Comment> data, BookInfo bookInfo, int bookRating) {
        // An empty or null list is ignored, so the old comments, book and rating stay and the list
        // cannot be cleared through this method.
        if (CollectionUtils.isNotEmpty(data)) {
            comments.clear();
            comments.addAll(data);
            this.bookInfo = bookInfo;
            rating = bookRating;
            notifyDataSetChanged();
        }
    }

    public void updateData(List<Comment> data) {
        if (CollectionUtils.isNotEmpty(data)) {
            // Appends comments without touching bookInfo or rating.
            comments.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置删除评论监听接口
     */
    public void setOnItemDeleteClickListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface DeleteClickListener {
        void onDeleteClick(int position, Comment comment);
    }
}
