/*
 * Base holder for order-detail rows. The constructor stores the context and then calls the
 * subclass's initView, which runs before the subclass's own field initializers. This class never
 * assigns dividingLine, so setDividingLineVisibility acts on whatever a subclass stores there.
 */
package com.huawei.reader.user.impl.orderhistory.view;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 订单详情页viewholder父类
 */
public abstract class OrderDetailSubBaseViewHolder<T extends Context & LifecycleOwner> extends RecyclerView.ViewHolder {

    public View dividingLine;

    public T context;

    public OrderDetailSubBaseViewHolder(View view, T context) {
        super(view);
        this.context = context;
        // Subclass state set by field initializers is not yet available inside initView.
        initView();
    }

    /**
     * 数据绑定
     *
     * @param subInfo 数据信息
     * @param index position
     * @param dividingLineIndex dividingLineIndex
     */
    public abstract void bindData(Object subInfo, int index, Object dividingLineIndex);

    public void setDividingLineVisibility(boolean isDividingLineVisibility) {
        ViewUtils.setVisibility(dividingLine, isDividingLineVisibility);
    }

    /**
     * 初始化View
     */
    public abstract void initView();
}
