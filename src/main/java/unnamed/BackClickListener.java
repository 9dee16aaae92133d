package unnamed;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Click listener of a title bar's back button: goes back in the activity it was made for, through
 * {@link Activity#onBackPressed()} so that the activity's own back handling (e.g. leaving edit mode
 * first) applies. The activity is held weakly; a click after it is gone does nothing.
 */
public class BackClickListener implements View.OnClickListener {

    private final WeakReference<Activity> activityRef;

    public BackClickListener(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onClick(View view) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.onBackPressed();
    }
}
