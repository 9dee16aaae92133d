/*
 * Parses the JSON reply of the feedback-type-list query into a QueryFeedbackTypeListResp and
 * supplies the interface path that the base request uses. Auth headers are passed through to the
 * base class unchanged.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.QueryFeedbackTypeListEvent;
import com.huawei.reader.http.response.QueryFeedbackTypeListResp;

import java.io.IOException;

public class FeedbackTypeListConverter extends UserBehaviorBaseRequest<QueryFeedbackTypeListEvent,
        QueryFeedbackTypeListResp> {
    @Override
    public QueryFeedbackTypeListResp convert(String str) throws IOException {
        QueryFeedbackTypeListResp resp = JsonUtil2.fromJson(str, QueryFeedbackTypeListResp.class);
        // When parsing yields null, an empty response from newResponse() is returned, so a normal
        // return is never null.
        if (resp == null) {
            return newResponse();
        }
        return resp;
    }

    @Override
    public void addAuthHeader(QueryFeedbackTypeListEvent event, DataMap headerMap) {
        super.addAuthHeader(event, headerMap);
    }

    @Override
    @NonNull
    public QueryFeedbackTypeListResp newResponse() {
        return new QueryFeedbackTypeListResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/feedback/queryFeedbackTypeList";
    }
}
