package com.huawei.reader.common.analysis.maintenance.om103;

import com.google.gson.annotations.SerializedName;

/**
 * Order event (order created, order paid): the seven base values, then the order and product ids.
 */
public class OM103OrderEvent extends OM103BaseEvent {
    @SerializedName("orderid")
    public String orderId;

    @SerializedName("productid")
    public String productId;

    public OM103OrderEvent(String model, String ifType, String event, String userAccountId, String startTs,
        String endTs, String errorCode, String orderId, String productId) {
        super(model, ifType, event, userAccountId, startTs, endTs, errorCode);
        this.orderId = orderId;
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
