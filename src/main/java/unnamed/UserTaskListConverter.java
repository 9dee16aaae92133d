/*
 * Request converter for the user task list endpoint. fillRequestData sends only the optional
 * filters the event sets, and convert parses the JSON reply.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetUserTaskListEvent;
import com.huawei.reader.http.response.GetUserTaskListResp;

import java.io.IOException;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class UserTaskListConverter extends AbstractAuthorizedRequest<GetUserTaskListEvent, GetUserTaskListResp> {
    @Override
    public GetUserTaskListResp convert(String val) throws IOException {
        GetUserTaskListResp getUserTaskListResp = JsonUtil2.fromJson(val, GetUserTaskListResp.class);
        if (getUserTaskListResp == null) {
            AppLog2.warn3("Request_GetUserTaskListConverter", "convert getUserTaskListResp is null");
            // A reply that parses to null becomes an empty response, so convert never returns
            // null.
            getUserTaskListResp = newResponse();
        }
        return getUserTaskListResp;
    }

    // 设置请求参数
    @Override
    public void fillRequestData(GetUserTaskListEvent event, DataMap requestData) {
        // Base request fields are filled first; the filters below are added to the same map.
        super.fillRequestData(event, requestData);
        List<String> taskAliasList = event.getTaskAliasList();
        // An empty alias list, like empty times below, is left out rather than sent empty.
        if (CollectionUtils.isNotEmpty(taskAliasList)) {
            requestData.put("taskAliasList", taskAliasList);
        }
        String startTime = event.getStartTime();
        if (StringUtils4.isNotEmpty(startTime)) {
            requestData.put("startTime", startTime);
        }
        String endTime = event.getEndTime();
        if (StringUtils4.isNotEmpty(endTime)) {
            requestData.put("endTime", endTime);
        }
        Integer actionType = event.getActionType();
        // Only null is left out; a value of zero is still sent.
        if (actionType != null) {
            requestData.put("actionType", actionType);
        }
        Integer ruleType = event.getRuleType();
        if (ruleType != null) {
            requestData.put("ruleType", ruleType);
        }
    }


    @NonNull
    @Override
    public GetUserTaskListResp newResponse() {
        return new GetUserTaskListResp();
    }

    @Override
    public String getInterfaceName() {
        // Service path of the task list endpoint.
        return "/readusercampaignservice/v1/task/getUserTaskList";
    }
}
