/*
 * Builds the file-upload-apply call of the user behaviour service. It adds the event's apply list
 * to the inherited request parameters and parses the JSON reply into FileUploadApplyResp,
 * returning an empty response when parsing gives null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.FileUploadApplyEvent;
import com.huawei.reader.http.response.FileUploadApplyResp;

import java.io.IOException;
import com.huawei.reader.utils.base.CollectionUtils;

public class FileUploadApplyRequest extends UserBehaviorBaseRequest<FileUploadApplyEvent, FileUploadApplyResp> {
    @Override
    public void fillRequestParams(FileUploadApplyEvent fileUploadApplyEvent, DataMap iRequestParams) {
        super.fillRequestParams(fileUploadApplyEvent, iRequestParams);
        // When the list is empty the key is left out entirely, so no applyList field is sent at
        // all.
        if (CollectionUtils.isNotEmpty(fileUploadApplyEvent.getApplyList())) {
            iRequestParams.put("applyList", fileUploadApplyEvent.getApplyList());
        }
    }

    @Override
    @NonNull
    public FileUploadApplyResp newResponse() {
        return new FileUploadApplyResp();
    }

    @Override
    public FileUploadApplyResp convertResp(String str) throws IOException {
        FileUploadApplyResp fileUploadApplyResp = JsonUtil2.fromJson(str, FileUploadApplyResp.class);
        return fileUploadApplyResp == null ? newResponse() : fileUploadApplyResp;
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/file/fileUploadApply";
    }
}
