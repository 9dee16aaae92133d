package com.huawei.reader.content.shuqi;

import unnamed.BaseService;

/**
 * 升级书源服务
 *
 */
public interface IUpdateSourceService extends BaseService {

    /**
     * 更新server channel和 sdk channel
     *
     * @param channel 升级包标识
     * @param code 接口返回的编码
     */
    void updateShuqiSdkChannel(String channel, String code);
}
