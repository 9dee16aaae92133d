// Stand-in for the AppGallery device kit interface IInvokerParams: the parameters of a store call for the delivery region.
package com.huawei.appgallery.devicekit.api;

public interface IInvokerParams {
    String getRequestBody();

    String getRequestUrl();

    String getStoreUrl();

    void setStoreUrl(String storeUrl);

    String getStoreApi();

    String getMethod();

    String getTs();

    String getDeliverCountry();

    String getLocale();

    String getMcc();

    String getMnc();

    String getVersion();
}
