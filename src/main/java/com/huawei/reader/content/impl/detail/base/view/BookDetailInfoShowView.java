/*
 * A LinearLayout whose only content is one layout resource inflated by each constructor.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.reader.listen.R;

public class BookDetailInfoShowView extends LinearLayout {
    public BookDetailInfoShowView(Context context) {
        super(context);
        initView(context);
    }

    public BookDetailInfoShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BookDetailInfoShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot true adds the inflated children here; orientation is not set in code, so it
        // is the LinearLayout default unless the attributes passed to the constructor set it.
        LayoutInflater.from(context).inflate(R.layout.content_view_detail_info_show, this, true);
    }
}
