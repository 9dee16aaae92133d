package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 获取热搜关键词入参
 */
public class GetHotKeysEvent extends BaseInnerEvent {
}
