/*
 * Shows the first column item's ranking as a horizontally scrolling list of pages, each page laid
 * out by RankingMostPopularLayout. The outer adapter only creates RankingMostPopularInnerAdapter.
 * The shared scrolling base then groups the ranking into pages of five lines and calls bindLayout
 * with a page position.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.RankingMostPopularLayout;
import com.huawei.reader.http.bean.Ranking;

import unnamed.ContentAdapterParams;

/**
 * 排行榜 类型
 */
public class RankingMostPopularAdapter extends ScrollableAdapter {

    public RankingMostPopularAdapter(@NonNull ContentAdapterParams adapterParams) {
        super(adapterParams);
    }

    @Override
    public InnerAdapter createInnerAdapter(HorizontalRecyclerView recyclerView) {
        return new RankingMostPopularInnerAdapter(recyclerView);
    }

    // 内部实现了横向滚动卡片
    public static class RankingMostPopularInnerAdapter extends InnerAdapter<RankingMostPopularLayout> {

        public RankingMostPopularInnerAdapter(HorizontalRecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        public void bindView(@NonNull RankingMostPopularLayout view, @NonNull ContentAdapterParams adapterParams,
                                int position) {
            bindLayout(view, adapterParams, position);
        }

        @NonNull
        @Override
        public String getViewTypeKey() {
            return RankingMostPopularLayout.class.getName();
        }

        @Override
        public int getItemWidth() {
            // -2 is WRAP_CONTENT, so each page is as wide as its own layout measures.
            return -2;
        }

        @NonNull
        @Override
        public RankingMostPopularLayout createView(@NonNull Context context) {
            return newLayout(context);
        }

        @Override
        public int getLineCount() {
            // Five lines per page; the base class divides the item count by this to get the page
            // count.
            return 5;
        }

        public void bindLayout(@NonNull RankingMostPopularLayout view, @NonNull ContentAdapterParams adapterParams,
                                  int position) {
            // Every page reads the ranking of the first item only, so the column must hold at
            // least one item; when that ranking is null, fillData is skipped and the page is not
            // updated.
            Ranking ranking = adapterParams.getItems().get(0).getRanking();
            if (ranking != null) {
                view.fillData(adapterParams, ranking, position);
            }
        }

        @NonNull
        public RankingMostPopularLayout newLayout(@NonNull Context context) {
            return new RankingMostPopularLayout(context);
        }
    }
}
