/*
 * Sends the ad composition list request: it names the server path, copies set fields from a
 * GetAdCompositionListEvent into the request params, and turns the raw response text into a
 * GetAdCompositionListResp. convert never yields null, because an empty body or a failed parse
 * both give a fresh empty response object and an error log.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetAdCompositionListEvent;
import com.huawei.reader.http.response.GetAdCompositionListResp;

import java.io.IOException;

public class AdCompositionListRequest extends BaseHttpRequest3<GetAdCompositionListEvent, GetAdCompositionListResp> {
    private static final String INTERFACE_NAME_GET_ADCOMPOSITION_LIST = "/readcontentserverservice/v1/content/getAdCompositionList";

    @Override
    public String getInterfaceName() {
        return INTERFACE_NAME_GET_ADCOMPOSITION_LIST;
    }

    @Override
    public void fillParams(GetAdCompositionListEvent event, DataMap params) {
        if (event.getAdKeyWords() != null) {
            params.put("adKeyWords", event.getAdKeyWords());
        }
        if (StringUtils4.isNotEmpty(event.getCatalogId())) {
            params.put("catalogId", event.getCatalogId());
        }
        if (StringUtils4.isNotEmpty(event.getContentId())) {
            params.put("contentId", event.getContentId());
        }
        if (StringUtils4.isNotEmpty(event.getPartnerId())) {
            params.put("partnerId", event.getPartnerId());
        }
        if ((event.getVersionType()) != null) {
            params.put("versionType", event.getVersionType());
        }
    }

    @NonNull
    @Override
    public GetAdCompositionListResp createResponse() {
        return new GetAdCompositionListResp();
    }

    @Override
    public GetAdCompositionListResp convert(String result) throws IOException {
        GetAdCompositionListResp resp;
        if (StringUtils4.isEmpty(result)) {
            AppLog2.e("Request_GetAdCompositionListConverter", "GetAdCompositionListResp result is null");
            resp = new GetAdCompositionListResp();
        } else {
            // JsonUtil2.fromJson can return null here, and that case falls back to a new empty
            // response instead of passing null on.
            GetAdCompositionListResp response = JsonUtil2.fromJson(result, GetAdCompositionListResp.class);
            if (response == null) {
                response = new GetAdCompositionListResp();
                AppLog2.e("Request_GetAdCompositionListConverter", "convert . GetAdCompositionListResp parse null");
            }
            resp = response;
        }
        return resp;
    }

}
