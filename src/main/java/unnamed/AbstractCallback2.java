/*
 * Base callback whose public active flag is set by onStart and cleared by onStop; @CallSuper makes
 * overrides call up so the flag stays accurate.
 */
package unnamed;

import androidx.annotation.CallSuper;

public abstract class AbstractCallback2 {
    public boolean active = false;

    public void onProgress(String progress, long draw, long limit) {
    }

    @CallSuper
    public void onStop(long mParam1, long mParam2, long mParam3, long mParam4, boolean result) {
        active = false;
    }

    @CallSuper
    public void onStart(String playUrl) {
        active = true;
    }
}
