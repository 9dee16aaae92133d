/*
 * Reports a file result: a Uri on success, or plain failure.
 */
package unnamed;

import android.net.Uri;

public interface FileResultCallback
{
    void onSuccess(Uri path);

    void onFailure();
}
