/*
 * Ensures MAIN is in the shared process-type registry, adding it only when absent, then registers
 * a new ActivityTracker with the lifecycle observer only if FeatureSwitch is enabled.
 */
package unnamed;

import com.bytedance.apm.core.ActivityLifeObserver;

public class ActivityObserverInitTask extends TimedRunnable2 {

    public ActivityObserverInitTask(long adTime) {
        super(adTime);
    }

    @Override public void run() {
        if (!ProcessRegistry.processTypes.contains(ProcessType.MAIN)) {
            ProcessRegistry.processTypes.add(ProcessType.MAIN);
        }
        if (FeatureSwitch.isEnabled()) {
            ActivityLifeObserver.getInstance().register(new ActivityTracker());
        }
    }
}
