/*
 * Shows one ranking split into horizontally scrolling pages of three lines each, with every page
 * drawn by RankingShortLayout. The outer adapter computes the maximum heights from the first
 * column item and stores them in the shared parameters, both when it is built and on each screen
 * resize. The inner adapter reads them back on every bind, together with that item's ranking and
 * the page position.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.RankingShortLayout;
import com.huawei.reader.http.bean.Ranking;

import unnamed.BookCoverUtils;
import unnamed.CatalogLayoutUtils;
import unnamed.ContentAdapterParams;
import unnamed.ExposureUtil;

/**
 * 单个榜单分页展示的Adapter
 */
public class RankingSingleAdapter extends ScrollableAdapter {
    public RankingSingleAdapter(@NonNull ContentAdapterParams adapterParams) {
        super(adapterParams);
        updateMaxHeights();
    }

    private void updateMaxHeights() {
        // This reads the first item, so the column must not be empty when this adapter is built or
        // resized.
        getAdapterParams().setMaxHeights(
                BookCoverUtils.getRankingSingleMaxHeights(getAdapterParams().getItems().get(0)));
    }

    @Override
    public InnerAdapter createInnerAdapter(HorizontalRecyclerView recyclerView) {
        return new RankingSingleInnerAdapter(recyclerView, getAdapterParams());
    }

    @Override
    public void onScreenResize() {
        updateMaxHeights();
        // Heights are stored before the base class notifies, so rebound pages use the resized
        // values.
        super.onScreenResize();
    }

    public static class RankingSingleInnerAdapter extends InnerAdapter<RankingShortLayout> {

        public ContentAdapterParams params;

        public RankingSingleInnerAdapter(HorizontalRecyclerView recyclerView, ContentAdapterParams adapterParams) {
            super(recyclerView);

            this.params = adapterParams;
        }

        @Override
        public void bindView(@NonNull RankingShortLayout view, @NonNull ContentAdapterParams adapterParams,
                                int position) {
            bindLayout(view, adapterParams, position);
        }

        @NonNull
        @Override
        public String getViewTypeKey() {
            return RankingShortLayout.class.getName();
        }

        @Override
        public int getItemWidth() {
            // Screen type 2 passes 3, type 1 passes 2, and any other type passes 1 to the column's
            // width calculation.
            int type = CatalogLayoutUtils.getScreenType();
            if (type == 2) {
                return params.getItemWidth(3);
            } else if (type == 1) {
                return params.getItemWidth(2);
            }
            return params.getItemWidth(1);
        }

        @NonNull
        @Override
        public RankingShortLayout createView(@NonNull Context context) {
            return newLayout(context);
        }

        @Override
        public int getLineCount() {
            // Three lines per page; the base class uses this to group rows into pages.
            return 3;
        }

        public void bindLayout(@NonNull RankingShortLayout view, @NonNull ContentAdapterParams adapterParams,
                                  int position) {
            Ranking ranking = adapterParams.getItems().get(0).getRanking();
            // The position is a page index; the layout maps it to books and also receives the
            // stored heights.
            view.fillData(adapterParams, ranking, position, adapterParams.getMaxHeights());
        }

        @NonNull
        public RankingShortLayout newLayout(@NonNull Context context) {
            RankingShortLayout layout = new RankingShortLayout(context);
            if (params != null) {
                // The layout is registered with the column's visibility source only when
                // parameters are present.
                ExposureUtil.watch(layout, params.getVisibilitySource());
            }
            return layout;
        }
    }
}
