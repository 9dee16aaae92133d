// Stand-in for the HVI ability SDK interface Measurable: a runnable with an id and submit/queue bookkeeping.
package com.huawei.hvi.ability.util.concurrent;

public interface Measurable extends Runnable {
    long getId();

    void recordSubmitTime();

    void recordQueueNum(int num);
}
