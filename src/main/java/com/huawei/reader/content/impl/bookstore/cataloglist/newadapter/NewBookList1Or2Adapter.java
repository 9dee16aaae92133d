package com.huawei.reader.content.impl.bookstore.cataloglist.newadapter;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BookList1Or2Adapter;

import unnamed.ContentAdapterParams;

/**
 * One- or two-column book list of the bookstore page (templates 1009 and 1010), with the list's
 * fallback layout on.
 */
public class NewBookList1Or2Adapter extends BookList1Or2Adapter {
    public NewBookList1Or2Adapter(@NonNull ContentAdapterParams params) {
        super(true, params);
    }
}
