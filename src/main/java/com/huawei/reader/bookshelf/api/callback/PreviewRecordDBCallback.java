package com.huawei.reader.bookshelf.api.callback;

import androidx.annotation.Keep;

import com.huawei.reader.bookshelf.api.bean.PreviewRecord;

import java.util.List;

/**
 * 用于查询预览阅读记录的数据库接口
 */
@Keep
public interface PreviewRecordDBCallback {

    /**
     * 调用数据库查询接口成功时的回调
     */
    void onSuccess(List<PreviewRecord> records);

    /**
     * 调用数据库查询接口失败时的回调
     */
    void onFailed(String errMsg);
}
