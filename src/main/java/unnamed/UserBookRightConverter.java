package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.http.response.GetUserBookRightResp;

/**
 * The user's right to one book (spId, spBookId) from the reader right server.
 */
public class UserBookRightConverter extends AccessTokenRequest<GetUserBookRightEvent, GetUserBookRightResp> {
    @Override
    public GetUserBookRightResp convert(String content) {
        GetUserBookRightResp result = JsonUtil2.fromJson(content, GetUserBookRightResp.class);
        if (result == null) {
            result = newResponse();
            AppLog2.e("Request_GetUserBookRightConverter", "response is null");
        }
        return result;
    }

    @Override
    public void fillRequestData(GetUserBookRightEvent event, DataMap dataMap) {
        super.fillRequestData(event, dataMap);
        dataMap.put("spId", event.getSpId());
        dataMap.put("spBookId", event.getSpBookId());
    }

    @NonNull
    @Override
    public GetUserBookRightResp newResponse() {
        return new GetUserBookRightResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserrightservice/v1/right/getUserBookRight";
    }
}
