/*
 * Builds a file-upload application request on top of BaseRequest2. The constructor passes the
 * listener to the base class, and createHttpTask supplies UploadResponseConverter to turn the
 * event into an HTTP request and the response string into ApplyUploadFileResp. Callers use
 * uploadFile, which sends a non-null event.
 */
package unnamed;

import com.huawei.reader.http.event.ApplyUploadFileEvent;
import com.huawei.reader.http.response.ApplyUploadFileResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 文件上传request
 *
 */
public class UploadFileRequest extends
        BaseRequest2<ApplyUploadFileEvent, ApplyUploadFileResp> {
    /**
     * 日志tag
     */
    public static final String TAG = "Request_applyUploadFileReq";

    public UploadFileRequest(InnerEventListener<ApplyUploadFileEvent, ApplyUploadFileResp> listener) {
        super(listener);
    }

    @Override
    public EventRespConverter<ApplyUploadFileEvent, ApplyUploadFileResp, HttpRequest2, String> createHttpTask() {
        return new UploadResponseConverter();
    }

    public void uploadFile(ApplyUploadFileEvent applyUploadFileEvent) {
        // A null event is logged and dropped before send, and the listener is not notified here.
        if (applyUploadFileEvent == null) {
            Logger.w(TAG, "uploadFile fails, event is null");
            return;
        }
        send(applyUploadFileEvent);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

}
