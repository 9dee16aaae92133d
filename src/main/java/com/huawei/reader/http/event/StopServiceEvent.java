package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 心跳请求事件体
 *
 */
public class StopServiceEvent extends BaseInnerEvent {

}
