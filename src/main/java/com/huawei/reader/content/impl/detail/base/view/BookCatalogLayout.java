/*
 * Shows the catalog row of a detail page: a title, a chapter-count status, an arrow and two
 * separator lines inflated into a vertical block. setSeparator chooses which separator shows, the
 * two showCatalog methods write a plural count into the status text, and a configuration change
 * reloads the title and arrow from resources.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.listen.R;

import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class BookCatalogLayout extends LinearLayout {
    public TextView chapterStatusView;

    public ImageView arrowView;

    public View separatorView;

    public View separatorBoldView;

    public TextView titleView;

    public BookCatalogLayout(Context context) {
        super(context);

        initView(context);
    }

    public BookCatalogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public BookCatalogLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        View view =
                LayoutInflater.from(context).inflate(R.layout.content_detail_catalog_view, this);
        titleView = ViewUtils.findViewById(view, R.id.book_table_tv_title);
        chapterStatusView = ViewUtils.findViewById(view, R.id.book_table_tv_chapter_status);
        arrowView = ViewUtils.findViewById(view, R.id.book_table_tv_chapter_arrow);
        separatorView = ViewUtils.findViewById(view, R.id.separator_view);
        separatorBoldView = ViewUtils.findViewById(view, R.id.separator_bold_view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the title and arrow are reloaded here; the status text keeps the last count string
        // until a showCatalog method runs again.
        titleView.setText(ResourceUtils.getString(R.string.content_ebook_detail_chapter_directory));
        arrowView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.content_ic_arrow_right));
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Exactly one separator is visible: the thin one for audio books, the bold one for all others.
     */
    public void setSeparator(boolean isAudioBook) {
        ViewUtils.setVisibility(separatorView, isAudioBook ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(separatorBoldView, isAudioBook ? View.GONE : View.VISIBLE);
    }

    public void showCatalogSerialized(int count) {
        // count is passed twice, once to pick the plural form for the current locale and once as
        // the format argument, so 12 selects the form for 12 and prints 12.
        String countStr = ResourceUtils.getQuantityString(R.plurals.content_ebook_intro_already_finished, count, count);
        chapterStatusView.setText(countStr);
    }

    /**
     * Same steps as showCatalogSerialized, with a different plural resource.
     */
    public void showCatalogSerializing(int count) {
        String countStr = ResourceUtils.getQuantityString(R.plurals.content_ebook_intro_loading, count, count);
        chapterStatusView.setText(countStr);
    }
}
