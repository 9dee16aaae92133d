/*
 * Maps a GetCatalogListEvent onto a request to the catalog-list endpoint and turns the JSON reply
 * into a GetCatalogListResp, never handing back null.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetCatalogListEvent;
import com.huawei.reader.http.response.GetCatalogListResp;

/**
 * 获取有声书目录列表
 *
 */
public class CatalogListTask extends BaseEventConverter<GetCatalogListEvent, GetCatalogListResp> {
    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getCatalogList";
    }

    @Override
    public void addParams(GetCatalogListEvent event, RequestParams params) {
        // Null or empty values are left out, so the request carries tabId and audioLanguages only
        // when set; the single audio language goes under the plural key.
        if (!TextUtils.isEmpty(event.getTabId())) {
            params.put("tabId", event.getTabId());
        }
        if (!TextUtils.isEmpty(event.getAudioLanguage())) {
            params.put("audioLanguages", event.getAudioLanguage());
        }
    }

    @Override
    @NonNull
    public GetCatalogListResp newEmptyResponse() {
        return new GetCatalogListResp();
    }

    @Override
    public GetCatalogListResp convert(String jsonStr) {
        GetCatalogListResp response = JsonUtils.fromJson(jsonStr,GetCatalogListResp.class);
        // A null parse result is replaced with a fresh empty response, so callers need no null
        // check.
        if (response == null) {
            return new GetCatalogListResp();
        }
        return response;
    }
}
