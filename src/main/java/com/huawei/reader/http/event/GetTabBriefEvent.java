package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 获取书库一级页分类列表入参
 */
public class GetTabBriefEvent extends BaseInnerEvent {
}
