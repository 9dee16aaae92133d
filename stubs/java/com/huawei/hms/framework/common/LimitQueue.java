// Stand-in for the HMS framework class LimitQueue: a list that drops its oldest entries beyond a fixed size.
package com.huawei.hms.framework.common;

public class LimitQueue<E> extends java.util.ArrayList<E> {
    private static final long serialVersionUID = 1L;

    private final int limit;

    public LimitQueue(int limit) {
        this.limit = Math.max(1, limit);
    }

    @Override
    public synchronized boolean add(E e) {
        while (size() >= limit) {
            remove(0);
        }
        return super.add(e);
    }

    public int getLimit() {
        return limit;
    }
}
