/*
 * Holds the rating bar row and shows a book rating on it.
 */
package com.huawei.reader.user.impl.comments.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.listen.R;

public class BookRatingViewHolder extends RecyclerView.ViewHolder {
    public CommentRatingBarView ratingBar;

    public BookRatingViewHolder(@NonNull View itemView) {
        super(itemView);
        ratingBar = itemView.findViewById(R.id.user_comments_ratingbar);
    }

    public void bindDate(int bookRating) {
        // The rating is halved for the star bar, so 7 becomes 3.5 stars and integer ratings give
        // half-star steps.
        float rating = bookRating / 2.0f;
        ratingBar.setStar(rating);
    }
}
