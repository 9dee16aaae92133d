/*
 * Pairs one book's brief info and price with a checked flag, so a series list can track which
 * books are selected; the accessors just read or write the public fields.
 */
package com.huawei.reader.purchase.impl.bean;

import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookPrice;

import unnamed.CustomFieldHolder;

/**
 * 界面展示需要的系列书信息
 */
public class SeriesBookInfo extends CustomFieldHolder {
    /**
     * Defaults to false, so a new entry starts unselected until setChecked(true) is called.
     */
    public boolean checked;

    public BookBriefInfo bookBriefInfo;

    public BookPrice bookPrice;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public BookBriefInfo getBookBriefInfo() {
        return bookBriefInfo;
    }

    public void setBookBriefInfo(BookBriefInfo bookBriefInfo) {
        this.bookBriefInfo = bookBriefInfo;
    }

    public BookPrice getBookPrice() {
        return bookPrice;
    }

    public void setBookPrice(BookPrice bookPrice) {
        this.bookPrice = bookPrice;
    }
}
