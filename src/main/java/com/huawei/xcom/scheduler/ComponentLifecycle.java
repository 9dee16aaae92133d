package com.huawei.xcom.scheduler;

/**
 * The interface of component's lifecycle
 */
public interface ComponentLifecycle {
    /**
     * to do the activation operation
     */
    void onActive();

    /**
     * to do the Create operation
     */
    void onCreate();

    /**
     * to do the loading operation and tell the result to listener
     *
     * @param listener loading result listener
     */
    void onLoad(IComponentLoadListener listener);
}
