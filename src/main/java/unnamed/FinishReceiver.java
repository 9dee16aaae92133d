package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Closes the lock-screen player when "fm.qingting.ScreenLockActivity.ACTION_FINISH" is broadcast
 * (locally, while the activity has it registered).
 */
public class FinishReceiver extends BroadcastReceiver {

    public static final String ACTION_FINISH = "fm.qingting.ScreenLockActivity.ACTION_FINISH";

    private final WeakReference<Activity> activityRef;

    public FinishReceiver(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_FINISH.equals(intent.getAction())) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
