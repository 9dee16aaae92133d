/*
 * Dispatch control whose accept returns true for every tag list, so each callback registered with
 * it receives every post on its topic.
 */
package com.huawei.reader.common.account.dispatch;

import com.huawei.reader.common.dispatch.IDispatchControl;

import java.util.List;

/**
 * 接受所有标签的登录回调调度控制
 *
 */
public class HistoryLoginControl implements IDispatchControl {
    public HistoryLoginControl() {
    }

    @Override
    public boolean accept(List<String> tags) {
        return true;
    }
}
