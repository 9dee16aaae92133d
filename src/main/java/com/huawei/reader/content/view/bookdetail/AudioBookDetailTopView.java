/*
 * Audiobook version of the detail page header, filling the hooks that its abstract base leaves
 * open. The base constructor inflates this class's layout and then calls adjustContentView, which
 * shows the score, binds the author and CP views, and hides the publisher, divider and CP block.
 * During bindData the base calls showNarratorCount for the narrator or update line and
 * updateAuthorView for the artist names.
 */
package com.huawei.reader.content.view.bookdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.ArtistUtils;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 书籍详情页面头部控件
 * 展示有声书的详情信息: 封面、书名、评分、播音员次数等
 *
 */
public class AudioBookDetailTopView extends AudioOrEBookDetailTopView {
    /**
     * Assigned in adjustContentView, which runs inside the base constructor; the field has no
     * initializer, so the value survives once that constructor returns. Adding an initializer
     * would overwrite it.
     */
    public TextView authorNameView;

    // cp信息
    public HwTextView publisherView;

    public View lineView;

    public LinearLayout cpLayout;

    public AudioBookDetailTopView(Context context) {
        super(context);
    }

    @Override
    public void inflateLayout(Context context) {
        // Attaches to this view, so later findViewById calls on this locate the header's children.
        LayoutInflater.from(context).inflate(R.layout.content_view_book_detail_top, this, true);
    }

    @Override
    public void adjustContentView() {
        // Local lookup only to force the score visible; the base class already keeps the same view
        // in its scoreView field.
        HwTextView scoreView = ViewUtils.findViewById(this, R.id.tv_score);
        ViewUtils.setVisibility(scoreView, View.VISIBLE);
        authorNameView = ViewUtils.findViewById(this, R.id.tvAuthorName);
        publisherView = ViewUtils.findViewById(this, R.id.tv_publisher);
        lineView = ViewUtils.findViewById(this, R.id.view_line);
        // Publisher and divider stay hidden for audiobooks; nothing in this class shows them
        // again.
        ViewUtils.setVisibility(publisherView, View.GONE);
        ViewUtils.setVisibility(lineView, View.GONE);
        cpLayout = ViewUtils.findViewById(this, R.id.ll_cp);
        ViewUtils.setVisibility(cpLayout, View.GONE);
    }

    @Override
    public void showNarratorCount(BookInfo bookInfo, TextView view) {
        // 展示播音员信息
        if (bookInfo.getSum() > 0) {
            // Count text appears only when there is at least one narrator.
            ViewUtils.setVisibility(view, View.VISIBLE);
            // A flag of 0 chooses the narrator-total plural text; any other value chooses the
            // loading plural text. For sum 3 with flag 0, the plural form for 3 is chosen and 3 is
            // filled in.
            if (bookInfo.getBeOverFlag() == 0) {
                TextViewUtils.setText(view, ResourceUtils.getQuantityString(
                    R.plurals.content_detail_audio_narrator_total_plurals, bookInfo.getSum(),
                    Integer.valueOf(bookInfo.getSum())));
            } else {
                TextViewUtils.setText(view, ResourceUtils.getQuantityString(
                    R.plurals.content_detail_book_loading_plurals, bookInfo.getSum(),
                    Integer.valueOf(bookInfo.getSum())));
            }
        } else {
            // A sum of 0 or less hides the line completely.
            ViewUtils.setVisibility(view, GONE);
        }
    }

    @Override
    public void updateAuthorView(BookInfo bookInfo) {
        showArtists(bookInfo);
    }

    /**
     * A blank artist name or a missing author view hides the whole CP block. Otherwise the name is
     * set on one line, and the block keeps whatever visibility it already has.
     */
    private void showArtists(BookInfo bookInfo) {
        String authorName = ArtistUtils.getArtists(bookInfo.getArtist());
        if (StringUtils.isBlank(authorName) || authorNameView == null) {
            if (cpLayout != null) {
                ViewUtils.setVisibility(cpLayout, View.GONE);
            }
            return;
        }
        TextViewUtils.setText(authorNameView, authorName);
        // One line keeps a long list of artists from pushing the header content down.
        authorNameView.setMaxLines(1);
    }
}
