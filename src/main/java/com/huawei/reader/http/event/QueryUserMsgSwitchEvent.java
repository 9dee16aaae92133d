package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 查询消息开关接口请求的小事件
 *
 */
public class QueryUserMsgSwitchEvent extends BaseInnerEvent {

}
