/*
 * Wraps the file-upload-apply HTTP task in a request object. Results go to the callback given to
 * the constructor, and uploadFile sends an event through the base request's send.
 */
package unnamed;

import com.huawei.reader.http.event.FileUploadApplyEvent;
import com.huawei.reader.http.response.FileUploadApplyResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 调用服务端FileUploadApply接口请求
 */
public class FileUploadApplyRequest2 extends BaseRequest2<FileUploadApplyEvent, FileUploadApplyResp> {
    public static final String TAG = "Request_FileUploadApplyReq";

    /**
     * 构造函数
     *
     * @param callback 回调
     */
    public FileUploadApplyRequest2(InnerEventListener<FileUploadApplyEvent, FileUploadApplyResp> callback) {
        super(callback);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new FileUploadApplyRequest();
    }

    /**
     * A null event is logged and dropped, so the callback is never called for it.
     */
    public void uploadFile(FileUploadApplyEvent applyEvent) {
        if (applyEvent == null) {
            Logger.w(TAG, "uploadFile fails, event is null");
            return;
        }
        send(applyEvent);
    }
}
