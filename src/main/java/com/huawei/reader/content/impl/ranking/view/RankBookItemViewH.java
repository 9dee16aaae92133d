/*
 * Shows one book row of a ranking list: it builds its child views from a layout once, then
 * fillData binds a book from a list at a given index and records the page id, book and index.
 * Those three fields are later read by onExposure to build the exposure report, and by
 * onGetIdentification. fillData also picks, per index, the rank number styling and whether the
 * rating or the summary is visible, and sets an accessibility description through setDescription.
 * onMeasure turns a bounded width into an exact one so the row fills the width it is offered.
 */
package com.huawei.reader.content.impl.ranking.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookCoverLayout;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.RankingOrderTextView;
import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.AnalysisReporter;
import unnamed.AppContext2;
import unnamed.ExposureUtil;
import unnamed.FloatUtils;
import unnamed.ArtistInfoUtils;
import unnamed.BookInfoUtils;
import unnamed.PicInfo;
import unnamed.PosterPicture;
import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.RoleTextUtils;
import unnamed.PictureUtils;

/**
 * 榜单书籍item
 *
 */
public class RankBookItemViewH extends LinearLayout implements ExposureUtil.ExposureSupport {
    // 序数控件
    public RankingOrderTextView rankingOrderView;

    // 封面书架集合布局
    public LinearLayout bookStub;

    // 封面
    public BookCoverLayout bookCoverView;

    // 书名
    public TextView bookNameView;

    // 作者
    public TextView authorView;

    // 简介
    public TextView summaryView;

    // 评分布局
    public LinearLayout ratingLayout;

    // 评分
    public TextView ratingView;

    // 评分条
    public CommentRatingBarView ratingBar;

    // 书籍内容信息
    public BookBriefInfo bookInfo;

    /**
     * Page id passed to fillData and copied into each exposure event; null until the first
     * fillData call.
     */
    public String pageId;

    /**
     * Zero-based index of the bound book; stays -1 until fillData succeeds, and onExposure reports
     * it plus one.
     */
    public int position = -1;

    /**
     * 榜单书籍item
     *
     * @param context 上下文
     */
    public RankBookItemViewH(Context context) {
        super(context);

        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.recycel_item_ranking_layout, this);

        rankingOrderView = findViewById(R.id.tv_num);
        bookStub = findViewById(R.id.ll_book_stub);
        bookCoverView = findViewById(R.id.bookCoverLayout);
        bookNameView = findViewById(R.id.tv_bookName);
        authorView = findViewById(R.id.tv_author_name);
        summaryView = findViewById(R.id.tv_summary);
        ratingLayout = findViewById(R.id.ll_rating);
        ratingView = findViewById(R.id.tv_rating);
        ratingBar = findViewById(R.id.rating_bar);

        // Default rank measure set at construction; fillData overrides it on each bind depending
        // on the index.
        rankingOrderView.setRankingMeasure("11",
                ResUtils.getDimensionPixelSize(R.dimen.reader_text_auto_fit_step));
    }

    /**
     * Builds the spoken description "index,name,…" where the order of the two role strings depends
     * on audio versus text type. Each getRoleNames call receives the previous result as its first
     * argument, so the three lookups are chained rather than independent. Example: the first of 10
     * books yields a builder starting "1,", formatted with item 1 of total 10. A null list element
     * only logs and leaves the old description in place.
     */
    private void setDescription(@NonNull List<BookBriefInfo> data, int position) {
        BookBriefInfo bookInfo = data.get(position);
        if (bookInfo == null) {
            AppLog2.w("Content_ranking_RankBookItemViewH", "setDescription, bookBriefInfo is null");
            return;
        }

        String anchor = ArtistInfoUtils.getRoleNames(null, bookInfo.getArtist(), 1002);
        anchor = RoleTextUtils.switchAuthorContent(1002, anchor);
        String bookNames = ArtistInfoUtils.getRoleNames(anchor, bookInfo.getArtist(), 1001);
        bookNames = RoleTextUtils.switchAuthorContent(1001, bookNames);
        String operator = ArtistInfoUtils.getRoleNames(bookNames, bookInfo.getArtist(), 1003);
        operator = RoleTextUtils.switchAuthorContent(1003, operator);
        StringBuilder descripBuilder = new StringBuilder();
        descripBuilder.append((position + 1)).append("," + bookInfo.getBookName());
        String description;
        if (BookInfoUtils.isAudioType(bookInfo)) {
            descripBuilder.append("," + anchor);
            descripBuilder.append("," + bookNames);
        } else {
            descripBuilder.append("," + bookNames);
            descripBuilder.append("," + anchor);
        }
        descripBuilder.append("," + operator);

        // The builder is passed as a format argument together with the 1-based index and the list
        // size.
        description = ResUtils.getString(AppContext2.getContext(),
                R.string.overseas_screenreader_common_item_of_total, descripBuilder,
                (position + 1), data.size());
        setContentDescription(description);
    }

    /**
     * 填充数据
     *
     * @param data      图书信息集合
     * @param position  当前位置
     */
    public void fillData(String pageId, @NonNull List<BookBriefInfo> data, int position, int currentSjType) {
        // A null element returns before any view or field is touched, so a reused row keeps
        // whatever it showed before; an index outside the list throws from List.get.
        BookBriefInfo bookBriefInfo = data.get(position);
        if (bookBriefInfo == null) {
            return;
        }
        //排序数字设置不同边距
        if (position < 9) {
            // Indices 0 to 8 (shown as 1 to 9) get one padding, measure string and text size;
            // index 9 and above get the other set.
            rankingOrderView.setRankingTextTopPadding(
                    ResUtils.getDimensionPixelSize(R.dimen.reader_btn_stroke_width));

            rankingOrderView.setRankingMeasure("11",
                    ResUtils.getDimensionPixelSize(R.dimen.reader_text_auto_fit_step2));

            TextViewUtils.setTextSizeByPx(rankingOrderView, R.dimen.reader_text_size_b13_body3);
        } else {
            //排序数字设置不同边距
            rankingOrderView.setRankingTextTopPadding(ResUtils.getDimensionPixelSize(R.dimen.reader_padding_t));

            rankingOrderView.setRankingMeasure("111",
                    ResUtils.getDimensionPixelSize(R.dimen.reader_text_auto_fit_step));
            TextViewUtils.setTextSizeByPx(rankingOrderView, R.dimen.reader_text_size_b14_caption1);
        }
        rankingOrderView.setRankingOrder(position);

        BookBriefInfo bookInfo = data.get(position);
        // A negative currentSjType shows the rating on every row; otherwise rows from that index
        // onward show the summary instead. Example: currentSjType 3 gives rating on indices 0 to 2
        // and summary from index 3.
        if (currentSjType >= 0 && currentSjType <= position) {
            ViewUtils.setVisibility(ratingLayout, false);
            ViewUtils.setVisibility(summaryView, true);
        } else {
            ViewUtils.setVisibility(ratingLayout, true);
            ViewUtils.setVisibility(summaryView, false);
        }

        PosterPicture picInfo = PictureUtils.getPosterInfo(bookInfo.getPicture(), false);

        bookCoverView.fillData(picInfo.getPicUrl(), BookInfoUtils.isAudioType(bookInfo), 0L, bookInfo.getChildrenLock(), bookInfo);

        bookNameView.setText(bookInfo.getBookName());

        if (BookInfoUtils.isAudioType(bookInfo)) {
            authorView.setText(ArtistInfoUtils.getArtistsBroadcastorFirst(bookInfo.getArtist()));
        } else {
            authorView.setText(ArtistInfoUtils.getArtistsAuthorFirst(bookInfo.getArtist()));
        }
        summaryView.setText(bookInfo.getSummary());

        ratingView.setText(bookInfo.getScore());
        // The score string is parsed with 0.0f as the fallback and halved for the star bar, so
        // "8.6" gives 4.3 stars.
        ratingBar.setStar(FloatUtils.parseFloat(bookInfo.getScore(), 0.0f) / 2.0f);

        setDescription(data, position);

        // These three fields are set last, so onExposure only sees them after a bind that passed
        // the null check.
        this.pageId = pageId;
        this.bookInfo = bookInfo;
        this.position = position;
    }

    public void setBookCoverWidth(int bookCoverWidth) {
        // Writes straight into the cover's existing layout params; they exist because the cover
        // was inflated into this layout.
        bookCoverView.getLayoutParams().width = bookCoverWidth;
    }

    public void setCoverAspectRatio(float coverAspectRatio) {
        bookCoverView.getBookCoverView().setAspectRatio(coverAspectRatio);
    }

    @NonNull
    public LinearLayout getBookStub() {
        return this.bookStub;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = widthMeasureSpec;
        // Example: AT_MOST 1080 becomes EXACTLY 1080, so the row takes the full offered width;
        // UNSPECIFIED, EXACTLY or a zero size pass through unchanged.
        if (widthSpecMode == MeasureSpec.AT_MOST && widthSpecSize > 0) {
            width = MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(width, heightMeasureSpec);
    }

    @Override
    public void onExposure(ExposureUtil.ExposureRecord exposureRecord) {
        // Fills a V032 event from the bound row and the exposure record; either being null leaves
        // its fields unset, and the event is reported regardless.
        V032Event event = new V032Event();
        event.setFromType("53");
        event.setPageId(pageId);

        if (bookInfo != null) {
            event.setContentId(bookInfo.getBookId());
            event.setContentName(bookInfo.getBookName());
            event.setPos(position + 1);
        }

        if (exposureRecord != null) {
            event.setScreenType(exposureRecord.isScreenPortrait());
            event.setExposureTime(exposureRecord.getStartTime());
            // Duration is end time minus start time from the same record.
            event.setTime(exposureRecord.getEndTime() - exposureRecord.getStartTime());
            event.setArea(exposureRecord.getStartArea());
        }

        AnalysisReporter.onReportV032(event);
    }

    @Override
    public CharSequence onGetIdentification() {
        // The book name serves as the exposure identity; null until a book is bound.
        return bookInfo == null ? null : bookInfo.getBookName();
    }
}
