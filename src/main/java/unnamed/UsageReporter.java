package unnamed;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * Reports the usage periods that a UsageTracker measures. Usage analytics go nowhere in this app,
 * so each event is written to the log.
 */
public class UsageReporter {
    private static final String TAG = "UsageReporter";

    public void report(UsageEvent event) {
        if (event == null) {
            return;
        }
        Logger.i(TAG, "usage " + event.name + ": " + event.elapsed + " ms, foreground " + event.foreground);
    }

    public static final class Holder {
        public static final UsageReporter instance = new UsageReporter();
    }
}
