package unnamed;

import com.huawei.hms.framework.network.restclient.hwhttp.Response;

/**
 * 网络请求回调
 */

public interface ResponseCallback {
    /**
     * 网络请求成功
     *
     * @param response response
     */
    void onResponse(Response response);

    /**
     * 网络请求失败
     *
     * @param exception exception
     */
    void onFailure(Throwable exception);
}
