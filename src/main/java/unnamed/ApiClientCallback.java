/*
 * Callback invoked with a ready ApiClient and the DataHolderCallback to use with it.
 */
package unnamed;

import com.huawei.appgallery.coreservice.api.ApiClient;

/**
 * 连接成功后回调
 */
public interface ApiClientCallback {
    void onClientReady(ApiClient iApiClient, final DataHolderHelper.DataHolderCallback dataHolderCallback);
}
