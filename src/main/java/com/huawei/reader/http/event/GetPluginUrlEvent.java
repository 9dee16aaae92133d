package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 配置文件文件下载
 */
public class GetPluginUrlEvent extends BaseInnerEvent {
    /**
     * 插件id
     */
    public long pluginId;

    /**
     * 获取 pluginId
     *
     * @return 返回 pluginId 值
     */
    public long getPluginId() {
        return pluginId;
    }

    /**
     * 设置 pluginId
     *
     * @param pluginId 向 pluginId 设置的值
     */
    public void setPluginId(long pluginId) {
        // pluginId is a primitive long, so an unset event carries 0 rather than null.
        this.pluginId = pluginId;
    }
}
