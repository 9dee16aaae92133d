/*
 * Shows several rankings side by side in one non-scrolling view built by RankingMultiLayout. The
 * constructor and each screen resize compute the maximum heights from the column items and store
 * them in the shared parameters before binding. Every bind passes the layout the ranking of each
 * item, together with the shared rankings holder.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.RankingMultiLayout;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.http.bean.Ranking;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookCoverUtils;
import unnamed.ContentAdapterParams;
import unnamed.ContentItem;
import unnamed.DataHolder2;
import unnamed.ExposureUtil;
import unnamed.ScreenResizeListener;

/**
 * 多个榜单并列展示的Adapter
 */
public class RankingMultiAdapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeListener {

    public ContentAdapterParams params;

    public DataHolder2<Ranking> rankings;

    public RankingMultiAdapter(@NonNull ContentAdapterParams adapterParams, @NonNull DataHolder2<Ranking> rankings) {
        this.params = adapterParams;
        this.rankings = rankings;
        // Heights are computed up front so the first bind already finds them in the parameters.
        updateMaxHeights();
    }

    private void updateMaxHeights() {
        if (params != null) {
            params.setMaxHeights(BookCoverUtils.getRankingMulMaxHeights(params.getItems()));
        }
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return newLayout(context);
    }

    @Override
    public void bindView(View view, int row) {
        bindLayout((RankingMultiLayout) view, row);
    }

    public void bindLayout(RankingMultiLayout view, int row) {
        List<Ranking> rankingList = new ArrayList<>();
        // One entry is added per item, in order and whatever getRanking returns, so list indexes
        // match item indexes.
        for (ContentItem contentItem : params.getItems()) {
            rankingList.add(contentItem.getRanking());
        }
        view.fillData(params, rankingList, rankings);
    }

    @NonNull
    public RankingMultiLayout newLayout(@NonNull Context context) {
        RankingMultiLayout layout = new RankingMultiLayout(context);
        if (params != null) {
            ExposureUtil.watch(layout, params.getVisibilitySource());
        }
        return layout;
    }

    @Override
    public void onScreenResize() {
        updateMaxHeights();
        // Heights are refreshed first so the rebind that follows reads the new values.
        notifyDataSetChanged();
    }
}
