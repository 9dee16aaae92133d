/*
 * Request event with no fields of its own beyond what BaseInnerEvent gives.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

public class GetABStrategyListEvent extends BaseInnerEvent {
}
