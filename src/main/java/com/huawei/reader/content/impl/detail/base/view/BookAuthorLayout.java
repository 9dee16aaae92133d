/*
 * Shows an author title above its description in a vertical block inflated from one layout; every
 * constructor inflates it once through initView, after which setTitleAndDesc replaces both texts.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.listen.R;

import com.huawei.reader.hrwidget.utils.ViewUtils;

public class BookAuthorLayout extends LinearLayout {
    public TextView descView;

    public TextView titleView;

    public BookAuthorLayout(Context context) {
        super(context);

        initView(context);
    }

    public BookAuthorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public BookAuthorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Inflating with this as parent attaches the layout's children here, so the returned view is
     * this layout and both lookups search inside it.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        View view =
                LayoutInflater.from(context).inflate(R.layout.content_detail_author_view, this);
        titleView = ViewUtils.findViewById(view, R.id.book_author_tv_title);
        descView = ViewUtils.findViewById(view, R.id.book_author_tv_desc);
    }

    /**
     * Sets both texts on every call, with no check on either argument.
     */
    public void setTitleAndDesc(String title, String desc) {
        titleView.setText(title);
        descView.setText(desc);
    }
}
