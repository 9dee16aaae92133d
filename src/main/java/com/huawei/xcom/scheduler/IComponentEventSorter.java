package com.huawei.xcom.scheduler;

/**
 * Reorders components for event delivery. Each call returns a sorter, so moves can be chained.
 */
public interface IComponentEventSorter {

    /**
     * 将组件置顶
     * 
     * @param from
     *            被移动的组件
     */
    IComponentEventSorter moveToHead(String from);

    /**
     * 将组件放在指定组件前面
     * 
     * @param from
     *            被移动的组件
     * @param to
     *            锚点
     */
    IComponentEventSorter moveBefore(String from, String to);

    /**
     * 将组件放在指定组件后面
     * 
     * @param from
     *            被移动的组件
     * @param to
     *            锚点
     */
    IComponentEventSorter moveAfter(String from, String to);
}
