// Stand-in for the HVI ability SDK class AutoReleaseNestedHolder: keeps deposited tasks strongly reachable until released (the tasks themselves are held weakly elsewhere).
package com.huawei.hvi.ability.util.concurrent;

import java.util.ArrayList;
import java.util.List;

public class AutoReleaseNestedHolder {
    private final List<Object> deposits = new ArrayList<Object>();

    public synchronized void deposit(Object item) {
        if (item != null) {
            deposits.add(item);
        }
    }

    /** Drops every deposited task, so they can be collected. */
    public synchronized void release() {
        deposits.clear();
    }

    public synchronized int size() {
        return deposits.size();
    }
}
