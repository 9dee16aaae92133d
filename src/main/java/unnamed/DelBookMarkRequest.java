/*
 * Sends a delete-bookmark request. delBookMark drops a null event with a warning and otherwise
 * passes it to the inherited send, and the base class gets the DelBookMarkRequest2 converter and
 * the log tag through the two overrides.
 */
package unnamed;

import com.huawei.reader.http.event.DelBookMarkEvent;
import com.huawei.reader.http.response.DelBookMarkResp;

/** 
 * 删除书签的请求类
 */
public class DelBookMarkRequest extends BaseRequest2<DelBookMarkEvent, DelBookMarkResp> {
    /** 
     * TAG
     */
    public static final String TAG40 = "Request_DelBookMarkReq";

    /** 
     * 构造方法
     * 
     * @param listener-DelBookMarkEvent,DelBookMarkResp的事件监听器
     */
    public DelBookMarkRequest(InnerEventListener<DelBookMarkEvent, DelBookMarkResp> listener) {
        super(listener);
    }

    /** 
     * 删除书签的调用接口
     * 
     * @param delBookMarkEvent-DelBookMarkEvent对象
     */
    public void delBookMark(DelBookMarkEvent delBookMarkEvent) {
        if (delBookMarkEvent == null) {
            AppLog2.w(TAG40, "DelBookMarkEvent is null");
            return;
        }
        send(delBookMarkEvent);
    }

    /**
     * The converter is typed on the delete-bookmark event and response, an HttpRequest2 and a
     * String.
     */
    @Override
    public EventRespConverter<DelBookMarkEvent, DelBookMarkResp, HttpRequest2, String> createHttpTask() {
        return new DelBookMarkRequest2();
    }

    @Override
    public String getLogTag() {
        return TAG40;
    }
}
