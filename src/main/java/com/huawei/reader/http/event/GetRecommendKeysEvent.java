package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 获取推荐关键词列表入参
 */
public class GetRecommendKeysEvent extends BaseInnerEvent {
}
