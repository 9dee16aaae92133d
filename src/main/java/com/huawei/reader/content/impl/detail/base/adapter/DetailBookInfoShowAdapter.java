/*
 * Shows one book's rating, user count and popularity in a single row of a vlayout-based content
 * list. The adapter holds exactly one BookInfo item, given at construction, and lays it out with a
 * SingleLayoutHelper whose margins are reset whenever column parameters change. Its holder builds
 * a BookDetailInfoShowView and caches the child views by id in createView. fillData then writes
 * the score, the star rating and two formatted counts into those cached views.
 */
package com.huawei.reader.content.impl.detail.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.common.util.Logger;
import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.content.impl.detail.base.view.BookDetailInfoShowView;
import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.listen.R;

import unnamed.ColumnData;
import unnamed.FloatUtils;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.BookDisplayUtils;
import unnamed.ReadCountFormatter;
import unnamed.ResUtils;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 书籍信息展示--评分、人气、用户数
 */
public class DetailBookInfoShowAdapter extends ContentRecyclerViewAdapter<BookInfo, LayoutHelper> {
    /**
     * Registers the given book as the single item this adapter renders.
     */
    public DetailBookInfoShowAdapter(BookInfo bookInfo) {
        addItem(bookInfo);
    }

    @NonNull
    @Override
    public AbsItemHolder<BookInfo> createItemHolder(Context context, int ViewType) {
        return new DetailBookInfoShowAdapter.BookDetailInfoHolder(context);
    }

    @Override
    public LayoutHelper createLayoutHelper() {
        // Returns a SingleLayoutHelper, which is the type onScreenParamsChanged casts
        // getLayoutHelper() to.
        return createLayoutHelper8();
    }

    /**
     * Recomputes all four margins from the new column data. Left and right follow the column's
     * edge padding, while top and bottom come from the reader_margin_ms and reader_margin_l
     * dimensions. The old column data is not read.
     */
    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData oldColumnData, @NonNull ColumnData newColumnData) {
        ((SingleLayoutHelper) getLayoutHelper()).setMarginLeft(newColumnData.getEdgePadding());
        ((SingleLayoutHelper) getLayoutHelper()).setMarginRight(newColumnData.getEdgePadding());
        ((SingleLayoutHelper) getLayoutHelper()).setMarginTop(
            ResUtils.getDimensionPixelSize(newColumnData.getContext(), R.dimen.reader_margin_ms));
        ((SingleLayoutHelper) getLayoutHelper()).setMarginBottom(
            ResUtils.getDimensionPixelSize(newColumnData.getContext(), R.dimen.reader_margin_l));
        return true;
    }

    public SingleLayoutHelper createLayoutHelper8() {
        return new SingleLayoutHelper();
    }

    /**
     * The view fields stay null until createView runs. After that, every fillData call reuses
     * them.
     */
    public static class BookDetailInfoHolder extends AbsItemHolder<BookInfo> {

        public TextView scoreView;
        public CommentRatingBarView ratingBar;
        public TextView userCountView;
        public TextView popularityView;
        public TextView noRatingsView;
        public BookDetailInfoShowView infoView;
        public Context context;

        public BookDetailInfoHolder(Context context) {
            super(context);
            this.context = context;
        }

        @NonNull
        @Override
        public View createView(@NonNull ViewGroup parent) {
            // The view is built in code rather than inflated into parent, and it is stretched to
            // fill its slot. The findViewById lookups below rely on BookDetailInfoShowView already
            // containing children with these ids.
            infoView = new BookDetailInfoShowView(context);
            infoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
            scoreView = infoView.findViewById(R.id.tv_show_score);
            ratingBar = infoView.findViewById(R.id.crb_show_rating);
            noRatingsView = infoView.findViewById(R.id.tv_show_no_ratings);
            userCountView = infoView.findViewById(R.id.tv_show_usercont);
            popularityView = infoView.findViewById(R.id.tv_show_popularity);
            return infoView;
        }

        @Override
        public void fillData(BookInfo itemData, int position, @NonNull ColumnData columnData) {
            // A null book or any missing cached view skips every update and only logs a warning.
            // noRatingsView is not part of this check.
            if (infoView != null && itemData != null && null != scoreView && null != ratingBar
                && null != userCountView && popularityView != null) {

                // 评分
                if (FloatUtils.parseFloat(itemData.getScore(), 0f) > 0) {
                    ViewUtils.setVisibility(scoreView, View.VISIBLE);
                    ViewUtils.setVisibility(noRatingsView, View.GONE);
                    String score = BookDisplayUtils.formatScoreNotZero(itemData.getScore(), false);
                    scoreView.setText(score);

                    // The star bar gets a float value from BookDisplayUtils, not the formatted
                    // text shown above.
                    ratingBar.setStar(BookDisplayUtils.getScoreFloatValue(itemData.getScore(), true));
                } else {
                    ViewUtils.setVisibility(scoreView, View.GONE);
                    ViewUtils.setVisibility(noRatingsView, View.VISIBLE);
                    // Resetting to zero stars keeps a reused holder from showing the previous
                    // book's rating.
                    ratingBar.setStar(0f);
                }

                // 用户数
                if (itemData.getPlayUserNum() >= 100) {
                    CharSequence playStr = ReadCountFormatter.formatReadTimesSpan(itemData.getPlayUserNum(),
                        BookDisplayUtils.getReadCountList(), false, R.style.DetailBookInfoShowTextDecimalStyle,
                        R.style.DetailBookInfoShowTextUnitStyle);
                    userCountView.setText(playStr);
                } else {
                    userCountView.setText("< 100");
                }

                // 人气
                if (itemData.getClickCount() >= 100) {
                    CharSequence clickStr = ReadCountFormatter.formatReadTimesSpan(itemData.getClickCount(),
                        BookDisplayUtils.getReadCountList(), false, R.style.DetailBookInfoShowTextDecimalStyle,
                        R.style.DetailBookInfoShowTextUnitStyle);
                    popularityView.setText(clickStr);
                } else {
                    popularityView.setText("< 100");
                }
            } else {
                Logger.w("Hr_Content_DetailBookInfoShowAdapter", "itemData: view and data is null");
            }
        }
    }
}
