/*
 * Listener for an HTTP call's ApiResult, with a failure path that takes an error code and a
 * message.
 */
package unnamed;

public interface ResultCallback3<T> extends HttpEventListener {
    void onSuccess(ApiResult<T> result);

    void onFail(int errCode, String msg);

    ApiResult<T> onSuccessOnThread(ApiResult<T> result);
}
