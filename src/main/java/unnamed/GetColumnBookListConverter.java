package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetColumnBookListEvent;
import com.huawei.reader.http.response.GetColumnBookListResp;

import java.io.IOException;

/**
 * The books of a bookstore column, a page (offset, count) at a time, from the reader content service.
 */
public class GetColumnBookListConverter extends BaseHttpRequest3<GetColumnBookListEvent, GetColumnBookListResp> {
    private static final String TAG = "Request_GetColumnBookListConverter";

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getColumnBookList";
    }

    @Override
    public GetColumnBookListResp convert(String respString) throws IOException {
        GetColumnBookListResp resp = JsonUtil2.fromJson(respString, GetColumnBookListResp.class);
        if (resp == null) {
            AppLog2.w(TAG, "getColumnBookListResp is null");
            resp = newResponse();
        }
        return resp;
    }

    @Override
    public void fillParams(GetColumnBookListEvent event, DataMap data) {
        data.put("columnId", event.getColumnId());
        data.put("offset", event.getOffset());
        data.put("count", event.getCount());
    }

    @NonNull
    @Override
    public GetColumnBookListResp newResponse() {
        return new GetColumnBookListResp();
    }
}
