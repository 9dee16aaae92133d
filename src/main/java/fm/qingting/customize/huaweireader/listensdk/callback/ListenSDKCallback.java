/*
 * Generic callback that receives either a T result or a ListenSDKException.
 */
package fm.qingting.customize.huaweireader.listensdk.callback;

import com.huawei.reader.common.listen.ListenSDKException;

/**
 * 业务流程接口：回调处理
 */
public interface ListenSDKCallback<T> {

    public void onError(ListenSDKException e);

    public void onResult(T result);
}
