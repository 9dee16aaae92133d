// Stand-in for the XCOM scheduler interface IComponentEventListener: sees the events sent to components.
package com.huawei.xcom.scheduler;

import java.util.Map;

public interface IComponentEventListener {
    void onEvent(String event, Map<String, Object> args);
}
