package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 请求接口回调
 */
public interface ResultCallback6<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp> {
    /**
     * 成功回调
     *
     * @param event 事件
     * @param resp  返回包
     */
    void onSuccess(@NonNull E event, @NonNull R resp);

    /**
     * 失败回调
     *
     * @param event 事件
     */
    void onFail(@NonNull E event, @NonNull String errorCode);
}
