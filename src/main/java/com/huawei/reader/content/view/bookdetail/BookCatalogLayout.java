/*
 * Inflates the catalog entry row, made of a title, a chapter-status line and an arrow icon, into
 * this vertical LinearLayout and exposes the three child views as public fields. Every constructor
 * calls initViews, so the fields are set before any other method runs. Callers fill the status
 * line through one of two plural-string methods, chosen by whether the book is finished or still
 * being serialized.
 */
package com.huawei.reader.content.view.bookdetail;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.content.impl.R;

import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 书籍详情目录切入点、目录标题、连载状态布局
 *
 */
public class BookCatalogLayout extends LinearLayout {
    public TextView titleView;
    public TextView statusView;
    public ImageView arrowView;

    public BookCatalogLayout(Context context) {
        super(context);
        initViews(context);
    }

    public BookCatalogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BookCatalogLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        // Passing this as the root attaches the inflated layout to this view, so view is this
        // layout and the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.content_detail_catalog_view, this);
        titleView = ViewUtils.findViewById(view, R.id.book_table_tv_title);
        statusView = ViewUtils.findViewById(view, R.id.book_table_tv_chapter_status);
        arrowView = ViewUtils.findViewById(view, R.id.book_table_tv_chapter_arrow);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The title and arrow are reloaded from resources so a changed configuration, such as a
        // new locale, shows the matching string and drawable without re-inflating. The status text
        // is not refreshed here and keeps whatever a show method last set.
        titleView.setText(ResourceUtils.getString(R.string.content_ebook_detail_chapter_directory));
        arrowView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.content_ic_arrow_right));
        super.onConfigurationChanged(newConfig);
    }

    public void showCatalogSerialized(int chapterCount) {
        // chapterCount is both the quantity that picks the plural form and the format argument, so
        // a count of 1 selects the singular form and is also printed as 1.
        String catalogDesc = ResourceUtils.getQuantityString(R.plurals.content_ebook_intro_already_finished,
            chapterCount, chapterCount);
        statusView.setText(catalogDesc);
    }

    public void showCatalogSerializing(int chapterCount) {
        // This works like showCatalogSerialized but uses the still-serializing plural resource.
        // The status view shows whichever of the two methods was called last.
        String catalogDesc = ResourceUtils.getQuantityString(R.plurals.content_ebook_intro_loading,
            chapterCount, chapterCount);
        statusView.setText(catalogDesc);
    }
}
