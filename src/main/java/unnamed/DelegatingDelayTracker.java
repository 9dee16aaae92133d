/*
 * DelayAnalyzer that forwards every call to a wrapped delegate, so callers can hold one tracker
 * whether or not a real analyzer exists.
 */
package unnamed;

public class DelegatingDelayTracker extends DelayAnalyzer {

	public DelayAnalyzer delegate;

	public static DelegatingDelayTracker from(DelayAnalyzer delegate) {
		DelegatingDelayTracker tracker = new DelegatingDelayTracker();
		tracker.delegate = delegate;
		return tracker;
	}

	@Override
	public void enable(boolean enable) {
		if (delegate == null) {
			return;
		}
		delegate.enable(enable);
	}

	@Override
	public long getAvgDelay(String pointName) {
		// With no delegate the getters return -1 and the void methods do nothing, so from(null)
		// yields a tracker that is inert but usable.
		if (delegate == null) {
			return -1;
		}
		return delegate.getAvgDelay(pointName);
	}

	@Override
	public long getDelay(String pointName) {
		if (delegate == null) {
			return -1;
		}
		return delegate.getDelay(pointName);
	}

	@Override
	public int getUniqueId() {
		if (delegate == null) {
			return -1;
		}
		return delegate.getUniqueId();
	}

	@Override
	public void recordPoint(String pointName) {
		if (delegate == null) {
			return;
		}
		delegate.recordPoint(pointName);
	}

	@Override
	public void setMaxReasonableDelayValue(int value) {
		if (delegate == null) {
			return;
		}
		delegate.setMaxReasonableDelayValue(value);
	}
}
