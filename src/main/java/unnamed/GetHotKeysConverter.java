/*
 * Converter for the hot search keys endpoint. convert turns the JSON body into a GetHotKeysResp.
 * It returns a fresh empty response when the body is empty or parsing yields null, so convert
 * itself never returns null. onRequestEvent adds no request parameters.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetHotKeysEvent;
import com.huawei.reader.http.response.GetHotKeysResp;

import java.io.IOException;
import com.huawei.hvi.ability.component.log.Logger;

public class GetHotKeysConverter extends BaseHttpRequest3<GetHotKeysEvent, GetHotKeysResp> {


    @Override
    public GetHotKeysResp convert(String json) throws IOException {
        GetHotKeysResp result = null;
        if (StringUtils.isEmpty(json)) {
            Logger.e("Request_GetHotKeysConverter", "GetHotKeysResp result is null");
        } else {
            result = JsonUtil2.fromJson(json, GetHotKeysResp.class);
        }
        // Covers both an empty body, where result is still null, and a parse that returned null.
        if (result == null) {
            result = createEmptyResponse();
            Logger.e("Request_GetHotKeysConverter", "GetHotKeysResp parse null");
        }

        return result;
    }

    @NonNull
    @Override
    public GetHotKeysResp createEmptyResponse() {
        return new GetHotKeysResp();
    }

    @Override
    public void onRequestEvent(GetHotKeysEvent event, DataMap request) {

    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/search/getHotKeys";
    }
}
