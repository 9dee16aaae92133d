package com.huawei.reader.content.api;

import unnamed.BaseService;
import unnamed.ReadParams;

/**
 * IDownloadLogService
 */
public interface IDownloadLogService extends BaseService {
    /**
     * 下载日志上报
     *
     * @param readParams ReadParams
     */
    void sendDownloadLog(ReadParams readParams);

}
