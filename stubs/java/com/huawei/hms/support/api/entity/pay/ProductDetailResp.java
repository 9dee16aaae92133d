// Stand-in for the HMS pay class ProductDetailResp: the pay service's product details.
package com.huawei.hms.support.api.entity.pay;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;
import java.util.List;

public class ProductDetailResp implements IMessageEntity {
    @Packed
    public int returnCode;

    @Packed
    public String errMsg;

    @Packed
    public String requestId;

    public List productList;

    public List failList;

    public List getProductList() {
        return productList;
    }

    public List getFailList() {
        return failList;
    }

    public String getRequestId() {
        return requestId;
    }
}
