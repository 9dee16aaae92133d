/*
 * Sends a delete-note request through the async HTTP base class, supplying a DelNoteConverter as
 * its request task and a fixed log tag; results reach the callback given to the constructor.
 */
package unnamed;

import com.huawei.reader.pen.impl.http.event.DelNoteEvent;
import com.huawei.reader.pen.impl.http.response.DelNoteResp;

/**
 * 类说明：删除笔记请求
 */
public class DelNoteRequest extends AsyncHttpRequest<DelNoteEvent, DelNoteResp> {

    /**
     * 构造方法
     *
     * @param callback 网络请求response callback
     */
    public DelNoteRequest(ReqService<DelNoteEvent, DelNoteResp> callback) {
        super(callback);
    }

    @Override
    public EventRespConverter createRequestTask() {
        return new DelNoteConverter();
    }

    @Override
    public String getLogTag() {
        return "PenSdk_DelNoteReq";
    }

    /**
     * 删除笔记
     *
     * @param event DelNoteEvent
     */
    public void sendDelNote(DelNoteEvent event) {
        // A null event is logged as a warning and dropped, so no request is sent.
        if (event == null) {
            AppLog.w("PenSdk_DelNoteReq", "DelNoteEvent is null");
            return;
        }

        sendDefaultRequest(event);
    }
}
