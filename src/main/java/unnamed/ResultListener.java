/*
 * Receives a download's outcome: a non-null result info, or a code and reason.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResultListener {
    void onResult(@NonNull DownloadResultInfo downloadResultInfo);
    void onException(int exceptionCode,String finishReason);
}
