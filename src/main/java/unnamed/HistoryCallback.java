/*
 * Extends PlayHistoryCallback with a failure report carrying data, code and message.
 */
package unnamed;

public interface HistoryCallback extends PlayHistoryCallback
{
    void onFailed(Object data, int errorCode, String errorMsg);
}
