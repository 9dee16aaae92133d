/*
 * Callback for an operation's start and its completion, with Bundle key names.
 */
package unnamed;

import android.os.Bundle;

public interface OperationCallback2 {
    String ERRNO_KEY = "errno";

    String ERRMSG_KEY = "errmsg";

    void onStart();

    void onComplete(boolean result, Bundle param);
}
