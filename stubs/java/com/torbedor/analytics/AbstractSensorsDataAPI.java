// Stand-in for the analytics SDK's AbstractSensorsDataAPI (Sensors Analytics, shipped under this
// package name): holds the id counter of tracked events.
package com.torbedor.analytics;

import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractSensorsDataAPI {
    static final AtomicLong INCREMENT_ID = new AtomicLong();

    /** The number of events tracked in this process so far. */
    public static long getIncrementId() {
        return INCREMENT_ID.get();
    }
}
