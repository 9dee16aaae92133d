/*
 * Holds one book of a package with its original and sale prices as ints; the accessors are direct
 * reads and writes, and the class is Serializable with a fixed serialVersionUID.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 质量包书籍
 */
public class OrderProductPackageBook extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = -2833401567864862750L;

    /**
     * 书籍ID
     */
    public String bookId;

    /**
     * 原价
     */
    public int originalPrice;

    /**
     * 售价
     */
    public int salePrice;

    public String getBookId() {
        return bookId;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    /**
     * Neither price is checked against the other; the reduction is originalPrice minus salePrice,
     * for example 500 - 300 = 200.
     */
    public int getSalePrice() {
        return salePrice;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }
}
