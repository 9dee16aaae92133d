/*
 * Builds the getBookChaptersById request from the event's book, SP and chapter ids, neighbour
 * counts and sort order, and turns the JSON reply into a GetBookChaptersByIdResp. A reply that
 * parses to null yields an empty response object instead. setFastGetResult must run before
 * configure to take effect, because configure reads the flag while it sets up the request.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetBookChaptersByIdEvent;
import com.huawei.reader.http.response.GetBookChaptersByIdResp;

public class GetBookChaptersByIdConverter extends BaseHttpRequest3<GetBookChaptersByIdEvent, GetBookChaptersByIdResp>
        implements ApiConstants {
    public static final String TAG = "Request_GetBookChaptersByIdConverter";

    /**
     * Defaults to false, which leaves the base class configuration untouched.
     */
    public boolean fastGetResult;

    @Override
    public void configure(HttpRequest2 httpRequest) {
        super.configure(httpRequest);
        if (fastGetResult) {
            // Shorter timeouts and no retries when a fast result is wanted
            httpRequest.getConfig().setConnectTimeout(3000);
            httpRequest.getConfig().setReadTimeout(3000);
            httpRequest.getConfig().setRetryTimes(0);
        }
    }

    @Override
    public GetBookChaptersByIdResp convert(String json) {
        GetBookChaptersByIdResp getBookChaptersByIdResp = JsonUtil2.fromJson(json, GetBookChaptersByIdResp.class);

        // When fromJson yields null, callers get a fresh empty response instead of null, and an
        // error is logged.
        if (getBookChaptersByIdResp == null) {
            getBookChaptersByIdResp = emptyResult();
            AppLog2.error5(TAG, "resp is null");
        }

        return getBookChaptersByIdResp;
    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getBookChaptersById";
    }

    @Override
    public void putParams(GetBookChaptersByIdEvent event, DataMap dataMap) {
        dataMap.put("bookId", event.getBookId());
        dataMap.put("spId", event.getSpId());
        dataMap.put("chapterId", event.getChapterId());
        dataMap.put("countNext", event.getCountNext());
        dataMap.put("countPrevious", event.getCountPrevious());
        dataMap.put("sort", event.getSort());
    }

    @NonNull
    @Override
    public GetBookChaptersByIdResp emptyResult() {
        return new GetBookChaptersByIdResp();
    }

    public void setFastGetResult(boolean fastGetResult) {
        this.fastGetResult = fastGetResult;
    }
}
