package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 获取搜索页主被动筛选项入参
 */
public class GetSearchPageFilterGroupEvent extends BaseInnerEvent {
}
