/*
 * Shows one page of up to five ranking books on a rounded card, with one wide tile and four
 * narrower ones, each a RankingItemView2. fillData computes tile widths from the column's item
 * width and hides every tile. It then fills books starting at page * 5 from the ranking's book
 * list and attaches the ranking click handler to each filled tile. Tiles are reset to INVISIBLE on
 * every fill, so GONE states from a shorter page do not carry over.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Ranking;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.AppLog;
import unnamed.CardStyleUtils;
import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnCard;
import unnamed.ContentAdapterParams;
import unnamed.ExposureUtil;
import unnamed.TaggedClickHandler;

/**
 * 最受欢迎排行榜组件
 * 每组最多5个条目
 */
public class RankingMostPopularLayout extends LinearLayout {
    public RankingItemView2 itemView1;
    public RankingItemView2 itemView2;
    public RankingItemView2 itemView3;
    public RankingItemView2 itemView4;
    public RankingItemView2 itemView5;
    public Ranking ranking;
    public ContentAdapterParams column;

    public RankingMostPopularLayout(Context context) {
        super(context);
        initView(context);
    }

    public RankingMostPopularLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RankingMostPopularLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors route here; the background colour, corner radius and padding come
     * from the card style.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ranking_most_popular_layout, this);
        itemView1 = findViewById(R.id.ranking_item_view1);
        itemView2 = findViewById(R.id.ranking_item_view2);
        itemView3 = findViewById(R.id.ranking_item_view3);
        itemView4 = findViewById(R.id.ranking_item_view4);
        itemView5 = findViewById(R.id.ranking_item_view5);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(CardStyleUtils.getBgColor());
        drawable.setCornerRadius(CardStyleUtils.getCornerRadii());
        setBackground(drawable);

        int padding = CardStyleUtils.getCardPadding();
        setPadding(padding, padding, padding, padding);
    }

    /**
     * 填充数据
     *
     * @param column 组件参数
     * @param ranking 数据实体
     * @param page 页码
     */
    public void fillData(@NonNull ContentAdapterParams column, @NonNull Ranking ranking, int page) {
        this.column = column;
        this.ranking = ranking;
        // Exposure watching is registered for all five tiles, including any that end up hidden.
        ExposureUtil.watch(itemView1, column.getVisibilitySource());
        ExposureUtil.watch(itemView2, this.column.getVisibilitySource());
        ExposureUtil.watch(itemView3, this.column.getVisibilitySource());
        ExposureUtil.watch(itemView4, this.column.getVisibilitySource());
        ExposureUtil.watch(itemView5, this.column.getVisibilitySource());

        // Example: an item width of 1000, padding 24 and gap 16 give (1000 - 48 - 16) / 2 = 468
        // for the wide tile and (468 - 16) / 2 = 226 for each of the others.
        int screenWith = column.getItemWidth(CatalogLayoutUtils.isScreenPhone() ? 1 : 2);
        int twoItemWidth = (screenWith - CardStyleUtils.getCardPadding() * 2 -
                CatalogLayoutUtils.getHorizontalScrollGap()) / 2;
        int otherItemWidth = (twoItemWidth - CatalogLayoutUtils.getHorizontalScrollGap()) / 2;
        itemView1.setWidth(twoItemWidth);
        itemView2.setWidth(otherItemWidth);
        itemView3.setWidth(otherItemWidth);
        itemView4.setWidth(otherItemWidth);
        itemView5.setWidth(otherItemWidth);

        // Every tile starts hidden but keeps its space; fillItem makes a tile visible only when it
        // has a book.
        itemView1.setVisibility(INVISIBLE);
        itemView2.setVisibility(INVISIBLE);
        itemView3.setVisibility(INVISIBLE);
        itemView4.setVisibility(INVISIBLE);
        itemView5.setVisibility(INVISIBLE);

        // Page 0 covers books 0 to 4, and page 1 covers books 5 to 9.
        int index1 = page * 5;
        int index2 = index1 + 1;
        int index3 = index1 + 2;
        int index4 = index1 + 3;
        int index5 = index1 + 4;
        // 校验数据
        List<BookBriefInfo> books = ranking.getBookList();
        if (CollectionUtils.isEmpty(books)) {
            AppLog.w("Content_RankingMostPopularLayout", "fillData, book list is empty");
            return;
        } else if (index1 == books.size() - 1) {
            fillItem(index1, itemView1, ranking, column, 1);
            itemView2.setVisibility(GONE);
            itemView3.setVisibility(GONE);
            itemView4.setVisibility(GONE);
            itemView5.setVisibility(GONE);
            return;
        } else if (index2 == books.size() - 1) {
            fillItem(index1, itemView1, ranking, column, 1);
            fillItem(index2, itemView2, ranking, column, 2);
            itemView3.setVisibility(GONE);
            itemView4.setVisibility(GONE);
            itemView5.setVisibility(GONE);
            return;
        }
        // Otherwise all five are attempted, and fillItem skips indexes past the list end, leaving
        // those tiles INVISIBLE. For example, 8 books on page 1 fill three tiles and keep space
        // for two. If index1 is already past the end, all five tiles stay invisible.
        fillItem(index1, itemView1, ranking, column, 1);
        fillItem(index2, itemView2, ranking, column, 2);
        fillItem(index3, itemView3, ranking, column, 3);
        fillItem(index4, itemView4, ranking, column, 4);
        fillItem(index5, itemView5, ranking, column, 5);
    }

    /**
     * index is the book's position in the whole list and is passed as the order; rank is the tile
     * number 1 to 5 and is passed as oneRow.
     */
    private void fillItem(int index, RankingItemView2 itemView, Ranking ranking, ContentAdapterParams column, int rank) {
        List<BookBriefInfo> books = ranking.getBookList();
        if (CollectionUtils.isEmpty(books)) {
            AppLog.w("Content_RankingMostPopularLayout", "fillData, book list is empty");
            return;
        }
        TaggedClickHandler<ColumnCard, BookBriefInfo> handler = column.getRankingItemClickListener();
        // An out-of-range index leaves the tile in the INVISIBLE state set by fillData.
        if (index < books.size()) {
            BookBriefInfo bookInfo = books.get(index);
            itemView.setVisibility(VISIBLE);
            itemView.fillData(this.column, bookInfo, index, rank);
            // When the column has no ranking click handler, the tile gets no click target.
            if (handler != null) {
                handler.setTarget(itemView, column.getSimpleColumn(), bookInfo);
            }
        }
    }
}
