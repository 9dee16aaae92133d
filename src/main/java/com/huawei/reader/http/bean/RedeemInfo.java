/*
 * One redeemed code: its id, name, redeem time, type, subtype and a list of book ids. type is
 * meant to be one of the TYPE_ constants 1 to 4, but it is a plain int and nothing limits it.
 * Unlike most beans alongside it, this class is not Serializable.
 */
package com.huawei.reader.http.bean;

import java.util.List;

import unnamed.CustomFieldHolder;

public class RedeemInfo extends CustomFieldHolder {

    /**
     * 优惠券
     */
    public static final int TYPE_COUPON = 1;

    /**
     * 代金券
     */
    public static final int TYPE_VOUCHER = 2;

    /**
     * VIP权益
     */
    public static final int TYPE_VIP_RIGHT = 3;

    /**
     * 电子书兑换码
     */
    public static final int TYPE_GIFT_BOOK = 4;

    /**
     * 兑换码id
     */
    public long id;

    /**
     * 兑换码名称
     */
    public String name;

    /**
     * 兑换码兑换时间
     */
    public String redeemTime;

    /**
     * 兑换码类型：
     * 1- 优惠券;
     * 2- 代金券
     * 3- VIP 权益;
     * 4- 电子书兑换码;
     */
    public int type;

    /**
     * 优惠券、代金券、VIP权益对应的子类
     */
    public int subType;

    /**
     * bookIds
     */
    public List<String> bookList;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<String> getBookList() {
        return bookList;
    }

    /**
     * id is a primitive long, so a code without an id reads as 0.
     */
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRedeemTime() {
        return redeemTime;
    }

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    public void setBookList(List<String> bookList) {
        this.bookList = bookList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRedeemTime(String redeemTime) {
        this.redeemTime = redeemTime;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
