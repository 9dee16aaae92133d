package unnamed;

import android.content.Intent;

/**
 * ActivityResultListener
 * handle result of child activity.
 */
public interface ActivityResultListener {
    /**
     * onResult
     *
     * @param tag    tag to identify which activity.
     * @param result resultCode defined by child activity.
     * @param resultIntent data param.
     */
    public void onResult(int tag, int result, Intent resultIntent);
}
