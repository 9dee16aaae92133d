/*
 * A proxy for a DelayAnalyzer that tolerates null: each override forwards to the wrapped delegate,
 * and when there is none the void calls do nothing and the getters return -1.
 */
package unnamed;

public class DelayMonitorWrapper extends DelayAnalyzer {
    public DelayAnalyzer delegate;

    /**
     * Accepts a null delegate, and the wrapper then acts as a no-op analyzer instead of throwing.
     */
    public static DelayMonitorWrapper from(DelayAnalyzer delegate) {
        DelayMonitorWrapper wrapper = new DelayMonitorWrapper();
        wrapper.delegate = delegate;
        return wrapper;
    }


    @Override
    public void enable(boolean v) {
        if (delegate == null)
            return;

        delegate.enable(v);
    }

    @Override
    public void setMaxReasonableDelayValue(int maxDelay) {
        if (delegate == null)
            return;

        delegate.setMaxReasonableDelayValue(maxDelay);
    }

    @Override
    public void recordPoint(String tag) {
        if (delegate == null)
            return;

        delegate.recordPoint(tag);
    }

    @Override
    public int getUniqueId() {
        // -1 is the value returned when there is no delegate, and getAvgDelay and getDelay use the
        // same value.
        if (delegate == null)
            return -1;

        return delegate.getUniqueId();
    }

    @Override
    public long getAvgDelay(String key) {
        if (delegate == null)
            return -1;

        return delegate.getAvgDelay(key);
    }

    @Override
    public long getDelay(String key) {
        if (delegate == null)
            return -1;

        return delegate.getDelay(key);
    }
}
