/*
 * Adapts the shared audio/e-book detail header to e-books. inflateLayout attaches the e-book
 * layout to this view. adjustContentView then shows the score, hides the play-times row and caches
 * the counter, author and publisher views. updateAuthorView fills the collection, read and
 * purchase counters and binds author and publisher, so it depends on the fields adjustContentView
 * sets. showNarratorCount puts the chapter count, with a finished or serialising wording, into the
 * text view it is handed.
 */
package com.huawei.reader.content.view.bookdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.ArtistUtils;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class EBookDetailTopView extends AudioOrEBookDetailTopView {

    public HwTextView saveNumView;
    public HwTextView readNumView;
    public HwTextView purchaseNumView;

    public HwTextView saveDescView;
    public HwTextView readDescView;
    public HwTextView purchaseDescView;

    public TextView authorNameView;
    public HwTextView publisherView;
    public View lineView;
    public LinearLayout cpLayout;

    public EBookDetailTopView(Context context) {
        super(context);
    }

    public EBookDetailTopView(Context context, String s) {
        super(context, s);
    }

    public EBookDetailTopView(Context context, String s, AttributeSet attrs) {
        super(context, s, attrs);
    }

    /**
     * A blank publisher or a blank author hides that view together with the shared separator line.
     * When both are blank, the whole row holding them is hidden as well.
     */
    private void bindAuthorAndPublisher(BookInfo bookInfo) {

        String bookPublisher = bookInfo.getPublisher();
        if (StringUtils.isNotBlank(bookPublisher)) {
            TextViewUtils.setText(publisherView, bookInfo.getPublisher());
        } else {
            ViewUtils.setVisibility(publisherView, GONE);
            ViewUtils.setVisibility(lineView, GONE);
        }

        String bookArtists = ArtistUtils.getArtists(bookInfo.getArtist(), 1001);
        if (StringUtils.isNotBlank(bookArtists)) {
            TextViewUtils.setText(authorNameView, bookArtists);
        } else {
            ViewUtils.setVisibility(authorNameView, GONE);
            ViewUtils.setVisibility(lineView, GONE);
        }

        // The row is removed only when both values are blank; with one present, the row stays and
        // shows that value alone.
        if (!StringUtils.isNotBlank(bookPublisher) && !StringUtils.isNotBlank(bookArtists)) {
            ViewUtils.setVisibility(cpLayout, GONE);
        }
    }

    @Override
    public void adjustContentView() {
        // The score is made visible for e-books.
        HwTextView scoreTextView = ViewUtils.findViewById(this, R.id.tv_score);
        ViewUtils.setVisibility(scoreTextView, VISIBLE);

        saveNumView = ViewUtils.findViewById(this, R.id.tv_save_num);
        readNumView = ViewUtils.findViewById(this, R.id.tv_read_num);
        purchaseNumView = ViewUtils.findViewById(this, R.id.tv_purchase_num);

        saveDescView = ViewUtils.findViewById(this, R.id.tv_save_desc);
        readDescView = ViewUtils.findViewById(this, R.id.tv_read_desc);
        purchaseDescView = ViewUtils.findViewById(this, R.id.tv_purchase_desc);

        // The play-times row is hidden; the read counter, filled from getPlayNum in
        // updateAuthorView, is shown instead.
        ViewUtils.setVisibility(ViewUtils.findViewById(this, R.id.rl_play_times), GONE);

        authorNameView = (TextView) ViewUtils.findViewById(this, R.id.tvAuthorName);
        publisherView = ViewUtils.findViewById(this, R.id.tv_publisher);
        lineView = ViewUtils.findViewById(this, R.id.view_line);
        // Publisher and separator start visible, and bindAuthorAndPublisher may hide them later.
        ViewUtils.setVisibility(publisherView, VISIBLE);
        ViewUtils.setVisibility(lineView, VISIBLE);
        cpLayout = (LinearLayout) ViewUtils.findViewById(this, R.id.ll_cp);
    }

    @Override
    public void showNarratorCount(BookInfo bookInfo, TextView narratorView) {
        // A sum of zero or less hides the view. Example: a sum of 120 picks the plural form for
        // 120 and also inserts 120 into the text.
        int sum = bookInfo.getSum();
        if (sum > 0) {
            ViewUtils.setVisibility(narratorView, VISIBLE);
            if (bookInfo.getBeOverFlag() == 0) {
                //已完结
                TextViewUtils.setText(narratorView, ResourceUtils
                    .getQuantityString(R.plurals.content_ebook_intro_already_finished, sum, sum));
            } else {
                //连载中
                TextViewUtils.setText(narratorView, ResourceUtils
                    .getQuantityString(R.plurals.content_ebook_intro_loading, sum, sum));
            }
        } else {
            ViewUtils.setVisibility(narratorView, GONE);
        }
    }

    @Override
    public void updateAuthorView(BookInfo bookInfo) {
        // The read counter takes its value from the book's play number.
        displayIntroArea(bookInfo.getCollectNum(), saveNumView, getIdList());
        TextViewUtils.setText(saveDescView, ResourceUtils.getString(R.string.content_collection));

        displayIntroArea(bookInfo.getPlayNum(), readNumView, getIdList());
        TextViewUtils.setText(readDescView, ResourceUtils.getString(R.string.content_detail_intro_read));

        displayIntroArea(bookInfo.getPurchaseNum(), purchaseNumView, getIdList());
        TextViewUtils.setText(purchaseDescView, ResourceUtils.getString(R.string.content_detail_intro_purchase));

        bindAuthorAndPublisher(bookInfo);
    }

    @Override
    public void inflateLayout(Context context) {
        // Attaching to this view makes the layout's children part of this view, which the later
        // findViewById lookups on this depend on.
        LayoutInflater.from(context).inflate(R.layout.content_e_book_detail_top, this, true);
    }
}
