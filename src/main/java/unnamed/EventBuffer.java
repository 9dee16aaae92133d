package unnamed;

import java.util.LinkedList;

/**
 * The log events that ApmLogManager keeps before the APM has started (rule and value each);
 * drained once they were handed on after the start, so no more are kept.
 */
public class EventBuffer {
    public final LinkedList<StringPair> events = new LinkedList<>();

    public volatile boolean drained;
}
