package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Ranking;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.AppLog2;
import unnamed.BookCoverUtils;
import unnamed.CardStyleUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnCard;
import unnamed.ContentAdapterParams;
import unnamed.ExposureUtil;
import unnamed.RankedBook;
import unnamed.ResUtils;
import unnamed.TaggedClickHandler;
import unnamed.Triple4;

/**
 * Card holding three ranking items stacked vertically.
 */
public class RankingShortLayout extends LinearLayout {

    public RankingItemView firstItem;

    public RankingItemView secondItem;

    public RankingItemView thirdItem;

    public RankingShortLayout(Context context) {
        super(context);
        setOrientation(1);
        this.firstItem = new RankingItemView(context);
        addView(this.firstItem);
        // Shared by the second and third items only, so the first item has no top margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = ResUtils.getDimensionPixelSize(R.dimen.reader_margin_m);
        // 0 is VISIBLE. Only the first two items get their bottom line set.
        this.firstItem.setBottomLineVisibility(0);
        this.secondItem = new RankingItemView(context);
        addView(this.secondItem, layoutParams);
        this.secondItem.setBottomLineVisibility(0);
        this.thirdItem = new RankingItemView(context);
        addView(this.thirdItem, layoutParams);
        int cardPadding = CardStyleUtils.getCardPadding();
        setPadding(cardPadding, cardPadding, cardPadding, cardPadding);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(CardStyleUtils.getBgColor());
        gradientDrawable.setCornerRadius(CardStyleUtils.getCornerRadii());
        setBackground(gradientDrawable);
    }

    // Height is measured without a parent limit so all three items fit.
    @Override
    public void onMeasure(int i, int i2) {
        // AT_MOST with the largest size a spec can hold, whatever the parent allows.
        super.onMeasure(i, View.MeasureSpec.makeMeasureSpec(1073741823, Integer.MIN_VALUE));
    }

    /**
     * A null member of the triple leaves that item unbound. Per-item heights are used only when
     * the list has exactly three entries, and otherwise -1 is passed to the cover fit.
     */
    public void fillData(@NonNull ContentAdapterParams contentAdapterParams, @NonNull Triple4.UniformTriple<RankedBook> uniformTriple, @NonNull List<Integer> list) {
        RankedBook rankedBook = uniformTriple.first;
        if (rankedBook != null) {
            bindItem(this.firstItem, contentAdapterParams, CollectionUtils.getListSize(list) == 3 ? list.get(0).intValue() : -1, rankedBook.getRanking(), rankedBook.getBook());
        }
        RankedBook rankedBook2 = uniformTriple.second;
        if (rankedBook2 != null) {
            bindItem(this.secondItem, contentAdapterParams, CollectionUtils.getListSize(list) == 3 ? list.get(1).intValue() : -1, rankedBook2.getRanking(), rankedBook2.getBook());
        }
        RankedBook rankedBook3 = uniformTriple.third;
        if (rankedBook3 != null) {
            bindItem(this.thirdItem, contentAdapterParams, CollectionUtils.getListSize(list) == 3 ? list.get(2).intValue() : -1, rankedBook3.getRanking(), rankedBook3.getBook());
        }
    }

    /**
     * Registers the item for exposure, fits the cover, fills the content and, only if a click
     * listener exists, points it at this book.
     */
    private void bindItem(RankingItemView rankingItemView, ContentAdapterParams contentAdapterParams, int i, int i2, BookBriefInfo bookBriefInfo) {
        ExposureUtil.watch(rankingItemView, contentAdapterParams.getVisibilitySource());
        BookCoverUtils.bookCoverAlienFit(rankingItemView, bookBriefInfo, i);
        rankingItemView.fillData(contentAdapterParams, bookBriefInfo, i2);
        TaggedClickHandler<ColumnCard, BookBriefInfo> rankingItemClickListener = contentAdapterParams.getRankingItemClickListener();
        if (rankingItemClickListener != null) {
            rankingItemClickListener.setTarget(rankingItemView, contentAdapterParams.getSimpleColumn(), bookBriefInfo);
        }
    }

    /**
     * Page i shows books 3i to 3i+2, so i = 2 gives books 6, 7 and 8. All three indices must exist
     * in the book list. A null params or ranking is logged and ignored.
     */
    public void fillData(ContentAdapterParams contentAdapterParams, Ranking ranking, int i, @NonNull List<Integer> list) {
        if (contentAdapterParams == null || ranking == null) {
            AppLog2.w("Content_RankingShortLayout", "fillData params is null or ranking is null");
            return;
        }
        int i2 = i * 3;
        int i3 = i2 + 1;
        int i4 = i2 + 2;
        List<BookBriefInfo> bookList = ranking.getBookList();
        BookBriefInfo bookBriefInfo = bookList.get(i2);
        BookBriefInfo bookBriefInfo2 = bookList.get(i3);
        BookBriefInfo bookBriefInfo3 = bookList.get(i4);
        bindItem(this.firstItem, contentAdapterParams, CollectionUtils.getListSize(list) == 3 ? list.get(0).intValue() : -1, i2, bookBriefInfo);
        bindItem(this.secondItem, contentAdapterParams, CollectionUtils.getListSize(list) == 3 ? list.get(1).intValue() : -1, i3, bookBriefInfo2);
        bindItem(this.thirdItem, contentAdapterParams, CollectionUtils.getListSize(list) == 3 ? list.get(2).intValue() : -1, i4, bookBriefInfo3);
    }
}
