/*
 * Request definition for the search-page filter group interface: the base request class takes the
 * path from getInterfaceName, sends no extra parameters and parses the body with convert. After
 * parsing, convert fills in language codes on the first LANGUAGE dimension of the returned filter.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.event.GetSearchPageFilterGroupEvent;
import com.huawei.reader.http.response.GetSearchPageFilterGroupResp;

import java.io.IOException;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 获取搜索页筛选组的请求
 *
 */
public class SearchFilterGroupRequest extends BaseHttpRequest3<GetSearchPageFilterGroupEvent, GetSearchPageFilterGroupResp> {

    @Override
    public GetSearchPageFilterGroupResp convert(String response) throws IOException {
        GetSearchPageFilterGroupResp getSearchLibraryResp = JsonUtil2.fromJson(response, GetSearchPageFilterGroupResp.class);
        // A failed parse logs an error and returns an empty response rather than null.
        if (getSearchLibraryResp == null) {
            AppLog2.e("Request_GetSearchPageFilterGroupConverter", "response is null");
            return createEmptyResponse();
        }
        // With no filter or no dimensions the parsed response is returned unchanged.
        boolean converResult = getSearchLibraryResp.getFilter() == null || !CollectionUtils.isNotEmpty(getSearchLibraryResp.getFilter().getFilterDimension());
        if (converResult) {
            return getSearchLibraryResp;
        }
        List<FilterDimension> filterDimension = getSearchLibraryResp.getFilter().getFilterDimension();
        // Only the first dimension whose type equals LANGUAGE gets fillLangCodes; the break leaves
        // any later LANGUAGE dimension as parsed.
        for (FilterDimension dimension : filterDimension) {
            if (StringUtils4.isEqual(dimension.getDimensionType(), FilterDimensionType.LANGUAGE.getValue())) {
                dimension.fillLangCodes();
                break;
            }
        }
        return getSearchLibraryResp;
    }

    @NonNull
    @Override
    public GetSearchPageFilterGroupResp createEmptyResponse() {
        return new GetSearchPageFilterGroupResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/search/getSearchPageFilterGroup";
    }

    /**
     * Adds nothing to dataMap, so the request carries only whatever the base class sets.
     */
    @Override
    public void setRequestParams(GetSearchPageFilterGroupEvent getSearchPageFilterGroupEvent, DataMap dataMap) {

     }
}
