package com.huawei.reader.content.api;

import unnamed.BaseService;
import unnamed.LimitedFreeInfoListener;

/**
 *
 * 限免的服务
 *
 */
public interface IPromotionService extends BaseService {

    /**
     * 新限免查询
     */
    void queryLimitedFreeInfo(String promotionId, String bookId, LimitedFreeInfoListener limitedFreeInfoListener);

}
