/*
 * Shows a single star-rating row that a user touches to score a book, and reports the score on a
 * 10-point scale. Its one item is the current rating, also on a 10-point scale, which fillData
 * halves for the star bar. A touch goes from the rating bar through onRatingChanged to sendScore,
 * which doubles the star count and passes it to the registered OnScoreSendListener. The context
 * captured in createItemHolder must resolve to an activity before any score is sent.
 */
package com.huawei.reader.content.impl.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.listen.R;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import unnamed.CastUtils;
import unnamed.ActivityWindowUtils;
import unnamed.AppLog2;
import unnamed.ColumnData;

/**
 * 评论发布评分条目
 *
 */
public class CommentSendScoreAdapter extends ContentRecyclerViewAdapter {
    /**
     * Captured when the holder is created. sendScore uses it to check that an activity is present.
     */
    private Context context;

    private int edgePadding;

    /**
     * Optional. With no listener set, scores are computed and dropped.
     */
    private OnScoreSendListener scoreListener;

    public CommentSendScoreAdapter() {
        // Starts at 0, so the bar shows no stars until refreshData supplies a rating.
        addItem(Integer.valueOf(0));
    }

    private void sendScore(int score) {
        // If the captured context has no activity, for example before any holder exists, the score
        // is dropped.
        if (ActivityWindowUtils.findActivity(context) == null) {
            AppLog2.e("Hr_Content_BDetail_CommentSendScoreAdapter", "sendScore: activity is null");
            return;
        }
        // 评分星星最高为5颗，评分分数为10分制，因此需要×2
        score *= 2;
        if (scoreListener != null) {
            scoreListener.onScoreSend(score);
        }
    }

    @NonNull
    @Override
    public AbsItemHolder<Integer> createItemHolder(Context con, int viewType) {
        context = con;
        return new ScoreHolder(context);
    }

    @Override
    public SingleLayoutHelper createLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData oldColumnData, @NonNull ColumnData newColumnData) {
        // 获取当前的样式
        this.edgePadding = newColumnData.getEdgePadding();
        return true;
    }

    public void refreshData(boolean fromTouch, int rating) {
        // The rating replaces the single item on the 10-point scale. For example, 7 is drawn as
        // 3.5 stars by fillData.
        getAll().clear();
        getAll().add(Integer.valueOf(rating));
        notifyItemRangeChanged(0, getItemCount());
    }

    public void setOnScoreSendListener(OnScoreSendListener scoreListener) {
        this.scoreListener = scoreListener;
    }

    /**
     * 评论的分数发布回调接口
     *
     */
    public interface OnScoreSendListener {
        /**
         * 评论提交发布分数
         *
         * @param score 评论提交的分数
         */
        void onScoreSend(int score);
    }

    // 评分条目
    private class ScoreHolder extends AbsItemHolder<Integer> {
        private CommentRatingBarView ratingBar;

        private Context context;

        public ScoreHolder(@NonNull Context con) {
            super(con);
            this.context = con;
        }

        @Override
        public void fillData(Integer rating, int position, @NonNull ColumnData columnData) {
            if (ratingBar != null) {
                ratingBar.setStar((float) (rating * 1.0f / 2));// 10颗星的评分显示为5星
            }
        }

        @NonNull
        @Override
        public View createView(@NonNull ViewGroup parent) {
            View scoreView =
                LayoutInflater.from(context).inflate(R.layout.content_comment_layout_touch_score, parent, false);
            ratingBar = scoreView.findViewById(R.id.content_comment_touch_ratingbar);
            ratingBar.setNeedSetStarWhenClick(false); // 点击时不设置星级
            ratingBar.setOnRatingChangeListener(rating -> onRatingChanged(rating));
            // The edge padding is applied as side margins only when the view is created, using the
            // value stored at that time.
            ViewGroup.MarginLayoutParams params =
                CastUtils.cast(scoreView.getLayoutParams(), RecyclerView.LayoutParams.class);
            if (params != null) {
                params.leftMargin = edgePadding;
                params.rightMargin = edgePadding;
            }
            return scoreView;
        }

        // 星星评分变化，提交评分
        private void onRatingChanged(float rating) {
            // The star value is truncated before doubling, so 3.5 stars sends 6, not 7.
            sendScore((int) rating);
        }
    }
}
