package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the share modes a share bar offers and binds them to the page that shows it: register
 * hands the page to every mode, unregister releases them again. The system share (the platform's
 * chooser) is the mode every device has.
 */
public class BaseManager {
    private static final String TAG = "ReaderCommon_Share_BaseManager";

    private final List<BaseShareMode> shareModes = new ArrayList<>();

    public BaseManager() {
        shareModes.add(new SystemShareMode() {
            @Override
            public String[] getExcludedPackages() {
                return new String[0];
            }
        });
    }

    public List<BaseShareMode> getShareModes() {
        return shareModes;
    }

    public void register(Activity activity) {
        for (BaseShareMode mode : shareModes) {
            if (!mode.register(activity)) {
                AppLog2.w(TAG, "register failed: " + mode.getShareWay());
            }
        }
    }

    public void unregister() {
        for (BaseShareMode mode : shareModes) {
            mode.unregister();
        }
    }
}
