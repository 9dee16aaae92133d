/*
 * Top header view for cartoon detail pages that reuses the e-book detail top view and swaps in its
 * own layout resource.
 */
package com.huawei.reader.content.impl.detail.cartoon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.huawei.reader.content.impl.detail.ebook.view.EBookDetailTopView;
import com.huawei.reader.listen.R;

public class CartoonDetailTopView extends EBookDetailTopView {
    public CartoonDetailTopView(Context context) {
        super(context);
    }

    public CartoonDetailTopView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CartoonDetailTopView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
    }

    @Override
    public void initSubViews(Context context) {
        // Replaces the parent's subview inflation with the cartoon layout; attachToRoot is true,
        // so the inflated children are added straight to this view.
        LayoutInflater.from(context).inflate(R.layout.content_view_cartoon_detail_top, this, true);
    }
}
