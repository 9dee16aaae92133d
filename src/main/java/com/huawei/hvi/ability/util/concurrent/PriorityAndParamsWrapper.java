/*
 * Pairs an integer priority with an array of parameters; from() fills both public fields on a new
 * raw-typed instance, and the getters return them unchanged.
 */
package com.huawei.hvi.ability.util.concurrent;

/**
 *
 * 优先级包装类
 */
public final class PriorityAndParamsWrapper<Params> {
    public Params[] actualParams;
    public int priority;

    public static <Params> PriorityAndParamsWrapper from(int priority, Params[] actualParams) {
        PriorityAndParamsWrapper ret = new PriorityAndParamsWrapper();
        ret.actualParams = actualParams;
        ret.priority = priority;
        return ret;
    }

    public Params[] getActualParams() {
        return actualParams;
    }

    public int getPriority() {
        return priority;
    }
}
