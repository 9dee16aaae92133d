package com.huawei.reader.user.api;

import com.huawei.reader.http.bean.PlayRecord;

import unnamed.BaseService;

/**
 * 播放历史接口.
 * 当前提供的功能包括：播放章节历史
 *
 *
 */
public interface IPlayHistoryService extends BaseService {
    /**
     * 添加播放记录
     *
     * @param playRecord 播放记录对象
     * @param addToLocal 如果为true，只添加到本地，设置用户未登录状态（不做登录校验）
     */
    void addPlayHistory(PlayRecord playRecord, boolean addToLocal);
}
