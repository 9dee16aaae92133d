package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.ApplyUploadFileEvent;
import com.huawei.reader.http.response.ApplyUploadFileResp;

import java.io.IOException;

/**
 * Converter of the corpus file upload application (UploadFileRequest): the file's name, suffix, size and
 * SHA-256 go out, the upload's answer comes back.
 */
public class UploadResponseConverter extends UserBehaviorBaseRequest<ApplyUploadFileEvent, ApplyUploadFileResp> {
    @Override
    public String getInterfaceName() {
        return ApiConstants.TtsApi.servicePath + ApiConstants.TtsApi.applyUploadFilePath;
    }

    @Override
    public void fillParams(ApplyUploadFileEvent event, DataMap params) {
        super.fillParams(event, params);
        if (event != null) {
            params.put("fileName", event.getFileName());
            params.put("fileSuffix", event.getFileSuffix());
            params.put("fileSize", event.getFileSize());
            params.put("fileSha256", event.getFileSha256());
        }
    }

    @NonNull
    @Override
    public ApplyUploadFileResp newResponse() {
        return new ApplyUploadFileResp();
    }

    @Override
    public ApplyUploadFileResp parseResponse(Object obj) throws IOException {
        ApplyUploadFileResp response = JsonUtil2.fromJson(obj, ApplyUploadFileResp.class);
        return response == null ? newResponse() : response;
    }
}
