/*
 * Keeps the ExecutorService given at construction in a public, reassignable field, logging an
 * error when it is null.
 */
package com.huawei.hvi.ability.stats.base;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.concurrent.ExecutorService;

/**
 * shell base class
 *
 */
public class Shell {

    public static final String TAG = "HVI_STATS Shell ";

    /**
     * service
     */
    public ExecutorService service = null;

    /**
     * shell constructor
     *
     * @param monitoredInstance object
     */

    public Shell(ExecutorService monitoredInstance) {
        this.service = monitoredInstance;
        // A null executor is only logged; the object is still built with service null.
        if (null == service) {
            Logger.e(TAG, "MonitorMethodHelper input srv is null");
        }
    }

}
