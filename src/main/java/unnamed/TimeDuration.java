/*
 * Holds a serializable length of time as a value plus a TimeUnit, with minutes when only a value
 * is given, e.g. new TimeDuration(5) means five minutes.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * 持续时间
 *
 */
public class TimeDuration implements Serializable {
    /**
     * Fixed stream identifier checked when instances are deserialized.
     */
    public static final long serialVersionUID = 7688893934150086966L;

    public TimeUnit timeUnit = TimeUnit.MINUTES;

    public long timeValue;

    public TimeDuration(long timeValue) {
        this.timeValue = timeValue;
    }

    public TimeDuration(long timeValue, TimeUnit timeUnit) {
        this.timeValue = timeValue;
        this.timeUnit = timeUnit;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }

    public long getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(long timeValue) {
        this.timeValue = timeValue;
    }
}
