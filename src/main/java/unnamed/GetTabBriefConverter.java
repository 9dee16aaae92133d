/*
 * Request definition for the getTabList content interface, producing a GetTabBriefResp. convert
 * parses the JSON response; if parsing gives null it logs an error and substitutes a new empty
 * response, so convert does not return null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetTabBriefEvent;
import com.huawei.reader.http.response.GetTabBriefResp;

/**
 * 获取Tab首页内容列表 简要信息数据
 */
public class GetTabBriefConverter extends BaseHttpRequest3<GetTabBriefEvent, GetTabBriefResp> {
    private static final String TAG = "Request_GetTabBriefConverter";

    private static final String INTERFACE_NAME = "/readcontentserverservice/v1/content/getTabList";

    @Override
    public GetTabBriefResp convert(String httpResponse) {
        GetTabBriefResp briefResp = JsonUtil2.fromJson(httpResponse, GetTabBriefResp.class);
        if (briefResp == null) {
            briefResp = newEmptyResponse();
            AppLog2.e(TAG, "response is null");
        }
        return briefResp;
    }

    @NonNull
    @Override
    public GetTabBriefResp newEmptyResponse() {
        return new GetTabBriefResp();
    }

    @Override
    public String getInterfaceName() {
        return INTERFACE_NAME;
    }

    /**
     * This request adds no fields of its own to the post data.
     */
    @Override
    public void beforeRequest(GetTabBriefEvent event, DataMap postData) {

    }
}
