package unnamed;

import com.huawei.reader.common.listen.callback.ListenSDKCallback;

/**
 * The result of a listen SDK book status call: ListenSDKCallback under the name that its callers use.
 */
public interface BookStatusCallback<T> extends ListenSDKCallback<T> {
}
