/*
 * Displays one row of a ranking list: cover, rank number, title, score, summary, themes and read
 * count, all inflated from a layout and filled by fillData. fillData stores the column, book and
 * rank that onExposure later reports. It ends by building a screen-reader description from the
 * artist roles and the title already shown. The cover width is set to 0.7 of the grid cover width,
 * alongside the 0.7 aspect ratio set at construction.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;

import unnamed.AnalysisUtil;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.ArtistInfoUtils;
import unnamed.BookDisplayUtils;
import unnamed.BookInfoUtils;
import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ContentAdapterParams;
import unnamed.ExposureUtil;
import unnamed.PictureUtils;
import unnamed.ReadCountFormatter;
import unnamed.ResUtils;
import unnamed.RoleTextUtils;

public class RankingItemView extends LinearLayout implements ExposureUtil.ExposureSupport {
    public BookCoverLayout bookCoverLayout;

    public LinearLayout bookStub;

    public RankingOrderTextView rankingView;

    public TextView nameView;

    public TextView scoreView;

    public TextView summaryView;

    public TextView themeView;

    public TextView readCountView;

    public View bottomLine;

    public View lineView;

    public BookBriefInfo bookInfo;

    public int rank;

    public ContentAdapterParams column;

    public RankingItemView(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.content_catalog_view_ranking_item, this);

        bookStub = findViewById(R.id.ll_book_stub);
        bookCoverLayout = findViewById(R.id.bookCoverLayout);
        bookCoverLayout.getBookCoverView().setAspectRatio(0.7f);
        rankingView = findViewById(R.id.tv_ranking);
        nameView = findViewById(R.id.tv_name);
        scoreView = findViewById(R.id.tv_score);
        summaryView = findViewById(R.id.tv_summary);
        lineView = findViewById(R.id.line);

        themeView = findViewById(R.id.tv_ranking_theme);
        readCountView = findViewById(R.id.tv_read_count);
        bottomLine = findViewById(R.id.bottom_line);
        TxtBreakHyphenationUtils.setTxtBookName(nameView);

        // Configures the rank view once with the sample text "11" and an extra-small padding
        // dimension.
        rankingView.setRankingMeasure("11", ResUtils.getDimensionPixelSize(R.dimen.reader_padding_xs));
    }

    /**
     * Resolves three role strings using codes 1002, 1001 and 1003, passing each previously
     * resolved string as the first argument of the next getRoleNames call. For audio books
     * finalAuthor comes before finalNarrator; other books list finalNarrator first. The result is
     * formatted with position order + 1 and a fixed total of 3.
     */
    private void updateContentDescription(@NonNull BookBriefInfo bookBriefInfo, int order) {
        String removeAuthor = ArtistInfoUtils.getRoleNames(null, bookBriefInfo.getArtist(), 1002);
        String finalAuthor = RoleTextUtils.switchAuthorContent(1002, removeAuthor);

        String removeNarrator = ArtistInfoUtils.getRoleNames(finalAuthor, bookBriefInfo.getArtist(), 1001);
        String finalNarrator = RoleTextUtils.switchAuthorContent(1001, removeNarrator);
        String ipRole = ArtistInfoUtils.getRoleNames(finalNarrator, bookBriefInfo.getArtist(), 1003);
        String finalIpRole = RoleTextUtils.switchAuthorContent(1003, ipRole);
        StringBuilder description = new StringBuilder();
        // order is zero-based, so the top book is read as 1.
        description.append((order + 1) + "," + nameView.getText().toString());
        if (BookInfoUtils.isAudioType(bookBriefInfo)) {
            description.append(finalAuthor + ",").append(finalNarrator + ",");
        } else {
            description.append(finalNarrator + ",").append(finalAuthor + ",");
        }
        description.append(finalIpRole + ",");
        String finalDescription = ResUtils.getString(AppContext.getContext(),
                R.string.overseas_screenreader_common_item_of_total, description, order + 1, 3);
        setContentDescription(finalDescription);
    }

    /**
     * 填充数据
     * @param column 组组件参数
     * @param bookBriefInfo 查询完书籍详情信息
     * @param order 书籍在这组排行榜中的位次
     */
    public void fillData(ContentAdapterParams column, @NonNull BookBriefInfo bookBriefInfo, int order) {
        // Stored for onExposure, which reports bookInfo and rank and does nothing while column is
        // null.
        this.column = column;
        bookInfo = bookBriefInfo;
        rank = order;

        // Reapplied on every fill and truncated to int; for example, a grid cover width of 200
        // gives 140 pixels.
        bookCoverLayout.getLayoutParams().width = (int) (CatalogLayoutUtils.getGridCoverWidth() * 0.7f);

        // 封面数据设置
        bookCoverLayout.fillData(PictureUtils.getPosterInfo(bookBriefInfo.getPicture(), false).getPicUrl(),
            BookInfoUtils.isAudioType(bookBriefInfo), bookBriefInfo.getPlayNum(),
            bookBriefInfo.getChildrenLock(), bookBriefInfo);
        rankingView.setRankingTextTopPadding(ResUtils.getDimensionPixelSize(R.dimen.reader_text_auto_fit_step));
        rankingView.setRankingOrder(order);
        nameView.setText(bookBriefInfo.getBookName());
        scoreView.setText(BookDisplayUtils.formatScoreNotZero(bookBriefInfo.getScore()));
        summaryView.setText(bookBriefInfo.getSummary());
        readCountView.setText(ReadCountFormatter.formatReadTimes4Cover(bookBriefInfo.getPlayUserNum(), BookDisplayUtils.getReadCountList()));
        // Both the separator line and the theme text are reset in the empty case because the row
        // may be refilled with a different book.
        if (CollectionUtils.isNotEmpty(bookBriefInfo.getTheme())) {
            lineView.setVisibility(VISIBLE);
            themeView.setText(AnalysisUtil.formatTheme(bookBriefInfo.getTheme()));
        } else {
            lineView.setVisibility(GONE);
            themeView.setText(null);
        }
        // Runs last because it reads the title back from nameView, which must already hold this
        // book's name.
        updateContentDescription(bookBriefInfo, order);
    }

    public @NonNull BookCoverView getBookCoverView() {
        return bookCoverLayout.getBookCoverView();
    }

    public @NonNull LinearLayout getBookStub() {
        return bookStub;
    }

    public void setBottomLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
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
