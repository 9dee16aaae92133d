/*
 * Sends add-play-record events through the BaseRequest2 pipeline. AddPlayRecordConverter builds
 * the HTTP task, and TAG labels the logs.
 */
package unnamed;

import com.huawei.reader.http.event.AddPlayRecordEvent;
import com.huawei.reader.http.response.AddPlayRecordResp;

/**
 *  添加播放记录Request
 *
 */
public class AddPlayRecordRequest  extends BaseRequest2<AddPlayRecordEvent, AddPlayRecordResp> {
    private static final String TAG = "AddPlayRecordReq";


    public AddPlayRecordRequest(InnerEventListener<AddPlayRecordEvent, AddPlayRecordResp> callback) {
        super(callback);
    }

     /**
     * 添加播放记录，事件为空或sid为空时不发送请求。
     *
     * @param addPlayRecordEvent 添加播放记录的事件
     */
    public void addPlayRecordAsync(AddPlayRecordEvent addPlayRecordEvent) {
        if (addPlayRecordEvent == null) {
            AppLog.w(TAG, "CardEvent is null.");
            return;
        }
        // The event is sent only when the common request config holds a non-empty sid; otherwise
        // the call returns silently and nothing here reports it to the caller.
        if (StringUtils3.isNotEmpty(HrRequestSdk.getCommonRequestConfig().getSid())) {
            send(addPlayRecordEvent, false);
        }
    }
    @Override
    public EventRespConverter<AddPlayRecordEvent, AddPlayRecordResp, HttpRequest2, String> createHttpTask() {
        return new AddPlayRecordConverter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
