/*
 * Builds a chain of sinks in which each method passes its arguments unchanged to the next sink, if
 * one is set. A subclass can override only the calls it handles and let the rest pass through. At
 * the end of the chain, where next is null, void calls are dropped silently and query answers
 * null.
 */
package unnamed;

/**
 * Passes each call on to the next sink in the chain, if one is set.
 */
public class ForwardingSink {
    /**
     * Null marks the end of the chain; because the field is public, the chain can be relinked
     * after construction.
     */
    public ForwardingSink next = null;

    /**
     * @param sink the sink that calls are forwarded to, may be null
     */
    public ForwardingSink(ForwardingSink sink) {
        next = sink;
    }

    public void sendEvent(String eventIdentifier, int type, long ts) {
        if (next != null) {
            next.sendEvent(eventIdentifier, type, ts);
        }
    }

    public void sendEvent(EventField eventField, String eventIdentifier, int type,
                          long ts) {
        if (next != null) {
            next.sendEvent(eventField, eventIdentifier, type, ts);
        }
    }

    public void sendEvent(int logId, EventField eventField,
                          int valueCount, EventField value,
                          int type, long ts) {
        if (next != null) {
            next.sendEvent(logId, eventField, valueCount, value, type, ts);
        }
    }

    public void sendEvent(EventField logId, EventField eventField,
                          EventField value, EventField ts,
                          int type, int remote, int canber,  long timestamp) {
        if (next != null) {
            next.sendEvent(logId, eventField, value, ts, type, remote, canber, timestamp);
        }
    }

    public void sendEvent(int logId, int valueType, EventField[] values,
                          int type, long timestamp) {
        if (next != null) {
            next.sendEvent(logId, valueType, values, type, timestamp);
        }
    }

    public NullStub query(int group, int timeoutms, long annualRate) {
        // Null comes back both at the end of the chain and whenever a downstream sink itself
        // returns null, so a caller cannot tell these two cases apart.
        return next != null ? next.query(group, timeoutms, annualRate) : null;
    }

    public void sendData(int groupId, int valueType, long annualRate,
                         byte[] bytes) {
        if (next != null) {
            next.sendData(groupId, valueType, annualRate, bytes);
        }
    }

    /**
     * The flush propagates down the whole chain, one sink after another, in link order.
     */
    public void flush() {
        if (next != null) {
            next.flush();
        }
    }
}
