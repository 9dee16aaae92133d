package com.huawei.reader.content.impl.bookstore.cataloglist.newadapter;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BookGrid1Or2HorizontalAdapter;

import unnamed.ColumnCard;
import unnamed.ContentAdapterParams;

/**
 * Horizontal one- or two-row book grid of the bookstore page (templates 1007 and 1008). The cover
 * shape follows the column's template: 1008 (audio books) has square covers, 1007 upright ones.
 */
public class NewBookGrid1Or2HorizontalAdapter extends BookGrid1Or2HorizontalAdapter {
    public static final String TEMPLATE_SQUARE = "1008";

    public NewBookGrid1Or2HorizontalAdapter(@NonNull ContentAdapterParams params) {
        super(isSquareCover(params), params);
    }

    private static boolean isSquareCover(ContentAdapterParams params) {
        ColumnCard column = params == null ? null : params.getSimpleColumn();
        return column != null && TEMPLATE_SQUARE.equals(column.getTemplate());
    }
}
