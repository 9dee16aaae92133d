// Stand-in for the usage analytics reporter (an outside analytics service, not rebuilt): the usage periods
// that a UsageTracker measures are written to the log.
package unnamed;

import com.huawei.hvi.ability.component.log.Logger;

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
