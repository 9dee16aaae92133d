package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.QueryUserTaskListEvent;
import com.huawei.reader.http.response.QueryUserTaskListResp;
import com.huawei.reader.utils.base.CollectionUtils;

import java.io.IOException;
import java.util.List;

/**
 * The user's campaign tasks of the given task types (the new-user tasks of the new-user guide).
 */
public class QueryUserTaskListConverter extends AbstractAuthorizedRequest<QueryUserTaskListEvent, QueryUserTaskListResp> {
    @Override
    public QueryUserTaskListResp convert(String val) throws IOException {
        QueryUserTaskListResp resp = JsonUtil2.fromJson(val, QueryUserTaskListResp.class);
        if (resp == null) {
            AppLog2.warn3("Request_QueryUserTaskListConverter", "convert queryUserTaskListResp is null");
            resp = newResponse();
        }
        return resp;
    }

    @Override
    public void fillRequestData(QueryUserTaskListEvent event, DataMap requestData) {
        super.fillRequestData(event, requestData);
        List<Integer> taskTypes = event.getTaskTypes();
        if (CollectionUtils.isNotEmpty(taskTypes)) {
            requestData.put("taskTypes", taskTypes);
        }
    }

    @NonNull
    @Override
    public QueryUserTaskListResp newResponse() {
        return new QueryUserTaskListResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readusercampaignservice/v1/task/queryUserTaskList";
    }
}
