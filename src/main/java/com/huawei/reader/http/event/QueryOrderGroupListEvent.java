package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.List;

/**
 * 查询会员订单列表Event实体类
 */
public class QueryOrderGroupListEvent extends BaseInnerEvent {
    /**
     * 电子书
     */
    public static final int CATEGORY_E_BOOK = 1;
    /**
     * 音频
     */
    public static final int CATEGORY_AUDIO = 2;
    /**
     * Vip产品
     */
    public static final int CATEGORY_VIP_PRODUCTS = 3;
    /**
     * 活动产品
     */
    public static final int CATEGORY_CAMPAIGN_PRODUCT = 4;
    /**
     * 套餐产品
     */
    public static final int CATEGORY_PACKAGE_PRODUCT = 5;
    /**
     * 充值产品
     */
    public static final int CATEGORY_RECHARGE_PRODUCT = -1;

    /**
     * Holds one of the CATEGORY_ values. Recharge uses -1, so the unset default 0 matches no
     * category.
     */
    public int category;
    /**
     * page and size are primitive ints and read 0 until set.
     */
    public int page;
    public int size;
    public int orderStatus;
    /**
     * List form for querying several categories at once; the setter keeps the caller's reference.
     */
    public List<Integer> categoryList;

    /**
     * 获取产品种类，1 电子书、2 音频、3 VIP 产品,-1 充值产品
     *
     * @return 产品种类
     */
    public int getCategory() {
        return category;
    }

    /**
     * 获取查询页的数量
     *
     * @return 查询页的数量
     */
    public int getPage() {
        return page;
    }

    /**
     * 获取订单大小
     *
     * @return 订单大小
     */
    public int getSize() {
        return size;
    }

    /**
     * 获取查询订单状态
     *
     * @return 查询订单状态
     */
    public int getOrderStatus() {
        return orderStatus;
    }

    /**
     * 获取品类范围
     *
     * @return 品类范围
     */
    public List<Integer> getCategoryList() {
        return categoryList;
    }

    /**
     * 设置产品种类，1 电子书、2 音频、3 VIP 产品
     *
     * @param newCategory 参数
     */
    public void setCategory(int newCategory) {
        // Any int is stored unchecked, including 4 and 5 from the constants above.
        this.category = newCategory;
    }

    /**
     * 设置页的数量
     *
     * @param newPage 参数
     */
    public void setPage(int newPage) {
        this.page = newPage;
    }

    /**
     * 设置订单大小
     *
     * @param newSize 参数
     */
    public void setSize(int newSize) {
        this.size = newSize;
    }

    /**
     * 设置订单状态
     *
     * @param newOrderStatus 参数
     */
    public void setOrderStatus(int newOrderStatus) {
        this.orderStatus = newOrderStatus;
    }

    /**
     * 设置品类范围
     *
     * @param newCategoryList 参数
     */
    public void setCategoryList(List<Integer> newCategoryList) {
        this.categoryList = newCategoryList;
    }
}
