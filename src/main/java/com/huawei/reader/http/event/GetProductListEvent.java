package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.List;

/**
 * 获取商品信息入参
 */
public class GetProductListEvent extends BaseInnerEvent {
    /**
     * 商品ID
     */
    public String productId;

    /**
     * 权益id	加购组合支付因子
     */
    public String rightId;

    /**
     * 权益别名	加购组合支付因子
     */
    public String rightAlias;

    /**
     * 商品类型
     */
    public int type;

    /**
     * 商品类型列表
     */
    public List<Integer> types;

    /**
     * 使用卡券ID
     */
    public Long userCardCouponId;

    /**
     * 获取 productId
     *
     * @return 返回 productId 值
     */
    public String getProductId() {
        return productId;
    }

    /**
     * 获取 rightAlias
     *
     * @return 返回 rightAlias 值
     */
    public String getRightAlias() {
        return rightAlias;
    }

    /**
     * 获取 rightId
     *
     * @return 返回 rightId 值
     */
    public String getRightId() {
        return rightId;
    }

    /**
     * 获取 type
     *
     * @return 返回 type 值
     */
    public int getType() {
        return type;
    }

    /**
     * 获取 types
     *
     * @return 返回 types 值
     */
    public List<Integer> getTypes() {
        return types;
    }

    /**
     * 获取 userCardCouponId
     *
     * @return 返回 userCardCouponId 值
     */
    public Long getUserCardCouponId() {
        return userCardCouponId;
    }

    /**
     * 设置 productId
     *
     * @param productId 向 productId 设置的值
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 设置 rightAlias
     *
     * @param rightAlias 向 rightAlias 设置的值
     */
    public void setRightAlias(String rightAlias) {
        this.rightAlias = rightAlias;
    }

    /**
     * 设置 rightId
     *
     * @param rightId 向 rightId 设置的值
     */
    public void setRightId(String rightId) {
        // rightId and rightAlias are the two add-on purchase factors; both may stay null when no
        // right is involved.
        this.rightId = rightId;
    }

    /**
     * 设置 type
     *
     * @param type 向 type 设置的值
     */
    public void setType(int type) {
        // type is a primitive int and defaults to 0; types is a separate list, and nothing here
        // keeps the two in agreement.
        this.type = type;
    }

    /**
     * 设置 types
     *
     * @param types 向 types 设置的值
     */
    public void setTypes(List<Integer> types) {
        // The list is kept by reference; later edits by the caller change what this event holds.
        this.types = types;
    }

    /**
     * 设置 userCardCouponId
     *
     * @param userCardCouponId 向 userCardCouponId 设置的值
     */
    public void setUserCardCouponId(Long userCardCouponId) {
        // userCardCouponId is boxed, so null leaves the coupon unset, which differs from coupon id
        // 0.
        this.userCardCouponId = userCardCouponId;
    }
}
