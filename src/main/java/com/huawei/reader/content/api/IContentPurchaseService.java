package com.huawei.reader.content.api;

import unnamed.BaseService;

/**
 * 购买逻辑
 *
 *
 */
public interface IContentPurchaseService extends BaseService {

    /**
     * 内容下单
     */
    void doOrder();
}
