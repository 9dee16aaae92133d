package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hvi.ability.util.ActivityUtils;

/**
 * Starts activities without letting a missing target or a denied permission crash the caller; the
 * checks are those of {@link ActivityUtils}.
 */
public final class ActivityStarter {

    private ActivityStarter() {
    }

    /**
     * @return whether the activity was started
     */
    public static boolean safeStartActivity(Context context, Intent intent) {
        return ActivityUtils.safeStartActivity(context, intent);
    }

    /**
     * @return whether the activity was started
     */
    public static boolean safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        return ActivityUtils.safeStartActivityForResult(activity, intent, requestCode);
    }
}
