package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 检查服务停止event
 */
public class CheckStopServiceEvent extends BaseInnerEvent {

}
