/*
 * Receives the start, the completion (with success flag, error code and optional message) and the
 * cancellation of an operation.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface BundleCallback {

    void onBundStart();

    void onBundComplete(boolean isSuccess, int errorCode, @Nullable String errorMsg);

    void onBundCancel();
}
