package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Five-star rating bar. It shows a score in half-star steps; once a rating listener is set, a tap
 * on a star rates with that many whole stars.
 */
public class CommentRatingBarView extends LinearLayout {
    private static final int STAR_COUNT = 5;

    private final List<ImageView> starViews = new ArrayList<>(STAR_COUNT);

    private Drawable starFullDrawable;

    private Drawable starEmptyDrawable;

    private Drawable starHalfDrawable;

    private float star;

    private boolean needSetStarWhenClick = true;

    private OnRatingChangeListener onRatingChangeListener;

    /**
     * Told the new rating, in whole stars, after a tap.
     */
    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    public CommentRatingBarView(Context context) {
        this(context, null);
    }

    public CommentRatingBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentRatingBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        starFullDrawable = ContextCompat.getDrawable(context, android.R.drawable.btn_star_big_on);
        starEmptyDrawable = ContextCompat.getDrawable(context, android.R.drawable.btn_star_big_off);
        starHalfDrawable = starFullDrawable;
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView starView = new ImageView(context);
            final int rating = i + 1;
            starView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStarClick(rating);
                }
            });
            starView.setClickable(false);
            addView(starView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            starViews.add(starView);
        }
        refreshStars();
    }

    private void onStarClick(int rating) {
        if (needSetStarWhenClick) {
            setStar(rating);
        }
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChange(rating);
        }
    }

    /**
     * Shows the score, rounded to the nearest half star and kept within 0 to 5.
     */
    public void setStar(float star) {
        float clamped = Math.max(0f, Math.min(STAR_COUNT, star));
        this.star = Math.round(clamped * 2) / 2f;
        refreshStars();
    }

    public float getStar() {
        return star;
    }

    /**
     * false leaves the shown score to the listener after a tap.
     */
    public void setNeedSetStarWhenClick(boolean needSetStarWhenClick) {
        this.needSetStarWhenClick = needSetStarWhenClick;
    }

    /**
     * Stars take taps only while a listener is set, so display-only bars ignore touches.
     */
    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
        for (ImageView starView : starViews) {
            starView.setClickable(onRatingChangeListener != null);
        }
    }

    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.starHalfDrawable = starHalfDrawable;
        refreshStars();
    }

    private void refreshStars() {
        int fullStars = (int) star;
        boolean hasHalf = star - fullStars > 0f;
        for (int i = 0; i < starViews.size(); i++) {
            Drawable drawable;
            if (i < fullStars) {
                drawable = starFullDrawable;
            } else if (i == fullStars && hasHalf) {
                drawable = starHalfDrawable;
            } else {
                drawable = starEmptyDrawable;
            }
            starViews.get(i).setImageDrawable(drawable);
        }
    }
}
