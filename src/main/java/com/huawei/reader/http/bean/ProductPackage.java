/*
 * Describes a marketing package: its id, name, description, version, sale type and the ids of the
 * books it covers. The PURCHASE_ constants name sale-type codes 1 to 4, but nothing in the class
 * compares saleType with them, and the accessors only store and return values.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;

/**
 * 营销包
 */
public class ProductPackage extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = -1181187820364866941L;

    /**
     * 一键购买
     */
    public static final int PURCHASE_ONE_KEY = 1;

    /**
     * 套餐购买
     */
    public static final int PURCHASE_COMBINATION = 2;

    /**
     * 赠送书
     */
    public static final int PURCHASE_GIFT = 3;

    /**
     * 系列批量
     */
    public static final int PURCHASE_SERIES_BATCH = 4;

    /**
     * List of book id strings; the setter and getter pass the same list reference through without
     * copying, and it may be null.
     */
    public List<String> bookIdList;

    /**
     * 营销包描述
     */
    public String packageDesc;

    /**
     * 营销包ID
     */
    public String packageId;

    /**
     * 营销包名称
     */
    public String packageName;

    /**
     * 营销包版本号
     */
    public Long packageVer;

    /**
     * 营销包购买类型
     */
    public Integer saleType;

    public List<String> getBookIdList() {
        return bookIdList;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Boxed Long, so null when unset.
     */
    public Long getPackageVer() {
        return packageVer;
    }

    /**
     * Nullable Integer; compare it with the PURCHASE_ codes only after a null check, e.g. a value
     * of 2 matches PURCHASE_COMBINATION.
     */
    public Integer getSaleType() {
        return saleType;
    }

    public void setBookIdList(List<String> pBookIdList) {
        this.bookIdList = pBookIdList;
    }

    public void setPackageDesc(String pPackageDesc) {
        this.packageDesc = pPackageDesc;
    }

    public void setPackageId(String pPackageId) {
        this.packageId = pPackageId;
    }

    public void setPackageName(String pPackageName) {
        this.packageName = pPackageName;
    }

    public void setPackageVer(Long pPackageVer) {
        this.packageVer = pPackageVer;
    }

    public void setSaleType(Integer pSaleType) {
        this.saleType = pSaleType;
    }
}
