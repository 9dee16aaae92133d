package com.huawei.reader.common.shuqi;

import com.huawei.xcom.scheduler.IService;

/**
 * Reader更新数据服务
 */
public interface IUpdateSourceService extends IService {
    /**
     * 刷新渠道id
     */
    void updateShuqiSdkChannel(String channelId, String channelName);
}
