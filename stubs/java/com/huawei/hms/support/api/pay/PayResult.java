// Stand-in for the HMS IAP/pay class PayResult: the result of starting a payment.
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Result;

public class PayResult extends Result {
}
