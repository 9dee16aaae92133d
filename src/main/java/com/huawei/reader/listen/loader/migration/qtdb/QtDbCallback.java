package com.huawei.reader.listen.loader.migration.qtdb;

import java.util.List;

/**
 * 千听播放记录回调
 *
 */
public interface QtDbCallback<T> {
    /**
     * 数据库内部异常
     */
    String DATABASE_INNER_ERROR = " DATABASE_INNER_ERROR";

    /**
     * 成功加载回调
     */
    void onSuccess(List<T> dbList);

    /**
     * 加载失败回调
     */
    void onFailure(String errMsg);
}
