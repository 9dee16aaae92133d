/*
 * Authorized request for a user's task detail. getInterfaceName supplies the endpoint path,
 * fillRequest adds the event's taskType, and convert parses the JSON reply.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetUserTaskDetailEvent;
import com.huawei.reader.http.response.GetUserTaskDetailResp;

import java.io.IOException;

public class GetUserTaskDetailRequest extends AbstractAuthorizedRequest<GetUserTaskDetailEvent, GetUserTaskDetailResp> {

    private final static String INTERFACE_NAME = "/readusercampaignservice/v1/task/getUserTaskDetail";

    @Override
    public String getInterfaceName() {
        return INTERFACE_NAME;
    }

    @Override
    public void fillRequest(GetUserTaskDetailEvent getUserTaskDetailEvent, DataMap dataMap) {
        dataMap.put("taskType", getUserTaskDetailEvent.getTaskType());
    }

    @Override
    public GetUserTaskDetailResp convert(String json) throws IOException {
        GetUserTaskDetailResp taskResp = JsonUtil2.fromJson(json, GetUserTaskDetailResp.class);
        // A null parse result is replaced by an empty response from newResponse, so convert does
        // not return null.
        if (taskResp == null) {
            taskResp = newResponse();
            AppLog2.error5("Request_GetUserTaskDetailConverter", "convert, taskResp is null");
        }
        return taskResp;
    }

    @NonNull
    @Override
    public GetUserTaskDetailResp newResponse() {
        return new GetUserTaskDetailResp();
    }
}
