/*
 * Gives ResultCallback3 defaults: the on-thread success step returns the result unchanged, and
 * HTTP events are ignored.
 */
package unnamed;

/**
 * 网络请求回调抽象类，提供默认实现
 */
public abstract class AbstractHttpCallback<T> implements ResultCallback3<T> {
    @Override
    public ApiResult onSuccessOnThread(ApiResult<T> apiResult) {
        return apiResult;
    }

    @Override
    public void onHttpEvent(BaseHttpRequest baseHttpRequest, int event, Object object) {

    }
}
