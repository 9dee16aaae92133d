/*
 * Response body for a product query: the Product list, the user's card and coupon info, and two
 * RightDisplayInfo lists kept apart as rightList and invalidRightList. Every field is a public
 * data holder with a plain getter and setter and no checks, so any field may be null.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.http.bean.UserCardCouponInfo;

import java.util.List;

public class GetProductListResp extends BaseCloudRESTfulResp {

    public UserCardCouponInfo userCardCouponInfo;

    public List<Product> productList;

    /**
     * Holds the same element type as rightList, and whoever fills the response decides which list
     * an entry lands in.
     */
    public List<RightDisplayInfo> invalidRightList;

    public List<RightDisplayInfo> rightList;

    public List<RightDisplayInfo> getInvalidRightList() {
        return invalidRightList;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public List<RightDisplayInfo> getRightList() {
        return rightList;
    }

    public UserCardCouponInfo getUserCardCouponInfo() {
        return userCardCouponInfo;
    }

    public void setInvalidRightList(List<RightDisplayInfo> invalidRightList) {
        this.invalidRightList = invalidRightList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public void setRightList(List<RightDisplayInfo> rightList) {
        this.rightList = rightList;
    }

    public void setUserCardCouponInfo(UserCardCouponInfo userCardCouponInfo) {
        this.userCardCouponInfo = userCardCouponInfo;
    }
}
