/*
 * Exposes an activity-token getter that always returns null here.
 */
package unnamed;

import android.os.IBinder;

public class ActivityTokenHolder {
    public IBinder getActivityToken() {
        return null;
    }
}
