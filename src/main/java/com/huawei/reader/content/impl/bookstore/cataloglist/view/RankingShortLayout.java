/*
 * Card that stacks three RankingItemView rows and serves as one page of the ranking list. Each
 * fillData overload works out three books, with their zero-based orders and optional cover
 * heights, and passes each to bindItem. bindItem registers exposure, fits the cover, fills the row
 * and attaches the click target. One overload takes a prepared triple of RankedBook, and the other
 * cuts page i out of a Ranking's book list.
 */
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

public class RankingShortLayout extends LinearLayout {

    public RankingItemView firstItem;

    public RankingItemView secondItem;

    public RankingItemView thirdItem;

    public RankingShortLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        this.firstItem = new RankingItemView(context);
        addView(this.firstItem);
        // This single params object is shared by the second and third rows so both get the same
        // top margin; the first row has none.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ResUtils.getDimensionPixelSize(R.dimen.reader_margin_m);
        // Only the first two items get their bottom line set.
        this.firstItem.setBottomLineVisibility(View.VISIBLE);
        this.secondItem = new RankingItemView(context);
        addView(this.secondItem, layoutParams);
        this.secondItem.setBottomLineVisibility(View.VISIBLE);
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
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1073741823 is the largest size a MeasureSpec can carry, so AT_MOST with it lets the card
        // take whatever height its rows need.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST));
    }

    /**
     * A null slot in the triple is skipped, which leaves that row showing what it was last bound
     * to. Cover heights apply only when exactly three are given; otherwise each row gets -1.
     */
    public void fillData(@NonNull ContentAdapterParams contentAdapterParams, @NonNull Triple4.UniformTriple<RankedBook> uniformTriple, @NonNull List<Integer> coverHeights) {
        RankedBook firstBook = uniformTriple.first;
        if (firstBook != null) {
            bindItem(this.firstItem, contentAdapterParams, CollectionUtils.getListSize(coverHeights) == 3 ? coverHeights.get(0).intValue() : -1, firstBook.getRanking(), firstBook.getBook());
        }
        RankedBook secondBook = uniformTriple.second;
        if (secondBook != null) {
            bindItem(this.secondItem, contentAdapterParams, CollectionUtils.getListSize(coverHeights) == 3 ? coverHeights.get(1).intValue() : -1, secondBook.getRanking(), secondBook.getBook());
        }
        RankedBook thirdBook = uniformTriple.third;
        if (thirdBook != null) {
            bindItem(this.thirdItem, contentAdapterParams, CollectionUtils.getListSize(coverHeights) == 3 ? coverHeights.get(2).intValue() : -1, thirdBook.getRanking(), thirdBook.getBook());
        }
    }

    /**
     * Steps run in this order: exposure watch, cover fit with coverHeight, row data with order,
     * and then the click target, but only when the params supply a click listener.
     */
    private void bindItem(RankingItemView rankingItemView, ContentAdapterParams contentAdapterParams, int coverHeight, int order, BookBriefInfo bookBriefInfo) {
        ExposureUtil.watch(rankingItemView, contentAdapterParams.getVisibilitySource());
        BookCoverUtils.bookCoverAlienFit(rankingItemView, bookBriefInfo, coverHeight);
        rankingItemView.fillData(contentAdapterParams, bookBriefInfo, order);
        TaggedClickHandler<ColumnCard, BookBriefInfo> rankingItemClickListener = contentAdapterParams.getRankingItemClickListener();
        if (rankingItemClickListener != null) {
            rankingItemClickListener.setTarget(rankingItemView, contentAdapterParams.getSimpleColumn(), bookBriefInfo);
        }
    }

    /**
     * Page i covers books 3i to 3i+2, so i = 2 uses indices 6, 7 and 8, which are also passed as
     * the orders; the book list must hold at least 3i+3 books. A null params or ranking only logs
     * a warning.
     */
    public void fillData(ContentAdapterParams contentAdapterParams, Ranking ranking, int i, @NonNull List<Integer> coverHeights) {
        if (contentAdapterParams == null || ranking == null) {
            AppLog2.w("Content_RankingShortLayout", "fillData params is null or ranking is null");
            return;
        }
        int firstIndex = i * 3;
        int secondIndex = firstIndex + 1;
        int thirdIndex = firstIndex + 2;
        List<BookBriefInfo> bookList = ranking.getBookList();
        BookBriefInfo firstBook = bookList.get(firstIndex);
        BookBriefInfo secondBook = bookList.get(secondIndex);
        BookBriefInfo thirdBook = bookList.get(thirdIndex);
        bindItem(this.firstItem, contentAdapterParams, CollectionUtils.getListSize(coverHeights) == 3 ? coverHeights.get(0).intValue() : -1, firstIndex, firstBook);
        bindItem(this.secondItem, contentAdapterParams, CollectionUtils.getListSize(coverHeights) == 3 ? coverHeights.get(1).intValue() : -1, secondIndex, secondBook);
        bindItem(this.thirdItem, contentAdapterParams, CollectionUtils.getListSize(coverHeights) == 3 ? coverHeights.get(2).intValue() : -1, thirdIndex, thirdBook);
    }
}
