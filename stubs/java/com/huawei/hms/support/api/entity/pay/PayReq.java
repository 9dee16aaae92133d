// Stand-in for the HMS pay class PayReq: the fields of a payment request.
package com.huawei.hms.support.api.entity.pay;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class PayReq implements IMessageEntity {
    @Packed
    public String productName;

    @Packed
    public String productDesc;

    @Packed
    public String merchantId;

    @Packed
    public String applicationID;

    @Packed
    public String amount;

    @Packed
    public String requestId;

    @Packed
    public String country;

    @Packed
    public String currency;

    @Packed
    public int sdkChannel;

    @Packed
    public String url;

    @Packed
    public String urlVer;

    @Packed
    public String sign;

    @Packed
    public String merchantName;

    @Packed
    public String serviceCatalog;

    @Packed
    public String extReserved;

    @Packed
    public String expireTime;

    @Packed
    public int validTime;

    @Packed
    public String partnerIDs;

    public String getApplicationID() {
        return applicationID;
    }
}
