/*
 * Defines the cloud call that updates the status of user messages. addParams fills the request
 * parameters, getInterfaceName gives the call's path, and convert parses the JSON reply.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.UpdateUserMsgStatusEvent;
import com.huawei.reader.http.response.UpdateUserMsgStatusResp;

/**
 * 更新用户消息状态
 */
public class UpdateUserMsgStatusRequest extends BaseCloudRequest<UpdateUserMsgStatusEvent, UpdateUserMsgStatusResp>
    implements ApiConstants {
    @Override
    public UpdateUserMsgStatusResp convert(String str) {
        UpdateUserMsgStatusResp updateUserMsgStatusResp =
            JsonUtils.fromJson(str, UpdateUserMsgStatusResp.class);
        // A reply that parses to null becomes an empty default response, so convert does not
        // return null.
        return updateUserMsgStatusResp == null ? createDefaultResponse() : updateUserMsgStatusResp;
    }

    @Override
    public void addParams(UpdateUserMsgStatusEvent updateUserMsgStatusEvent, DataMap requestParams) {
        super.addParams(updateUserMsgStatusEvent, requestParams);
        // The message id list is sent only when present, while status is always put.
        if (updateUserMsgStatusEvent.getUserMsgIdList() != null) {
            requestParams.put("userMsgIdList", updateUserMsgStatusEvent.getUserMsgIdList());
        }
        requestParams.put("status", updateUserMsgStatusEvent.getStatus());
    }

    @Override
    public String getInterfaceName() {
        return "/readusermessageservice/v1/message/updateUserMsgStatus";
    }

    @NonNull
    @Override
    public UpdateUserMsgStatusResp createDefaultResponse() {
        return new UpdateUserMsgStatusResp();
    }
}
