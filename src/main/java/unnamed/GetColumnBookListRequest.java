/*
 * Sends column book list events through the raw BaseRequest2, with GetColumnBookListConverter
 * supplied by createHttpTask.
 */
package unnamed;

import com.huawei.reader.http.event.GetColumnBookListEvent;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 获取栏目书籍列表
 *
 */
public class GetColumnBookListRequest extends BaseRequest2 {

    public static final String TAG = "Request_GetColumnBookListReq";

    public GetColumnBookListRequest(InnerEventListener callback) {
        super(callback);
    }

    /**
     * 获取栏目书籍列表
     *
     * @param event GetColumnBookListEvent
     */
    public void getColumnBookListAsync(GetColumnBookListEvent event) {
        if (event == null) {
            Logger.w(TAG, "GetColumnBookListEvent is null.");
            return;
        }
        // Events whose getDataFrom() is 1001 go through the two-argument send with true; every
        // other event uses the one-argument send.
        if (event.getDataFrom() == 1001) {
            send(event, true);
        } else {
            send(event);
        }
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new GetColumnBookListConverter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
