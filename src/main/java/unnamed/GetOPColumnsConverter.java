/*
 * Request converter for the getOPColumns content endpoint. fillRequestParams copies only the event
 * fields that carry a value into the request map. convert turns the response text into a
 * GetOPColumnsResp. It returns an empty response instead of null when the text is empty or parses
 * to null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetOPColumnsEvent;
import com.huawei.reader.http.response.GetOPColumnsResp;

/**
 * 投放列表接口
 */
public class GetOPColumnsConverter extends BaseHttpRequest3<GetOPColumnsEvent, GetOPColumnsResp> {
    private static final String TAG = "Request_GetOPColumnsConverter";

    /**
     * @return 接口地址
     */
    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getOPColumns";
    }

    @Override
    public void fillRequestParams(GetOPColumnsEvent event, DataMap result) {
        // Object fields are sent only when non-null, and numeric fields only when above zero, so
        // for example an offset of 0 or -1 is left out of the request rather than sent.
        if (event.getOpType() != null) {
            result.put("opType", event.getOpType());
        }
        if (event.getContentId() != null) {
            result.put("contentId", event.getContentId());
        }
        if (event.getContentType() != null) {
            result.put("contentType", event.getContentType());
        }
        if (event.getOffset() > 0) {
            result.put("offset", event.getOffset());
        }
        if (event.getCount() > 0) {
            result.put("count", event.getCount());
        }
        if (event.getColumnKeyWord() > 0) {
            result.put("columnKeyWord", event.getColumnKeyWord());
        }
    }

    @Override
    public GetOPColumnsResp convert(String result) {
        // Empty or null text is logged and answered with a fresh empty response instead of being
        // parsed.
        if (StringUtils4.isEmpty(result)) {
            AppLog2.error5(TAG, "GetOPColumnsResp result is null");
            return new GetOPColumnsResp();
        }

        GetOPColumnsResp getOPColumnsResp = JsonUtil2.fromJson(result, GetOPColumnsResp.class);
        // A parse that yields null is also replaced by an empty response, so callers of convert
        // get no null from these two paths.
        if (getOPColumnsResp == null) {
            getOPColumnsResp = new GetOPColumnsResp();
            AppLog2.error5(TAG, "GetOPColumnsResp parse null");
        }

        return getOPColumnsResp;
    }

    @NonNull
    @Override
    public GetOPColumnsResp newEmptyResponse() {
        return new GetOPColumnsResp();
    }
}
