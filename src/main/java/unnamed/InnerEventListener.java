package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 事件回调接口。
 *
 */
public interface InnerEventListener<E extends BaseInnerEvent,R extends HttpResponse3> {
    /**
     * 事件回调执行成功。
     *
     * @param event 事件
     * @param response 回调参数response
     */
    void onComplete(E event, R response);

    /**
     * 事件回调执行错误。
     *  @param event     事件
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void onError(E event, String errorCode, String errorMsg);
}
