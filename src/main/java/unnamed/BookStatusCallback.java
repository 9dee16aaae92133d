package unnamed;

import com.huawei.reader.common.listen.ListenSDKException;

/**
 * Result of an asynchronous call of the listen SDK API.
 *
 * @param <T> the result
 */
public interface BookStatusCallback<T> {

    void onSuccess(T result);

    void onError(ListenSDKException e);
}
