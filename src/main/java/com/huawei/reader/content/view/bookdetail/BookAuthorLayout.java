/*
 * A vertical LinearLayout that inflates the author layout in every constructor and keeps its title
 * and description TextViews for setTitleAndDesc.
 */
package com.huawei.reader.content.view.bookdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.content.impl.R;

import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 书籍作者布局
 *
 */
public class BookAuthorLayout extends LinearLayout {

    public TextView titleView;

    public TextView descView;

    public BookAuthorLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        // Passing this as the root attaches the inflated views and returns this layout, so the
        // lookups below search it.
        View layout = LayoutInflater.from(context).inflate(R.layout.content_detail_author_view, this);

        titleView = (TextView) ViewUtils.findViewById(layout, R.id.book_author_tv_title);
        descView = (TextView) ViewUtils.findViewById(layout, R.id.book_author_tv_desc);
    }

    public BookAuthorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BookAuthorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 设置作者布局标题及描述内容
     *
     * @param title 标题
     * @param desc  描述内容
     */
    public void setTitleAndDesc(String title, String desc) {
        // Both views are the ones found in initView, and each call replaces the previous texts.
        titleView.setText(title);
        descView.setText(desc);
    }

}
