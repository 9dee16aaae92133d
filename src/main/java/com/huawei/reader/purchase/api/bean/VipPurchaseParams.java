package com.huawei.reader.purchase.api.bean;

import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;

/**
 * 会员购买参数: the VIP product chosen in the list, its position there and its promotion
 */
public class VipPurchaseParams {
    public Product product;
    public Promotion promotion;
    public int position;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
