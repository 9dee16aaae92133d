package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 获取时长排行榜接口入参
 */
public class GetPlayDurationListEvent extends BaseInnerEvent {
}
