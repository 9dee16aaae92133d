/*
 * Something that can be started and stopped, as PollingReporter does on resume and pause.
 */
package com.huawei.openalliance.ad;

public interface Scheduler {
    void start();

    void stop();
}
