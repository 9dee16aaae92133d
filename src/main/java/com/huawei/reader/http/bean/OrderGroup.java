/*
 * Holds one entry of a subscription listing: a group of Order records plus the group's display,
 * pricing and flag data. groupBy picks the layout: GROUP_BY_CONTENT fills mainly orders, while
 * GROUP_BY_PRODUCT also fills orderTime, total and groupObjectId. The accessors read and write
 * fields directly, except getCurrencyCode, which turns null into an empty string. The class is
 * Serializable with a fixed serialVersionUID, and the Gson @Expose marker on totalNum affects only
 * JSON handling.
 */
package com.huawei.reader.http.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;
import unnamed.AdDisplayConfig;

/**
 * 个人中心-我的订阅内容展示信息
 */
public class OrderGroup extends CustomFieldHolder implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible class changes; changing it
     * makes older serialized data fail to load with InvalidClassException.
     */
    public static final long serialVersionUID = -9102289371465473819L;

    /**
     * 按书籍分组查询，组织模式：groupBy、orders
     */
    public static final int GROUP_BY_CONTENT = 1;

    /**
     * 按产品分组查询(专区)，组织模式：groupBy、groupObjectId、orderTime、total、orders
     */
    public static final int GROUP_BY_PRODUCT = 2;

    /**
     * 按内容/产品分组查询
     */
    public int groupBy;

    /**
     * 按内容分组查询的全部订单列表
     */
    public List<Order> orders;

    // 按产品组装参数(专区)

    /**
     * 按产品分组查询，分组内所有商品售卖时间最新时间
     */
    public String orderTime;

    /**
     * 组织分组的订单总数量
     */
    public int total;

    /**
     * 按产品分组查询，产品id
     */
    public String groupObjectId;

    /**
     * 本期订阅的集数
     */
    public int sum;

    /**
     * 0表示可以修改，即可以在会员专区中可订阅的状态
     */
    public int beOverFlag;

    /**
     * 书籍类别 1、有声 ； 其他、电子书
     */
    public String bookType;

    /**
     * 是否锁年龄 1、开启 ； 其他、非开启
     */
    public int childrenLock;

    /**
     * 是否单集epub 1、单集epub ； 其他、非单集epub
     */
    public int singleEpub;

    /**
     * A plain identifier with a getter and setter; no default or check applies.
     */
    public String albumId;

    public String categoryType;

    /**
     * 书籍文件类型
     */
    public int bookFileType;

    // 总数
    @Expose(serialize = false)
    public int totalNum;

    // 支付类型 0->免费 1->金豆支付 2->现金 3->混合支付
    public int payType;

    // 折扣后实际虚拟币价格
    public long vCurrencyAmount;

    // 货币类型。
    public String currencyCode;

    // 最小货币单位兑换货币主单位的转换率。海外环境使用
    public Integer fractionalCurrencyRate;

    // 折扣后的实际价格--现金
    public long cashDiscount;

    // 代金券抵扣数值
    public long voucherAmount;

    // 虚拟币抵扣数值
    public long vCurrencyDiscount;

    /**
     * Display fields read through getters; the strings and the boxed category stay null when
     * absent, while playNum defaults to 0.
     */
    public String bookName;
    public String summary;
    public String theme;
    public String templateType;
    /**
     * Stored by reference; getArtist returns this same list, or null when unset.
     */
    public List<ArtistBriefInfo> artist;
    public Integer category;
    public AdDisplayConfig picture;
    public long playNum;

    public AdDisplayConfig getPicture() {
        return picture;
    }

    public void setPicture(AdDisplayConfig picture) {
        this.picture = picture;
    }

    public long getPlayNum() {
        return playNum;
    }

    public void setPlayNum(long playNum) {
        this.playNum = playNum;
    }

    public long getvCurrencyAmount() {
        return vCurrencyAmount;
    }

    public void setvCurrencyAmount(long vCurrencyAmount) {
        this.vCurrencyAmount = vCurrencyAmount;
    }

    public long getCashDiscount() {
        return cashDiscount;
    }

    public void setCashDiscount(long cashDiscount) {
        this.cashDiscount = cashDiscount;
    }

    public long getVoucherAmount() {
        return voucherAmount;
    }

    public void setVoucherAmount(long voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    public long getvCurrencyDiscount() {
        return vCurrencyDiscount;
    }

    public void setvCurrencyDiscount(long vCurrencyDiscount) {
        this.vCurrencyDiscount = vCurrencyDiscount;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * The primitive default is 0, which the field comment lists as free, so a pay type that was
     * never set reads as free.
     */
    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    /**
     * The default 0 is the value the field comment calls modifiable, so an unset flag reads as
     * subscribable.
     */
    public int getBeOverFlag() {
        return beOverFlag;
    }

    public void setBeOverFlag(int beOverFlag) {
        this.beOverFlag = beOverFlag;
    }

    public int getBookFileType() {
        return bookFileType;
    }

    public void setBookFileType(int bookFileType) {
        this.bookFileType = bookFileType;
    }

    /**
     * Defaults to 0, which matches neither GROUP_BY_CONTENT (1) nor GROUP_BY_PRODUCT (2), so code
     * that branches on it needs a fallback.
     */
    public int getGroupBy() {
        return groupBy;
    }

    public void setGroupBy(int groupBy) {
        this.groupBy = groupBy;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getGroupObjectId() {
        return groupObjectId;
    }

    public void setGroupObjectId(String groupObjectId) {
        this.groupObjectId = groupObjectId;
    }

    /**
     * bookType is a String while childrenLock and singleEpub are ints, so checking for type 1
     * means comparing with the string "1", not the number.
     */
    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public int getChildrenLock() {
        return childrenLock;
    }

    public void setChildrenLock(int childrenLock) {
        this.childrenLock = childrenLock;
    }

    public int getSingleEpub() {
        return singleEpub;
    }

    public void setSingleEpub(int singleEpub) {
        this.singleEpub = singleEpub;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getCurrencyCode() {
        // Unlike the other getters, this one never returns null: an unset code gives "", so
        // callers can use String methods without a guard, while the field itself still holds null.
        return currencyCode == null ? "" : currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * There is no such default here: a missing rate comes back as null.
     */
    public Integer getFractionalCurrencyRate() {
        return fractionalCurrencyRate;
    }

    public void setFractionalCurrencyRate(Integer fractionalCurrencyRate) {
        this.fractionalCurrencyRate = fractionalCurrencyRate;
    }

    public String getBookName() {
        return bookName;
    }

    public String getSummary() {
        return summary;
    }

    public String getTheme() {
        return theme;
    }

    public String getTemplateType() {
        return templateType;
    }

    public List<ArtistBriefInfo> getArtist() {
        return artist;
    }

    public Integer getCategory() {
        return category;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setArtist(List<ArtistBriefInfo> artist) {
        this.artist = artist;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }
}
