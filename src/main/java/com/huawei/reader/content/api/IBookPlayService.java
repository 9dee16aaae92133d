package com.huawei.reader.content.api;

import unnamed.BaseService;
import unnamed.PlayerInfoCallback;

/**
 *
 * 获取播放信息
 *
 */
public interface IBookPlayService extends BaseService {

    /**
     * 获取当前正在播放书籍信息
     *
     * @param bookInfoCallback bookInfoCallback
     */
    void getCurrentPlayerInfo(PlayerInfoCallback bookInfoCallback);
}
