package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 查询问题类型列表的小事件
 *
 */
public class QueryFeedbackTypeListEvent extends BaseInnerEvent {

}
