/*
 * Holds a single recommendation item: an exposure-reporting view whose inflated content is a book
 * cover and a title, handed out through getters for callers to fill. All three constructors run
 * the same inflation, and canReport lets the item report its exposure every time.
 */
package com.huawei.reader.content.view.bookdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.reader.common.analysis.expose.view.BaseExposeView;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.impl.view.BookCoverLayout;

import com.huawei.reader.hrwidget.utils.ViewUtils;

public class RecommendItemLayout extends BaseExposeView {

    public BookCoverLayout coverLayout;

    public TextView titleView;

    public RecommendItemLayout(Context context) {
        super(context);
        initView();
    }

    public RecommendItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecommendItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // With this passed as the root, the layout is attached as children and the returned view
        // is this item, so the lookups search its own children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.content_detail_recycle_recommend_item, this);
        coverLayout = ViewUtils.findViewById(rootView, R.id.iv_recommend_picture);
        titleView = ViewUtils.findViewById(rootView, R.id.tv_recommend_title);
    }

    /**
     * 获取封面视图
     *
     * @return 封面
     */
    public BookCoverLayout getBookCoverLayout() {
        return coverLayout;
    }

    /**
     * 获取标题视图
     *
     * @return 标题
     */
    public TextView getTitle() {
        return titleView;
    }

    /**
     * Always true, so this item always reports its exposure.
     */
    @Override
    public boolean canReport() {
        return true;
    }
}
