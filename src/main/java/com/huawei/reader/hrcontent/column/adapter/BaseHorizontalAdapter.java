/*
 * Base for horizontal list adapters that pack their whole item list into a single PagedDataHolder,
 * so the column shows as one row item.
 */
package com.huawei.reader.hrcontent.column.adapter;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import unnamed.ColumnState;
import unnamed.ContentItem;
import unnamed.PagedDataHolder;
import unnamed.ValueHolder;

/**
 * 板块横向列表适配器基类
 *
 * @param <T> 元素类型
 */
public abstract class BaseHorizontalAdapter<T extends ContentItem> extends BaseColumnAdapter<PagedDataHolder<T>> {

    /**
     * Both holders are created once and passed into every new PagedDataHolder, so whatever they
     * hold carries over when the data is replaced.
     */
    public final ValueHolder<Integer> visibleState = new ValueHolder<>();

    public final ValueHolder<Integer> enabledState = new ValueHolder<>();

    public BaseHorizontalAdapter(@NonNull ColumnState columnParams) {
        super(columnParams);
    }

    public void setData(@NonNull List<T> items) {
        // Replaces the previous content, so the adapter always holds exactly one element.
        replaceAll(Collections.singletonList(new PagedDataHolder<>(items, visibleState, enabledState)));
    }
}
