package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 查询用户VIP权益
 */
public class GetUserVipRightEvent extends BaseInnerEvent {
}
