/*
 * Puts a list of recommendation columns into one vlayout section backed by a SingleLayoutHelper.
 * Each holder is a BookRecommendItemHolder that receives the exposure visibility source and the
 * from-info parameters. Horizontal margins are recalculated whenever screen parameters change.
 */
package com.huawei.reader.content.impl.detail.base.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.listen.R;

import java.util.List;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.BookRecommendItemHolder;
import unnamed.ColumnData;
import unnamed.ExposureUtil;
import unnamed.FromInfoParams;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.ResUtils;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * book recommend adapter
 */
public class BookRecommendAdapter extends ContentRecyclerViewAdapter {

    public final ExposureUtil.VisibilitySource visibilitySource;

    public FromInfoParams fromInfoParam;

    public BookRecommendAdapter(List<Column> recommends, ExposureUtil.VisibilitySource visibilitySource) {
        this.visibilitySource = visibilitySource;
        // The holder binds a List<Column>, so the recommendation list is handed over as the
        // adapter's data in one call.
        addItem(recommends);
    }

    @NonNull
    @Override
    public AbsItemHolder<List<Column>> createItemHolder(Context context, int viewType) {
        BookRecommendItemHolder bookRecommendItemHolder = new BookRecommendItemHolder(context, visibilitySource);
        // fromInfoParam is read when a holder is created, so setFromInfoParam only reaches holders
        // created after it is called.
        bookRecommendItemHolder.setFromInfoParam(fromInfoParam);
        return bookRecommendItemHolder;
    }

    @Override
    public LayoutHelper createLayoutHelper() {
        return createSingleLayoutHelper();
    }

    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData prevScreenParams, @NonNull ColumnData params) {
        // Screen types other than 0 and 1 get side margins of edge padding minus the xl padding,
        // so edge padding 48 and padding 24 give 24 on each side; types 0 and 1 have no side
        // margin.
        if (params.getScreenType() != 0 && params.getScreenType() != 1) {
            final int contentMarginM = ResUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_padding_xl);
            final int itemStart = params.getEdgePadding() - contentMarginM;
            ((SingleLayoutHelper) getLayoutHelper()).setMarginLeft(itemStart);
            ((SingleLayoutHelper) getLayoutHelper()).setMarginRight(itemStart);
        } else {
            ((SingleLayoutHelper) getLayoutHelper()).setMarginLeft(0);
            ((SingleLayoutHelper) getLayoutHelper()).setMarginRight(0);
        }
        return true;
    }

    /**
     * Overrides must still return a SingleLayoutHelper, because onScreenParamsChanged casts
     * getLayoutHelper to that type.
     */
    public SingleLayoutHelper createSingleLayoutHelper() {
        return new SingleLayoutHelper();
    }

    public void setFromInfoParam(FromInfoParams fromInfoParam) {
        this.fromInfoParam = fromInfoParam;
    }
}
