/*
 * Request definition for the catalog-info content interface: the base request class takes the path
 * from getInterfaceName, fills parameters through setRequestParams, builds the address through
 * buildUrl and turns the response body into GetCatalogInfoResp through convert.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetCatalogInfoEvent;
import com.huawei.reader.http.response.GetCatalogInfoResp;

/**
 * 获取目录信息请求的类
 *
 */
public class GetCatalogInfoRequest extends BaseHttpRequest3 <GetCatalogInfoEvent, GetCatalogInfoResp> {
    /**
     * Get 请求接口名称
     *
     */
    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getCatalogInfo";
    }

    /**
     * 解析响应数据。
     *
     * @param response 响应数据
     * @return 返回 GetCatalogInfoResp 实例，如果解析失败则返回默认实例
     */
    @Override
    public GetCatalogInfoResp convert(String response) {
        GetCatalogInfoResp getCatalogInfoResp = JsonUtil2.fromJson(response, GetCatalogInfoResp.class);
        // A failed parse yields a fresh empty response rather than null, the same object
        // createEmptyResponse gives.
        return getCatalogInfoResp == null ? new GetCatalogInfoResp() : getCatalogInfoResp;
    }

    /**
     * 填充数据映射到指定的数据对象中。
     *
     * @param event   GetCatalogInfoEvent 事件对象
     * @param dataMap 数据映射对象
     */
    @Override
    public void setRequestParams(GetCatalogInfoEvent event, DataMap dataMap) {
        // The five keys from here on are put whatever their values are.
        dataMap.put("method", event.getMethod());
        dataMap.put("tabId", event.getTabId());
        dataMap.put("catalogId", event.getCatalogId());
        dataMap.put("offset", event.getOffset());
        dataMap.put("count", event.getCount());
        // audioLanguages is sent only when non-empty, so an empty or missing value leaves the key
        // out entirely.
        if (StringUtils4.isNotEmpty(event.getAudioLanguages())) {
            dataMap.put("audioLanguages", event.getAudioLanguages());
        }
    }

    /**
     * 获取默认的请求响应。
     *
     * @return 返回 GetCatalogInfoResp 实例
     */
    @NonNull
    @Override
    public GetCatalogInfoResp createEmptyResponse() {
        return new GetCatalogInfoResp();
    }

    /**
     * 构建请求地址，存在推荐模式时追加到地址末尾
     *
     * @param event 事件对象
     * @return 请求地址
     */
    @Override
    public String buildUrl(GetCatalogInfoEvent event) {
        String url = super.buildUrl(event);
        // A null base URL is returned as is; otherwise a non-empty recommend mode from
        // ReaderCustomConfig becomes an extra path segment, so a base ending in /getCatalogInfo
        // with mode X ends in /getCatalogInfo/X.
        if (url != null) {
            String recommendMode = ReaderCustomConfig.getInstance().getRecommendMode();
            if (StringUtils4.isNotEmpty(recommendMode)) {
                url = url + "/" + recommendMode;
            }
        }
        return url;
    }
}
