package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.Product;
import java.util.List;

/**
 * 查询书籍商品响应
 */
public class GetBookProductsResp extends BaseCloudRESTfulResp {
    public List<Product> products;

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
