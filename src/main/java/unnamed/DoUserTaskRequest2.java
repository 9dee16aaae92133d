/*
 * Sends a user-task report event through BaseRequest2. createHttpTask supplies a DoUserTaskRequest
 * converter, and getDoUserTaskAsync logs and drops a null event before calling send.
 */
package unnamed;

import com.huawei.reader.http.event.DoUserTaskEvent;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 上报用户行为http请求类
 */
public class DoUserTaskRequest2 extends BaseRequest2 {
    public static final String TAG5 = "Request_DoUserTaskReq";

    public DoUserTaskRequest2(InnerEventListener innerEventListener) {
        super(innerEventListener);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new DoUserTaskRequest();
    }

    @Override
    public String getLogTag() {
        return TAG5;
    }

    /**
     * 请求开始
     * @param doUserTaskEvent 用户上报行为请求数据类
     */
    public void getDoUserTaskAsync(DoUserTaskEvent doUserTaskEvent) {
        if (null == doUserTaskEvent) {
            Logger.w(TAG5, "DoUserTaskEvent is null");
            return;
        }

        send(doUserTaskEvent);
    }
}
