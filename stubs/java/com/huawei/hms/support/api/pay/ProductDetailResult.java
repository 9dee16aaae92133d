// Stand-in for the HMS pay class ProductDetailResult: product details of a query.
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Result;
import java.util.List;

public class ProductDetailResult extends Result {
    private List productList;

    private List failList;

    private String requestId;

    public List getProductList() {
        return productList;
    }

    public void setProductList(List productList) {
        this.productList = productList;
    }

    public List getFailList() {
        return failList;
    }

    public void setFailList(List failList) {
        this.failList = failList;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
