/*
 * Adapts the recommended-subject query: names its endpoint, sends no parameters, and parses the
 * JSON reply into a response.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.QueryRecmSubjectEvent;
import com.huawei.reader.http.response.QueryRecmSubjectResp;

import java.io.IOException;

/**
 * 查询推荐专题转化器
 */
public class QueryRecmSubjectConverter extends BaseHttpRequest3<QueryRecmSubjectEvent, QueryRecmSubjectResp> {

    private static final String TAG = "Request_QueryRecmSubjectConverter";

    /**
     * 查询推荐专题接口名称
     */
    private static final String INTERFACE_GET_RECMLIST = "/readcontentserverservice/v1/content/queryRecmSubject";

    @Override
    public QueryRecmSubjectResp convert(String jsonString) throws IOException {
        QueryRecmSubjectResp resp = JsonUtil2.fromJson(jsonString, QueryRecmSubjectResp.class);
        // A null parse becomes an empty response plus an error log line, so convert never returns
        // null.
        if (resp == null) {
            resp = createEmpty();
            AppLog2.e(TAG, "response is null");
        }
        return resp;
    }

    @Override
    public String getInterfaceName() {
        return INTERFACE_GET_RECMLIST;
    }

    @Override
    @NonNull
    public QueryRecmSubjectResp createEmpty() {
        return new QueryRecmSubjectResp();
    }

    /**
     * The request carries no parameters from the event.
     */
    @Override
    public void fillParams(QueryRecmSubjectEvent event, DataMap dataMap) {
    }
}
