package com.huawei.reader.content.view.bookdetail;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.content.impl.R;

import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 书籍版权信息布局
 *
 */
public class BookCopyrightLayout extends RelativeLayout {
    public TextView titleView;
    public TextView disclaimerTitleView;
    public TextView disclaimerDescView;

    public BookCopyrightLayout(Context context) {
        super(context);
        initViews(context);
    }

    public BookCopyrightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BookCopyrightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is attached to this view as its root, so the lookups below find its children.
        View view = LayoutInflater.from(context).inflate(R.layout.content_detail_copyright_view, this);
        titleView = ViewUtils.findViewById(view, R.id.book_copyright_tv_title);
        disclaimerTitleView = ViewUtils.findViewById(view, R.id.book_copyright_tv_disclaimer_title);
        disclaimerDescView = ViewUtils.findViewById(view, R.id.book_copyright_tv_disclaimer_desc);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the two resource-backed titles are reset here, because the description text comes
        // from the caller and has no resource to reload.
        titleView.setText(ResourceUtils.getString(R.string.content_audio_detail_copyright_information));
        disclaimerTitleView.setText(ResourceUtils.getString(R.string.content_audio_detail_disclaimer_title));
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Writes the given text into the disclaimer description view; neither title view is changed.
     */
    public void setCopyrightTitle(String copyrightTitle) {
        disclaimerDescView.setText(copyrightTitle);
    }
}
