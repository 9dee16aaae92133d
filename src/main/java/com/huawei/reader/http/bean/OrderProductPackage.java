/*
 * Describes the package attached to an order: its identity, name, description, top book ids, book
 * count, sale type and version number. The accessors read and write fields directly, and the class
 * is Serializable with a fixed serialVersionUID.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;

/**
 * 质量包
 */
public class OrderProductPackage extends CustomFieldHolder implements Serializable {
    /**
     * Fixed so that serialized packages stay readable across compatible class changes.
     */
    public static final long serialVersionUID = 7582218392116072919L;

    /**
     * 一键购买
     */
    public static final int SCALE_TYPE_ONE_KEY_BUY = 1;

    /**
     * 拼团购买
     */
    public static final int SCALE_TYPE_GROUP_BUY = 2;

    /**
     * 书单兑换(由智书兑换产生)
     */
    public static final int SCALE_TYPE_WISDOM_BOOK_REDEEM = 3;

    /**
     * 同系列批量购买
     */
    public static final int SCALE_TYPE_HOMOGENEOUS_SERIES_BATCH_BUY = 4;

    /**
     * 套餐ID
     */
    public String packageId;

    /**
     * 套餐名称
     */
    public String packageName;

    /**
     * 套餐描述
     */
    public String packageDesc;

    /**
     * 套餐TOP书籍
     */
    public List<String> topBooks;

    /**
     * 书籍数量
     */
    public int bookNum;

    /**
     * 规模类型
     */
    public int saleType;

    /**
     * 套餐版本号（拼团场景时有效）
     */
    public long packageVer;

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    /**
     * Returns the stored list itself, or null when absent.
     */
    public List<String> getTopBooks() {
        return topBooks;
    }

    public int getBookNum() {
        return bookNum;
    }

    /**
     * Compare with the SCALE_TYPE_ constants; the default 0 matches none of them, so an unset type
     * falls outside all four cases.
     */
    public int getSaleType() {
        return saleType;
    }

    /**
     * Per the field comment, this only has meaning for SCALE_TYPE_GROUP_BUY packages; nothing here
     * reads or checks it for other sale types.
     */
    public long getPackageVer() {
        return packageVer;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }

    public void setTopBooks(List<String> topBooks) {
        this.topBooks = topBooks;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public void setPackageVer(long packageVer) {
        this.packageVer = packageVer;
    }
}
