package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;

/**
 * Base for book items in a column. Subclasses decide how item count, cover width, divider
 * visibility and cover ratio affect their layout.
 */
public abstract class BaseBookColumnMoreItem extends LinearLayout {
    public BaseBookColumnMoreItem(Context context) {
        super(context);
    }

    /**
     * 刷新数据
     * @param column 所在栏目
     * @param bookCard 展示的内容数据
     */
    public abstract void fillData(@NonNull ContentAdapterParams column, @NonNull SimpleItem bookCard);

    /**
     * 设置父view的总条数
     * @param totalItem 子view的总数量
     */
    public abstract void setTotalItem(int totalItem);

    /**
     * 设置父view的宽
     * @param width 宽度
     */
    public abstract void setBookCoverWidth(int width);

    /**
     * 决定分割线是否Gone
     * @param bGoneOrInvisible true表示Gone
     */
    public abstract void setLineGoneOrInvisible(boolean bGoneOrInvisible);

    /**
     * 设置子view宽高比
     * @param ratio 封面宽高比
     */
    public abstract void setCoverAspectRatio(float ratio);
}
