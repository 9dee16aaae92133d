/*
 * Renders one tile of the most-popular ranking card: a cover plus a rank number, with a
 * screen-reader description built from that number and the book name. Only the (Context,
 * AttributeSet) constructor inflates the layout and finds the cover and rank views.
 * RankingMostPopularLayout sets each tile's cover width and then calls fillData with the book's
 * list index and the tile number.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.BookInfoUtils;
import unnamed.ContentAdapterParams;
import unnamed.DimenUtils;
import unnamed.ExposureUtil;
import unnamed.PictureUtils;
import unnamed.ResUtils;

/**
 * 排行榜条目
 */
public class RankingItemView2 extends LinearLayout implements ExposureUtil.ExposureSupport {
    public BookCoverLayout bookCoverLayout;
    public RankingOrderTextView rankingView;
    public BookBriefInfo bookInfo;
    public ContentAdapterParams column;
    public int rank;

    public RankingItemView2(Context context) {
        // Inflates nothing, so bookCoverLayout and rankingView stay null with this constructor.
        super(context);
    }

    public RankingItemView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.content_catalog_view_ranking_item2, this);
        bookCoverLayout = findViewById(R.id.book_cover);
        bookCoverLayout.getBookCoverView().setAspectRatio(0.7f);
        rankingView = findViewById(R.id.tv_num);
        rankingView.setRankingMeasure("11", ResUtils.getDimensionPixelSize(getContext(),
                R.dimen.reader_padding_xs));
    }

    public RankingItemView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 填充数据
     *
     * @param column 组件参数
     * @param bookBriefInfo 查询完书籍详情信息
     * @param order 书籍在这组排行榜中的位次
     * @param oneRow 条目在本组中的序号，从1开始
     */
    public void fillData(@NonNull ContentAdapterParams column, @NonNull BookBriefInfo bookBriefInfo, int order,
            int oneRow) {
        this.column = column;
        bookInfo = bookBriefInfo;
        rank = order;

        bookCoverLayout.getBookCoverView().setAspectRatio(0.7f);
        // Writes null into the passed BookBriefInfo itself, so every later reader of the same
        // object also sees no corner tag.
        bookBriefInfo.setCornerTag(null);
        bookCoverLayout.removeBackgroundColor();
        // Tiles 2 to 5 get a quick bar size from a label-height dimension; tile 1 instead sets its
        // rank text to the primary text size.
        if (oneRow > 1) {
            bookCoverLayout.setQuickBarSize(ResUtils.getDimensionPixelSize(getContext(), R.dimen.content_catalog_view_book_h_label_h));
        } else {
            rankingView.setTextSize(DimenUtils.getXmlDef(R.dimen.text_size_primary));
        }

        bookCoverLayout.fillData(PictureUtils.getPosterInfo(bookBriefInfo.getPicture(), false).getPicUrl(),
                BookInfoUtils.isAudioType(bookBriefInfo),
                bookBriefInfo.getPlayNum(), bookBriefInfo.getChildrenLock(), null);
        rankingView.setRankingTextTopPadding(ResUtils.getDimensionPixelSize(getContext(),
                R.dimen.reader_text_auto_fit_step));
        rankingView.setRankingOrder(order);

        // Read after setRankingOrder so the description uses the text the rank view now displays.
        String orderStr = rankingView.getText().toString();
        setContentDescription(ResUtils.getString(AppContext.getContext(),
                R.string.overseas_screenreader_common_connect_string_2,
                orderStr, bookBriefInfo.getBookName()));
    }

    public @NonNull
    BookCoverView getBookCoverView() {
        return bookCoverLayout.getBookCoverView();
    }

    public void setWidth(int width) {
        // Changes the cover's layout params in place; the new width applies at the next layout
        // pass.
        bookCoverLayout.getLayoutParams().width = width;
    }

    @Override
    public CharSequence onGetIdentification() {
        return bookInfo == null ? null : bookInfo.getBookName();
    }

    @Override
    public void onExposure(ExposureUtil.ExposureRecord record) {
        if (column != null) {
            column.reportExposure(record, bookInfo, rank);
        }
    }
}
