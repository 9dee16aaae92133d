package unnamed;

import retrofit2.Response;

/**
 * 指定API调用过程中调用的方法
 *
 */
public interface ApiCallback<T> {

    /**
     * 当API的调用出错时调用
     *
     * @param httpCall HttpCall对象
     * @param t        检出的异常
     */
    void onFailure(HttpCall<T> httpCall, Throwable t);

    /**
     * 当API的调用成功时调用
     *
     * @param httpCall HttpCall对象
     * @param response API响应对象
     */
    void onResponse(HttpCall<T> httpCall, Response<T> response);
}
