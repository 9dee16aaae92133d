// Stand-in for the HMS Pay (JSON API) interface PayClient: the client that Pay.getPayClient hands out. The app
// calls none of its payment methods here (HMS Pay is a billing service that is not present), so it declares none.
package com.huawei.hms.support.api.pay.json;

public interface PayClient {
}
