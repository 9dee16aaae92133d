/*
 * Request converter for the getBookChapters interface. It copies the event's book id, sp id,
 * offset and sort into the request parameters and adds count only when it is positive. It turns
 * the JSON reply into a GetBookChaptersResp, falling back to an empty one with a warning when
 * JsonUtil2.fromJson returns null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

public class GetBookChaptersConverter extends BaseHttpRequest3<GetBookChaptersEvent, GetBookChaptersResp> {
    public static final String LOG_TAG = "Content_BDetail_GetBookChaptersConverter";

    public boolean fastGetResult = false;

    @Override
    public void configureRequest(HttpRequest2 request) {
        super.configureRequest(request);
        // Fast mode uses 3000 ms connect and read timeouts and no retries; otherwise the base
        // configuration stands.
        if (fastGetResult) {
            request.getConfig().setConnectTimeout(3000);
            request.getConfig().setReadTimeout(3000);
            request.getConfig().setRetryTimes(0);
        }
    }

    @Override
    public void fillRequestParams(GetBookChaptersEvent requestEvent, DataMap params) {
        params.put("bookId", requestEvent.getBookId());
        params.put("spId", requestEvent.getSpId());
        params.put("offset", requestEvent.getOffset());
        params.put("sort", requestEvent.getSort());

        // A count of zero or less is left out of the request.
        if (requestEvent.getCount() > 0) {
            params.put("count", requestEvent.getCount());
        }
    }

    @Override
    public GetBookChaptersResp convert(String responseData) {
        GetBookChaptersResp result = JsonUtil2.fromJson(responseData, GetBookChaptersResp.class);

        if (result == null) {
            result = createEmptyResult();
            AppLog2.warn3(LOG_TAG, "resp not from http");
        }

        return result;
    }

    @Override
    @NonNull
    public GetBookChaptersResp createEmptyResult() {
        return new GetBookChaptersResp();
    }

    @Override
    public String getInterfaceName() {
        // Path appended to the service address for this call.
        return "/readcontentserverservice/v1/content/getBookChapters";
    }

    public void setFastGetResult(boolean fastGetResult) {
        this.fastGetResult = fastGetResult;
    }

}
