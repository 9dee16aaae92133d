/*
 * Maps a GetSeriesBookListEvent onto a request to the series-book-list endpoint and parses the
 * JSON reply into a GetSeriesBookListResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetSeriesBookListEvent;
import com.huawei.reader.http.response.GetSeriesBookListResp;

import java.io.IOException;

/**
 * 系列包内容查询
 *
 */
public class SeriesBookListTask extends BaseEventConverter<GetSeriesBookListEvent, GetSeriesBookListResp> {
    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getSeriesBookList";
    }

    @Override
    public void addParams(GetSeriesBookListEvent event, RequestParams requestParams) {
        // Only null values are left out; unlike the TextUtils checks in CatalogListTask, an empty
        // series code is still sent.
        if(null != event.getSeriesCode()){
            requestParams.put("seriesCode", event.getSeriesCode());
        }
        if(null !=event.getPageOffset()) {
            requestParams.put("pageOffset", event.getPageOffset());
        }
        if(null !=event.getPageSize()) {
            requestParams.put("pageSize", event.getPageSize());
        }
    }

    @Override
    @NonNull
    public GetSeriesBookListResp newEmptyResponse() {
        return new GetSeriesBookListResp();
    }

    @Override
    public GetSeriesBookListResp convert(String jsonStr) throws IOException {
        GetSeriesBookListResp response = JsonUtils.fromJson(jsonStr, GetSeriesBookListResp.class);
        // A null parse result becomes the same empty response that newEmptyResponse gives, so
        // callers never get null here.
        if(null==response){
            return newEmptyResponse();
        }
        return response;
    }
}
