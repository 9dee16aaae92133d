package com.huawei.reader.common.payment.impl;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;

import unnamed.AuthInfo;
import unnamed.CastUtils;

/**
 * Concrete payment screen that uses AuthInfo as its parameter type. The base activity passes the
 * serialized intent extra to toPayParam. Once the client connects, it calls requestPay, which
 * copies every AuthInfo field into a PayReq for the HuaweiPay API.
 */
public class HwPayActivity extends HwPayBaseActivity<AuthInfo> {
    @Override // com.huawei.reader.common.payment.impl.HwPayBaseActivity
    public AuthInfo toPayParam(Object data) {
        // Whatever CastUtils.cast returns is stored as payParam. A null result makes the base
        // onCreate report "invalid param." and finish.
        return CastUtils.cast(data, AuthInfo.class);
    }

    @Override // com.huawei.reader.common.payment.impl.HwPayBaseActivity
    public PendingResult<PayResult> requestPay(HuaweiApiClient huaweiApiClient, AuthInfo authInfo) {
        // Returns the pending result without waiting on it. The base class attaches
        // PayResultCallback to it.
        return HuaweiPay.HuaweiPayApi.pay(huaweiApiClient, buildPayReq(authInfo));
    }

    private PayReq buildPayReq(AuthInfo authInfo) {
        // Copies each field one to one, with no checks or defaults, so values from the server-side
        // AuthInfo (including sign) reach the pay request unchanged.
        PayReq payReq = new PayReq();
        payReq.productName = authInfo.getProductName();
        payReq.productDesc = authInfo.getProductDesc();
        payReq.applicationID = authInfo.getApplicationId();
        payReq.requestId = authInfo.getRequestId();
        payReq.amount = authInfo.getAmount();
        payReq.merchantId = authInfo.getMerchantId();
        payReq.serviceCatalog = authInfo.getServiceCatalog();
        payReq.merchantName = authInfo.getMerchantName();
        payReq.sdkChannel = authInfo.getSdkChannel();
        payReq.url = authInfo.getUrl();
        payReq.country = authInfo.getCountry();
        payReq.currency = authInfo.getCurrency();
        payReq.urlVer = authInfo.getUrlVer();
        payReq.extReserved = authInfo.getExtReserved();
        payReq.sign = authInfo.getSign();
        payReq.expireTime = authInfo.getExpireTime();
        return payReq;
    }
}
