/*
 * Sends a batch request for a user's book rights. A null event is logged and dropped; otherwise
 * the event goes to the inherited send together with the event's own flag for calling back on the
 * main thread. The HTTP work is handed to the converter that createHttpTask returns, and the base
 * class uses the tag for its logs.
 */
package unnamed;

import com.huawei.reader.http.event.BatchGetUserBookRightsEvent;
import com.huawei.reader.http.response.BatchGetUserBookRightsResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 批量获取用户书籍权益
 */
public class BatchGetUserBookRightsRequest
    extends BaseRequest2<BatchGetUserBookRightsEvent, BatchGetUserBookRightsResp> {
    public static final String TAG = "Request_BatchGetUserBookRightsReq";

    public BatchGetUserBookRightsRequest(InnerEventListener<BatchGetUserBookRightsEvent,
        BatchGetUserBookRightsResp> innerEventListener) {
        super(innerEventListener);
    }

    public void batchGetUserBookRights(BatchGetUserBookRightsEvent batchGetUserBookRightsEvent) {
        if (batchGetUserBookRightsEvent == null) {
            Logger.e(TAG, "batchGetUserBookRightsEvent is null.");
            return;
        }
        send(batchGetUserBookRightsEvent, batchGetUserBookRightsEvent.isCallbackOnMainThread());
    }

    @Override
    public EventRespConverter<BatchGetUserBookRightsEvent, BatchGetUserBookRightsResp, HttpRequest2, String>
        createHttpTask() {
        // Each call builds a new converter instance.
        return new BatchGetUserBookRightsRequest2();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
