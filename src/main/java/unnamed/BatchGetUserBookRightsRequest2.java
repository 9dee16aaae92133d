/*
 * Sends a batch request for a user's book rights to a fixed interface path and adds
 * spBookIdRelations only when that list has entries. The JSON reply is parsed into a response
 * object.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.BatchGetUserBookRightsEvent;
import com.huawei.reader.http.response.BatchGetUserBookRightsResp;

import java.io.IOException;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 批量获取用户书籍权益的请求。
 */
public class BatchGetUserBookRightsRequest2 extends AccessTokenRequest<BatchGetUserBookRightsEvent,
                                            BatchGetUserBookRightsResp> {
    @Override
    public BatchGetUserBookRightsResp convert(String jsonText) throws IOException {
        // If parsing yields null, an empty response from newResponse is returned instead, so
        // callers never receive null.
        BatchGetUserBookRightsResp response = JsonUtil.fromJson(jsonText, BatchGetUserBookRightsResp.class);
        return response == null ? newResponse() : response;
    }

    @Override
    @NonNull
    public BatchGetUserBookRightsResp newResponse() {
        return new BatchGetUserBookRightsResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserrightservice/v1/right/batchGetUserBookRights";
    }

    @Override
    public void fillRequestData(BatchGetUserBookRightsEvent batchGetUserBookRightsEvent, DataMap params) {
        // The parent fills its shared parameters first; this class only adds its own key.
        super.fillRequestData(batchGetUserBookRightsEvent, params);
        // An empty relation list leaves the key out of the request entirely.
        if (CollectionUtils.isNotEmpty(batchGetUserBookRightsEvent.getSpBookIdRelations())) {
            params.put("spBookIdRelations", batchGetUserBookRightsEvent.getSpBookIdRelations());
        }
    }
}
