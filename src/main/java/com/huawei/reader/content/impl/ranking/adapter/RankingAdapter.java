/*
 * Feeds a vlayout section with one ranked-book row per BookBriefInfo, and every row uses the same
 * RankBookItemViewH view type. setBookList appends books and records the exposure source and list
 * key. onCreateViewHolder attaches that exposure source and the shared click listener to each new
 * row, so setBookList should run before rows are created. Binding tags each row with its position,
 * and the click listener turns that tag into a callback to the listener set through
 * setRankOnClickListener. Whether a LayoutHelper was given through setHelper decides both the
 * section layout and each row's padding and divider rules in updateBottomLine.
 */
package com.huawei.reader.content.impl.ranking.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.common.adapter.CommonViewHolder;
import com.huawei.reader.content.impl.ranking.view.RankBookItemViewH;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookCoverUtils;
import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.DimensionConstants;
import unnamed.ExposureUtil;
import unnamed.FloatUtils;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.OnItemClickListener;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import unnamed.ResUtils;
import unnamed.SafeClickListener;

public class RankingAdapter extends BaseSubAdapter<CommonViewHolder<RankBookItemViewH>> {
    public int edgePaddingSpace = CatalogLayoutUtils.getEdgePadding();
    public List<BookBriefInfo> bookList = new ArrayList<>();
    public ExposureUtil.VisibilitySource exposureListener;
    public LayoutHelper layoutHelper;
    public String listKey;
    public int paddingBottom = ResUtils.dp2Px(20.0f);
    public OnItemClickListener rankClickListener;
    // Position of the first book without a score, -1 until one is bound
    public int firstZeroScoreIndex = -1;
    /**
     * Reads the position tag written in onBindViewHolder. A click is dropped when no rank listener
     * has been set.
     */
    public SafeClickListener itemClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            int intValue = ((Integer) view.getTag()).intValue();
            if (RankingAdapter.this.rankClickListener != null) {
                RankingAdapter.this.rankClickListener.onItemClick(intValue);
            }
        }
    };

    /**
     * Every position returns the same key, so all rows share one view type.
     */
    @Override
    @NonNull
    public String getSubViewKey(int position) {
        return RankBookItemViewH.class.getName();
    }

    public void setHelper(LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
    }

    /**
     * Returns the live list, not a copy, so changes made through it are not followed by
     * notifyDataSetChanged.
     */
    public List<BookBriefInfo> getBookBriefInfoList() {
        return this.bookList;
    }

    @Override
    public int getItemCount() {
        return this.bookList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder<RankBookItemViewH> commonViewHolder, int position) {
        RankBookItemViewH itemView = commonViewHolder.getItemView();
        // A null entry is not bound, and the row keeps whatever the view already shows.
        if (this.bookList.get(position) != null) {
            BookBriefInfo bookBriefInfo = this.bookList.get(position);
            float parseFloat = FloatUtils.parseFloat(bookBriefInfo.getScore(), 0.0f);
            // Only the first binding that sees a zero score sets the index, and later bindings
            // keep it. With scores 9.1, 8.7, 0, 0 bound in order, the index becomes 2.
            if (this.firstZeroScoreIndex < 0 && FloatUtils.isEqual(parseFloat, 0.0f)) {
                this.firstZeroScoreIndex = position;
            }
            itemView.setTag(Integer.valueOf(position));
            BookCoverUtils.setCoverAspectRatio(itemView, bookBriefInfo);
            // The row gets the whole list plus its own position and the zero-score index, not just
            // its own book.
            itemView.fillData(this.listKey, this.bookList, position, this.firstZeroScoreIndex);
            // Padding and divider are recomputed on every bind because a recycled row may last
            // have been bound at another position.
            updateBottomLine(itemView, position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A helper passed to setHelper takes precedence. Without one, a LinearLayoutHelper with 20 dp
        // bottom padding is used.
        LayoutHelper helper = this.layoutHelper;
        if (helper != null) {
            return helper;
        }
        LinearLayoutHelper linearHelper = new LinearLayoutHelper();
        linearHelper.setPaddingBottom(this.paddingBottom);
        return linearHelper;
    }

    @Override
    @NonNull
    public CommonViewHolder<RankBookItemViewH> onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RankBookItemViewH rankBookItemViewH = new RankBookItemViewH(viewGroup.getContext());
        ExposureUtil.watch(rankBookItemViewH, this.exposureListener);
        if (rankBookItemViewH.getLayoutParams() == null) {
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the row fills the width and wraps its
            // height when the view has no layout params yet.
            rankBookItemViewH.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        }
        rankBookItemViewH.setOnClickListener(this.itemClickListener);
        return new CommonViewHolder<>(rankBookItemViewH);
    }

    private void updateBottomLine(@NonNull RankBookItemViewH rankBookItemViewH, int position) {
        int topPadding;
        LayoutHelper helper = this.layoutHelper;
        boolean hideBottomLine = false;
        // The first row (first two rows in grid mode) has no top padding
        if ((helper != null || position != 0) && (helper == null || (position != 0 && position != 1))) {
            topPadding = DimensionConstants.DP_8;
        } else {
            topPadding = 0;
        }
        View bottomLine = rankBookItemViewH.findViewById(R.id.bottom_line);
        // With a helper, the side padding uses reader_padding_ms and the last two rows lose the
        // divider; for 5 books these are positions 3 and 4. Without a helper, the side padding is
        // the catalog edge padding and only the last row loses it. The bottom padding is kept as
        // it is in both cases.
        if (this.layoutHelper != null) {
            int dimensionPixelSize = ResUtils.getDimensionPixelSize(R.dimen.reader_padding_ms);
            rankBookItemViewH.setPadding(dimensionPixelSize, topPadding, dimensionPixelSize, rankBookItemViewH.getPaddingBottom());
            if (position == this.bookList.size() - 1 || position == this.bookList.size() - 2) {
                hideBottomLine = true;
            }
        } else {
            rankBookItemViewH.setPadding(this.edgePaddingSpace, topPadding, this.edgePaddingSpace, rankBookItemViewH.getPaddingBottom());
            if (position == this.bookList.size() - 1) {
                hideBottomLine = true;
            }
        }
        // Both branches must run because rows are recycled.
        bottomLine.setVisibility(hideBottomLine ? View.GONE : View.VISIBLE);
    }

    /**
     * Books are appended to the existing list rather than replacing it. When the list is empty,
     * nothing is added and no refresh runs, but the exposure source and key are still replaced.
     */
    public void setBookList(ExposureUtil.VisibilitySource visibilitySource, String listKey, List<BookBriefInfo> list) {
        this.exposureListener = visibilitySource;
        this.listKey = listKey;
        if (CollectionUtils.isNotEmpty(list)) {
            this.bookList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setRankOnClickListener(OnItemClickListener onItemClickListener) {
        this.rankClickListener = onItemClickListener;
    }
}
