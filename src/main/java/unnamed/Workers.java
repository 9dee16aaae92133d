package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler that the audio module's ads post their delayed tasks to; a page's ad
 * lifecycle object (PopAdLifecycleObject, SlideAdLifecycleObject) takes its task off it when the page
 * goes.
 */
public final class Workers {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private Workers() {
    }

    public static Handler handler() {
        return HANDLER;
    }
}
