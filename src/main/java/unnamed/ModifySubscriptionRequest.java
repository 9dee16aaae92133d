/*
 * Sends a modify-subscription event through BaseRequest2, using ModifySubscriptionConverter to
 * build the HTTP task. Results go to the listener given to the constructor.
 */
package unnamed;

import com.huawei.reader.http.event.ModifySubscriptionEvent;
import com.huawei.reader.http.response.ModifySubscriptionResp;
import com.huawei.hvi.ability.component.log.Logger;

public class ModifySubscriptionRequest extends BaseRequest2<ModifySubscriptionEvent, ModifySubscriptionResp> {
    public static final String TAG = "Request_ModifySubscriptionReq";

    /**
     * 构造函数
     *
     * @param listener 回调接口
     */
    public ModifySubscriptionRequest(InnerEventListener<ModifySubscriptionEvent, ModifySubscriptionResp> listener) {
        super(listener);
    }

    @Override
    public EventRespConverter<ModifySubscriptionEvent, ModifySubscriptionResp, HttpRequest2, String> createHttpTask() {
        // The base request calls this to get the converter that turns the event into an HTTP
        // request and the reply into a ModifySubscriptionResp.
        return new ModifySubscriptionConverter();
    }

    /**
     * 修改个人订阅列表
     *
     * @param modifySubscriptionEvent 修改个人订阅列表请求值
     */
    public void modifySubscription(ModifySubscriptionEvent modifySubscriptionEvent) {
        // A null event is dropped with a warning, and the listener is never called.
        if (modifySubscriptionEvent == null) {
            Logger.w(TAG, "ModifySubscriptionEvent is null.");
            return;
        }
        send(modifySubscriptionEvent);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
