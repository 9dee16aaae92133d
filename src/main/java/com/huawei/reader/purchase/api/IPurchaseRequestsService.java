package com.huawei.reader.purchase.api;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Product;

import unnamed.Cancelable;
import unnamed.ResultCallback11;
import com.huawei.xcom.scheduler.IService;

/**
 * Purchase request service interface  订购网络请求服务接口
 */
public interface IPurchaseRequestsService extends IService {

    /**
     * Obtain package information
     *  获取套餐信息
     *
     * @param spId          spId  spId
     * @param packageId     packageId  packageId
     * @param resultCallback result callback  结果回调
     * @return a handle to cancel the request
     */
    @NonNull
    Cancelable getProductByPackageId(String spId, @NonNull String packageId,
                                  @NonNull final ResultCallback11<Product> resultCallback);
}
