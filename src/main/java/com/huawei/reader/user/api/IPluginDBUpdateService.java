package com.huawei.reader.user.api;

import com.huawei.reader.user.api.download.bean.PluginEntity;

import unnamed.BaseService;

/**
 * 自更新插件安装成功后更新数据库
 *
 */
public interface IPluginDBUpdateService extends BaseService {
    /**
     * 安装成功，更新数据库
     * @param pluginEntity pluginEntity
     */
    void update(PluginEntity pluginEntity);
}
