/*
 * Reports a query's outcome: success passes an exception code, message ids, content, extra info
 * and report data; failure passes nothing.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface QueryCallback {
    void onQuerySuccess(int exceptionCode, @NonNull String msgId, String msgProcessId, @NonNull String messageContent, @NonNull String extInfo, @NonNull PushMsgData reportData);

    void onQueryFail();
}
