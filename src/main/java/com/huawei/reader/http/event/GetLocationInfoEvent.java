package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 获取地址信息入参
 */
public class GetLocationInfoEvent extends BaseInnerEvent {
}
