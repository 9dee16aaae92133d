package com.huawei.reader.hrwidget.life;

/**
 * Activity的各种状态变化栅栏
 */
public interface IActivityStateChangeBarrier {

}
