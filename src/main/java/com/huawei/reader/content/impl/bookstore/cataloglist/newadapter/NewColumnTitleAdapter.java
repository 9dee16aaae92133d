package com.huawei.reader.content.impl.bookstore.cataloglist.newadapter;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.ColumnTitleAdapter;

import unnamed.ColumnCard;
import unnamed.ColumnConfig;
import unnamed.TaggedClickHandler;

/**
 * Column title of the bookstore page. The bookstore presenter tells it apart from the content
 * adapters (it is left out of the column count), so it is a type of its own.
 *
 * @see ColumnTitleAdapter
 */
public class NewColumnTitleAdapter extends ColumnTitleAdapter {
    public NewColumnTitleAdapter(Boolean showTitle, boolean paddingEnabled,
        @NonNull TaggedClickHandler<ColumnCard, ColumnConfig> dataSource, @NonNull ColumnCard column) {
        super(showTitle, paddingEnabled, dataSource, column);
    }
}
