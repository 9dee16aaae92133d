package com.huawei.reader.http.response;

import com.huawei.reader.http.bean.PluginInfo;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import java.util.List;

/**
 * 查询插件列表响应: the plugins of the asked types (AppRestartManager hands the hot-fix ones on)
 */
public class GetPluginListResp extends BaseCloudRESTfulResp {
    public List<PluginInfo> pluginList;

    public List<PluginInfo> getPluginList() {
        return pluginList;
    }
}
