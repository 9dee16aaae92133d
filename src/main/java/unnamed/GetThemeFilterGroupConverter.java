/*
 * Adapts the theme filter group query: names the endpoint, copies category and theme ids into
 * request parameters when set, and parses the JSON reply into a response object.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.event.GetThemeFilterGroupEvent;
import com.huawei.reader.http.response.GetThemeFilterGroupResp;

import java.io.IOException;
import com.huawei.reader.utils.base.CollectionUtils;

public class GetThemeFilterGroupConverter extends BaseHttpRequest3<GetThemeFilterGroupEvent, GetThemeFilterGroupResp> {
    private static final String INTERFACE_GET_THEME_FILTER_GROUP = "/readcontentserverservice/v1/search/getThemeFilterGroup";

    @Override
    public GetThemeFilterGroupResp convert(String jsonString) throws IOException {
        GetThemeFilterGroupResp resp = JsonUtil2.fromJson(jsonString, GetThemeFilterGroupResp.class);
        // A null parse result becomes an empty response rather than null.
        if (resp == null) {
            return new GetThemeFilterGroupResp();
        }
        if (resp.getThemeFilterGroup() == null
                || !CollectionUtils.isNotEmpty(resp.getThemeFilterGroup().getFilterDimensions())) {
            return resp;
        }
        // Only the first dimension whose type equals the language value gets fillLangCodes; the
        // loop returns right after, so any later language dimension is left as parsed.
        for (FilterDimension dimension : resp.getThemeFilterGroup().getFilterDimensions()) {
            if (StringUtils4.isEqual(dimension.getDimensionType(), FilterDimensionType.LANGUAGE.getValue())) {
                dimension.fillLangCodes();
                return resp;
            }
        }
        return resp;
    }

    @Override
    public String getInterfaceName() {
        return INTERFACE_GET_THEME_FILTER_GROUP;
    }

    @Override
    @NonNull
    public GetThemeFilterGroupResp createEmpty() {
        return new GetThemeFilterGroupResp();
    }

    @Override
    public void fillParams(GetThemeFilterGroupEvent event, DataMap dataMap) {
        // Null ids are left out of the map instead of being sent as empty values.
        if (event.getCategoryId() != null) {
            dataMap.put("categoryId", event.getCategoryId());
        }
        if (event.getThemeId() != null) {
            dataMap.put("themeId", event.getThemeId());
        }
    }
}
